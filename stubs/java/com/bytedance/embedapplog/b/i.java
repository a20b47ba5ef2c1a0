// Stand-in for the AppLog SDK's header store (outside code): the app and device identity sent
// with every pack; the device id is filled in once the server has registered the device.
package com.bytedance.embedapplog.b;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class i {
    private final JSONObject header = new JSONObject();

    public i(Context context, String appId, String appName) {
        try {
            header.put("app_id", appId == null ? "" : appId);
            header.put("app_name", appName == null ? "" : appName);
            header.put("package", context.getPackageName());
            header.put("os", "Android");
        } catch (Exception ex) {
            com.bytedance.embedapplog.util.h.a(ex);
        }
    }

    /** The header as it stands. */
    public JSONObject a() {
        return header;
    }

    /** The header, or null while it names no package to send for. */
    public JSONObject b() {
        return TextUtils.isEmpty(header.optString("package")) ? null : header;
    }

    /** The app id as a number; 0 when none is configured. */
    public int o() {
        try {
            return Integer.parseInt(header.optString("app_id"));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
