package com.quatatec.enter.bean;

import java.io.Serializable;

/**
 * The server's answer about the newest version of the app: the app name and channel it is for.
 */
public class UpdateInfoEntity implements Serializable {
    public String appName;
    public String channel;
}
