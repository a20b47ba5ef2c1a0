/*
 * Request body carrying one type string chosen by the caller.
 */
package com.quatatec.enter.http.request;

public class ShareInvitRequest extends BaseRequestModel {
    public String type;

    public ShareInvitRequest(String type) {
        this.type = type;
    }
}
