/*
 * Builds JSON property sets for analytics events and hands them to NiuDataAPI as clicks, custom
 * events or page start/end events. Every entry point first points the shared static json field at
 * a property object: a fresh one from getJson, the caller's own object, or one parsed from an H5
 * string. It then adds device_id and pub_ip and a current_page_id through put. Last, it calls one
 * of the four private-or-public track methods, which stamp event_type, optionally show a debug
 * toast and send. Because all steps read and write that one field, the property set must be
 * prepared before the track call in the same entry point.
 */
package com.quatatec.enter.provider;

import com.quatatec.enter.Utils.ContextUtils;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.viewmodel.toast.Toaster;
import com.quatatec.statistic.NiuDataAPI;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; every public method is a self-contained recording of one event and leaves
 * json pointing at the properties it just sent.
 */
public class NiuDataUtils {

    /**
     * Working property set shared by put, publicEvent and the track methods; each public entry
     * point replaces it before use, so values from an earlier event do not carry over unless the
     * caller passes the same properties object again.
     */
    private static JSONObject json;

    /**
     * Returns the new object that is also stored in json, so later put calls and the next track
     * call use it.
     */
    public static JSONObject getJson() {
        json = new JSONObject();
        // Common fields are added first, so any later put with the same key overwrites them.
        publicEvent();
        return json;
    }

    /**
     * Adds the device id, read through the application context, and the network IP to whatever
     * object json currently points at.
     */
    private static void publicEvent() {
        put("device_id", DeviceUtils.getNiuDeviceID(ContextUtils.getContext()));
        put("pub_ip", DeviceUtils.GetNetIp());
    }

