/*
 * Response wrapper whose boolean data carries an on/off switch, with code behind accessors.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class AdSwitchBean implements Serializable {
    String code;
    public boolean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
