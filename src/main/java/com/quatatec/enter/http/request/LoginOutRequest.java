/*
 * Request body filled mostly from device and SDK state at construction.
 */
package com.quatatec.enter.http.request;

import android.content.Context;
import android.os.Build;

import com.quatatec.enter.bean.XNConstant;

public class LoginOutRequest extends BaseRequestModel {
    /**
     * sessionId and uuid stay null unless a caller sets them, and toMap leaves them out while they
     * are null.
     */
    public String sessionId;
    public String uuid;
    public String deviceInfo;
    public String gameVersion;
    public String appId;
    public String timeStamp;

    public LoginOutRequest(Context context) {
        deviceInfo = Build.MODEL;
        gameVersion = XNConstant.sGameVersion;
        appId = XNConstant.sAppId;
        // Milliseconds since the epoch, as a decimal string captured when the object is built.
        timeStamp = System.currentTimeMillis() + "";
    }
}
