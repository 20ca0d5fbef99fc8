package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.gallerel.stubs.SchoolServer.failure;
import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's calls behind a work's or notice's details (part of the stand-in): the details
 * of one work or notice, changing, approving, rejecting and deleting them, turning comments on,
 * marking them seen, who saw a work or attended an online schedule, the comments with their replies,
 * and the file service's address of an audio file.
 */
class DetailEndpoints {

    /** Keys of the Works and Notices rows that only the stand-in uses to filter. */
    private static final String[] FILTER_KEYS = {"TeacherClassId", "ClassId", "ClassIds", "StudentIds", "CreatedBy", "SubmittedBy", "SeenBy"};

    static void register(SchoolServer server) {
        server.on("api/GetWorkDetails", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", str(body, "WorkId"));
            if (work == null) return success("Work", JsonNull.INSTANCE);
            JsonObject reply = strip(work);
            reply.addProperty("IsSubmitted", contains(work.getAsJsonArray("SubmittedBy"), str(body, "StudentId")));
            return success("Work", reply);
        });

        server.on("api/GetNoticeDetails", (body, user) -> {
            JsonObject notice = server.find("Notices", "NoticeId", str(body, "NoticeId"));
            return notice == null ? failure("Notice not found") : success("Notice", strip(notice));
        });

