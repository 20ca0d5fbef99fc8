package com.gallerel.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the school server, which cannot be had: a small HTTP server on 127.0.0.1 that
 * answers the app's calls from the data in stubs/data/school.json, loaded afresh into memory at
 * each start. Calls under /api/ need a user's token in the Authorization header and the school's
 * DbCon in the body; writes change what later reads return. Other paths serve the stored files
 * under stubs/data/files (pictures, notice and work images, solutions).
 */
public class SchoolServer {

    /** One call: reads the request body and the signed-in caller, answers with the reply body. */
    public interface Endpoint {
        JsonObject handle(JsonObject body, JsonObject user);
    }

    public static final Path DATA = Paths.get("stubs", "data");

    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final AtomicInteger busy = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();

    private SchoolServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("school.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        NotificationEndpoints.register(this);
        ClassEndpoints.register(this);
        BusEndpoints.register(this);
        NoticeEndpoints.register(this);
        StudentEndpoints.register(this);
        DetailEndpoints.register(this);
        TimetableEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with fresh data on a free port. */
    public static SchoolServer start() {
        try {
            return new SchoolServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves POST &lt;path&gt; with the endpoint, e.g. "api/GetNotifications". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    /** The row of the table whose key holds the given value, or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public JsonObject user(String login) {
        for (JsonElement e : table("Users")) {
            if (e.getAsJsonObject().get("Login").getAsString().equals(login)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no user " + login);
    }

    /** A reply with Status "Success" and, when name is given, the value under that name. */
    public static JsonObject success(String name, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Success");
        reply.addProperty("Message", "Success");
        if (name != null) reply.add(name, value);
        return reply;
    }

    public static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "Failed");
        reply.addProperty("Message", message);
        return reply;
    }

    /** The body's value as a string, "" when absent or null. */
    public static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** How many calls and files have been answered; with busy(), lets a caller wait for the answers. */
    public int served() {
        return served.get();
    }

    /** Whether a call or file is in hand. */
    public boolean busy() {
        return busy.get() > 0;
    }

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            served.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            Path file = DATA.resolve("files").resolve(path.substring(1)).normalize();
            if (!file.startsWith(DATA.resolve("files")) || !Files.isRegularFile(file)) {
                send(exchange, 404, null);
            } else {
                send(exchange, 200, Files.readAllBytes(file));
            }
            return;
        }
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        JsonObject user = null;
        if (path.startsWith("/api/")) {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            for (JsonElement e : table("Users")) {
                if (e.getAsJsonObject().get("Token").getAsString().equals(token)) user = e.getAsJsonObject();
            }
            if (user == null) {
                send(exchange, 401, null);
                return;
            }
        }
        JsonObject reply;
        if (body.has("DbCon") && !str(body, "DbCon").equals(data.getAsJsonObject("School").get("DbCon").getAsString())) {
            reply = failure("Unknown school");
        } else {
            synchronized (this) {
                reply = endpoint.handle(body, user);
            }
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        // the JDK server writes the code's standard reason phrase, which the app shows as message()
        exchange.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
