/*
 * Stand-in for the statistics collector that NiuDataAPI reports to: keeps every batch it receives
 * in memory and lets a run read the events back (in-process or by GET /statistic/events).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StatsApi {
    public static final String REPORT = "/statistic/report";
    public static final String EVENTS = "/statistic/events";

    private static final List<List<JsonObject>> BATCHES = new ArrayList<>();

    public static void register(StubServer server) {
        server.route(REPORT, request -> {
            JsonElement events = request.json().get("events");
            if (events == null || !events.isJsonArray()) throw new StubServer.ApiError(400, "no events");
            List<JsonObject> batch = new ArrayList<>();
            for (JsonElement e : events.getAsJsonArray()) batch.add(e.getAsJsonObject());
            synchronized (BATCHES) {
                BATCHES.add(batch);
                BATCHES.notifyAll();
            }
            return batch.size();
        });
        // Optional filters: event_code, user_id.
        server.route(EVENTS, request -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : events()) {
                if (matches(e, "event_code", request.param("event_code"))
                        && matches(e, "user_id", request.param("user_id"))) out.add(e);
            }
            return out;
        });
    }

    private static boolean matches(JsonObject e, String key, String want) {
        return want == null || (e.has(key) && want.equals(e.get(key).getAsString()));
    }

    /** Every batch received so far, in arrival order. */
    public static List<List<JsonObject>> batches() {
        synchronized (BATCHES) {
            return new ArrayList<>(BATCHES);
        }
    }

    public static List<JsonObject> events() {
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> batch : batches()) all.addAll(batch);
        return all;
    }

    /** Waits up to timeoutMs for an event with this code and returns it, or null. */
    public static JsonObject await(String eventCode, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (BATCHES) {
            while (true) {
                for (List<JsonObject> batch : BATCHES)
                    for (JsonObject e : batch)
                        if (eventCode.equals(e.get("event_code").getAsString())) return e;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                BATCHES.wait(left);
            }
        }
    }

    public static void clear() {
        synchronized (BATCHES) {
            BATCHES.clear();
        }
    }
}
