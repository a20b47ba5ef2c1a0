/*
 * Checks how APIProvider, BaseHttpRequest and ServerCall turn server bodies and failures into
 * callbacks and saved state. Most tests install a fixed body with Net.Fixed for the length of a
 * try-with-resources block, make a call, and take results from got in arrival order through
 * next(), which waits with Net.await. collect() records a success as the response, a plain error
 * as its code, and an error with data as "data " plus that data, so the same list shows which
 * callback ran. Tests that parse configuration set XNConstant statics first so the change can be
 * seen.
 */
package com.quatatec.enter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.quatatec.enter.Utils.GroupAdStrategy;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.Utils.TimeUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.AdConfigBean;
import com.quatatec.enter.bean.GoldBean;
import com.quatatec.enter.bean.InitParam;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.request.BaseRequestModel;
import com.quatatec.enter.http.request.GoldRequest;
import com.quatatec.enter.http.threadpoll.BaseHttpRequest;
import com.quatatec.enter.http.threadpoll.PostJDTask;
import com.quatatec.enter.im.IXNSDKGoldListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** BaseHttpRequest's rules and the parsing rules of ServerCall, against fixed answers. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpRequestTest {
    private Context ctx;
    /**
     * Shared by every callback and drained from the front by next().
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() { ctx = RuntimeEnvironment.getApplication(); }
    private <T> SimpleServerCallBack<T> collect(Class<T> type) {
        // Each callback kind leaves a differently shaped entry, so assertions can tell an error
        // with data from a plain one.
        return new SimpleServerCallBack<T>() {
            @Override
            public void onSucceed(Context c, T response) { got.add(response); }
            @Override
            public void onError(Context c, String code, String msg) { got.add(code); }
            @Override
            public void onError(Context c, String code, String msg, String data) { got.add("data " + data); }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T next() {
        // Net.await blocks until an entry is there; the cast is unchecked, so a wrong type fails
        // with ClassCastException where the caller uses the value.
        Net.await(() -> !got.isEmpty());
        return (T) got.remove(0);
    }

    @Test
    public void goldBeanIsTheWholeBodyByPostButTheDataFieldByGet() throws Exception {
        // The same body is used twice: POST maps the whole body into GoldBean, so data.baseGold is
        // 7, while GET maps only the data object, which has no data field of its own, so data is
        // null.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":200,\"msg\":\"ok\",\"data\":{\"baseGold\":7}}")) {
            APIProvider.doPostWZAPI(ctx, "/p", new BaseRequestModel(), new SimpleServerCallBack<GoldBean>() {
                @Override
                public void onSucceed(Context c, GoldBean r) { got.add(r); }
            });
            assertEquals(7, ((GoldBean) next()).data.baseGold);
            APIProvider.doGetWZAPI(ctx, "/g", null, new SimpleServerCallBack<GoldBean>() {
                @Override
                public void onSucceed(Context c, GoldBean r) { got.add(r); }
            });
            assertNull(((GoldBean) next()).data);
        }
    }

    @Test
    public void stringResultIsTheFirstKeysValueOrTheDataItself() throws Exception {
        // A code given as the string 200 still counts as success; with an object in data, a String
        // callback gets the value of its first key, token, so abc.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":\"200\",\"data\":{\"token\":\"abc\",\"other\":\"x\"}}")) {
            APIProvider.doPostWZAPI(ctx, "/s", null, new SimpleServerCallBack<String>() {
                @Override
                public void onSucceed(Context c, String r) { got.add(r); }
            });
            assertEquals("abc", next());
        }
        // When data is itself a string, GET hands it over unchanged.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":\"200\",\"data\":\"plain\"}")) {
            APIProvider.doGetWZAPI(ctx, "/s", null, new SimpleServerCallBack<String>() {
                @Override
                public void onSucceed(Context c, String r) { got.add(r); }
            });
            assertEquals("plain", next());
        }
    }

    @Test
    public void sessionError1005ClearsTheUserAndPostReportsItTwice() throws Exception {
        // Saves user 9 with token t so there is a session to lose.
        SPUtils.saveUserInfo(new com.google.gson.Gson().fromJson("{\"userId\":\"9\",\"token\":\"t\"}", LoginInfo.class), "2", "");
        final List<String> heard = new ArrayList<>();
        XNSDK.getInstance().setIXNSDKUserListener(Net.logouts(heard));
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":1005,\"msg\":\"bad\",\"data\":{\"why\":\"x\"}}")) {
            // A 1005 answer reaches the callback twice, first as the plain code and then as the
            // error with data carrying the data object.
            APIProvider.doPostWZAPI(ctx, "/x", null, collect(Object.class));
            assertEquals("1005", next());
            assertEquals("data {\"why\":\"x\"}", next());
        } finally {
            // Reset in finally so later requests don't report into heard.
            XNSDK.getInstance().setIXNSDKUserListener(null);
        }
        // The saved user is cleared and the listener from Net.logouts records exactly one logout.
        assertFalse(SPUtils.isUserLogin());
        assertEquals(1, heard.size());
    }

    @Test
    public void failuresBecomeTheAppsOwnCodes() throws Exception {
        // A body that isn't JSON, fetched by GET, gives 999999999.
        try (Net.Fixed ignored = new Net.Fixed("not json")) {
            APIProvider.doGetWZAPI(ctx, "/x", null, collect(Object.class));
            assertEquals("999999999", next());
        }
        // A JSONObject callback given a string in data gives 777777777 by POST and by GET alike.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":200,\"data\":\"plain\"}")) {
            SimpleServerCallBack<JSONObject> json = new SimpleServerCallBack<JSONObject>() {
                @Override
                public void onSucceed(Context c, JSONObject r) { got.add(r); }
                @Override
                public void onError(Context c, String code, String msg) { got.add(code); }
            };
            APIProvider.doPostWZAPI(ctx, "/x", null, json);
            assertEquals("777777777", next());
            APIProvider.doGetWZAPI(ctx, "/x", null, json);
            assertEquals("777777777", next());
        }
        // connection refused: nothing listens on port 1
        BaseHttpRequest.requestUrlGet("http://127.0.0.1:1/x", new PostJDTask<>(ctx, null, new HashMap<>(), collect(Object.class)), null);
        assertEquals("777777777", next());
        // A host under .invalid never resolves, and that failure gives 888888888 rather than the
        // 777777777 of the refused connection.
        BaseHttpRequest.requestUrlPost("http://no-such-host.invalid/x", new PostJDTask<>(ctx, "{}", new HashMap<>(), collect(Object.class)));
        assertEquals("888888888", next());
    }

    @Test
    public void increaseGoldTakesOneWhenDoubleValueIsNoNumber() throws Exception {
        // doubleValue x isn't a number, so the listener gets 30 gold with value 1.0, recorded as
        // 30x1.0.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":200,\"data\":{\"baseGold\":30,\"doubleValue\":\"x\"}}")) {
            ServerCall.increaseGold(ctx, new GoldRequest("1", "1"), new IXNSDKGoldListener() {
                public void onSuccess(int gold, float value) { got.add(gold + "x" + value); }
                public void onFailed(String code, String msg) {
                    got.add(code);
                }
            });
            assertEquals("30x1.0", next());
        }
    }

    @Test
    public void appConfigListSkipsUnknownLabelsAndKeepsValuesThatDontParse() throws Exception {
        // Starting values are countLimit 7, touchRatio 0 and maxTime 10.
        XNConstant.countLimit = 7;
        XNConstant.touchRatio = 0f;
        XNConstant.maxTime = 10;
        // countLimit 5.0 isn't a whole number and leaves 7, the null entry and the label other are
        // skipped, touchRatio becomes 0.5, and maxTouchTimeRange sets maxTime to 12.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":200,\"data\":[{\"label\":\"countLimit\",\"value\":\"5.0\"},null,"
                + "{\"label\":\"other\",\"value\":\"1\"},{\"label\":\"touchRatio\",\"value\":\"0.5\"},"
                + "{\"label\":\"maxTouchTimeRange\",\"value\":\"12\"}]}")) {
            ServerCall.getAppConfigList(ctx);
            // Waiting for maxTime to reach 12 shows the answer has been applied before the
            // asserts.
            Net.await(() -> XNConstant.maxTime == 12);
        }
        assertEquals(7, XNConstant.countLimit);
        assertEquals(0.5f, XNConstant.touchRatio, 0f);
    }

    private static HashMap<String, ArrayList<AdConfigBean>> group(String key, String codeId) {
        // One ad entry, channel 1 and type 1, shown once, under the given key and code id.
        AdConfigBean bean = new AdConfigBean();
        bean.adChannel = 1;
        bean.adType = 1;
        bean.codeId = codeId;
        bean.showNums = 1;
        ArrayList<AdConfigBean> list = new ArrayList<>();
        list.add(bean);
        HashMap<String, ArrayList<AdConfigBean>> map = new HashMap<>();
        map.put(key, list);
        return map;
    }

    @Test
    public void adConfigGroupFallsBackToTodaysThenTheSavedCopyAndKeepsTodaysOnAnUnchangedAnswer() throws Exception {
        // A saved copy keyed saved and today's copy keyed today let the asserts tell the two
        // fallbacks apart.
        SPUtils.saveAdsGroupConfig(group("saved", "s"));
        SPUtils.saveAdsGroupConfigToday(group("today", "t"));
        // A 500 answer falls back to today's copy first.
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":500,\"msg\":\"down\"}")) {
            ServerCall.getAdConfigGroup(ctx);
            Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("today") != null);
            // Removing the preference named by today's date drops today's copy, so the next
            // failure falls back to the saved one.
            SPUtils.SPInstence().edit().remove(TimeUtils.getCurDate()).commit();
            ServerCall.getAdConfigGroup(ctx);
            Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("saved") != null);
        }
        // The server's answer now equals the saved group same with code id 1, while today's copy
        // is today2.
        SPUtils.saveAdsGroupConfig(group("same", "1"));
        SPUtils.saveAdsGroupConfigToday(group("today2", "t"));
        try (Net.Fixed ignored = new Net.Fixed("{\"code\":200,\"data\":{\"same\":[{\"adChannel\":1,\"adType\":1,\"codeId\":\"1\","
                + "\"priority\":0,\"showCount\":0,\"showNums\":1}]}}")) {
            ServerCall.getAdConfigGroup(ctx);
            Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("today2") != null);
        }
        // On that unchanged answer the strategy keeps today2 and never loads same.
        assertNull(GroupAdStrategy.getInstance().getAdKeyInfoList("same"));
    }

    @Test
    public void marketVersionKeepsTheSplashPositionsOut() {
        // Cleared first so the null check below passes only if nothing was copied.
        XNConstant.coldStartAdPosition = null;
        XNConstant.hotStartAdPosition = null;
        // With market version set, the splash positions cold and hot aren't copied; switching it
        // off and reading again copies both.
        InitParam param = new InitParam().setAppName("402").setSplashAdPosition("cold", "hot").setMarketVersion(true);
        XNConstant.readInitConfigParams(param);
        assertNull(XNConstant.coldStartAdPosition);
        XNConstant.readInitConfigParams(param.setMarketVersion(false));
        assertEquals("cold", XNConstant.coldStartAdPosition);
        assertEquals("hot", XNConstant.hotStartAdPosition);
    }
}
