/*
 * Request body with no fields, so toMap returns an empty map and requestToJSONStr gives "{}".
 */
package com.quatatec.enter.http.request;

public class UserAccRequest extends BaseRequestModel {
    public UserAccRequest() {

    }
}
