/*
 * Stand-in server paths for the ad SDK's AppLog: device registration and event packs.
 * Devices are kept per (appId, package); packs are counted per device.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class AppLogApi {
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Integer> received = new HashMap<>();

    public static void register(StubServer server) {
        AppLogApi api = new AppLogApi();
        server.route("/applog/register", api::deviceRegister);
        server.route("/applog/pack", api::appLog);
    }

    private synchronized Object deviceRegister(StubServer.Request request) {
        JsonObject header = request.json();
        String appId = string(header, "app_id");
        if (appId.isEmpty()) {
            throw new StubServer.ApiError(400, "appId missing");
        }
        String key = appId + "/" + string(header, "package");
        String id = devices.get(key);
        if (id == null) {
            id = String.valueOf(1000001 + devices.size());
            devices.put(key, id);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("device_id", id);
        return data;
    }

    private synchronized Object appLog(StubServer.Request request) {
        JsonObject body = request.json();
        JsonObject header = body.has("header") && body.get("header").isJsonObject() ? body.getAsJsonObject("header") : null;
        JsonArray events = body.has("events") && body.get("events").isJsonArray() ? body.getAsJsonArray("events") : null;
        if (header == null || string(header, "app_id").isEmpty() || events == null) {
            throw new StubServer.ApiError(400, "header with appId and events wanted");
        }
        String device = string(header, "device_id");
        int total = received.getOrDefault(device, 0) + events.size();
        received.put(device, total);
        Map<String, Object> data = new HashMap<>();
        data.put("received", events.size());
        data.put("total", total);
        return data;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}
