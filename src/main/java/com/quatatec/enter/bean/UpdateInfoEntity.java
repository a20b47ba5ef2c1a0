package com.quatatec.enter.bean;

import java.io.Serializable;

/**
 * The newest version of the app the server knows for this app name and channel.
 */
public class UpdateInfoEntity implements Serializable {
    public String appName;
    public String channel;
    public String versionName;
    public int versionCode;
    public String downloadUrl;
    public String content;
    public boolean forceUpdate;
}
