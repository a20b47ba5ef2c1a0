/*
 * Collects SDK start-up settings through chained setters, each of which assigns fields and returns
 * this so calls can be strung together. XNConstant.readInitConfigParams copies most fields into
 * its statics and keeps the object itself as sInitParam, so values should be set before that call.
 * Later additions to preLoadAdList still show up there, because the list object is shared rather
 * than copied. setMidasAppId and setLockScreenAdPosition each set an extra field besides their
 * argument.
 */
package com.quatatec.enter.bean;

import com.quatatec.enter.R;

import java.util.ArrayList;
import java.util.List;

public class InitParam {
    public boolean showFlowIcon; //是否打开流量监测（主要用作审核
    public boolean showStatisticToast; //展示先盈的弹窗事件上报

    //魔数
    public String shuMeiKey;
    public String shuMeiPubKey;
    public String shuMeiInfoKey;

    /**
     * Keeps this default string unless setAppId is called; XNConstant copies it to sAppId for
     * reporting.
     */
    public String appId = "YOUR_APP_ID";

    public InitParam setShuMeiOrg(String shuMeiOrg) {
        this.shuMeiKey = shuMeiOrg;
        return this;
    }

    public InitParam setShuMeiPubKey(String shuMeiPubKey) {
        this.shuMeiPubKey = shuMeiPubKey;
        return this;
    }

    public InitParam setShuMeiInfoKey(String shuMeiInfoKey) {
        this.shuMeiInfoKey = shuMeiInfoKey;
        return this;
    }


    //热云的key
    public String reYunAppKey;
    /**
     * appKey and reYunAppKey have no setters here, so they stay null unless assigned directly on
     * the object.
     */
    public String appKey;
    /**
     * When true, XNConstant ignores the splash positions set by setSplashAdPosition.
     */
    public boolean marketVersion;

    public String appSecret = "YOUR_APP_SECRET";
    /**
     * Defaults to 0, which Android's Configuration treats as undefined orientation, if
     * setCreenOrientation is never called; that 0 then replaces XNConstant's landscape default.
     */
    public int screenOrientation;  //屏幕是横屏还是竖屏
    public String appName; //app名字

    public String gmVersion;//游戏版本号

    public String csjAppId;//穿山甲的appId

    public String ylhAppId;

    public String wxAppId; //微信分享appId

    public String wxSecret;//微信登录的secret

    public String umAppKey;  //友盟appkey

    /**
     * Not copied by XNConstant.readInitConfigParams; productId and midasAppId are reachable there
     * only through sInitParam.
     */
    public String productId; //产品的id

    public String midasAppId; //midasAppId

    public boolean isFormal; //测试或正正式环境

    /**
     * Turned on only by setMidasAppId; no setter turns it off again.
     */
    public boolean midasAdEnable; //是否打开midas广告能力

    public InitParam setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public InitParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public InitParam setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }


    public InitParam setGmVersion(String version) {
        this.gmVersion = version;
        return this;
    }

    /**
     * Stores the int unchecked, so values outside Configuration's orientation constants pass
     * through.
     */
    public InitParam setCreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }

    public InitParam setShowFlowIcon(boolean showFlowIcon) {
        this.showFlowIcon = showFlowIcon;
        return this;
    }

    public InitParam setMarketVersion(boolean marketVersion) {
        this.marketVersion = marketVersion;
        return this;
    }

    public InitParam openStatisticToast(boolean open) {
        this.showStatisticToast = open;
        return this;
    }

    /**
     * 设置穿山甲的appId（必传）
     *
     * @param appId
     * @return
     */
    public InitParam setCSJAppId(String appId) {
        this.csjAppId = appId;
        return this;
    }

    /**
     * 设置优量汇的appId（必传）
     *
     * @param ylhAppId
     * @return
     */
    public InitParam setYLHAppId(String ylhAppId) {
        this.ylhAppId = ylhAppId;
        return this;
    }

    /**
     * 设置wx的appId（必传）
     *
     * @param wxAppId
     * @return
     */
    public InitParam setWXAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    /**
     * 设置友盟的appKey（必传）
     *
     * @param umAppKey
     * @return
     */
    public InitParam setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
        return this;
    }

    /**
     * 设置wx的secret（必传）
     *
     * @param secret
     * @return
     */
    public InitParam setWXSecret(String secret) {
        this.wxSecret = secret;
        return this;
    }

    /**
     * 设置产品的id
     *
     * @param productId
     * @return
     */
    public InitParam setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * 设置midasAd的appKey
     * 如果要打开midas广告能力初始化时需要设置（非必传）
     * 需要true 没有则false
     *
     * @param midasAppId
     * @param isFormal   测试或正式环境
     * @return
     */
    public InitParam setMidasAppId(String midasAppId, boolean isFormal) {
        // Calling this is the only way midasAdEnable becomes true, so the midas id and environment
        // flag are set together.
        this.midasAppId = midasAppId;
        midasAdEnable = true;
        this.isFormal = isFormal;
        return this;
    }


    /**
     * 唤起红包页面
     */
    public String redBagAdPosition;

    /**
     * 设置红包页
     *
     * @param position
     */
    public InitParam setRedBagAdPosition(String position) {
        redBagAdPosition = position;
        return this;
    }

    /**
     * 用户中心
     */
    public String userCenterAdPosition;

    /**
     * 设置用户中心
     *
     * @param position
     */
    public InitParam setUserCenterAdPosition(String position) {
        userCenterAdPosition = position;
        return this;
    }

    public String lockAdPosition;

    /**
     * Stays 0 unless setLockScreenAdPosition runs, since that setter is what assigns the drawable
     * id.
     */
    public int lockBgResId;

    /**
     * 设置锁屏广告位
     *
     * @param lockAdPosition    解锁广告位
     */
    public InitParam setLockScreenAdPosition(String lockAdPosition) {
        this.lockAdPosition = lockAdPosition;
        // The background is fixed by the setter rather than passed in, so every lock-screen setup
        // gets the same drawable.
        this.lockBgResId = R.drawable.c_charger_bg_blue;
        return this;
    }

    public String coldStartAdPosition;

    public String hotStartAdPosition;

    /**
     * 设置开屏广告位
     *
     * @param coldStartAdPosition 冷启动开屏广告位
     * @param hotStartAdPosition  热启动开屏广告位
     */
    public InitParam setSplashAdPosition(String coldStartAdPosition, String hotStartAdPosition) {
        // These reach XNConstant only when marketVersion is false at the time readInitConfigParams
        // runs.
        this.coldStartAdPosition = coldStartAdPosition;
        this.hotStartAdPosition = hotStartAdPosition;
        return this;
    }

    /**
     * Starts empty rather than null, so addPreLoadAdPosition can append at once; XNConstant
     * receives this same list object.
     */
    public List<String> preLoadAdList = new ArrayList<>();

    /**
     * 设置预加载广告
     *
     * @param position 广告位
     */
    public InitParam addPreLoadAdPosition(String position) {
        // No duplicate or null check: adding "a" twice yields a list of size two.
        preLoadAdList.add(position);
        return this;
    }
}
