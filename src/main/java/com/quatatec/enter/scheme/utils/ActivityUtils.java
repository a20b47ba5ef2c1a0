package com.quatatec.enter.scheme.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ActivityUtils {

    /**
     * Whether some activity answers the intent (for the app's own scheme: the manifest's intent filter).
     */
    public static boolean queryActivityIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
