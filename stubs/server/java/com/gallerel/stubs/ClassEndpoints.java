package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's class calls (part of the stand-in): the class list, a teacher's classes, and
 * a class's timetable, built from the Classes, TeacherClasses and Periods tables.
 */
class ClassEndpoints {

    static void register(SchoolServer server) {
        server.on("api/GetClassList", (body, user) -> {
            // Id: a class teacher's user id for the classes they lead, -1 for every class
            String teacher = str(body, "Id");
            JsonArray classes = new JsonArray();
            for (JsonElement e : server.table("Classes")) {
                JsonObject c = e.getAsJsonObject();
                if ((teacher.equals("-1") || str(c, "ClassTeacherId").equals(teacher)) && inCategory(body, c)) {
                    classes.add(c);
                }
            }
            JsonObject reply = success("Classes", classes);
            reply.add("Categories", server.table("Categories"));
            return reply;
        });

        server.on("api/GetTeacherTimeTable", (body, user) -> {
            if (body.has("ClassId")) return success("TimeTableData", classPeriods(server, str(body, "ClassId")));
            // a teacher's classes, one row for each class and subject they teach
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("TeacherClasses")) {
                JsonObject tc = e.getAsJsonObject();
                JsonObject c = server.find("Classes", "ClassId", str(tc, "ClassId"));
                if (str(tc, "TeacherId").equals(str(body, "TeacherId")) && inCategory(body, c)) {
                    JsonObject row = c.deepCopy();
                    row.add("TeacherClassId", tc.get("TeacherClassId"));
                    rows.add(row);
                }
            }
            JsonObject reply = success("TimeTableData", rows);
            reply.add("Categories", server.table("Categories"));
            return reply;
        });

        server.on("api/GetStudentTimeTable", (body, user) -> success("TimeTableData", classPeriods(server, str(body, "ClassId"))));
    }

    /** CategoryId is the picked category's id, -1 for all. */
    private static boolean inCategory(JsonObject body, JsonObject c) {
        String id = body.has("CategoryId") ? str(body, "CategoryId") : "-1";
        return id.equals("-1") || id.equals(str(c, "CategoryId"));
    }

    /** The class's periods, each with its class, subject and teacher. */
    private static JsonArray classPeriods(SchoolServer server, String classId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Periods")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject tc = server.find("TeacherClasses", "TeacherClassId", str(p, "TeacherClassId"));
            if (!str(tc, "ClassId").equals(classId)) continue;
            JsonObject c = server.find("Classes", "ClassId", classId);
            JsonObject teacher = server.find("Teachers", "TeacherId", str(tc, "TeacherId"));
            JsonObject row = new JsonObject();
            row.add("Day", p.get("Day"));
            row.addProperty("Time", str(p, "StartTime") + "-" + str(p, "EndTime"));
            row.add("TeacherClassId", tc.get("TeacherClassId"));
            row.add("ClassId", c.get("ClassId"));
            row.addProperty("ClassName", str(c, "ClassName") + " " + str(c, "Section"));
            row.add("SubjectId", tc.get("SubjectId"));
            row.add("SubjectName", server.find("Subjects", "SubjectId", str(tc, "SubjectId")).get("SubjectName"));
            row.add("TeacherId", tc.get("TeacherId"));
            row.add("UserTeacherId", tc.get("TeacherId"));
            row.add("TeacherName", teacher.get("TeacherName"));
            row.addProperty("IsCoordinateClass", str(c, "ClassTeacherId").equals(str(tc, "TeacherId")));
            rows.add(row);
        }
        return rows;
    }
}
