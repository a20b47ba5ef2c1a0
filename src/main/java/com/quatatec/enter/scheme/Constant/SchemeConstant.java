/*
 * Names the link vocabulary the scheme dispatcher matches: values that start with a slash are
 * compared with the URI path, and the rest are query parameter names read from a link. SCHEME and
 * HOST together decide which URIs count as internal. SchemeUtils.isScheme requires both to match,
 * while openScheme checks only the scheme.
 */
package com.quatatec.enter.scheme.Constant;

public class SchemeConstant {

    /**
     * Path values must equal uri.getPath() exactly, leading slash included. DispatcherController
     * acts on /jump, /native and /native_no_params, and /home makes it return false.
     */
    public static final String HOME = "/home";
    public static final String NATIVE_NO_PARAMS = "/native_no_params";
    public static final String NATIVE = "/native";
    public static final String COIN = "coin";
    public static final String CONTENT = "content";
    public static final String REWARD_VIDEO = "/rewardVideo";
    public static final String RQ_IMAGE = "/rqImage";
    public static final String DOWNLOAD = "/downloadUrl";
    public static final String SHARE = "/share";
    public static final String IMG = "img";
    public static final String IS_SHOW_KEFU = "is_show_kefu";
    public static final String CLOSE = "/close";
    public static final String JUMP = "/jump";
    public static final String IS_REFRESH = "isRefresh";

    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String TARGET = "target";
    public static final String RED_PACKAGE = "/redPackage";
    public static final String TASK_ID = "taskId";

    public static final String TOTAL_COIN = "totalCoin";
    public static final String IS_FULL_SCREEN = "isfullscreen";
    public static final String REWARD_TOP = "/rewardPop";
    public static final String IS_DOUBLE = "isDouble";
    public static final String AD_AD_POSITION_ID = "adPosition";
    public static final String AD_CODEID = "codeId";
    public static final String AD_ADDES = "adDes";
    public static final String AD_SOURCE = "source";
    public static final String AD_CURRENT_PAGE_ID = "currentPageId";
    public static final String AD_AD_POSITION_ID2 = "adPosition2";
    public static final String AD_CODEID2 = "codeId2";
    public static final String AD_ADDES2 = "adDes2";
    public static final String AD_SOURCE2 = "source2";
    public static final String AD_APPLICATIONID = "applicationId";

    public static final String NATIVE_HOME = "home";
    public static final String PARAMS_MAIN_INDEX = "main_index";
    /**
     * Query key that picks the target class from sNativeClassMap for /native links; it is the one
     * parameter not copied into the page bundle.
     */
    public static final String NATIVE_NAME = "name";
    public static final String IS_SHARE_IMAGE = "is_share_image";
    public static final String RIGHT_BUTTON_TITLE = "right_btn_title";
    public static final String SHARE_DIALOG_TITLE = "share_dialog_title";
    public static final String SHARE_SOURCE = "share_soure";
    public static final String SHARE_URL = "share_url";
    /**
     * Class name, relative to ExtraConstant.PackageName, that /native_no_params links load with
     * Class.forName.
     */
    public static final String ANDROID_NAME = "a_name";

    public static final String IS_SHARE = "is_share";
    public static final String SPECIAL_TITLE = "special_title";
    public static final String KEEP_ALIVE = "keep_alive";
    /**
     * need_login and need_yk_login count as set only when their value is exactly the string 1.
     */
    public static final String NEED_LOGIN = "need_login";
    public static final String NEED_RESUME_REFRESH = "need_resume_refresh";
    public static final String NEED_YK_LOGIN = "need_yk_login";
    public static final String ACTIVITY_FROM = "activity_from";
    public static final String TAB_INDEX = "tabIndex";

    public static final String INVITE_FRIEND = "/inviteFriend/share";             // 邀请好友

    /**
     * Not final, so assigning either field changes which links isScheme and openScheme accept at
     * run time.
     */
    public static String HOST = "com.yixin.wzsdk";
    public static String SCHEME = "sjyx";
}
