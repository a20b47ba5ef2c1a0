/*
 * Tests XNMenuActivity under Robolectric against StubServer. setUp clears the login dialog kept in
 * a static field and the saved user, and installs a user listener that writes each callback into
 * heard. A test first logs in through login when it needs a user, then opens the activity with
 * open or from the launcher's tap. Views are found by resource name through view and text, and
 * network replies arrive while Net.await runs the main looper. idle runs queued main-looper work
 * such as broadcasts and posted visibility changes.
 */
package com.quatatec.enter.ativity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.dialog.LoginMainDialog;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.Net;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.GoldRequest;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IXNSDKGoldListener;
import com.quatatec.enter.im.IXNSDKUserListener;
import com.quatatec.enter.scheme.BrowserActivity;
import com.quatatec.fangkuai.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** The user centre, XNMenuActivity, against the stand-in server: its tabs, panels and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * The application is fetched again in each setUp.
     */
    private Application app;
    /**
     * Set by open or by the launcher test. The view helpers search this activity's window, so they
     * need it set first.
     */
    private XNMenuActivity activity;
    /**
     * Listener callbacks in arrival order, e.g. "login <id>". login empties it, so only what
     * follows a test's own login is kept.
     */
    private final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(0);
    }

    @Before
    public void setUp() throws Exception {
        // The login dialog is kept for the life of the process; each test is a new start.
        java.lang.reflect.Field dialog = LoginMainDialog.class.getDeclaredField("sLoginMainDialog");
        // The field is private, so reflection opens it before nulling the static reference.
        dialog.setAccessible(true);
        dialog.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Each test begins logged out; the logged-out test relies on this.
        SPUtils.clearUserInfo();
        XNSDK.getInstance().setIXNSDKUserListener(new IXNSDKUserListener() {
            public void onLoginSuccess(LoginInfo info) { heard.add("login " + info.getUserId()); }
            public void onLoginFail(String code, String msg) { heard.add("fail " + code); }
            public void onLogout() { heard.add("logout"); }
            public void onLogoutClick() { heard.add("logoutClick"); }
        });
    }

    /**
     * The third argument changes with every call through System.nanoTime. The method waits until
     * SPUtils reports a logged-in user, then drops the callbacks the login itself produced.
     */
    private void login() {
        ServerCall.getVisitorLogin(app, new LoginRequest("2", "", "dev-" + System.nanoTime(), "", ""), false,
                new SimpleServerCallBack<LoginInfo>() {});
        Net.await(SPUtils::isUserLogin);
        heard.clear();
    }

    private void open(boolean settings) {
        Intent intent = new Intent(app, XNMenuActivity.class);
        // With NEED_TURN set to "1", the activity opens on the settings side, which the bind-tip
        // tests read right after opening.
        if (settings) intent.putExtra(XNMenuActivity.NEED_TURN, "1");
        activity = Robolectric.buildActivity(XNMenuActivity.class, intent).setup().get();
    }

    private <T extends View> T view(View in, String name) {
        // Looks the id up by its resource name through ResourceUtil.getId, so it works both for
        // the activity and for a dialog's window.
        return in.findViewById(ResourceUtil.getId(app, name));
    }

    private <T extends View> T view(String name) {
        // Searches the whole decor view, not just the content view.
        return view(activity.getWindow().getDecorView(), name);
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private View tabBar() {
        // The tab bar; child 1 is the tab the phone-binding test switches to.
        return activity.findViewById(android.R.id.tabs);
    }

    /** The activity of this class the host started (others, such as a splash, are passed over). */
    private static Intent started(android.app.Activity host, Class<?> type) {
        // Consumes each started intent it passes over, so a later call sees only activities
        // started after the match.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private void idle() {
        // Runs only what is already queued, without moving the clock, unlike the timed idleFor
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountTabShowsTheUsersGoldFromTheServer() {
        // The launcher, started with no user, asks for a login (a returning one would log in silently).
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        login();
        // -1 means no reply yet and -2 means failure, so the await ends on either outcome.
        int[] gold = {-1};
        ServerCall.increaseGold(app, new GoldRequest("10041001", "1"), new IXNSDKGoldListener() {
            public void onSuccess(int originGold, float value) { gold[0] = originGold; }
            public void onFailed(String code, String msg) { gold[0] = -2; }
        });
        Net.await(() -> gold[0] != -1);
        assertTrue(gold[0] > 0);

        // The launcher opens the user centre when tapped.
        ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0).performClick();
        activity = Robolectric.buildActivity(XNMenuActivity.class, started(launcher, XNMenuActivity.class)).setup().get();
        Net.await(() -> text("tv_coin_num").equals(String.valueOf(gold[0])));
        // The wallet shows gold divided by 10000 as a double, e.g. 12345 gives "1.2345".
        assertEquals(String.valueOf(gold[0] / 10000.0), text("tv_wallet_num"));
        assertEquals(SPUtils.getNickname(), text("user_name"));
        assertEquals(SPUtils.getUserId(), text("tvUserId"));
        assertEquals(View.GONE, view("tv_login").getVisibility());
        // The user-centre ad fills its slot.
        Net.await(() -> ((ViewGroup) view("banner_ad_ll")).getChildCount() > 0);
    }

    @Test
    public void walletOpensItsPageAndWithdrawWithoutWeChatOffersTheBind() {
        login();
        open(false);
        // The coin bag starts BrowserActivity on the wallet page.
        view("ll_coin_bag").performClick();
        assertTrue(started(activity, BrowserActivity.class).getStringExtra("extra_url").endsWith("/h5/wallet"));

        // With no wx binding, the cash bag offers a bind dialog; its OK button leads, after idle,
        // to the settings panel.
        view("ll_cash_bag").performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        view(bind.getWindow().getDecorView(), "tv_ok").performClick();
        idle();
        assertEquals(View.VISIBLE, view("setting_frg_one").getVisibility());
    }

    @Test
    public void loggedOutAccountTabShowsTheLoginPrompt() {
        open(false);
        // "--" stands in for both numbers while nobody is logged in.
        assertEquals("--", text("tv_coin_num"));
        assertEquals("--", text("tv_wallet_num"));
        assertEquals(View.VISIBLE, view("tv_login").getVisibility());
        view("tv_login").performClick();
        // The login prompt closes the user centre instead of opening a panel inside it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsTabShowsTheBindStatusFromTheServer() {
        login();
        boolean[] done = {false};
        // Binds over the network before the activity opens, so the tip must come from the server's
        // reply and not from the form.
        ServerCall.bindAccZfb(app, "pay" + System.nanoTime() + "@example.com", "张三", "11010519491231002X",
                new SimpleServerCallBack<LoginInfo>() {
                    public void onSucceed(Context c, LoginInfo info) { done[0] = true; }
                });
        Net.await(() -> done[0]);

        open(true);
        Net.await(() -> text("tv_bdzfb_tip").endsWith("@example.com"));
        assertEquals("未绑定", text("tv_bdphone_tip"));
        assertEquals("未绑定", text("tv_bdpwx_tip"));
    }

    @Test
    public void bindsAPhoneWithTheTextedCode() {
        login();
        open(false);
        ((ViewGroup) tabBar()).getChildAt(1).performClick();
        view("fl_bdphone").performClick();
        idle();
        assertEquals(View.GONE, tabBar().getVisibility());
        View panel = view("setting_frg_bdphone");
        assertEquals(View.VISIBLE, panel.getVisibility());

        // nextInt(89999999) plus 10000000 gives 10000000 to 99999999, always eight digits, so
        // "139" plus them makes 11.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        ((EditText) view(panel, "phone_unm_edit")).setText(phone);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The texted code reaches this test only through standard output, so output is captured
        // into a buffer while the code is sent.
        System.setOut(new PrintStream(printed, true));
        Matcher code;
        try {
            view(panel, "count_down_tv").performClick();
            Pattern texted = Pattern.compile("sms code for " + phone + ": (\\d+)");
            Net.await(() -> texted.matcher(printed.toString()).find());
            code = texted.matcher(printed.toString());
            // A second matcher is needed because the one inside the await is local to the lambda;
            // find() positions it so group(1) is the digits.
            code.find();
        } finally {
            // Restored in finally, so a failed await cannot leave output captured for later tests.
            System.setOut(out);
        }
        ((EditText) view(panel, "phone_code_edit")).setText(code.group(1));
        view(panel, "to_next_btn").performClick();

        Net.await(() -> text("tv_bdphone_tip").equals("已绑定" + phone));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, view("setting_frg_one").getVisibility());
        // A finished binding closes its panel and brings back both the settings page and the tab
        // bar.
        assertEquals(View.VISIBLE, tabBar().getVisibility());
    }

    @Test
    public void bindsAnAlipayAccount() {
        login();
        open(true);
        view("fl_bdpzfb").performClick();
        View panel = view("setting_frg_bdzfb");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A fresh account on every run, so repeat runs never bind a value already taken.
        String account = "zs" + System.nanoTime() + "@example.com";
        ((EditText) view(panel, "name_edit")).setText("张三");
        ((EditText) view(panel, "id_code_edit")).setText("11010519491231002X");
        ((EditText) view(panel, "zfb_code_edit")).setText(account);
        view(panel, "to_next_btn").performClick();

        Net.await(() -> text("tv_bdzfb_tip").equals(account));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void alipayPanelRefusesANameThatIsNotChinese() {
        login();
        open(true);
        view("fl_bdpzfb").performClick();
        View panel = view("setting_frg_bdzfb");
        ((EditText) view(panel, "name_edit")).setText("Zhang San");
        ((EditText) view(panel, "id_code_edit")).setText("11010519491231002X");
        ((EditText) view(panel, "zfb_code_edit")).setText("zs@example.com");
        view(panel, "to_next_btn").performClick();
        // A Latin-letter name is refused before any request is made: the toast appears and the
        // panel stays open.
        assertEquals("请输入合法的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void bindsWeChatAndLogsInAgainAsTheWeChatUser() {
        login();
        String visitor = SPUtils.getUserId();
        open(true);
        view("fl_bdwx").performClick();
        Net.await(SPUtils::isWxLogin);
        // Binding wx keeps the visitor's user id.
        assertEquals(visitor, SPUtils.getUserId());
        assertEquals(SPUtils.getNickname(), text("tv_bdpwx_tip"));
        assertTrue(SPUtils.getNickname().startsWith("微信用户"));
        // The listener first hears a login for that same id.
        assertEquals("login " + visitor, heard.get(0));
    }

    @Test
    public void logoutAsksFirstThenTheLauncherLogsTheUserOutAndAsksForALogin() {
        // Builds the launcher first, because it is what logs the user out and then shows the login
        // dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        login();
        String token = SPUtils.getToken();
        open(true);
        view("btn_logout").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        view(confirm.getWindow().getDecorView(), "tv_ok").performClick();
        assertTrue(activity.isFinishing());
        Net.await(() -> !SPUtils.isUserLogin() && ShadowDialog.getLatestDialog() instanceof LoginMainDialog);
        // The local token is cleared along with the logged-in state.
        assertTrue(SPUtils.getToken().isEmpty());

        // Puts the old token back to check it on the server side: the logout call below is
        // answered through onError with code 1004.
        SPUtils.SPInstence().edit().putString(SPUtils.TOKEN, token).commit();
        String[] code = {null};
        ServerCall.logout(app, new SimpleServerCallBack<Object>() {
            @Override
            public void onError(Context ctx, String c, String msg) { code[0] = c; }
        });
        Net.await(() -> code[0] != null);
        assertEquals("1004", code[0]);
    }

    @Test
    public void broadcastsOpenTheSettingsPanelsAndHideTheTabBar() {
        login();
        open(false);
        activity.sendBroadcast(new Intent(XNMenuActivity.TURN_REST_BAND_ZFB));
        idle();
        // The broadcast alone opens the zfb panel; no click is involved.
        assertEquals(View.VISIBLE, view("setting_frg_bdzfb").getVisibility());
        // The panel's own BAND_ZFB broadcast hides the tab bar once it arrives.
        assertEquals(View.GONE, tabBar().getVisibility());

        activity.sendBroadcast(new Intent(XNMenuActivity.TURN_REST));
        idle();
        // The TURN_REST broadcast brings the tab bar back.
        assertEquals(View.VISIBLE, tabBar().getVisibility());
    }
}
