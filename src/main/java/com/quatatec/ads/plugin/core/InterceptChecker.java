package com.quatatec.ads.plugin.core;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plugin's look at what the ad SDK reports: told of each AppLog pack the SDK has posted.
 */
public class InterceptChecker {
    private static final String TAG = "InterceptChecker";

    /**
     * Logs each event of a posted pack with the address it went to; a pack without a body or
     * events logs nothing.
     */
    public static void onPostAppLogEvent(String[] uris, JSONObject pack, com.bytedance.embedapplog.b.h config) {
        JSONObject body = pack == null ? null : pack.optJSONObject("body");
        JSONArray events = body == null ? null : body.optJSONArray("events");
        if (events == null) {
            return;
        }
        String uri = uris != null && uris.length > 0 ? uris[0] : "";
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                Log.d(TAG, "posted " + event.optString("event") + " to " + uri);
            }
        }
    }
}
