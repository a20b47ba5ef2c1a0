/*
 * Request body with the same two fields as GoldFlowRequest, itemCode and doubleType.
 */
package com.quatatec.enter.http.request;

public class GoldRequest extends BaseRequestModel {
    public String itemCode;
    public String doubleType;

    public GoldRequest(String itemCode, String doubleType) {
        this.itemCode = itemCode;
        this.doubleType = doubleType;
    }
}
