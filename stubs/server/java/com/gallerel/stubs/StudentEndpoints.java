package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's student calls (part of the stand-in): a class's students in roll-number or
 * name order, the student search, a teacher class's previous works paged after the last work id,
 * a student's pending works, the warning / appreciation cards by teacher or student, and a
 * student's test results.
 */
class StudentEndpoints {

    static void register(SchoolServer server) {
        server.on("api/GetStudents", (body, user) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Students")) {
                if (str(e.getAsJsonObject(), "ClassId").equals(str(body, "ClassId"))) rows.add(e.getAsJsonObject());
            }
            rows.sort(str(body, "SortBy").equals("Name") ? Comparator.comparing(s -> str(s, "Name"))
                    : Comparator.comparingInt(s -> s.get("RollNo").getAsInt()));
            return success("Students", array(rows));
        });

        server.on("api/SearchStudent", (body, user) -> {
            // a teacher who is not a coordinator finds only the students of the classes they teach
            String teacher = str(body, "TeacherId");
            boolean all = teacher.equals("-1") || body.get("IsCord").getAsBoolean();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Students")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "Name").toLowerCase().contains(str(body, "Searchstring").trim().toLowerCase())
                        && (all || teaches(server, teacher, str(s, "ClassId")))) rows.add(s);
            }
            return success("Students", array(rows));
        });

        server.on("api/GetPreviousWorks", (body, user) -> {
            int chunkStart = body.get("ChunkStart").getAsInt();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Works")) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "TeacherClassId").equals(str(body, "TeacherClassId"))
                        && (chunkStart == -1 || w.get("WorkId").getAsInt() < chunkStart)) rows.add(w);
            }
            rows.sort((a, b) -> b.get("WorkId").getAsInt() - a.get("WorkId").getAsInt());
            return success("PrevWorks", array(rows.subList(0, Math.min(body.get("ChunkSize").getAsInt(), rows.size()))));
        });

        server.on("api/GetDayReport", (body, user) -> {
            // the works of the student's class; "PENDING" keeps those the student has not handed in
            JsonObject student = server.find("Students", "StudentId", str(body, "StudentId"));
            JsonArray works = new JsonArray();
            for (JsonElement e : server.table("Works")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                boolean submitted = w.getAsJsonArray("SubmittedBy").contains(body.get("StudentId"));
                if (student != null && str(w, "ClassId").equals(str(student, "ClassId"))
                        && !(submitted && str(body, "EffectiveText").equalsIgnoreCase("PENDING"))) {
                    w.addProperty("IsSubmitted", submitted);
                    works.add(w);
                }
            }
            JsonObject report = new JsonObject();
            report.add("Works", works);
            return success("DayReport", report);
        });

        // Id is the teacher for the teacher's and the issued lists, the student for the student's
        server.on("api/GetWarningCardsForTeacher", (body, user) -> cards(server, body, str(body, "Id"), null));
        server.on("api/GetWarningCardsForStudent", (body, user) -> cards(server, body, null, str(body, "Id")));
        server.on("api/GetIssuedStudentWarningCards", (body, user) -> cards(server, body, str(body, "Id"), str(body, "StudentId")));
        server.on("api/GetWarningCardsForStudentIssue", (body, user) -> cards(server, body, null, str(body, "StudentId")));

        server.on("api/GetTestList", (body, user) -> {
            String subject = str(body, "SubjectId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Tests")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "StudentId").equals(str(body, "StudentId")) && !t.get("IsTerm").getAsBoolean()
                        && (subject.equals("-1") || str(t, "SubjectId").equals(subject))) rows.add(t);
            }
            return success("ListOfAllTest", array(rows));
        });
    }

    private static boolean teaches(SchoolServer server, String teacher, String classId) {
        for (JsonElement e : server.table("TeacherClasses")) {
            JsonObject tc = e.getAsJsonObject();
            if (str(tc, "TeacherId").equals(teacher) && str(tc, "ClassId").equals(classId)) return true;
        }
        return false;
    }

    /** The cards of the body's CardType, issued by the teacher and to the student where given, newest first. */
    private static JsonObject cards(SchoolServer server, JsonObject body, String teacher, String student) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("WarningCards")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "CardType").equalsIgnoreCase(str(body, "CardType"))
                    && (teacher == null || str(c, "TeacherId").equals(teacher))
                    && (student == null || str(c, "StudentId").equals(student))) {
                JsonObject s = server.find("Students", "StudentId", str(c, "StudentId"));
                JsonObject cls = server.find("Classes", "ClassId", str(s, "ClassId"));
                JsonObject row = c.deepCopy();
                row.add("StudentName", s.get("Name"));
                row.addProperty("ClassName", (str(cls, "ClassName") + " " + str(cls, "Section")).trim());
                row.add("TeacherName", server.find("Teachers", "TeacherId", str(c, "TeacherId")).get("TeacherName"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("CardId").getAsInt() - a.get("CardId").getAsInt());
        return success("WarningCards", array(rows));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        return array;
    }
}
