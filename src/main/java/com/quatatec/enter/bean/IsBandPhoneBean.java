/*
 * Holds the binding status as a String code, listed below.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class IsBandPhoneBean implements Serializable {

    public String isBinded;
    //     1-已完成绑定，2-未绑定手机号，3-未领取红包,4-未完成提现

}
