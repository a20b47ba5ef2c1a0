/*
 * Request body holding app name, version and market strings plus osPlatform, which defaults to 0.
 */
package com.quatatec.enter.http.request;

public class AdSwitchRequest extends BaseRequestModel {
    public String appName;
    public String appVersion;
    public String market;
    public int osPlatform = 0;
}
