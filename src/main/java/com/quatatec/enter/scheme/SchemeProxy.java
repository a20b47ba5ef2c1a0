package com.quatatec.enter.scheme;

import android.app.Activity;
import android.content.Intent;

import com.quatatec.enter.scheme.controller.DispatcherController;
import com.quatatec.enter.scheme.utils.SchemeUtils;

/**
 * Entry to the app's own scheme (sjyx://com.yixin.wzsdk/...): opening a scheme uri hands it to
 * DispatcherController, which starts the page it names.
 */
public class SchemeProxy {

    public static boolean openScheme(Activity activity, String uriString) {
        return SchemeUtils.openScheme(activity, uriString);
    }

    public static boolean dispatcher(Activity activity, Intent intent) {
        return DispatcherController.getInstance().dispatch(activity, intent);
    }
}