        server.on("api/UpdateWork", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", str(body, "WorkId"));
            if (work == null) return failure("Work not found");
            work.addProperty("Description", str(body, "Description"));
            return success(null, null);
        });

        server.on("api/ApproveWork", (body, user) -> decide(server, body, 1));
        server.on("api/RejectWork", (body, user) -> decide(server, body, 2));

        server.on("api/DeleteWork", (body, user) -> remove(server, "Works", "WorkId", str(body, "WorkId")));
        server.on("api/DeleteNotice", (body, user) -> remove(server, "Notices", "NoticeId", str(body, "NoticeId")));

        server.on("api/EnableComments", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", str(body, "Id"));
            if (work == null) return failure("Work not found");
            work.addProperty("EnableComment", true);
            return success(null, null);
        });

        server.on("api/MarkWorkSeen", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", str(body, "WorkId"));
            if (work == null) return failure("Work not found");
            JsonObject mark = new JsonObject();
            mark.add("StudentId", body.get("StudentId"));
            markSeen(work, mark);
            return success(null, null);
        });

        server.on("api/MarkNoticeSeen", (body, user) -> {
            JsonObject notice = server.find("Notices", "NoticeId", str(body, "NoticeId"));
            if (notice == null) return failure("Notice not found");
            // Id is a student's id for a parent, a teacher's or admin's id otherwise
            if (!notice.has("SeenBy")) notice.add("SeenBy", new JsonArray());
            JsonObject mark = new JsonObject();
            mark.add("Entity", body.get("Entity"));
            mark.add("Id", body.get("Id"));
            markSeen(notice, mark);
            return success(null, null);
        });

        server.on("api/GetWorkSeens", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", str(body, "Id"));
            if (work == null) return failure("Work not found");
            JsonArray rows = new JsonArray();
            for (JsonObject student : students(server, str(work, "ClassId"))) {
                JsonObject row = seenRow(student, work.getAsJsonArray("SeenBy"));
                boolean submitted = contains(work.getAsJsonArray("SubmittedBy"), str(student, "StudentId"));
                row.addProperty("IsSubmitted", submitted);
                JsonObject submission = null;
                for (JsonElement e : server.table("Submissions")) {
                    JsonObject s = e.getAsJsonObject();
                    if (str(s, "WorkId").equals(str(work, "WorkId")) && str(s, "StudentId").equals(str(student, "StudentId"))) submission = s;
                }
                row.addProperty("SubmittedOn", submitted && submission != null ? str(submission, "SubmittedOn") : "");
                rows.add(row);
            }
            return success("WorkSeens", rows);
        });

        server.on("api/GetScheduleAttends", (body, user) -> {
            JsonObject schedule = server.find("OnlineSchedules", "ScheduleId", str(body, "Id"));
            if (schedule == null) return failure("Schedule not found");
            JsonArray rows = new JsonArray();
            for (JsonObject student : students(server, str(schedule, "ClassId"))) {
                rows.add(seenRow(student, schedule.getAsJsonArray("Attended")));
            }
            return success("ScheduleAttends", rows);
        });

        server.on("files/GetAudioFile", (body, user) -> {
            String path = "Audio/" + str(body, "SchoolCode") + "/" + str(body, "FileName");
            if (!Files.isRegularFile(SchoolServer.DATA.resolve("files").resolve(path))) return failure("File not found");
            JsonObject reply = success(null, null);
            reply.addProperty("Message", server.baseUrl() + path);
            return reply;
        });

        registerComments(server);
    }

    /** The comments on a work or notice, each with its replies, and posting and deleting them. */
    private static void registerComments(SchoolServer server) {
        JsonArray comments = server.table("Comments");

        server.on("api/GetComments", (body, user) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                JsonObject author = c.getAsJsonObject("UserDetails");
                // a parent's private comment is shown to its writer and to the school's staff only
                boolean visible = c.get("IsPublic").getAsBoolean() || !str(body, "UserTypeId").equals("2")
                        || (str(author, "UserTypeId").equals("2") && str(author, "UserId").equals(str(body, "LoggedInId")));
                if (str(c, "CommentOn").equalsIgnoreCase(str(body, "CommentOn")) && str(c, "ItemId").equals(str(body, "Id")) && visible) {
                    JsonObject row = new JsonObject();
                    row.add("Id", c.get("Id"));
                    row.add("CommentText", c.get("CommentText"));
                    row.add("Date", c.get("Date"));
                    row.add("UserDetails", author);
                    // the server sends the replies as JSON text
                    row.addProperty("Reply", c.getAsJsonArray("Replies").toString());
                    rows.add(row);
                }
            }
            return success("Comments", rows);
        });

        server.on("api/PostComment", (body, user) -> {
            JsonObject item = server.find(str(body, "CommentOn").equalsIgnoreCase("work") ? "Works" : "Notices",
                    str(body, "CommentOn").equalsIgnoreCase("work") ? "WorkId" : "NoticeId", str(body, "Id"));
            if (item == null) return failure("Not found");
            if (!item.get("EnableComment").getAsBoolean()) return failure("Comments are not enabled");
            if (str(body, "Comment").trim().isEmpty()) return failure("Comment is empty");
            JsonObject c = new JsonObject();
            c.addProperty("Id", nextId(comments, "Id"));
            c.addProperty("CommentOn", str(body, "CommentOn").toLowerCase(Locale.US));
            c.add("ItemId", body.get("Id"));
            c.addProperty("CommentText", str(body, "Comment"));
            c.addProperty("Date", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US).format(new Date()));
            c.add("IsPublic", body.get("IsPublic"));
            c.add("UserDetails", author(server, str(body, "LoggedInId"), str(body, "UserTypeId")));
            c.add("Replies", new JsonArray());
            comments.add(c);
            return success(null, null);
        });

        server.on("api/DeleteComment", (body, user) -> {
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (str(c, "Id").equals(str(body, "CommentId"))) {
                    if (!mine(c.getAsJsonObject("UserDetails"), body)) return failure("Only the writer can delete a comment");
                    comments.remove(i);
                    return success(null, null);
                }
            }
            return failure("Comment not found");
        });

        server.on("api/DeleteSubComment", (body, user) -> {
            for (JsonElement e : comments) {
                JsonArray replies = e.getAsJsonObject().getAsJsonArray("Replies");
                for (int i = 0; i < replies.size(); i++) {
                    JsonObject r = replies.get(i).getAsJsonObject();
                    if (str(r, "SubId").equals(str(body, "SubCommentId"))) {
                        if (!mine(r.getAsJsonObject("SubUserDetails"), body)) return failure("Only the writer can delete a reply");
                        replies.remove(i);
                        return success(null, null);
                    }
                }
            }
            return failure("Reply not found");
        });
    }

    /** Approving (1) or rejecting (2) a work waiting for approval (0). */
    private static JsonObject decide(SchoolServer server, JsonObject body, int status) {
        JsonObject work = server.find("Works", "WorkId", str(body, "WorkId"));
        if (work == null) return failure("Work not found");
        if (work.get("ApprovalStatus").getAsInt() != 0) return failure("Work is not waiting for approval");
        work.addProperty("ApprovalStatus", status);
        return success(null, null);
    }

    private static JsonObject remove(SchoolServer server, String table, String key, String id) {
        JsonArray rows = server.table(table);
        for (int i = 0; i < rows.size(); i++) {
            if (str(rows.get(i).getAsJsonObject(), key).equals(id)) {
                rows.remove(i);
                return success(null, null);
            }
        }
        return failure("Not found");
    }

    private static JsonObject strip(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : FILTER_KEYS) copy.remove(key);
        return copy;
    }

    /** Adds the mark with the time now to the row's SeenBy unless it is there already. */
    private static void markSeen(JsonObject row, JsonObject mark) {
        JsonArray seen = row.getAsJsonArray("SeenBy");
        for (JsonElement e : seen) {
            boolean same = true;
            for (String key : mark.keySet()) same &= str(e.getAsJsonObject(), key).equals(str(mark, key));
            if (same) return;
        }
        mark.addProperty("SeenAt", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US).format(new Date()));
        seen.add(mark);
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static List<JsonObject> students(SchoolServer server, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("Students")) {
            if (str(e.getAsJsonObject(), "ClassId").equals(classId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A student's {StudentId, Name, SeenAt} with the time from the marks, "" when not seen. */
    private static JsonObject seenRow(JsonObject student, JsonArray marks) {
        JsonObject row = new JsonObject();
        row.add("StudentId", student.get("StudentId"));
        row.add("Name", student.get("Name"));
        row.addProperty("SeenAt", "");
        for (JsonElement e : marks) {
            if (str(e.getAsJsonObject(), "StudentId").equals(str(student, "StudentId"))) row.add("SeenAt", e.getAsJsonObject().get("SeenAt"));
        }
        return row;
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        for (JsonElement e : rows) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Replies")) max = Math.max(max, r.getAsJsonObject().get("SubId").getAsInt());
        }
        return max + 1;
    }

    /** The writer's details: the signed-in user with that id and type, or a teacher an admin writes for. */
    private static JsonObject author(SchoolServer server, String id, String type) {
        JsonObject details = new JsonObject();
        details.addProperty("UserId", id);
        details.addProperty("UserTypeId", Integer.parseInt(type));
        details.addProperty("Name", "");
        details.addProperty("PhotoPath", "");
        for (JsonElement e : server.table("Users")) {
            JsonObject prefs = e.getAsJsonObject().getAsJsonObject("Prefs");
            if (str(prefs, "UserType").equals(type) && (str(prefs, "UserId").equals(id) || str(prefs, "TeacherId").equals(id))) {
                details.add("Name", e.getAsJsonObject().get("Name"));
            }
        }
        JsonObject teacher = server.find("Teachers", "TeacherId", id);
        if (type.equals("3") && teacher != null) details.add("Name", teacher.get("TeacherName"));
        return details;
    }

    private static boolean mine(JsonObject author, JsonObject body) {
        return str(author, "UserId").equals(str(body, "LoggedInId")) && str(author, "UserTypeId").equals(str(body, "UserTypeId"));
    }
}
