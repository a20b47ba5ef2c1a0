package com.quatatec.fangkuai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.im.IXNSDKGoldChangeListener;

/**
 * The host game's screen, as a plain placeholder: without a logged-in user it asks the SDK for
 * a login; a tap opens the user centre.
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

        if (!SPUtils.isUserLogin()) {
            XNSDK.getInstance().login(false);
        }
    }
}