    /**
     * Takes the raw JSON text of an event sent from a web page and routes it by event_type:
     * "click" and "custom" send with current_page_id, and "view_page" splits on page_view_flag.
     * Any other event_type, or a view_page flag other than "0" or "1", sends nothing.
     */
    public static void h5TrackData(String event) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(event);
            // The parsed event itself becomes the property set, so its own top-level keys such as
            // event_name and extra stay in the data sent alongside the added fields.
            json = jsonObject;
            publicEvent();
            // getString and getJSONObject throw JSONException when a key is absent, which jumps to
            // the catch below before anything is sent; all five keys, and page_view_flag for
            // view_page, are therefore required.
            String eventType = jsonObject.getString("event_type");
            String pageId = jsonObject.getString("current_page_id");
            String eventName = jsonObject.getString("event_name");
            String eventCode = jsonObject.getString("event_code");
            JSONObject extra = jsonObject.getJSONObject("extra");
            // Flattens each entry of extra into the top level of the property set; an extra key
            // equal to an existing one, such as device_id, replaces it.
            Iterator<String> iterator = extra.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                put(next, extra.getString(next));
            }
            if ("click".equals(eventType)) {
                put("current_page_id", pageId);
                trackClick(eventCode, eventName);
            } else if ("custom".equals(eventType)) {
                put("current_page_id", pageId);
                trackCustom(eventCode, eventName);
            } else if ("view_page".equals(eventType)) {
                // "0" marks page start, "1" marks page end
                String pageViewFlag = jsonObject.getString("page_view_flag");
                if ("0".equals(pageViewFlag)) {
                    trackViewPageST(eventCode, eventName);
                } else if ("1".equals(pageViewFlag)) {
                    trackViewPageED(eventCode, eventName);
                }
            }
        } catch (Exception e) {
            // Parse failures and missing keys are only printed; the caller gets no signal that the
            // event was dropped.
            e.printStackTrace();
        }
    }

    /**
     * Stamps event_type last so it overrides any event_type already in the property set, as
     * happens with objects parsed in h5TrackData.
     */
    private static void trackClick(String eventCode, String eventName) {
        put("event_type", "click");
        // Debug aid: with the flag on, each click shows a toast like "name : code" before it is
        // sent.
        if (XNConstant.showStatisticToast) {
            Toaster.toast(eventName + " : " + eventCode);
        }
        NiuDataAPI.trackClick(eventCode, eventName, json);
    }

    /**
     * Same steps as trackClick, but the event is sent through trackEvent as a custom event.
     */
    private static void trackCustom(String eventCode, String eventName) {
        put("event_type", "custom");
        if (XNConstant.showStatisticToast) {
            Toaster.toast(eventName + " : " + eventCode);
        }
        NiuDataAPI.trackEvent(eventCode, eventName, json);
    }

    /**
     * Public, so it is also called directly; json must already be set by a prior getJson or
     * assignment, or put will act on a stale or null object.
     */
    public static void trackViewPageST(String eventCode, String eventName) {
        put("event_type", "view_page");
        if (XNConstant.showStatisticToast) {
            Toaster.toast(eventName + " : " + eventCode);
        }
        // Only the code and name reach onPageStart; the properties built in json, including
        // event_type, are not passed here.
        NiuDataAPI.onPageStart(eventCode, eventName);
    }

    public static void trackViewPageED(String eventCode, String eventName) {
        put("event_type", "view_page");
        if (XNConstant.showStatisticToast) {
            Toaster.toast(eventName + " : " + eventCode);
        }
        // Unlike the page-start call, the end call sends the full property set.
        NiuDataAPI.onPageEnd(eventCode, eventName, json);
    }

    /**
     * Writes one string into the current json; under org.json a null value removes the key instead
     * of storing it.
     */
    private static JSONObject put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, so the event is still sent without that
            // key.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * With null properties a fresh object is used. Otherwise properties becomes the property set, and the
     * caller's object gets device_id, pub_ip, current_page_id and event_type written into it.
     */
    public static void trickNiuClick(String currentPageId, String eventCode, String eventName, JSONObject properties) {
        // A null properties argument falls back to a fresh object from getJson.
        if (properties == null) {
            getJson();
        } else {
            // The caller's object is used directly and receives the added keys.
            json = properties;
            publicEvent();
        }
        // Set after publicEvent, so the argument wins over any current_page_id already in
        // properties.
        put("current_page_id", currentPageId);
        trackClick(eventCode, eventName);
    }

    /**
     * Same flow as trickNiuClick, ending in a custom event instead of a click.
     */
    public static void trickNiuCustom(String currentPageId, String eventCode, String eventName, JSONObject properties) {
        if (properties == null) {
            getJson();
        } else {
            json = properties;
            publicEvent();
        }
        put("current_page_id", currentPageId);
        trackCustom(eventCode, eventName);
    }

    /**
     * isClose true sends the page-end event and false the page-start event.
     */
    public static void trickNiuPage(String currentPageId, String eventCode, String eventName, JSONObject properties, boolean isClose) {
        // Same property setup as trickNiuClick; only the final call differs by isClose.
        if (properties == null) {
            getJson();
        } else {
            json = properties;
            publicEvent();
        }
        put("current_page_id", currentPageId);
        if (isClose) {
            trackViewPageED(eventCode, eventName);
        } else {
            trackViewPageST(eventCode, eventName);
        }
    }

    /**
     * 登录按钮点击
     *
     * @param isWeiChat "1" 为微信登录，其他为游客登录
     */
    public static void trickLogin(String isWeiChat) {
        // A fresh object each time, so login clicks carry only device_id, pub_ip, current_page_id
        // and event_type.
        getJson();
        put("current_page_id", "login_page");
        // Only the exact string "1" selects the WeChat event; null or any other value counts as a
        // guest login.
        if ("1".equals(isWeiChat)) {
            trackClick("wechat_login_click", "微信登录按钮点击");
        } else {
            trackClick("guest_login_click", "游客登录按钮点击");
        }
    }

    /**
     * 登录成功
     *
     * @param isWeiChat "1" 为微信登录，其他为游客登录
     * @param isAutoLogin 是否为自动登录
     */

    public static void trickCMLogin(String isWeiChat, boolean isAutoLogin) {
        // The login_type and user_type values are sent as literal strings, each holding a code and
        // a label joined by a colon.
        getJson();
        put("current_page_id", "login_page");
        // Auto login takes precedence: with isAutoLogin true, login_type is auto_login whatever
        // isWeiChat holds.
        if (isAutoLogin) {
            put("login_type", "auto_login：自动登录");
        } else {
            if ("1".equals(isWeiChat)) {
                put("login_type", "wechat_login：微信联合登录");
            } else {
                put("login_type", "guest_login：游客登录");
            }
        }
        // user_type is decided separately from login_type; for example isWeiChat "1" with
        // isAutoLogin true gives login_type auto_login and user_type customer.
        if ("1".equals(isWeiChat)) {
            put("user_type", "customer：用户");
        } else {
            put("user_type", "visitor：游客");
        }
        // The success event is a custom event, not a click.
        trackCustom("login", "登录成功");
    }

    /**
     * 登录页面浏览
     *
     * @param isClose true 为页面结束，false 为页面开始
     */
    public static void trickPageLogin(boolean isClose) {
        // Page events here use the code login_page_view_page; false sends the start event, whose
        // properties stay local.
        getJson();
        put("current_page_id", "login_page");
        if (isClose) {
            trackViewPageED("login_page_view_page", "登录页面浏览");
        } else {
            trackViewPageST("login_page_view_page", "登录页面浏览");
        }
    }


    /**
     * 收起标签
     */
    public static void trickCloseTab() {
        // The code home_click is shared with trickCloseTabHome; only current_page_id, mine_page
        // here, tells the two apart.
        getJson();
        put("current_page_id", "mine_page");
        trackClick("home_click", "导航栏‘收起’点击");
    }

    /**
     * 设置标签
     */
    public static void trickSetTab() {
        // Each mine_page click below follows the same three steps with its own event code.
        getJson();
        put("current_page_id", "mine_page");
        trackClick("set_click", "导航栏‘设置’点击");
    }

    /**
     * 金币
     */
    public static void trickCoinNum() {
        getJson();
        put("current_page_id", "mine_page");
        trackClick("coin_num_click", "‘金币数字’点击");
    }

    /**
     * 现金金额
     */
    public static void trickCashNum() {
        getJson();
        put("current_page_id", "mine_page");
        trackClick("cash_num_click", "‘现金金额数字’点击");
    }

    /**
     * 提现
     */
    public static void trickTXNum() {
        getJson();
        put("current_page_id", "mine_page");
        trackClick("cash_out_click", "‘提现按钮’点击");
    }

    /**
     * 邀请好友
     */
    public static void trickInvitFriend() {
        // The invite-friends entry click on mine_page, distinct from the events recorded on
        // invite_friends_page further down.
        getJson();
        put("current_page_id", "mine_page");
        trackClick("invite_friends_click", "‘邀请好友’点击");
    }

    /**
     * 广告展示曝光
     */
    public static void trickADShow(String currentPageId, AdData adData) {
        // A null adData is replaced by one built from three empty strings, so the field reads
        // below do not throw a NullPointerException.
        if (adData == null) {
            adData = new AdData("", "", "");
        }
        // Ad properties are read straight from the AdData fields; a null field leaves its key out
        // of the sent data.
        getJson();
        put("current_page_id", currentPageId);
        put("ad_position_id", adData.positionId);
        put("ad_type", adData.adType);
        put("ad_id", adData.adCodeId);
        put("ad_title", adData.adTitle);
        put("ad_agency", adData.adAgency);
        trackCustom("ad_show", "广告展示曝光");
    }

    /**
     * 广告点击
     */
    public static void trickADClick(String currentPageId, AdData adData) {
        // Same ad properties as trickADShow, but sent as a click with code ad_click.
        if (adData == null) {
            adData = new AdData("", "", "");
        }
        getJson();
        put("current_page_id", currentPageId);
        put("ad_position_id", adData.positionId);
        put("ad_type", adData.adType);
        put("ad_id", adData.adCodeId);
        put("ad_title", adData.adTitle);
        put("ad_agency", adData.adAgency);
        trackClick("ad_click", "广告点击");
    }

    /**
     * 广告关闭按钮点击
     */
    public static void trickADClose(String currentPageId, AdData adData) {
        // Same ad properties again, sent as the ad_close_click click.
        if (adData == null) {
            adData = new AdData("", "", "");
        }
        getJson();
        put("current_page_id", currentPageId);
        put("ad_position_id", adData.positionId);
        put("ad_type", adData.adType);
        put("ad_id", adData.adCodeId);
        put("ad_title", adData.adTitle);
        put("ad_agency", adData.adAgency);
        trackClick("ad_close_click", "广告关闭按钮点击");
    }

    /**
     * 我的 页面
     *
     * @param isClose true 为页面结束，false 为页面开始
     */
    public static void trickMinePage(boolean isClose) {
        // Page start/end pair for mine_page, with the same isClose meaning as the other page
        // methods.
        getJson();
        put("current_page_id", "mine_page");
        if (isClose) {
            trackViewPageED("mine_page_view_page", "我的页面浏览");
        } else {
            trackViewPageST("mine_page_view_page", "我的页面浏览");
        }
    }

    /**
     * 设置 页面
     */
    public static void trickCloseTabHome() {
        // Same home_click code as trickCloseTab, recorded under set_page instead of mine_page.
        getJson();
        put("current_page_id", "set_page");
        trackClick("home_click", "导航栏‘收起’点击");
    }

    /**
     * 设置 页面
     */
    public static void trickMeTab() {
        // Click on the mine tab from the settings page, code mine_click.
        getJson();
        put("current_page_id", "set_page");
        trackClick("mine_click", "导航栏‘我的’点击");
    }


    /**
     * 设置 页面
     */
    public static void trickBdWX() {
        // Each set_page binding click records its own code under the same current_page_id.
        getJson();
        put("current_page_id", "set_page");
        trackClick("wechat_binding_click", "“绑定微信”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickBdPhone() {
        getJson();
        put("current_page_id", "set_page");
        trackClick("mobile_binding_click", "“绑定手机号”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickBdZfb() {
        getJson();
        put("current_page_id", "set_page");
        trackClick("alipay_binding_click", "“绑定支付宝”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickQuitLogin() {
        getJson();
        put("current_page_id", "set_page");
        trackClick("quit_login_click", "“退出登录按钮”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickQuitOKLogin() {
        getJson();
        put("current_page_id", "set_page");
        trackClick("quit_login_fix_click", "“退出登录确认按钮”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickQuitCancleLogin() {
        getJson();
        put("current_page_id", "set_page");
        trackClick("quit_login_cancel_click", "“退出登录取消按钮”点击");
    }

    /**
     * 设置 页面
     */
    public static void trickSetPage(boolean isClose) {
        getJson();
        put("current_page_id", "set_page");
        if (isClose) {
            trackViewPageED("set_page_view_page", "设置页面浏览");
        } else {
            trackViewPageST("set_page_view_page", "设置页面浏览");
        }
    }

    /**
     * 绑定手机号
     */
    public static void trickCloseBdPhone() {
        // The phone-binding methods below all share current_page_id mobile_binding_page.
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("close_click", "“关闭按钮点击”");
    }

    /**
     * 绑定手机号
     */
    public static void trickEditPhone() {
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("mobile_num_input_click", "“手机号输入框”点击");
    }


    /**
     * 绑定手机号
     */
    public static void trickEditCode() {
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("check_code_input_click", "“验证码输入框”点击");
    }

    /**
     * 绑定手机号
     */
    public static void trickGetCode() {
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("send_check_code_click", "“获取验证码按钮”点击");
    }

    /**
     * 绑定手机号
     */
    public static void trickReGetCode() {
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("resend_check_code_click", "“重发发送验证码按钮”点击");
    }

    /**
     * 绑定手机号
     */
    public static void trickSaveBtn() {
        getJson();
        put("current_page_id", "mobile_binding_page");
        trackClick("save_click", "“保存按钮”点击");
    }

    /**
     * 绑定手机号
     */
    public static void trickBdPhonePage(boolean isClose) {
        // isClose true sends the end event with properties; false sends only the start code and
        // name.
        getJson();
        put("current_page_id", "mobile_binding_page");
        if (isClose) {
            trackViewPageED("mobile_binding_page_view_page", "绑定手机号页面浏览");
        } else {
            trackViewPageST("mobile_binding_page_view_page", "绑定手机号页面浏览");
        }
    }


    /**
     * 绑定支付宝
     */
    public static void trickCloseBdzfb() {
        // return_click is also used on invite_friends_page; the page id separates them.
        getJson();
        put("current_page_id", "alipay_binding_page");
        trackClick("return_click", "“返回按钮”点击");
    }

    /**
     * 绑定支付宝
     */
    public static void trickEditName() {
        getJson();
        put("current_page_id", "alipay_binding_page");
        trackClick("name_input_click", "“真实姓名输入框”点击");
    }

    /**
     * 绑定支付宝
     */
    public static void trickEditIdCard() {
        getJson();
        put("current_page_id", "alipay_binding_page");
        trackClick("identity_card_input_click", "“身份证输入框”点击");
    }

    /**
     * 绑定支付宝
     */
    public static void trickEditZfbAcc() {
        getJson();
        put("current_page_id", "alipay_binding_page");
        trackClick("alipay_account_click", "“支付宝账户”点击");
    }

    /**
     * 绑定支付宝
     */
    public static void trickSaveZfb() {
        // save_click is also recorded on mobile_binding_page; only current_page_id differs.
        getJson();
        put("current_page_id", "alipay_binding_page");
        trackClick("save_click", "“保存按钮”点击");
    }

    /**
     * 绑定支付宝
     */
    public static void trickBdZfbPage(boolean isClose) {
        getJson();
        put("current_page_id", "alipay_binding_page");
        if (isClose) {
            trackViewPageED("alipay_binding_page_view_page", "绑定支付宝账号页面浏览");
        } else {
            trackViewPageST("alipay_binding_page_view_page", "绑定支付宝账号页面浏览");
        }
    }


    /**
     * 邀请好友
     */
    public static void trickCloseInVtFd() {
        // Back-button click on the invite page, sharing return_click with the Alipay binding page.
        getJson();
        put("current_page_id", "invite_friends_page");
        trackClick("return_click", "“返回按钮”点击");
    }

    /**
     * 邀请好友
     */
    public static void trickEnterActRule() {
        getJson();
        put("current_page_id", "invite_friends_page");
        trackClick("activity_rule_enter_click", "“活动规则”入口点击");
    }

    /**
     * 邀请好友
     */
    public static void trickCloseActRule() {
        getJson();
        put("current_page_id", "invite_friends_page");
        trackClick("activity_rule_close_click", "“活动规则”关闭按钮点击");
    }

    /**
     * 邀请好友
     */
    public static void trickForwardWX() {
        getJson();
        put("current_page_id", "invite_friends_page");
        trackClick("forwarding_to_wechat", "“转发微信朋友圈”点击");
    }

    /**
     * 邀请好友
     */
    public static void trickInvtFrdPage(boolean isClose) {
        getJson();
        put("current_page_id", "invite_friends_page");
        if (isClose) {
            trackViewPageED("get_friend_page_view_page", "邀请好友页面浏览");
        } else {
            trackViewPageST("get_friend_page_view_page", "邀请好友页面浏览");
        }
    }


    /**
     * 新人红包
     */
    public static void trickCloseRedBag() {
        // close_click is reused under several page ids, here get_coin_page.
        getJson();
        put("current_page_id", "get_coin_page");
        trackClick("close_click", "“返回按钮”点击");
    }

    /**
     * 新人红包
     */
    public static void trickRedBagPage(boolean isClose) {
        getJson();
        put("current_page_id", "get_coin_page");
        if (isClose) {
            trackViewPageED("get_coin_page_view_page", "新人奖励页面浏览");
        } else {
            trackViewPageST("get_coin_page_view_page", "新人奖励页面浏览");
        }
    }

    /**
     * 转到朋友页面
     */
    public static void trickCloseWX() {
        // The sharing page also uses close_click, separated by forwarding_to_wechat_page.
        getJson();
        put("current_page_id", "forwarding_to_wechat_page");
        trackClick("close_click", "“关闭按钮”点击");
    }

    /**
     * 转到朋友页面
     */
    public static void trickWXChart() {
        getJson();
        put("current_page_id", "forwarding_to_wechat_page");
        trackClick("wechat_friends_click", "“微信好友按钮”点击");
    }

    /**
     * 转到朋友页面
     */
    public static void trickWXCircle() {
        getJson();
        put("current_page_id", "forwarding_to_wechat_page");
        trackClick("wechat_friends_circle_click", "“朋友圈按钮”点击");
    }

    /**
     * 转到朋友页面
     */
    public static void trickWXPage(boolean isClose) {
        // Start/end pair for the sharing page, with the same isClose convention as the others.
        getJson();
        put("current_page_id", "forwarding_to_wechat_page");
        if (isClose) {
            trackViewPageED("forwarding_to_wechat_page_view_page", "转发到朋友圈页面浏览");
        } else {
            trackViewPageST("forwarding_to_wechat_page_view_page", "转发到朋友圈页面浏览");
        }
    }

    /**
     * 误触点击
     */
    public static void trickTouchClick() {
        // No current_page_id is set here, so the event carries only the common fields and
        // event_type.
        getJson();
        trackClick("touch_mistake_click", "误触点击点击");
    }

    /**
     * 师徒任务
     */
    public static void masterApprenticesClick() {
        // Like trickTouchClick, sent without a current_page_id.
        getJson();
        trackClick("master_apprentices_click", "师徒任务入口点击");
    }


}
