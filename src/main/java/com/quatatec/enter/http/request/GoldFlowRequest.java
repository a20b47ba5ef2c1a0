/*
 * Request body with an item code and a doubleType string, both sent unchanged from the
 * constructor.
 */
package com.quatatec.enter.http.request;

public class GoldFlowRequest extends BaseRequestModel {
    public String itemCode;
    public String doubleType;

    public GoldFlowRequest(String itemCode, String doubleType) {
        this.itemCode = itemCode;
        this.doubleType = doubleType;
    }
}
