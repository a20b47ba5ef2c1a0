package com.quatatec.enter.im;

import com.quatatec.enter.bean.LoginInfo;

/** The user's login state as the host sees it. */
public interface IXNSDKUserListener {
    void onLoginSuccess(LoginInfo info);

    void onLoginFail(String code, String msg);

    void onLogout();

    /** The user pressed log out in the user centre. */
    void onLogoutClick();
}
