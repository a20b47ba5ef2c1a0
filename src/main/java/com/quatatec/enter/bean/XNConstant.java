/*
 * Holds SDK-wide settings as mutable statics shared by the whole process. readInitConfigParams
 * fills most of them from an InitParam in one pass. countLimit, touchRatio, minTime, maxTime,
 * agentAppId, adSwitch and sAppConfigInfo are not set by it and keep their defaults until
 * assigned.
 */
package com.quatatec.enter.bean;

import android.content.res.Configuration;

import com.quatatec.enter.XNSDK;

import java.util.List;

public class XNConstant {
    public static String sRegisterSource;// 渠道号
    public static String sAppKey;// 热云上报平台唯一标识
    public static String sAppSecret;// 加密密钥
    public static String sGameVersion;// 游戏版本号
    public static int agentAppId;//代理商

    public static String sAppId;   //接口上报用的id
    public static String sAppName; //接口上报用的appName

    public static String reYunAppKey;

    /**
     * The landscape default lasts only until readInitConfigParams, which overwrites it even when
     * the InitParam never set an orientation, leaving 0.
     */
    public static int sScreenOrientation = Configuration.ORIENTATION_LANDSCAPE; ///默认横屏

    public static String sCSJAppId;

    public static AppConfigBean.AppInfo sAppConfigInfo;//服务端返回的配置

    public static boolean showFlowIcon; //是否打开流量监测（主要用作审核

    public static String sYLHAppId;

    public static String wxAppId; //微信分享appId

    public static String wxSecret;//微信登录的secret

    public static String umAppKey;

    public static boolean midasAdEnable; //是否打开midas广告能力

    public static boolean isFormal; //是正式还是测试

    public static boolean showStatisticToast; //展示先盈的弹窗事件上报

    public static String shuMeiOrg; //魔数

    public static String shuMeiPubKey; //魔数

    public static String shuMeiInfoKey; //魔数

    public static boolean marketVersion;

    public static boolean adSwitch;

    public static InitParam sInitParam;

    /**
     * 读取初始化配置参数
     *
     * @param param
     */
    public static void readInitConfigParams(InitParam param) {
        // Stored first, so a null param is recorded here before the first field read throws
        // NullPointerException.
        sInitParam = param;
        // The channel comes from the SDK singleton, not from param.
        sRegisterSource = XNSDK.getInstance().getChannel();
        sAppKey = param.appKey;
        sAppSecret = param.appSecret;
        sGameVersion = param.gmVersion;
        sAppId = param.appId;
        sAppName = param.appName;
        reYunAppKey = param.reYunAppKey;

        sScreenOrientation = param.screenOrientation;
        showFlowIcon = param.showFlowIcon;
        sCSJAppId = param.csjAppId;
        sYLHAppId = param.ylhAppId;
        wxAppId = param.wxAppId;
        wxSecret = param.wxSecret;
        umAppKey = param.umAppKey;
        midasAdEnable = param.midasAdEnable;
        isFormal = param.isFormal;
        redBagAdPosition = param.redBagAdPosition;
        userCenterAdPosition = param.userCenterAdPosition;

        shuMeiOrg = param.shuMeiKey;
        shuMeiPubKey = param.shuMeiPubKey;
        shuMeiInfoKey = param.shuMeiInfoKey;
        marketVersion = param.marketVersion;
        lockAdPosition = param.lockAdPosition;
        lockBgResId = param.lockBgResId;
        // With marketVersion true, cold and hot splash positions keep whatever values they already
        // had, null on a first call.
        if (!param.marketVersion) {
            coldStartAdPosition = param.coldStartAdPosition;
            hotStartAdPosition = param.hotStartAdPosition;
        }
        // Shares the list object, so positions added to param afterward are visible here too.
        preLoadAdList = param.preLoadAdList;

        showStatisticToast = param.showStatisticToast;
    }


    /**
     * Starts at Integer.MAX_VALUE, the largest int, so no realistic count reaches it;
     * readInitConfigParams does not change it.
     */
    public static int countLimit = Integer.MAX_VALUE;  //每天看几次广告

    public static float touchRatio;

    /**
     * minTime 5 and maxTime 10 are defaults that readInitConfigParams does not change.
     */
    public static int minTime = 5;

    public static int maxTime = 10;

    public static String redBagAdPosition;

    public static String userCenterAdPosition;

    public static String lockAdPosition;

    public static int lockBgResId;

    public static String coldStartAdPosition;

    public static String hotStartAdPosition;

    public static List<String> preLoadAdList;
}
