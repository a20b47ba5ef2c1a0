// Stand-in for the AppLog SDK's pack (outside code): a body waiting to be posted.
package com.bytedance.embedapplog.d;

import org.json.JSONObject;

public class g extends a {
    /** The JSON body to post. */
    public String body;
    /** The status of the last failed post. */
    public int j;

    /** This pack as a JSON string. */
    public String i() {
        try {
            JSONObject json = super.f();
            json.put("fail_status", j);
            json.put("body", body == null ? null : new JSONObject(body));
            return json.toString();
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
