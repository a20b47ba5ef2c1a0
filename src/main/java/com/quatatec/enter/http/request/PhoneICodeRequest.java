/*
 * Request body asking for a code for a phone number, with bizType fixed by default.
 */
package com.quatatec.enter.http.request;

public class PhoneICodeRequest extends BaseRequestModel {
  public String phoneNum;
  public String bizType = "wkBindPhone";

  public PhoneICodeRequest(String phoneNum) {
    this.phoneNum = phoneNum;
  }
}
