package com.quatatec.enter.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quatatec.enter.http.HttpUtils;

import java.io.IOException;

/**
 * Resources looked up by name in the host's package, so the SDK's files need no R of their own.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * The string named so, or the name itself when the host has no such string.
     */
    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? name : context.getString(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewById(Context context, View parent, String name) {
        return (T) parent.findViewById(getId(context, name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewById(Context context, Dialog dialog, String name) {
        return (T) dialog.findViewById(getId(context, name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getViewById(Activity activity, String name) {
        return (T) activity.findViewById(getId(activity, name));
    }

    /**
     * The text of an asset of the host, read as UTF-8.
     */
    public static String readAssets2String(String fileName) throws IOException {
        return HttpUtils.readText(ContextUtils.getContext().getAssets().open(fileName));
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
