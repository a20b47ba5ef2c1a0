/*
 * Request body carrying a single phone number given at construction.
 */
package com.quatatec.enter.http.request;

public class BindPhoneInfoRequest extends BaseRequestModel {
    public String phoneNum;


    public BindPhoneInfoRequest(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
