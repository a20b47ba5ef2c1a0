package com.lorvivia.sdk.locker.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 锁屏页
 */
public class LockerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
