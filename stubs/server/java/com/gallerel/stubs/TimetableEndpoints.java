/*
 * Registers request handlers on the given server that answer from its JSON tables: each handler
 * scans Periods or Tests, joins rows to TeacherClasses, Classes, Subjects, Teachers or Students by
 * id through find, and wraps the resulting array with success under a result key. A teacher's free
 * periods on a weekday are that day's distinct start-end slots, sorted by start time, minus the
 * slots the teacher teaches. Class results copy each matching test and add the student's name.
 */
package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's timetable and test-result calls (part of the stand-in): a teacher's week
 * timetable, the teachers free on a weekday (from the Periods table), and the class results and a
 * student's term tests of a subject (from the Tests table).
 */
class TimetableEndpoints {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    static void register(SchoolServer server) {
        server.on("api/GetTimeTable", (body, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("Periods")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject tc = server.find("TeacherClasses", "TeacherClassId", str(p, "TeacherClassId"));
                if (!str(tc, "TeacherId").equals(str(body, "TeacherId"))) continue;
                JsonObject c = server.find("Classes", "ClassId", str(tc, "ClassId"));
                JsonObject row = new JsonObject();
                row.add("Day", p.get("Day"));
                row.add("StartTime", p.get("StartTime"));
                row.add("EndTime", p.get("EndTime"));
                row.add("TeacherClassId", tc.get("TeacherClassId"));
                row.add("ClassId", c.get("ClassId"));
                row.addProperty("ClassName", (str(c, "ClassName") + " " + str(c, "Section")).trim());
                row.add("SubjectId", tc.get("SubjectId"));
                row.add("SubjectName", server.find("Subjects", "SubjectId", str(tc, "SubjectId")).get("SubjectName"));
                row.add("UserTeacherId", tc.get("TeacherId"));
                row.addProperty("IsTeacherAdmin", str(c, "ClassTeacherId").equals(str(tc, "TeacherId")));
                // a teacher class without MenuOptions offers every option
                if (tc.has("MenuOptions")) row.add("MenuOptions", tc.get("MenuOptions"));
                rows.add(row);
            }
            return success("TimeTableData", rows);
        });

        server.on("api/GetFreeTeachers", (body, user) -> {
            // Id: 1 Monday ... 7 Sunday; a teacher is free in the day's periods they do not teach
            String day = DAYS[body.get("Id").getAsInt() - 1];
            List<String> slots = new ArrayList<>();
            for (JsonElement e : server.table("Periods")) {
                String slot = str(e.getAsJsonObject(), "StartTime") + "-" + str(e.getAsJsonObject(), "EndTime");
                if (str(e.getAsJsonObject(), "Day").equals(day) && !slots.contains(slot)) slots.add(slot);
            }
            slots.sort((a, b) -> Long.compare(minutes(a), minutes(b)));
            JsonArray rows = new JsonArray();
            for (JsonElement t : server.table("Teachers")) {
                List<String> free = new ArrayList<>(slots);
                for (JsonElement e : server.table("Periods")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject tc = server.find("TeacherClasses", "TeacherClassId", str(p, "TeacherClassId"));
                    if (str(p, "Day").equals(day) && str(tc, "TeacherId").equals(str(t.getAsJsonObject(), "TeacherId"))) {
                        free.remove(str(p, "StartTime") + "-" + str(p, "EndTime"));
                    }
                }
                if (free.isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.add("TeacherId", t.getAsJsonObject().get("TeacherId"));
                row.add("TeacherName", t.getAsJsonObject().get("TeacherName"));
                row.addProperty("FreePeriods", String.join(", ", free));
                rows.add(row);
            }
            return success("FreeTeachersInfo", rows);
        });

        server.on("api/GetClassResults", (body, user) -> success("ClassResults", classResults(server, body, false)));
        server.on("api/GetTermClassResults", (body, user) -> success("ClassResults", classResults(server, body, true)));

        server.on("api/GetTermTestList", (body, user) -> {
            // a student's term tests of the subject (SubjectId -1: of every subject)
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("Tests")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("IsTerm").getAsBoolean() && str(t, "StudentId").equals(str(body, "StudentId"))
                        && (str(body, "SubjectId").equals("-1") || str(t, "SubjectId").equals(str(body, "SubjectId")))) {
                    rows.add(t);
                }
            }
            return success("ListOfAllTest", rows);
        });
    }

    /** The marks of the class's students in the subject's term or other tests, each with the student's name. */
    private static JsonArray classResults(SchoolServer server, JsonObject body, boolean term) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Tests")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject student = server.find("Students", "StudentId", str(t, "StudentId"));
            if (t.get("IsTerm").getAsBoolean() == term && str(t, "SubjectId").equals(str(body, "SubjectId"))
                    && student != null && str(student, "ClassId").equals(str(body, "ClassId"))) {
                JsonObject row = t.deepCopy();
                row.add("StudentName", student.get("Name"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The start of a "09:00 AM-09:40 AM" period in minutes, for ordering. */
    private static long minutes(String slot) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(slot.split("-")[0]).getTime() / 60000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
