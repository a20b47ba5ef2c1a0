/*
 * Wraps each backend endpoint in a static method that passes a path, an optional request model and
 * a callback to APIProvider's GET or POST helper. The plain calls hand the caller's callback
 * straight through. The others wrap it in an anonymous SimpleServerCallBack that calls super
 * first, turns a null result or null data into its own onError with code "-1", and writes the
 * reply into shared static state on XNConstant, ADUtils, GroupAdStrategy or SPUtils preferences. A
 * successful login goes on to request the app config list and, unless XNConstant.midasAdEnable is
 * set, the ad group config. Several failure paths fall back to cached preferences or a bundled
 * asset.
 */
package com.quatatec.enter.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatatec.ads.utils.Utils;
import com.quatatec.enter.Utils.ADUtils;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.GroupAdStrategy;
import com.quatatec.enter.Utils.NotchUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.AdConfigBean;
import com.quatatec.enter.bean.AdConfigList;
import com.quatatec.enter.bean.AdSwitchBean;
import com.quatatec.enter.bean.AdsConfig;
import com.quatatec.enter.bean.AdsGroupConfig;
import com.quatatec.enter.bean.AppConfigBean;
import com.quatatec.enter.bean.GameRaceBean;
import com.quatatec.enter.bean.GoldBean;
import com.quatatec.enter.bean.GoldItemList;
import com.quatatec.enter.bean.IsBandPhoneBean;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.OfflineTimeBean;
import com.quatatec.enter.bean.SharedailyBean;
import com.quatatec.enter.bean.UpdateInfoEntity;
import com.quatatec.enter.bean.UserAccBean;
import com.quatatec.enter.bean.UserWithdrawBean;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.customfloat.FloatViewManager;
import com.quatatec.enter.http.request.AdSwitchRequest;
import com.quatatec.enter.http.request.AppVersionRequest;
import com.quatatec.enter.http.request.BaseRequestModel;
import com.quatatec.enter.http.request.BindPhoneInfoRequest;
import com.quatatec.enter.http.request.BindPhoneNumRequest;
import com.quatatec.enter.http.request.BindWxRequest;
import com.quatatec.enter.http.request.BindZFBRequest;
import com.quatatec.enter.http.request.GoldRequest;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.http.request.PhoneICodeRequest;
import com.quatatec.enter.http.request.SaveGameRaceRequest;
import com.quatatec.enter.http.request.ShareInvitRequest;
import com.quatatec.enter.http.request.UserAccRequest;
import com.quatatec.enter.im.IXNSDKGoldListener;
import com.quatatec.enter.im.IXNSDKItemGoldListener;
import com.quatatec.enter.im.IXNSDKItemNextGoldListener;
import com.quatatec.enter.im.IXNSDKOfflineTimeListener;
import com.quatatec.enter.imageload.ImageLoader;
import com.quatatec.enter.provider.AppInit;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.statistic.NiuDataAPI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static and the class has no fields, so a call's outcome is seen only through its
 * callback or through the static state it writes.
 */
public class ServerCall {
    /**
     * 获取用户信息
     *
     * @param context
     * @param callBack
     */
    public static void getUserAccount(Context context, SimpleServerCallBack<UserAccBean> callBack) {
        // Posts an empty UserAccRequest. The caller's callback goes straight to APIProvider, so
        // the caller gets the raw UserAccBean and must handle a null result itself.
        APIProvider.doPostWZAPI(context, "/account/info", new UserAccRequest(), callBack);
    }

    /**
     * 检查手机是否绑定
     *
     * @param context
     * @param callBack
     */
    public static void isPhoneBinded(Context context, String phoneNumber,SimpleServerCallBack<IsBandPhoneBean> callBack) {
        // Unlike the bind calls this is a GET, so the BindPhoneInfoRequest carrying the number
        // goes to doGetWZAPI rather than being posted.
        APIProvider.doGetWZAPI(context, "/user/walking-user/isPhoneBinded", new BindPhoneInfoRequest(phoneNumber), callBack);
    }

