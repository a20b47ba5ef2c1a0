/*
 * Request body pairing a phone number with its verification code. bizType defaults to the same
 * value PhoneICodeRequest sends.
 */
package com.quatatec.enter.http.request;

public class BindPhoneNumRequest extends BaseRequestModel {
    public String phoneNum;
    public String msgCode;
    public String bizType = "wkBindPhone";

    public BindPhoneNumRequest(String phoneNum, String msgCode) {
        this.phoneNum = phoneNum;
        this.msgCode = msgCode;
    }
}
