/*
 * Drives each group of ServerCall requests against StubServer, started once for the class, and
 * checks what reaches the callbacks or the shared state. Before each test a visitor login stores a
 * token, so each test starts as a logged-in user. Callbacks append to the got list from the answer
 * path. next() runs the main looper until an entry arrives and then takes the oldest, so each test
 * issues one call, reads its answer and only then issues the next.
 */
package com.quatatec.enter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quatatec.enter.Utils.GroupAdStrategy;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.GameRaceBean;
import com.quatatec.enter.bean.GoldItemList;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.UpdateInfoEntity;
import com.quatatec.enter.bean.UserAccBean;
import com.quatatec.enter.bean.UserWithdrawBean;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.request.GoldRequest;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IXNSDKGoldListener;
import com.quatatec.enter.im.IXNSDKItemGoldListener;
import com.quatatec.enter.im.IXNSDKItemNextGoldListener;
import com.quatatec.enter.im.IXNSDKOfflineTimeListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Each family of ServerCall's calls, round trip through the stand-in server, as NApplication's user. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {
    private Context ctx;
    /**
     * Answers in arrival order, shared by the callbacks from collect() and the tests' own
     * callbacks; login() empties it before each test body.
     */
    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(0);
    }

    @Before
    public void login() {
        ctx = RuntimeEnvironment.getApplication();
        // User info and the user listener are reset so the login state comes only from the call
        // below, and a listener set by an earlier test does not hear this login.
        SPUtils.clearUserInfo();
        XNSDK.getInstance().setIXNSDKUserListener(null);
        // The device id is built from System.nanoTime, so visitor logins in different tests send
        // different ids.
        ServerCall.getVisitorLogin(ctx, new LoginRequest("2", "", "dev-" + System.nanoTime(), "", ""), false, collect());
        Net.await(() -> !got.isEmpty());
        // The login answer is dropped so that next() in the test returns only the answers to that
        // test's own calls.
        got.clear();
        assertTrue(SPUtils.isUserLogin());
        assertFalse(SPUtils.getToken().isEmpty());
    }

    /**
     * Records a success response as it is, a null response as the string "null" and an error as
     * "error " plus its code, so each answer adds exactly one entry that next() can compare; only
     * the three-argument onError is overridden.
     */
    private <T> SimpleServerCallBack<T> collect() {
        return new SimpleServerCallBack<T>() {
            @Override
            public void onSucceed(Context c, T response) { got.add(response == null ? "null" : response); }
            @Override
            public void onError(Context c, String code, String msg) { got.add("error " + code); }
        };
    }

    /**
     * Waits for one answer and removes the oldest; the cast is unchecked, so a caller assigning
     * the entry to the wrong type gets a ClassCastException at the assignment, not here.
     */
    @SuppressWarnings("unchecked")
    private <T> T next() {
        Net.await(() -> !got.isEmpty());
        return (T) got.remove(0);
    }

    @Test
    public void userFamily_bindsPhoneByTheSentCodeAndAlipay() {
        // Builds an 11-digit number: a nanoTime of 123456789012345 gives "12345678" and the phone
        // 13912345678; nanoTime must print at least eight digits or substring throws.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The code sent to the phone is read back from standard output, so output goes into
        // printed for the getPhoneCode call only; finally restores it even if the wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            ServerCall.getPhoneCode(ctx, phone, new SimpleServerCallBack<Object>() {
                @Override
                public void onSucceed(Context c, Object response) { got.add("sent"); }
            });
            assertEquals("sent", next());
        } finally {
            System.setOut(out);
        }
        // Looks for the phone, a colon, a space and six digits in what was printed; group 1 is the
        // code that bindPhoneNumber then sends.
        Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue(m.find());
        ServerCall.bindPhoneNumber(ctx, phone, m.group(1), new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context c, LoginInfo r) { got.add(r); }
        });
        assertEquals(phone, ((LoginInfo) next()).getPhone());
        // The account given here is what getWithdrawInfo must return, next to the phone bound
        // above.
        ServerCall.bindAccZfb(ctx, "alipay@example.com", "张三", "110101199003074477", collect());
        next();
        ServerCall.getWithdrawInfo(ctx, new SimpleServerCallBack<UserWithdrawBean>() {
            @Override
            public void onSucceed(Context c, UserWithdrawBean r) { got.add(r); }
        });
        UserWithdrawBean w = next();
        assertEquals("alipay@example.com", w.alipayAccount);
        assertEquals(phone, w.phone);
    }

    @Test
    public void goldFamily_increaseAddsToTheUsersGoldUnderTheDailyCap() {
        // The listener writes gold, then x, then value, so an answer of 100 gold and value 2 reads
        // "100x2.0"; a failure records only its code, and the equality check below then fails.
        ServerCall.increaseGold(ctx, new GoldRequest("10041001", "2"), new IXNSDKGoldListener() {
            public void onSuccess(int gold, float value) { got.add(gold + "x" + value); }
            public void onFailed(String code, String msg) {
                got.add(code);
            }
        });
        assertEquals("100x2.0", next());
        ServerCall.getItemDayGold(ctx, new GoldRequest("10041001", null), new IXNSDKItemGoldListener() {
            public void onSuccess(int current, int max) { got.add(current + "/" + max); }
            public void onFailed(String code, String msg) { }
        });
        // Read as current over cap: after the single increase of 100 the item stands at 100 of
        // 1000.
        assertEquals("100/1000", next());
        ServerCall.getItemNextGold(ctx, new GoldRequest("10041001", null), new IXNSDKItemNextGoldListener() {
            public void onSuccess(int random) { got.add(random); }
            public void onFailed(String code, String msg) { }
        });
        assertEquals(100, (int) (Integer) next());
        ServerCall.getGoldList(ctx, new SimpleServerCallBack<GoldItemList>() {
            @Override
            public void onSucceed(Context c, GoldItemList r) { got.add(r); }
        });
        assertEquals(3, ((GoldItemList) next()).data.size());
        ServerCall.getUserAccount(ctx, new SimpleServerCallBack<UserAccBean>() {
            @Override
            public void onSucceed(Context c, UserAccBean r) { got.add(r); }
        });
        assertEquals(200, ((UserAccBean) next()).gold);
    }

    @Test
    public void gameFamily_savedDataComesBackUntilCleared() {
        // Saves a JSON string as the race data; the success answer is taken off the list but not
        // checked.
        ServerCall.saveGameRaceInfo(ctx, "{\"cars\":[1,2]}", collect());
        next();
        // One callback object serves both reads, since each read adds its own entry.
        SimpleServerCallBack<GameRaceBean> info = new SimpleServerCallBack<GameRaceBean>() {
            @Override
            public void onSucceed(Context c, GameRaceBean r) { got.add(r); }
        };
        ServerCall.getGameRaceInfo(ctx, info);
        assertEquals("{\"cars\":[1,2]}", ((GameRaceBean) next()).userInfoStr);
        ServerCall.clearGameRaceInfo(ctx, collect());
        next();
        ServerCall.getGameRaceInfo(ctx, info);
        // After clearing, the read still succeeds but carries a null userInfoStr.
        assertNull(((GameRaceBean) next()).userInfoStr);
    }

    @Test
    public void offlineFamily_keptTimeIsTheNextPreviousTime() {
        // Save and read both answer through this listener as a {current, previous} pair; a failure
        // records the code instead, and the array casts below would then throw.
        IXNSDKOfflineTimeListener listener = new IXNSDKOfflineTimeListener() {
            public void onSuccess(long cur, long pre) {
                got.add(new long[]{cur, pre});
            }

            public void onFailed(String code, String msg) { got.add(code); }
        };
        ServerCall.saveOfflineTime(ctx, listener);
        // Element 0 of the save answer is the time that was kept.
        long kept = ((long[]) next())[0];
        assertTrue(kept > 0);
        ServerCall.getOfflineTime(ctx, listener);
        long[] times = next();
        // The next read reports that kept time as its previous time, and its current time is not
        // earlier.
        assertEquals(kept, times[1]);
        assertTrue(times[0] >= kept);
    }

    @Test
    public void configFamily_fillsXNConstantAdsAndAppConfig() {
        // Set to a value no answer is expected to carry, so the wait below ends only once
        // getAppConfigList has written 5.
        XNConstant.countLimit = Integer.MAX_VALUE;
        ServerCall.getAppConfigList(ctx);
        // These config calls take no callback, so each wait polls the static or stored field that
        // the answer fills in.
        Net.await(() -> XNConstant.countLimit == 5);
        ServerCall.getAppConfigInfo(ctx);
        Net.await(() -> XNConstant.sAppConfigInfo != null);
        Net.await(() -> SPUtils.getShareDailyJump().endsWith("/h5/invite"));
        ServerCall.getAdConfigGroup(ctx);
        // Group "20" is polled until the ad config group answer has filled it; it must then hold
        // two entries.
        Net.await(() -> GroupAdStrategy.getInstance().getAdKeyInfoList("20") != null);
        assertEquals(2, GroupAdStrategy.getInstance().getAdKeyInfoList("20").size());
        ServerCall.getAdConfig(ctx);
        Net.await(() -> SPUtils.getAdsConfig() != null);
        // Both fields start opposite to what the getAdSwitch answer should set, so the wait and
        // the assert below reflect that call: the switch turns false and the cold start position
        // is filled.
        XNConstant.coldStartAdPosition = null;
        XNConstant.adSwitch = true;
        ServerCall.getAdSwitch(ctx);
        Net.await(() -> !XNConstant.adSwitch);
        assertEquals("adpos_8733351501", XNConstant.coldStartAdPosition);
        ServerCall.queryAppVersion(ctx, new SimpleServerCallBack<UpdateInfoEntity>() {
            @Override
            public void onSucceed(Context c, UpdateInfoEntity r) { got.add(r); }
        });
        UpdateInfoEntity version = next();
        assertEquals("402", version.appName);
        assertEquals("official", version.channel);
    }

    @Test
    public void logoutEndsTheSession_nextCallAnswers1004AndClearsTheUser() {
        // Collects what the user listener hears; it is installed after login(), so it hears only
        // this test's events.
        final List<String> heard = new ArrayList<>();
        XNSDK.getInstance().setIXNSDKUserListener(Net.logouts(heard));
        ServerCall.logout(ctx, collect());
        next();
        // The logout answer alone leaves the local login in place.
        assertTrue(SPUtils.isUserLogin());
        ServerCall.getUserAccount(ctx, collect());
        // The first request after logout is answered with code 1004; handling it clears the stored
        // user and tells the listener about the logout.
        assertEquals("error 1004", next());
        assertFalse(SPUtils.isUserLogin());
        assertEquals("logout", heard.get(0));
    }
}
