package com.gallerel.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallerel.utils.PrefUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the sign-in, which is not part of this program: stores, for a user of the
 * school-server stand-in's data, the values the login would have stored where PrefUtils reads
 * them, and points the app at that server.
 */
public class SignIn {

    public static void as(Context context, SchoolServer server, String login) {
        JsonObject user = server.user(login);
        SharedPreferences.Editor editor = context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
        editor.putString("BaseUrl", server.baseUrl());
        editor.putString("Token", user.get("Token").getAsString());
        for (Map.Entry<String, com.google.gson.JsonElement> entry : user.getAsJsonObject("Prefs").entrySet()) {
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                editor.putBoolean(entry.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                editor.putInt(entry.getKey(), value.getAsInt());
            } else {
                editor.putString(entry.getKey(), value.getAsString());
            }
        }
        editor.commit();
    }
}
