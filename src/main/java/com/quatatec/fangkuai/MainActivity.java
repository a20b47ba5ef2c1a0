package com.quatatec.fangkuai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.im.IXNSDKGoldChangeListener;
import com.quatatec.enter.im.IXNSDKUserListener;

/**
 * The host game's screen, as a plain placeholder: it asks the SDK for a login (the dialog for a
 * new user, silent for a returning one) and logs the user out when the user centre asks; a tap
 * opens the user centre.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("方块\n\n点击打开用户中心");
        screen.setTextSize(24);
        screen.setTextColor(Color.WHITE);
        screen.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x9C));
        screen.setGravity(Gravity.CENTER);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, XNMenuActivity.class));
            }
        });
        setContentView(screen);

        // The SDK tells its host when the user's gold may have changed (red bag closed, withdrawal).
        XNSDK.getInstance().setIXNSDKGoldChangeListener(new IXNSDKGoldChangeListener() {
            @Override
            public void onGoldChange() {
                System.out.println("金币变化");
            }
        });

        XNSDK.getInstance().setIXNSDKUserListener(new IXNSDKUserListener() {
            @Override
            public void onLoginSuccess(LoginInfo info) {
                System.out.println("登录成功 " + info.getUserId());
            }

            @Override
            public void onLoginFail(String code, String msg) {
                System.out.println("登录失败 " + code + " " + msg);
            }

            @Override
            public void onLogout() {
                System.out.println("已退出登录");
            }

            @Override
            public void onLogoutClick() {
                System.out.println("退出登录");
                // Whatever the server answers, the user is logged out here and asked to log in again.
                ServerCall.logout(MainActivity.this, new SimpleServerCallBack<Object>() {
                    @Override
                    public void onFinished(Context ctx) {
                        super.onFinished(ctx);
                        SPUtils.clearUserInfo();
                        XNSDK.getInstance().login(false);
                    }
                });
            }
        });

        XNSDK.getInstance().login(SPUtils.isUserLogin());
    }
}
