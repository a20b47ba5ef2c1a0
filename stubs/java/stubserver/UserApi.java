/*
 * Stand-in for the game's user-centre backend (part of the stand-in server): every path the
 * user-centre SDK's ServerCall names. Users, tokens, gold, bindings, offline times and game data
 * live in memory; each answer is computed from the request (access-token names the caller, a
 * bad one answers 1004). Answers use the {code, msg, data} envelope with code 200 for success.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserApi {
    static final int OK = 200;
    static final int SESSION_EXPIRE = 1004;
    static final int FAIL_PARAM = 10001002;
    static final int CODE_WRONG = 10010054;
    static final int RECEIVED = 3204;
    /** The new-user red bag, which only DialogUtil.alertRedBagDialog asks for: paid once per user. */
    static final String NEW_USER_BAG = "10041001";

    /** One player of the game. */
    static class User {
        String userId;
        String userType;
        String openId;
        String unionId;
        String nickname;
        String userAvatar;
        String phone;
        String alipayAccount;
        String alipayRealName;
        String idCardNo;
        int gold;
        int totalGold;
        int paidGold;
        long offlineTime;
        long preOfflineTime;
        String gameInfo;
        /** gold earned per item today, by "date|itemCode"; the new-user red bag once, by its item code. */
        final Map<String, Integer> earned = new HashMap<>();
    }

    /** A gold item: what one step gives and how much a day it may give. */
    static class Item {
        final String itemCode;
        final String itemName;
        final int baseGold;
        final int dailyMaxValue;

        Item(String itemCode, String itemName, int baseGold, int dailyMaxValue) {
            this.itemCode = itemCode;
            this.itemName = itemName;
            this.baseGold = baseGold;
            this.dailyMaxValue = dailyMaxValue;
        }
    }

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "userType|openId or unionId" -> userId */
    final Map<String, String> logins = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    /** appName -> the version under market review; ads are shielded for it. */
    final Map<String, String> reviewVersions = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    UserApi() {
        items.put("10041001", new Item("10041001", "红包", 100, 1000));
        items.put("10041002", new Item("10041002", "行走", 10, 500));
        items.put("10041003", new Item("10041003", "视频", 200, 2000));
    }

    public static void register(StubServer server) {
        UserApi api = new UserApi();
        server.route("/user/walking-user/login", api::login);
        server.route("/user/walking-user/logout", api::logout);
        server.route("/user/walking-user/sendMsg", api::sendMsg);
        server.route("/user/walking-user/bindPhone", api::bindPhone);
        server.route("/user/walking-user/isPhoneBinded", api::isPhoneBinded);
        server.route("/user/walking-user/bindWechat", api::bindWechat);
        server.route("/account/info", api::accountInfo);
        server.route("/account/save-alipay-amount", api::saveAlipay);
        server.route("/account/withdraw/account", api::withdrawAccount);
        server.route("/account/gold-flow/increase", api::increaseGold);
        server.route("/account/gold-flow/item-list", api::itemList);
        server.route("/account/gold-flow/daily-max", api::dailyMax);
        server.route("/account/gold-flow/pre-random-value", api::preRandomValue);
        server.route("/game/racing-car/save", api::saveGame);
        server.route("/game/racing-car/info", api::gameInfo);
        server.route("/game/racing-car/clear", api::clearGame);
        server.route("/game/racing-car/getOfflineTime", api::getOfflineTime);
        server.route("/game/racing-car/keepOfflineTime", api::keepOfflineTime);
        server.route("/web/config/get-app-version", api::appVersion);
        server.route("/web/config/get-share-daily", api::shareDaily);
        server.route("/web/config/app-info", api::appInfo);
        server.route("/web/config/ad-config", api::adConfigGroup);
        server.route("/web/config/dict-list", api::dictList);
        server.route("/web/config/ad-shield", api::adShield);
        server.route("/web/config/review-version", api::reviewVersion);
        server.route("/user/config/shield-ad-management", api::shieldAdManagement);
    }

    /** The answer's body: the envelope with code 200 around data. */
    static String ok(Object data) {
        return StubServer.envelope(OK, "success", data);
    }

    /** The user the access-token names; a missing or unknown token answers 1004. */
    User caller(StubServer.Request r) {
        String token = r.header("access-token");
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new StubServer.ApiError(SESSION_EXPIRE, "登录已失效，请重新登录");
        }
        return users.get(userId);
    }

    static String need(StubServer.Request r, String name) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.ApiError(FAIL_PARAM, "缺少参数 " + name);
        }
        return value;
    }

    static Map<String, Object> loginInfo(User u, String token, int isLogin) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("token", token);
        m.put("nickname", u.nickname);
        m.put("openId", u.openId);
        m.put("phone", u.phone);
        m.put("userAvatar", u.userAvatar);
        m.put("isLogin", isLogin);
        return m;
    }

    // ---- user ----

    /** userType "1" logs in by WeChat (unionId, else openId), "2" as a visitor by the device id in openId. */
    synchronized Object login(StubServer.Request r) {
        String userType = need(r, "userType");
        String openId = r.param("openId");
        String unionId = r.param("unionId");
        String key = "1".equals(userType) && unionId != null && !unionId.isEmpty() ? unionId : openId;
        if (key == null || key.isEmpty()) {
            throw new StubServer.ApiError(FAIL_PARAM, "缺少参数 openId");
        }
        String userId = logins.get(userType + "|" + key);
        User user = userId == null ? null : users.get(userId);
        int isLogin = 1;
        if (user == null) {
            isLogin = 0;
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.userType = userType;
            user.openId = openId;
            user.unionId = unionId;
            user.nickname = "1".equals(userType) ? r.param("nickname") : "游客" + user.userId;
            user.userAvatar = r.param("userAvatar");
            users.put(user.userId, user);
            logins.put(userType + "|" + key, user.userId);
        } else if ("1".equals(userType)) {
            if (r.param("nickname") != null && !r.param("nickname").isEmpty()) user.nickname = r.param("nickname");
            if (r.param("userAvatar") != null && !r.param("userAvatar").isEmpty()) user.userAvatar = r.param("userAvatar");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return ok(loginInfo(user, token, isLogin));
    }

    Object logout(StubServer.Request r) {
        caller(r);
        tokens.remove(r.header("access-token"));
        return ok(null);
    }

    /** Makes a six-digit code for the phone and prints it (the stand-in's text message). */
    Object sendMsg(StubServer.Request r) {
        String phone = need(r, "phoneNum");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new StubServer.ApiError(FAIL_PARAM, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in server] sms code for " + phone + ": " + code);
        return ok(null);
    }

    synchronized Object bindPhone(StubServer.Request r) {
        User u = caller(r);
        String phone = need(r, "phoneNum");
        String code = need(r, "msgCode");
        if (!code.equals(smsCodes.get(phone))) {
            throw new StubServer.ApiError(CODE_WRONG, "验证码错误或已失效");
        }
        for (User other : users.values()) {
            if (other != u && phone.equals(other.phone)) {
                throw new StubServer.ApiError(FAIL_PARAM, "该手机号已绑定其他账号");
            }
        }
        smsCodes.remove(phone);
        u.phone = phone;
        return ok(loginInfo(u, r.header("access-token"), 1));
    }

    /** "1" when some user has bound the phone, "0" when none has (what both callers read). */
    Object isPhoneBinded(StubServer.Request r) {
        String phone = need(r, "phoneNum");
        String state = "0";
        for (User u : users.values()) {
            if (phone.equals(u.phone)) state = "1";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isBinded", state);
        return ok(m);
    }

    synchronized Object bindWechat(StubServer.Request r) {
        User u = caller(r);
        String unionId = need(r, "unionId");
        for (User other : users.values()) {
            if (other != u && unionId.equals(other.unionId)) {
                throw new StubServer.ApiError(FAIL_PARAM, "该微信已绑定其他账号");
            }
        }
        u.unionId = unionId;
        logins.put("1|" + unionId, u.userId);
        u.openId = r.param("openId");
        u.nickname = r.param("nickname");
        u.userAvatar = r.param("userAvatar");
        return ok(loginInfo(u, r.header("access-token"), 1));
    }

    // ---- account ----

    Object accountInfo(StubServer.Request r) {
        User u = caller(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalGold", u.totalGold);
        m.put("currentGold", u.gold);
        m.put("gold", u.gold);
        m.put("amount", u.gold / 10000.0);
        return ok(m);
    }

    Object saveAlipay(StubServer.Request r) {
        User u = caller(r);
        // All three are checked before any is stored: a refused binding changes nothing.
        String account = need(r, "alipayAccount");
        String realName = need(r, "alipayRealName");
        u.idCardNo = need(r, "idCardNo");
        u.alipayAccount = account;
        u.alipayRealName = realName;
        return ok(loginInfo(u, r.header("access-token"), 1));
    }

    Object withdrawAccount(StubServer.Request r) {
        User u = caller(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("appName", appNameNumber(r));
        m.put("alipayAccount", u.alipayAccount);
        m.put("alipayRealName", u.alipayRealName);
        m.put("withdrawAmount", u.gold / 10000);
        m.put("openId", u.openId);
        m.put("totalPayGold", u.paidGold);
        m.put("currentGold", u.gold);
        m.put("phone", u.phone);
        m.put("nickname", u.nickname);
        m.put("userAvatar", u.userAvatar);
        return ok(m);
    }

    // ---- gold ----

    Item item(StubServer.Request r) {
        Item item = items.get(need(r, "itemCode"));
        if (item == null) {
            throw new StubServer.ApiError(FAIL_PARAM, "没有这个金币项");
        }
        return item;
    }

    static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** What the item may still give the user today, at most its base gold. */
    static int nextGold(User u, Item item) {
        int earned = u.earned.getOrDefault(today() + "|" + item.itemCode, 0);
        return Math.max(0, Math.min(item.baseGold, item.dailyMaxValue - earned));
    }

    /** Adds the item's gold to the user's, doubled when doubleType is "2"; the daily cap holds. */
    synchronized Object increaseGold(StubServer.Request r) {
        User u = caller(r);
        Item item = item(r);
        int base = nextGold(u, item);
        if (base == 0) {
            throw new StubServer.ApiError(FAIL_PARAM, "今日金币已达上限");
        }
        if (NEW_USER_BAG.equals(item.itemCode) && u.earned.putIfAbsent(NEW_USER_BAG, base) != null) {
            throw new StubServer.ApiError(RECEIVED, "新人红包已领取");
        }
        int factor = "2".equals(r.param("doubleType")) ? 2 : 1;
        u.earned.merge(today() + "|" + item.itemCode, base, Integer::sum);
        u.gold += base * factor;
        u.totalGold += base * factor;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("baseGold", base);
        m.put("doubleValue", factor + ".0");
        return ok(m);
    }

    Object itemList(StubServer.Request r) {
        caller(r);
        return ok(new ArrayList<>(items.values()));
    }

    Object dailyMax(StubServer.Request r) {
        User u = caller(r);
        Item item = item(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("currentValue", u.earned.getOrDefault(today() + "|" + item.itemCode, 0));
        m.put("dailyMaxValue", item.dailyMaxValue);
        return ok(m);
    }

    Object preRandomValue(StubServer.Request r) {
        User u = caller(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("randomResult", nextGold(u, item(r)));
        return ok(m);
    }

    // ---- game ----

    Object saveGame(StubServer.Request r) {
        User u = caller(r);
        u.gameInfo = need(r, "gameUserInfo");
        return ok(null);
    }

    Object gameInfo(StubServer.Request r) {
        User u = caller(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userInfoStr", u.gameInfo);
        return ok(m);
    }

    Object clearGame(StubServer.Request r) {
        caller(r).gameInfo = null;
        return ok(null);
    }

    Object getOfflineTime(StubServer.Request r) {
        User u = caller(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("appName", r.header("app-name"));
        m.put("curTimestamp", System.currentTimeMillis());
        m.put("preTimestamp", u.offlineTime);
        return ok(m);
    }

    /** Keeps now as the user's offline time; the one before becomes the previous. */
    Object keepOfflineTime(StubServer.Request r) {
        User u = caller(r);
        u.preOfflineTime = u.offlineTime;
        u.offlineTime = System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("appName", r.header("app-name"));
        m.put("timestamp", u.offlineTime);
        m.put("preTimestamp", u.preOfflineTime);
        return ok(m);
    }

    // ---- config ----

    static int appNameNumber(StubServer.Request r) {
        try {
            return Integer.parseInt(r.header("app-name"));
        } catch (Exception e) {
            return 0;
        }
    }

    static String base(StubServer.Request r) {
        String host = r.header("host");
        return "http://" + (host == null ? "127.0.0.1:" + StubServer.DEFAULT_PORT : host);
    }

    /** The newest version is the one the app reports (nothing newer is published here). */
    Object appVersion(StubServer.Request r) {
        String appName = r.param("appName");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appName", appName);
        m.put("channel", r.param("channel"));
        m.put("versionName", r.header("app-version"));
        m.put("versionCode", 1);
        m.put("downloadUrl", base(r) + "/download/" + appName + ".apk");
        m.put("content", "");
        m.put("forceUpdate", false);
        return ok(m);
    }

    Object shareDaily(StubServer.Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", "每日分享");
        m.put("imageUrl", "");
        m.put("jumpUrl", base(r) + "/h5/invite?type=" + r.param("type"));
        m.put("appName", appNameNumber(r));
        m.put("state", 1);
        return ok(m);
    }

    Object appInfo(StubServer.Request r) {
        String appName = r.header("app-name");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appName", appName);
        m.put("appCname", "方块");
        m.put("appLogo", "");
        m.put("inviteIntroduce", "邀请好友一起玩");
        m.put("invitePoster", base(r) + "/h5/poster.png");
        m.put("inviteLinkUrl", base(r) + "/h5/invite");
        m.put("screenAdBtn", "");
        m.put("countLimit", 5);
        m.put("touchRatio", 0.3);
        m.put("minTouchTimeRange", 5);
        m.put("maxTouchTimeRange", 10);
        List<Map<String, String>> resources = new ArrayList<>();
        Map<String, String> more = new LinkedHashMap<>();
        more.put("code", "A0003");
        more.put("name", "更多");
        more.put("url", base(r) + "/h5/more");
        resources.add(more);
        m.put("adConfigList", resources);
        return ok(m);
    }

    /**
     * The ad groups: for each position (the user centre's "20" and the game's own feed and splash
     * positions) its sources, listed by priority.
     */
    Object adConfigGroup(StubServer.Request r) {
        String app = r.header("app-name");
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String feed : List.of("20", "adpos_5531438051", "adpos_8220342851"))
            groups.put(feed, List.of(adSource(1, 5, "csj_feed_" + app, 1), adSource(2, 4, "ylh_banner_" + app, 2)));
        for (String splash : List.of("adpos_8733351501", "adpos_2063044601"))
            groups.put(splash, List.of(adSource(1, 2, "csj_splash_" + app, 1), adSource(2, 2, "ylh_splash_" + app, 2)));
        return ok(groups);
    }

    static Map<String, Object> adSource(int channel, int type, String codeId, int priority) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adChannel", channel);
        m.put("adType", type);
        m.put("codeId", codeId);
        m.put("priority", priority);
        m.put("showCount", 0);
        m.put("showNums", 3);
        return m;
    }

    /** Dictionaries by type; videoConfig holds the limits of the video rewards. */
    Object dictList(StubServer.Request r) {
        List<Map<String, String>> list = new ArrayList<>();
        if ("videoConfig".equals(r.param("type"))) {
            list.add(entry("countLimit", "5"));
            list.add(entry("touchRatio", "0.3"));
            list.add(entry("minTouchTimeRange", "5"));
            list.add(entry("maxTouchTimeRange", "10"));
        }
        return ok(list);
    }

    static Map<String, String> entry(String label, String value) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("label", label);
        m.put("value", value);
        return m;
    }

    /** true (ads shielded) for the version of the app under market review, else false. */
    Object adShield(StubServer.Request r) {
        String version = reviewVersions.get(String.valueOf(r.param("appName")));
        return ok(version != null && version.equals(r.param("appVersion")));
    }

    /** The operator's setting: the version of an app now in review, whose ads are shielded. */
    Object reviewVersion(StubServer.Request r) {
        reviewVersions.put(need(r, "appName"), need(r, "appVersion"));
        return ok(true);
    }

    /** Ad units per key for the old ad path: on for every channel. */
    Object shieldAdManagement(StubServer.Request r) {
        Map<String, Object> config = new LinkedHashMap<>();
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("appName", r.header("app-name"));
        bean.put("codeId", "csj_feed_" + r.header("app-name"));
        bean.put("codeName", "用户中心");
        bean.put("source", 3);
        bean.put("position", "20");
        bean.put("state", 1);
        bean.put("version", r.header("app-version"));
        bean.put("channel", "all");
        bean.put("adType", 5);
        config.put("20", bean);
        return ok(config);
    }
}
