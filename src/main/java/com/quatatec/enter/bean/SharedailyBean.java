/*
 * Describes a share card: title, image, jump link, app number and on/off state.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class SharedailyBean implements Serializable {
    public String title;
    public String imageUrl;
    public String jumpUrl;
    public int appName;
    public int state;  // 0-关闭，1-开启
}
