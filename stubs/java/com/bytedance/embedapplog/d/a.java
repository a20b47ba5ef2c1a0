// Stand-in for the AppLog SDK's event base (outside code): a time stamp and a JSON form.
package com.bytedance.embedapplog.d;

import org.json.JSONObject;

public abstract class a implements Cloneable {
    public long time;

    /** A copy of this event. */
    public a g() {
        try {
            return (a) clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public JSONObject f() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("time", time);
        return json;
    }
}
