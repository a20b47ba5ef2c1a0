// Stand-in for the AppLog SDK's sender (outside code): registers the device and keeps the packs
// waiting to be posted, in memory.
package com.bytedance.embedapplog.d;

import android.content.Context;

import com.bytedance.embedapplog.a.e;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<g> packs = new ArrayList<>();

    /** Registers the device with the header and keeps the device id it gets in the header. */
    public boolean a(JSONObject header) {
        try {
            JSONObject answer = new JSONObject(com.bytedance.embedapplog.c.a.b(com.bytedance.embedapplog.c.b.b(), header.toString()));
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("code", -1) != 0 || data == null) {
                return false;
            }
            header.put("device_id", data.getString("device_id"));
            return true;
        } catch (Exception ex) {
            com.bytedance.embedapplog.util.h.a(ex);
            return false;
        }
    }

    /** Packs a session's launch event. */
    public synchronized void a(JSONObject header, f launch, boolean foreground) {
        JSONArray events = new JSONArray();
        try {
            JSONObject json = launch.f();
            json.put("foreground", foreground);
            events.put(json);
            add(header, events);
        } catch (org.json.JSONException ex) {
            com.bytedance.embedapplog.util.h.a(ex);
        }
    }

    /** The packs waiting to be posted. */
    public synchronized ArrayList<g> a() {
        return new ArrayList<>(packs);
    }

    /** Packs the events recorded so far. */
    public synchronized void a(Context context, JSONObject header) {
        List<JSONObject> recorded = e.c();
        if (recorded.isEmpty()) {
            return;
        }
        add(header, new JSONArray(recorded));
    }

    /** Drops the packs the server refused (4xx): posting them again can't help. */
    public synchronized void a(Context context) {
        for (int n = packs.size() - 1; n >= 0; n--) {
            if (packs.get(n).j >= 400 && packs.get(n).j < 500) {
                packs.remove(n);
            }
        }
    }

    /** Drops the posted packs; the failed ones stay, with their status. */
    public synchronized void a(ArrayList succeeded, ArrayList failed) {
        packs.removeAll(succeeded);
    }

    private void add(JSONObject header, JSONArray events) {
        try {
            JSONObject body = new JSONObject();
            body.put("header", new JSONObject(header.toString()));
            body.put("events", events);
            g pack = new g();
            pack.time = System.currentTimeMillis();
            pack.body = body.toString();
            packs.add(pack);
        } catch (org.json.JSONException ex) {
            com.bytedance.embedapplog.util.h.a(ex);
        }
    }
}
