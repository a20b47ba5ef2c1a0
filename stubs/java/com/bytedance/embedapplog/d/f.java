// Stand-in for the AppLog SDK's session (launch) event (outside code).
package com.bytedance.embedapplog.d;

import org.json.JSONObject;

public class f extends a {
    public String sessionId;

    @Override
    public JSONObject f() throws org.json.JSONException {
        JSONObject json = super.f();
        json.put("event", "launch");
        json.put("session_id", sessionId);
        return json;
    }
}
