/*
 * Stand-in for the ad platform's server, which can't be had here: the mediation SDK's global
 * config and per-position strategies (kept in the data file stubs/data/ad_strategies.json, read
 * once at start) and the advertising statistics it posts, kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AdApi {
    /** Where the data file is; settable for a run started from another directory. */
    public static final String DATA_PROPERTY = "xn.adStrategies";

    private final JsonObject data;
    /** Every statistics event received, in arrival order. */
    private final List<JsonObject> events = new ArrayList<>();
    private static AdApi current;

    private AdApi(JsonObject data) {
        this.data = data;
    }

    public static void register(StubServer server) {
        AdApi api = new AdApi(load());
        current = api;
        server.route("/midas/config", api::config);
        server.route("/midas/strategy", api::strategy);
        server.route("/midas/statistics", api::statistics);
    }

    /** The events received by the running server whose "event" is name (all when name is null). */
    public static List<JsonObject> events(String name) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (current.events) {
            for (JsonObject event : current.events) {
                if (name == null || name.equals(event.get("event").getAsString())) found.add(event);
            }
        }
        return found;
    }

    private static JsonObject load() {
        Path path = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/data/ad_strategies.json"));
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("ad strategy data file not readable: " + path.toAbsolutePath(), e);
        }
    }

    private Object config(StubServer.Request request) {
        if (isBlank(request.param("productId"))) throw new StubServer.ApiError(400, "productId missing");
        return data.getAsJsonObject("config");
    }

    private Object strategy(StubServer.Request request) {
        String position = request.param("position");
        if (isBlank(request.param("productId"))) throw new StubServer.ApiError(400, "productId missing");
        if (isBlank(position)) throw new StubServer.ApiError(400, "position missing");
        JsonElement strategy = data.getAsJsonObject("positions").get(position);
        if (strategy == null) throw new StubServer.ApiError(404, "no strategy for position " + position);
        return strategy;
    }

    private Object statistics(StubServer.Request request) {
        if (!"POST".equals(request.method)) throw new StubServer.ApiError(405, "POST only");
        JsonElement batch = request.json().get("events");
        if (batch == null || !batch.isJsonArray()) throw new StubServer.ApiError(400, "events missing");
        int total;
        synchronized (events) {
            for (JsonElement event : (JsonArray) batch) {
                if (!event.isJsonObject() || !event.getAsJsonObject().has("event")) {
                    throw new StubServer.ApiError(400, "event without a name");
                }
            }
            for (JsonElement event : (JsonArray) batch) events.add(event.getAsJsonObject());
            total = events.size();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", ((JsonArray) batch).size());
        answer.addProperty("total", total);
        return answer;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
