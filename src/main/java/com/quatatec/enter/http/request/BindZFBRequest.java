/*
 * Request body of an account, a real name and an id card number, all set in the constructor.
 */
package com.quatatec.enter.http.request;

public class BindZFBRequest extends BaseRequestModel {
    public String alipayAccount;
    public String alipayRealName;
    public String idCardNo;

    public BindZFBRequest(String alipayAccount, String alipayRealName, String idCardNo) {
        this.alipayAccount = alipayAccount;
        this.alipayRealName = alipayRealName;
        this.idCardNo = idCardNo;
    }
}
