package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static com.gallerel.stubs.SchoolServer.failure;
import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's notice lists (part of the stand-in): the notices a user or a teacher
 * created, the notices sent to a parent's children, and a student's works and notices, for all
 * days ("ALL") or for the effective date only. Newest first, paged after the last id seen.
 */
class NoticeEndpoints {

    static void register(SchoolServer server) {
        server.on("api/GetUserNotices", (body, user) ->
                success("ShowNotices", page(server.table("Notices"), "NoticeId", body, n -> str(n, "CreatedBy").equals(str(body, "UserId")))));

        server.on("api/GetTeacherNotices", (body, user) -> {
            // TeacherClassId 0: every notice the teacher created
            int teacherClass = body.get("TeacherClassId").getAsInt();
            return success("ShowNotices", page(server.table("Notices"), "NoticeId", body, n -> str(n, "CreatedBy").equals(str(body, "UserId"))
                    && (teacherClass == 0 || n.get("TeacherClassId").getAsInt() == teacherClass)));
        });

        server.on("api/GetParentNotices", (body, user) -> {
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement e : server.table("Students")) {
                if (str(e.getAsJsonObject(), "ParentId").equals(str(body, "Id"))) children.add(e.getAsJsonObject());
            }
            return success("ShowNotices", page(server.table("Notices"), "NoticeId", body, n -> {
                for (JsonObject child : children) if (sentTo(n, child)) return true;
                return false;
            }));
        });

        server.on("api/GetNotices", (body, user) -> {
            JsonObject student = server.find("Students", "StudentId", str(body, "StudentId"));
            if (student == null) return failure("No such student");
            return success("Notices", page(server.table("Notices"), "NoticeId", body,
                    n -> sentTo(n, student) && onDay(body, str(n, "Date"))));
        });

        server.on("api/GetWorks", (body, user) -> {
            JsonObject student = server.find("Students", "StudentId", str(body, "StudentId"));
            if (student == null) return failure("No such student");
            JsonArray works = page(server.table("Works"), "WorkId", body,
                    w -> str(w, "ClassId").equals(str(student, "ClassId")) && onDay(body, str(w, "Date").split(" ")[0]));
            JsonArray rows = new JsonArray();
            for (JsonElement e : works) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("IsSubmitted", w.getAsJsonArray("SubmittedBy").contains(student.get("StudentId")));
                rows.add(w);
            }
            return success("Works", rows);
        });
    }

    /** A notice for the whole school, the student's class, or the student. */
    private static boolean sentTo(JsonObject notice, JsonObject student) {
        return str(notice, "EntityFor").equals("School") || notice.getAsJsonArray("ClassIds").contains(student.get("ClassId"))
                || notice.getAsJsonArray("StudentIds").contains(student.get("StudentId"));
    }

    /** EffectiveText "ALL" takes every day; otherwise only the EffectiveDate ("MMM dd, yyyy"). */
    private static boolean onDay(JsonObject body, String date) {
        if (str(body, "EffectiveText").equalsIgnoreCase("ALL")) return true;
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(
                    new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(str(body, "EffectiveDate"))).equals(date);
        } catch (ParseException e) {
            return false;
        }
    }

    /** The matching rows, highest id first, ChunkSize of them after the id ChunkStart (-1: from the top). */
    private static JsonArray page(JsonArray table, String id, JsonObject body, Predicate<JsonObject> filter) {
        int chunkStart = body.get("ChunkStart").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if ((chunkStart == -1 || row.get(id).getAsInt() < chunkStart) && filter.test(row)) rows.add(row);
        }
        rows.sort((a, b) -> b.get(id).getAsInt() - a.get(id).getAsInt());
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(body.get("ChunkSize").getAsInt(), rows.size()))) page.add(row);
        return page;
    }
}