    /**
     * 获取手机验证码
     *
     * @param context
     * @param callBack
     */
    public static void getPhoneCode(Context context, String mobile, SimpleServerCallBack<Object> callBack) {
        // The response type is Object, so the caller learns only success or failure; the code the
        // user receives is what bindPhoneNumber takes as iCode.
        APIProvider.doPostWZAPI(context, "/user/walking-user/sendMsg", new PhoneICodeRequest(mobile), callBack);
    }

    /**
     * 手机号绑定
     *
     * @param context
     * @param callBack
     */
    public static void bindPhoneNumber(Context context, String phoneNumber, String iCode, SimpleServerCallBack<LoginInfo> callBack) {
        APIProvider.doPostWZAPI(context, "/user/walking-user/bindPhone", new BindPhoneNumRequest(phoneNumber, iCode), callBack);
    }

    /**
     * 支付宝绑定
     *
     * @param context
     * @param callBack
     */
    public static void bindAccZfb(Context context, String alipayAccount, String alipayName, String idCardNo, SimpleServerCallBack<LoginInfo> callBack) {
        // The account, name and ID number travel together in one BindZFBRequest, and the reply is
        // read as LoginInfo, like the other bind calls.
        APIProvider.doPostWZAPI(context, "/account/save-alipay-amount", new BindZFBRequest(alipayAccount, alipayName, idCardNo), callBack);
    }

    /**
     * 微信绑定
     *
     * @param context
     * @param callBack
     */
    public static void bindWeChart(Context context, String unionId, String openId, String nickname, String headImg, SimpleServerCallBack<LoginInfo> callBack) {
        APIProvider.doPostWZAPI(context, "/user/walking-user/bindWechat", new BindWxRequest(unionId, openId, nickname, headImg), callBack);
    }

    /**
     * 提现信息获取
     *
     * @param context
     * @param callBack
     */
    public static void getWithdrawInfo(Context context, SimpleServerCallBack<UserWithdrawBean> callBack) {
        // Sent as a GET with a null request model, the same way as logout and the racing-car info
        // and clear calls.
        APIProvider.doGetWZAPI(context, "/account/withdraw/account", null, callBack);
    }

    /**
     * 退出登录
     *
     * @param context
     * @param callBack
     */
    public static void logout(Context context, SimpleServerCallBack<Object> callBack) {
        APIProvider.doGetWZAPI(context, "/user/walking-user/logout", null, callBack);
    }

    /**
     * 赛车游戏信息保存
     *
     * @param context
     * @param callBack
     */
    public static void saveGameRaceInfo(Context context, String cars, SimpleServerCallBack<Object> callBack) {
        // cars is sent as a single string inside SaveGameRaceRequest; this method neither builds
        // nor checks its format.
        APIProvider.doPostWZAPI(context, "/game/racing-car/save", new SaveGameRaceRequest(cars), callBack);
    }

    /**
     * 获取设备游戏信息
     *
     * @param context
     * @param callBack
     */
    public static void getGameRaceInfo(Context context, SimpleServerCallBack<GameRaceBean> callBack) {
        APIProvider.doGetWZAPI(context, "/game/racing-car/info", null, callBack);
    }

    /**
     * 清除游戏数据
     *
     * @param context
     * @param callBack
     */
    public static void clearGameRaceInfo(Context context, SimpleServerCallBack<Object> callBack) {
        APIProvider.doGetWZAPI(context, "/game/racing-car/clear", null, callBack);
    }

    /**
     * 校验版本号
     *
     * @param context
     * @param callBack
     */

    public static void queryAppVersion(Context context, SimpleServerCallBack<UpdateInfoEntity> callBack) {
        // Unlike the other request models, which take plain values, AppVersionRequest is built
        // from the Context.
        APIProvider.doGetWZAPI(context, "/web/config/get-app-version", new AppVersionRequest(context), callBack);

    }

