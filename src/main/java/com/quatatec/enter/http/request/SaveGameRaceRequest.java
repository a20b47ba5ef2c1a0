/*
 * Request body pairing caller-supplied game user info with the app name read from XNConstant when
 * it is constructed.
 */
package com.quatatec.enter.http.request;

import com.quatatec.enter.bean.XNConstant;

public class SaveGameRaceRequest extends BaseRequestModel {
    public String gameUserInfo;
    public String gameName;

    public SaveGameRaceRequest(String gameUserInfo) {
        this.gameUserInfo = gameUserInfo;
        gameName = XNConstant.sAppName;
    }
}
