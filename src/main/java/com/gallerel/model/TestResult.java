package com.gallerel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One test a student sat, as the server lists it ("ListOfAllTest"): the test, its subject and
 * date, and the marks out of the maximum.
 */
public class TestResult {

    @SerializedName("TestName")
    private String testName;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TestDate")
    private String testDate;
    @SerializedName("MarksObtained")
    private String marksObtained;
    @SerializedName("MaxMarks")
    private String maxMarks;

    public String getTestName() {
        return testName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public String getMaxMarks() {
        return maxMarks;
    }
}
