/*
 * Request body of four account identity strings set once in the constructor.
 */
package com.quatatec.enter.http.request;

public class BindWxRequest extends BaseRequestModel {
    public String openId;
    public String nickname;
    public String userAvatar;
    public String unionId;

    /**
     * The parameter order puts unionId first, which differs from the field order, so callers must
     * pass the arguments positionally with care.
     */
    public BindWxRequest(String unionId, String openId, String nickname, String userAvatar) {
        this.openId = openId;
        this.nickname = nickname;
        this.userAvatar = userAvatar;
        this.unionId = unionId;
    }
}
