/*
 * Shared string keys for Intent extras, such as the url and uri extras set for jump links, and the
 * package prefix joined to a_name.
 */
package com.quatatec.enter.scheme.Constant;

public class ExtraConstant {

    public static final String EXTRA_SCHEME = "extra_scheme";
    public static final String EXTRA_NEED_FIRST_RESUME_LOAD = "extra_need_first_request_reload";
    public static final String EXTRA_ACT_FROM = "extra_act_from";


    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_URL = "extra_url";

    public static final String PackageName = "com.quatatec.enter.";
}
