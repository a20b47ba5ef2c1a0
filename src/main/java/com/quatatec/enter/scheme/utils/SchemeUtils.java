/*
 * Validates internal links and starts activities for them. isScheme checks both scheme and host.
 * The openScheme overloads check only the scheme, build an ACTION_VIEW intent limited to this
 * app's package, and start it only when ActivityUtils.queryActivityIntent accepts it. The
 * toNextPage helpers open the page DispatcherController chose and swallow launch exceptions.
 */
package com.quatatec.enter.scheme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quatatec.enter.scheme.BrowserActivity;
import com.quatatec.enter.scheme.Constant.SchemeConstant;
import com.quatatec.enter.scheme.SchemeProxy;

public class SchemeUtils {
    /**
     * True only when the string parses to exactly SchemeConstant.SCHEME and SchemeConstant.HOST;
     * path and query are not examined.
     */
    public static boolean isScheme(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }

        Uri uri = Uri.parse(uriString);

        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (!TextUtils.equals(SchemeConstant.SCHEME, scheme)) {
            return false;
        }

        if (!TextUtils.equals(SchemeConstant.HOST, host)) {
            return false;
        }

        return true;
    }


    /**
     * Delegates with no fragment, no extras and request code -1, so the link goes through
     * SchemeProxy.dispatcher rather than startActivity.
     */
    public static boolean openScheme(Activity activity, String uriString) {


        return openScheme(activity, null, uriString, null, -1);
    }

    /**
     * A negative requestCode here starts the intent directly, whereas the five-argument overload
     * hands it to SchemeProxy.dispatcher.
     */
    public static boolean openScheme(Activity activity, String uriString, Bundle arguments, int requestCode) {

        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();

        // 如果当前应用没有指定的scheme，则直接返回false
        if (!SchemeConstant.SCHEME.equals(scheme)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
         intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits resolution to this app's activities, so another app claiming the same
        // scheme is not chosen.
        intent.setPackage(activity.getPackageName());

        if (arguments != null) {
            intent.putExtras(arguments);
        }

        if (ActivityUtils.queryActivityIntent(activity, intent)) {

            if(requestCode>= 0){
                activity.startActivityForResult(intent, requestCode);
            }else{
                activity.startActivity(intent);
            }

            return true;
        }

        return false;
    }

    public static boolean openScheme(Activity activity, Fragment fragment, String uriString, Bundle arguments, int requestCode) {

        if (TextUtils.isEmpty(uriString)) {
            return false;
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();

        // 如果当前应用没有指定的scheme，则直接返回false
        if (!SchemeConstant.SCHEME.equals(scheme)) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(activity.getPackageName());

        if (arguments != null) {
            intent.putExtras(arguments);
        }

        if (ActivityUtils.queryActivityIntent(activity, intent)) {

            // When a fragment is given it makes the call, so the result is delivered to that
            // fragment.
            if(requestCode>= 0){
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else if (activity instanceof Activity) {
                    activity.startActivityForResult(intent, requestCode);
                }
           }else{
                SchemeProxy.dispatcher(activity,intent);
            }

            return true;
        }

        return false;
    }

    public static void toNextPage(Context context, Class<?> cls, Bundle bundle) {
        try {
            Intent intent = new Intent(context, cls);

            if (null != bundle) {
                intent.putExtras(bundle);
            }
            // CLEAR_TOP finishes the activities above an existing instance of cls in the task.
            // From a BrowserActivity the launch uses request code 240 so that activity can receive
            // a result.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (context instanceof BrowserActivity) {
                ((BrowserActivity)context).startActivityForResult(intent, 240);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    public static void toNextPage(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setPackage(context.getPackageName());

            // Always opens BrowserActivity for result 240. A context that is not an Activity makes
            // the cast throw, and the empty catch means nothing is started.
            intent.putExtras(bundle);

            ((Activity)context).startActivityForResult(intent, 240);
        } catch (Exception e) {
        }
    }
}
