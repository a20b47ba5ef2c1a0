/*
 * Reads the host app's label and icon from the package manager. It uses the context held by
 * ContextUtils, so it must run after ContextUtils.init, or the null context throws.
 */
package com.quatatec.enter.Utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * The host app's own name and icon, as its manifest gives them.
 */
public class AppUtils {
    /**
     * String.valueOf turns the label's CharSequence into a plain String.
     */
    public static String getAppName() {
        PackageManager pm = ContextUtils.getContext().getPackageManager();
        ApplicationInfo info = ContextUtils.getContext().getApplicationInfo();
        return String.valueOf(pm.getApplicationLabel(info));
    }

    public static Drawable getAppIcon() {
        PackageManager pm = ContextUtils.getContext().getPackageManager();
        return pm.getApplicationIcon(ContextUtils.getContext().getApplicationInfo());
    }
}
