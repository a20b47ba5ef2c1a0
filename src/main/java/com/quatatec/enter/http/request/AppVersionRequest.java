/*
 * Request body whose app name and channel are read from SDK-wide state when it is constructed,
 * with appType fixed at "1".
 */
package com.quatatec.enter.http.request;

import android.content.Context;

import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.XNConstant;

public class AppVersionRequest extends BaseRequestModel {
    /**
     * Read once per instance, so a later change to XNConstant.sAppName does not reach requests
     * already built.
     */
    public String appName = XNConstant.sAppName;
    public String appType = "1";
    public String channel;

    public AppVersionRequest(Context context) {
        channel = XNSDK.getInstance().getChannel();
    }
}
