package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.gallerel.stubs.SchoolServer.failure;
import static com.gallerel.stubs.SchoolServer.str;
import static com.gallerel.stubs.SchoolServer.success;

/**
 * The school server's bus calls (part of the stand-in): a trip's latest location and its whole
 * location log, from the positions the bus has sent (TripLocations, oldest first); and the
 * password change of the signed-in user.
 */
class BusEndpoints {

    static void register(SchoolServer server) {
        server.on("api/GetLatestLocation", (body, user) -> {
            JsonArray log = log(server, body);
            if (log == null) return failure("No such trip");
            JsonArray latest = new JsonArray();
            if (log.size() > 0) latest.add(log.get(log.size() - 1));
            return reply(server, body, latest);
        });

        server.on("api/GetTripLocationLog", (body, user) -> {
            JsonArray log = log(server, body);
            return log == null ? failure("No such trip") : reply(server, body, log);
        });

        server.on("api/ChangePassword", (body, user) -> {
            if (!str(user, "Password").equals(str(body, "OldPassword"))) return failure("Old password is incorrect.");
            user.addProperty("Password", str(body, "NewPassword"));
            JsonObject reply = success(null, null);
            reply.addProperty("Message", "Password changed successfully.");
            return reply;
        });
    }

    /** The trip's positions, oldest first, or null when there is no such trip. */
    private static JsonArray log(SchoolServer server, JsonObject body) {
        if (server.find("Trips", "Id", str(body, "TripId")) == null) return null;
        JsonArray log = new JsonArray();
        for (JsonElement e : server.table("TripLocations")) {
            if (str(e.getAsJsonObject(), "TripId").equals(str(body, "TripId"))) log.add(e);
        }
        return log;
    }

    /** The log with the bus's number and the time of its newest position. */
    private static JsonObject reply(SchoolServer server, JsonObject body, JsonArray log) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("RegNo", str(server.find("Trips", "Id", str(body, "TripId")), "RegNo"));
        JsonObject reply = success("LocationLog", log);
        reply.add("VehicleData", vehicle);
        reply.addProperty("TimeStamp", log.size() == 0 ? "" : str(log.get(log.size() - 1).getAsJsonObject(), "DateTimeAtDt"));
        return reply;
    }
}
