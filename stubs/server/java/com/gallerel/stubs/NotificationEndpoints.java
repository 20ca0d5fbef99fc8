package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.gallerel.stubs.SchoolServer.failure;
import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's notification calls (part of the stand-in): a user's notifications, newest
 * first, filtered by read status and category and paged after the last id seen; marking one read.
 */
class NotificationEndpoints {

    static void register(SchoolServer server) {
        JsonArray table = server.table("Notifications");

        server.on("api/GetNotifications", (body, user) -> {
            int status = body.get("StatusId").getAsInt();
            int category = body.get("CategoryId").getAsInt();
            int chunkStart = body.get("ChunkStart").getAsInt();
            int chunkSize = body.get("ChunkSize").getAsInt();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : table) {
                JsonObject n = e.getAsJsonObject();
                boolean read = n.get("IsRead").getAsBoolean();
                if (n.get("UserTypeId").getAsInt() == body.get("UserTypeId").getAsInt()
                        && str(n, "UserId").equals(str(body, "UserId"))
                        && (status == -1 || read == (status == 1))
                        && (category == -1 || n.get("CategoryId").getAsInt() == category)
                        && (chunkStart == -1 || n.get("Id").getAsInt() < chunkStart)) {
                    rows.add(n);
                }
            }
            rows.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
            JsonArray page = new JsonArray();
            for (JsonObject n : rows.subList(0, Math.min(chunkSize, rows.size()))) page.add(n);
            return success("RetreiveNotification", page);
        });

        server.on("api/MarkNotificationRead", (body, user) -> {
            for (JsonElement e : table) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("Id").getAsInt() == body.get("Id").getAsInt()) {
                    n.addProperty("IsRead", true);
                    return success(null, null);
                }
            }
            return failure("No such notification");
        });
    }
}
