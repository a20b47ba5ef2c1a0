// Stand-in for the AppLog SDK's page event (outside code): one page's visit.
package com.bytedance.embedapplog.d;

import org.json.JSONObject;

public class h extends a {
    /** Page name. */
    public String j;
    /** Previous page's name. */
    public String i;
    /** Duration in ms; -1 while the page is still shown. */
    public long h;
    /** 0 on the first resume after creation, 1 on later ones. */
    public int k;

    @Override
    public JSONObject f() throws org.json.JSONException {
        JSONObject json = super.f();
        json.put("event", "page");
        json.put("page", j);
        json.put("previous_page", i);
        json.put("duration", h);
        json.put("returned", k);
        return json;
    }
}
