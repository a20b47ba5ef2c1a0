/*
 * Turns internal links into screen launches. dispatch reads the URI path and query, then starts a
 * browser page for /jump, a registered class for /native, or a class resolved by name for
 * /native_no_params, and returns whether a page was requested. Query parsing goes through UrlUtils
 * and launching through SchemeUtils.toNextPage, and the class registry is a static map shared by
 * all callers. The String overload runs the same checks but only returns the jump target url.
 */
package com.quatatec.enter.scheme.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatatec.enter.scheme.Constant.ExtraConstant;
import com.quatatec.enter.scheme.Constant.SchemeConstant;
import com.quatatec.enter.scheme.SchemeProxy;
import com.quatatec.enter.scheme.utils.Parameters;
import com.quatatec.enter.scheme.utils.SchemeUtils;
import com.quatatec.enter.scheme.utils.UrlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DispatcherController {
    /**
     * Maps a /native link's name parameter to the Activity class to open; it must be filled before
     * such links are dispatched, and an unknown name makes dispatch return false.
     */
    public static Map<String, Class<?>> sNativeClassMap = new HashMap<>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DispatcherController sInstance = new DispatcherController();

    public static DispatcherController getInstance() {
        return sInstance;
    }

    private DispatcherController() {

    }

    /**
     * Returns false without starting anything when the intent has no data, an empty path, or a
     * scheme and host other than SchemeConstant's. True means toNextPage was called, though that
     * call swallows its own launch failures.
     */
    public boolean dispatch(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (null == uri) {
            return false;
        }

        String uriString = uri.toString();
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // 不是合法的内部schema
        if (!SchemeUtils.isScheme(uriString)) {
            return false;
        }

        Parameters params = UrlUtils.getParamsFromUrl(uriString);
        Set<String> parameterNames = params.getParameterNames();
        // In each branch of this method, every combination of the two login flags leads to exactly
        // one toNextPage call, so the flags do not change which page opens.
        boolean needLogin = TextUtils.equals("1", params.getParameter(SchemeConstant.NEED_LOGIN));
        boolean needYkLogin = TextUtils.equals("1", params.getParameter(SchemeConstant.NEED_YK_LOGIN));
        if (TextUtils.equals(SchemeConstant.JUMP, path)) {
            String url = params.getParameter(SchemeConstant.URL);
            // The whole link goes in EXTRA_URI next to the url parameter in EXTRA_URL, and the
            // page opened is BrowserActivity.
            Bundle bundle = new Bundle();
            bundle.putString(ExtraConstant.EXTRA_URL, url);
            bundle.putString(ExtraConstant.EXTRA_URI, uriString);
            if (!needLogin && !needYkLogin) {
                SchemeUtils.toNextPage(activity, bundle);
            } else {
                if (needYkLogin) {
                    SchemeUtils.toNextPage(activity, bundle);
                }

                if (needLogin && !needYkLogin) SchemeUtils.toNextPage(activity, bundle);
            }
            return true;
        } else if (TextUtils.equals(SchemeConstant.NATIVE, path)) {   // 需要传递参数
            String name = params.getParameter(SchemeConstant.NATIVE_NAME);
            Bundle bundle = new Bundle();
            Class<?> cls = sNativeClassMap.get(name);
            if (null != cls) {
                // Copies every query parameter except name as a string extra, need_login and
                // need_yk_login included; for ?name=detail&id=7 the bundle holds only id=7.
                if (null != parameterNames) {
                    Iterator<String> iter = parameterNames.iterator();

                    while (null != iter && iter.hasNext()) {
                        String key = iter.next();
                        if (key.equals("name")) {   // 跳过name字段
                            continue;
                        }

                        String value = params.getParameter(key);
                        bundle.putString(key, value);
                    }
                }

                if (!needLogin && !needYkLogin) {
                    SchemeUtils.toNextPage(activity, cls, bundle);
                } else {
                    if (needYkLogin) {
                        SchemeUtils.toNextPage(activity, cls, bundle);
                    }

                    if (needLogin && !needYkLogin) {
                        SchemeUtils.toNextPage(activity, cls, bundle);
                    }
                }
                return true;
            }else{
                return false;
            }
        } else if (TextUtils.equals(SchemeConstant.NATIVE_NO_PARAMS, path)) {    // 不需要传定参数
            // a_name 为 com.quatatec.enter. 之后的类名，其余参数全部放入 bundle；
            // 外部应用发来的链接作为启动 SchemeProxy 的 intent 到达，此时只打开本应用导出的页面；
            // 应用内经 openScheme 的调用打开 a_name 所指的页面
            String fullClassName = params.getParameter(SchemeConstant.ANDROID_NAME);
            try {
                // ComponentName uses the calling activity's package. getActivityInfo throws when
                // no such activity is declared, and that exception, like a failing Class.forName,
                // lands in the empty catch, so dispatch returns false.
                ComponentName component = new ComponentName(activity, ExtraConstant.PackageName + fullClassName);
                if (activity instanceof SchemeProxy && !activity.getPackageManager().getActivityInfo(component, 0).exported) {
                    return false;
                }
                Class<?> cls = Class.forName(ExtraConstant.PackageName + fullClassName);
                Bundle bundle = new Bundle();
                // Unlike /native, a_name itself is copied too: ?a_name=Foo&id=7 opens
                // com.quatatec.enter.Foo with extras a_name=Foo and id=7.
                if (null != parameterNames) {
                    Iterator<String> iter = parameterNames.iterator();
                    while (null != iter && iter.hasNext()) {
                        String key = iter.next();
                        String value = params.getParameter(key);
                        bundle.putString(key, value);
                    }
                }

                if (!needLogin && !needYkLogin) {
                    SchemeUtils.toNextPage(activity, cls, bundle);
                } else {
                    if (needYkLogin) {
                        SchemeUtils.toNextPage(activity, cls, bundle);
                    }

                    if (needLogin && !needYkLogin) {
                        SchemeUtils.toNextPage(activity, cls, bundle);
                    }
                }
                return true;
            } catch (Exception e) {

            }
        } else if (TextUtils.equals(SchemeConstant.HOME, path)) {
            // /home is recognised but handled like an unknown path.
            return false;
        }

        return false;
    }


    /**
     * Only resolves a link: for /jump it returns the url parameter, and for any other path or a
     * non-internal link it returns an empty string.
     */
    public String dispatch(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if (null == uri) {
            return "";
        }

        String urlString = uri.toString();
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // 不是合法的内部schema
        if (!SchemeUtils.isScheme(urlString)) {
            return "";
        }

        Parameters params = UrlUtils.getParamsFromUrl(urlString);
        Set<String> parameterNames = params.getParameterNames();
        boolean needLogin = TextUtils.equals("1", params.getParameter(SchemeConstant.NEED_LOGIN));
        boolean needYkLogin = TextUtils.equals("1", params.getParameter(SchemeConstant.NEED_YK_LOGIN));
        if (TextUtils.equals(SchemeConstant.JUMP, path)) {
            return params.getParameter(SchemeConstant.URL);
        }
        return "";
    }
}