    /**
     * 获取分享信息
     *
     * @param context
     */

    public static void getShareDaily(final Context context) {
        // The request is fixed to ShareInvitRequest("2"), and both overrides only call super, so
        // the reply is dropped after DialogUtil.loadAfter runs and nothing is stored.
        APIProvider.doGetWZAPI(context, "/web/config/get-share-daily", new ShareInvitRequest("2"), new SimpleServerCallBack<SharedailyBean>() {
            @Override
            public void onSucceed(Context ctx, SharedailyBean result) {
                super.onSucceed(ctx, result);

            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
            }
        });
    }

    /**
     * 登陆
     *
     * @param context
     * @param loginRequest
     * @param hasShowAd
     * @param callBack
     */
    public static void getVisitorLogin(final Context context, LoginRequest loginRequest, final boolean hasShowAd, final SimpleServerCallBack<LoginInfo> callBack) {
        // Wraps the caller's callback, which is invoked only from inside this wrapper, after the
        // SDK-side work for success or failure is done.
        APIProvider.doPostWZAPI(context, "/user/walking-user/login", loginRequest, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context ctx, LoginInfo result) {
                super.onSucceed(ctx, result);
                // A null LoginInfo counts as a failure and goes through onError below, which
                // clears the saved user info and notifies both listeners.
                if (result != null) {
                    //埋点统计
                    NiuDataUtils.trickCMLogin(loginRequest.userType, hasShowAd);
                    // The userType and unionId saved with the result come from loginRequest, not
                    // from the reply.
                    SPUtils.saveUserInfo(result, loginRequest.userType, loginRequest.unionId);
                    //广告配置逻辑
                    if (!XNConstant.midasAdEnable) {
                        ServerCall.getAdConfigGroup(ctx);
                    }
                    ServerCall.getAppConfigList(ctx);

                    if (XNConstant.showFlowIcon) {
                        //更新红包悬浮窗
                        FloatViewManager.getInstance().showFloatView(XNSDK.getInstance().getActivity());
                    }

                    // Notification order is the SDK-wide user listener first, then the caller's
                    // callback; both receive the same LoginInfo.
                    if (XNSDK.getInstance().getIXNSDKUserListener() != null) {
                        XNSDK.getInstance().getIXNSDKUserListener().onLoginSuccess(result);
                    }
                    //回调到接入方
                    if(callBack != null){
                        callBack.onSucceed(ctx, result);
                    }

                    //判断是否有刘海屏
                    DeviceUtils.haveLiuhai = NotchUtils.hasNotchScreen(XNSDK.getInstance().getActivity());

                    //设置niu data userid
                    NiuDataAPI.setUserId(result.getUserId());
                    // The user id is set on NiuDataAPI and as the XNSDK alias only after both
                    // callbacks have already run.
                    XNSDK.getInstance().setAlias(result.getUserId());
                } else {
                    //回调到接入方
                    onError(ctx, "-1", "null");
                }

            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                // Runs for server errors and for the null-result case above. Saved user info is
                // cleared on every failure, so a failed attempt leaves no stored login behind.
                super.onError(ctx, code, msg);
                SPUtils.clearUserInfo();
                if (XNSDK.getInstance().getIXNSDKUserListener() != null) {
                    XNSDK.getInstance().getIXNSDKUserListener().onLoginFail(code, msg);
                }
                if(callBack != null){
                    callBack.onError(ctx, code, msg);
                }
            }
        });
    }


    /**
     * 获取广告配置
     *
     * @param context
     */

    public static void getAdConfig(Context context) {
        // On success result.data is applied to ADUtils and persisted. On failure the last saved
        // map is reused, and if there is none the bundled adConfig.json asset is parsed instead.
        APIProvider.doGetWZAPI(context, "/user/config/shield-ad-management", null, new SimpleServerCallBack<AdsConfig>() {
            @Override
            public void onSucceed(Context ctx, AdsConfig result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    ADUtils.setAdsConfigBean(result.data);
                    SPUtils.saveAdsConfig(result.data);
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                // Fallback order is the SPUtils cache first, then assets/adConfig.json read
                // through Gson with a TypeToken for HashMap<String, AdsConfig.ADBean>. If reading
                // or parsing throws, the exception is swallowed and config stays null, and that
                // null still reaches both setters below.
                HashMap<String, AdsConfig.ADBean> config = SPUtils.getAdsConfig();
                if (config == null) {
                    try {
                        String adsconfigstring = ResourceUtil.readAssets2String("adConfig.json");
                        Gson gson = new Gson();
                        config = gson.fromJson(adsconfigstring, new TypeToken<HashMap<String, AdsConfig.ADBean>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                }
                ADUtils.setAdsConfigBean(config);
                // Saving here writes the map parsed from the asset into preferences, so the next
                // failure finds it in SPUtils and skips the asset read.
                SPUtils.saveAdsConfig(config);
            }
        });

    }

    /**
     * 经行金币加成
     *
     * @param context
     * @param goldRequest
     * @param callBack
     */
    public static void increaseGold(Context context, GoldRequest goldRequest, final IXNSDKGoldListener callBack) {
        APIProvider.doPostWZAPI(context, "/account/gold-flow/increase", goldRequest, new SimpleServerCallBack<GoldBean>() {
            @Override
            public void onSucceed(Context ctx, GoldBean result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    if (callBack != null) {
                        // doubleValue arrives as a string. Float.parseFloat turns "2.5" into 2.5f,
                        // while null or "x2" throws, the exception is caught, and the multiplier
                        // falls back to 1.0f.
                        float multiplier;
                        try {
                            multiplier = Float.parseFloat(result.data.doubleValue);
                        } catch (Exception e) {
                            multiplier = 1.0f;
                        }
                        // The listener gets the base gold and the multiplier as separate
                        // arguments, not their product.
                        callBack.onSuccess(result.data.baseGold, multiplier);
                    }
                } else {
                    // A null result or null data reaches the listener as onFailed("-1", "null")
                    // through onError below.
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 金币加成列表
     *
     * @param context
     * @param callBack
     */
    public static void getGoldList(Context context, SimpleServerCallBack<GoldItemList> callBack) {
        APIProvider.doGetWZAPI(context, "/account/gold-flow/item-list", null, callBack);
    }


    /**
     * 查看每日剩余金币
     *
     * @param context
     * @param goldRequest
     * @param callBack
     */
    public static void getItemDayGold(Context context, GoldRequest goldRequest, final IXNSDKItemGoldListener callBack) {
        // Passes currentValue and dailyMaxValue to the listener unchanged; no arithmetic is done
        // on them here.
        APIProvider.doPostWZAPI(context, "/account/gold-flow/daily-max", goldRequest, new SimpleServerCallBack<GoldBean>() {
            @Override
            public void onSucceed(Context ctx, GoldBean result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    if (callBack != null) {
                        callBack.onSuccess(result.data.currentValue, result.data.dailyMaxValue);
                    }
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 查看下一次行走金币数
     *
     * @param context
     * @param goldRequest
     * @param callBack
     */
    public static void getItemNextGold(Context context, GoldRequest goldRequest, final IXNSDKItemNextGoldListener callBack) {
        // Of the reply, only randomResult is forwarded; the null handling matches increaseGold.
        APIProvider.doPostWZAPI(context, "/account/gold-flow/pre-random-value", goldRequest, new SimpleServerCallBack<GoldBean>() {
            @Override
            public void onSucceed(Context ctx, GoldBean result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    if (callBack != null) {
                        callBack.onSuccess(result.data.randomResult);
                    }
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 获取应用配置信息
     *
     * @param context
     */
    public static void getAppConfigInfo(Context context) {
        // Unlike most wrappers here, a null result or null data is ignored: onError is not called
        // and nothing is stored.
        APIProvider.doGetWZAPI(context, "/web/config/app-info", null, new SimpleServerCallBack<AppConfigBean>() {
            @Override
            public void onSucceed(Context ctx, AppConfigBean result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    //预先加载要展示的广告
                    Utils.preLoadImage(ctx, result.data.screenAdBtn, 0);

                    // The image preload, the poster download and the preference writes all come
                    // from the same reply that is published here as XNConstant.sAppConfigInfo.
                    XNConstant.sAppConfigInfo = result.data;
                    //下载用户分享图片
                    ImageLoader loader = ImageLoader.getImageload(ctx);
                    // invitePoster is both handed to ImageLoader for download and saved as is in
                    // preferences, next to inviteLinkUrl.
                    loader.goDownloadImage(result.data.invitePoster);
                    SPUtils.saveShareDaily(result.data.invitePoster);
                    SPUtils.saveShareDailyJump(result.data.inviteLinkUrl);
                }

            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
            }
        });
    }

    /**
     * 获取广告组配置
     *
     * @param context
     */
    public static void getAdConfigGroup(Context context) {
        // If SPUtils.compareAdConfig reports that the server config matches the saved one and a
        // "today" copy is cached, GroupAdStrategy is initialised from that today copy. Otherwise
        // the server data initialises GroupAdStrategy and overwrites both cached copies.
        APIProvider.doGetWZAPI(context, "/web/config/ad-config", null, new SimpleServerCallBack<AdsGroupConfig>() {
            @Override
            public void onSucceed(Context ctx, AdsGroupConfig result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    Gson gson = new Gson();
                    Log.i("123", "result: " + gson.toJson(result.data));
                    HashMap<String, ArrayList<AdConfigBean>> adsGroupConfig = SPUtils.getAdsGroupConfig();
                    // For example, if the configs match and a today copy exists, the method
                    // returns here with nothing saved. If compareAdConfig is false or the today
                    // copy is null, control falls through to init(result.data), and both caches
                    // are rewritten.
                    if (SPUtils.compareAdConfig(result.data, adsGroupConfig)) {
                        Log.i("123", "compareAdConfig: true");
                        HashMap<String, ArrayList<AdConfigBean>> adsGroupConfigToday = SPUtils.getAdsGroupConfigToday();
                        Log.i("123", "getAdsGroupConfigToday: " + gson.toJson(adsGroupConfigToday));
                        if (adsGroupConfigToday != null) {
                            GroupAdStrategy.getInstance().init(adsGroupConfigToday);
                            return;
                        }
                    }
                    GroupAdStrategy.getInstance().init(result.data);
                    SPUtils.saveAdsGroupConfig(result.data);
                    SPUtils.saveAdsGroupConfigToday(result.data);
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                // On failure the today copy is preferred over the plain saved config. If both are
                // null, this call leaves GroupAdStrategy uninitialised.
                HashMap<String, ArrayList<AdConfigBean>> config = SPUtils.getAdsGroupConfig();
                HashMap<String, ArrayList<AdConfigBean>> adsGroupConfigToday = SPUtils.getAdsGroupConfigToday();
                if (adsGroupConfigToday != null) {
                    GroupAdStrategy.getInstance().init(adsGroupConfigToday);
                } else if (config != null) {
                    GroupAdStrategy.getInstance().init(config);
                }
            }

        });
    }

    public static void getAppConfigList(Context context) {
        // The type=videoConfig query is part of the path itself. Each entry in result.data is a
        // label/value map; four known labels set XNConstant fields and any other label is ignored.
        // A null result is ignored without calling onError.
        APIProvider.doGetWZAPI(context, "/web/config/dict-list?type=videoConfig", null, new SimpleServerCallBack<AdConfigList>() {
            @Override
            public void onSucceed(Context ctx, AdConfigList result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    // Entries are handled in order, so if a label repeats, the last value that
                    // parses wins. A value that fails to parse, such as countLimit "ten" or a null
                    // value, is caught and leaves the field as it was.
                    for (int i = 0; i < result.data.size(); i++) {
                        HashMap<String, String> map = result.data.get(i);
                        if (map != null) {
                            String label = map.get("label");
                            String value = map.get("value");
                            // countLimit, minTouchTimeRange and maxTouchTimeRange are parsed as
                            // int into countLimit, minTime and maxTime, and touchRatio as float.
                            // The two range bounds are parsed independently of each other.
                            if ("countLimit".equals(label)) {
                                try {
                                    XNConstant.countLimit = Integer.parseInt(value);
                                } catch (Exception e) {
                                }
                            } else if ("touchRatio".equals(label)) {
                                try {
                                    XNConstant.touchRatio = Float.parseFloat(value);
                                } catch (Exception e) {
                                }
                            } else if ("minTouchTimeRange".equals(label)) {
                                try {
                                    XNConstant.minTime = Integer.parseInt(value);
                                } catch (Exception e) {
                                }
                            } else if ("maxTouchTimeRange".equals(label)) {
                                try {
                                    XNConstant.maxTime = Integer.parseInt(value);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
            }
        });
    }


    /**
     * 查询离线时间
     */
    public static void getOfflineTime(Context context, final IXNSDKOfflineTimeListener callBack) {
        // Forwards curTimestamp and then preTimestamp; the null handling matches the gold calls.
        APIProvider.doGetWZAPI(context, "/game/racing-car/getOfflineTime", null, new SimpleServerCallBack<OfflineTimeBean>() {
            @Override
            public void onSucceed(Context ctx, OfflineTimeBean result) {
                super.onSucceed(ctx, result);
                if (result != null && result.data != null) {
                    if (callBack != null) {
                        callBack.onSuccess(result.data.curTimestamp, result.data.preTimestamp);
                    }
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 保存离线时间
     */
    public static void saveOfflineTime(Context context, final IXNSDKOfflineTimeListener callBack) {
        // Posts an empty BaseRequestModel. Only a null result counts as an error here: null data
        // still succeeds and reports timestamp 0L. The second listener argument is always 0L.
        APIProvider.doPostWZAPI(context, "/game/racing-car/keepOfflineTime", new BaseRequestModel(), new SimpleServerCallBack<OfflineTimeBean>() {
            @Override
            public void onSucceed(Context ctx, OfflineTimeBean result) {
                super.onSucceed(ctx, result);

                if (result != null) {
                    if (callBack != null) {
                        callBack.onSuccess(result.data != null ? result.data.timestamp : 0L, 0L);
                    }
                } else {
                    onError(ctx, "-1", "null");
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }


    public static void getAdSwitch(final Context context) {
        // The request carries the app name, the SDK version (not the app version) and the channel.
        AdSwitchRequest request = new AdSwitchRequest();
        request.appName = XNConstant.sAppName;
        request.appVersion = XNSDK.getInstance().getSDKVersion();
        request.market = XNSDK.getInstance().getChannel();
        APIProvider.doPostWZAPI(context, "/web/config/ad-shield", request, new SimpleServerCallBack<AdSwitchBean>() {
            @Override
            public void onSucceed(Context ctx, AdSwitchBean result) {
                super.onSucceed(ctx, result);
                // result.data is stored as XNConstant.adSwitch. Only when marketVersion is true
                // and the switch is false is the lock-screen ad initialised and the cold- and
                // hot-start ad positions copied from XNConstant.sInitParam. A null result or an
                // error changes nothing.
                if (result != null) {
                    XNConstant.adSwitch = result.data;
                    if (XNConstant.marketVersion && !XNConstant.adSwitch) {
                        AppInit.initLockScreenAd();
                        XNConstant.coldStartAdPosition = XNConstant.sInitParam.coldStartAdPosition;
                        XNConstant.hotStartAdPosition = XNConstant.sInitParam.hotStartAdPosition;
                    }
                }
            }

            @Override
            public void onError(Context ctx, String code, String msg) {
                super.onError(ctx, code, msg);
            }
        });
    }

}
