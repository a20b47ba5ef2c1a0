package com.quatatec.enter.bean;

import java.io.Serializable;

/**
 * The user the server answers a login or a binding with (the data field of the answer).
 */
public class LoginInfo implements Serializable {
    private String userId;
    private String token;
    private String nickname;
    private String openId;
    private String phone;
    private String userAvatar;
    private int isLogin; // 1 the user logged in before, 0 first login

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getIsLogin() {
        return isLogin;
    }
}
