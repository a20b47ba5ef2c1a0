package com.quatatec.enter.scheme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatatec.enter.scheme.controller.DispatcherController;
import com.quatatec.enter.scheme.utils.SchemeUtils;

/**
 * Entry to the app's own scheme (sjyx://com.yixin.wzsdk/...): opening a scheme uri hands it to
 * DispatcherController, which starts the page it names. As an activity it receives the started
 * sjyx intents, dispatches each and finishes.
 */
public class SchemeProxy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher(this, getIntent());
        finish();
    }

    public static boolean openScheme(Activity activity, String uriString) {
        return SchemeUtils.openScheme(activity, uriString);
    }

    public static boolean dispatcher(Activity activity, Intent intent) {
        return DispatcherController.getInstance().dispatch(activity, intent);
    }
}
