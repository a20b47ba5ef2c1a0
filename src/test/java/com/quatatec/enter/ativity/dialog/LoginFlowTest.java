/*
 * Drives the SDK's login dialogs the way a user would, inside Robolectric and against StubServer,
 * which is started once for the whole class. setUp clears the SDK's cached statics and gives the
 * device a fresh ANDROID_ID. It also grants the three permissions, marks WeChat installed,
 * launches MainActivity, and registers listeners that append each LoginInfo to logins and count
 * gold changes. A typical test then opens or reuses the LoginMainDialog and clicks a button found
 * by resource name. It runs the PermissionActivity that the click started, then polls the main
 * looper with waitFor until the server's answer reaches the listener. Views are mostly read from
 * the newest dialog, so each step first checks which dialog is on top.
 */
package com.quatatec.enter.ativity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IXNSDKUserListener;
import com.quatatec.enter.permissionutil.PermissionActivity;
import com.quatatec.fangkuai.MainActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StatsApi;
import stubserver.StubServer;

/** The login path as a user meets it, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Order matters: the result arrays in the permission tests are matched to these entries by
     * index, so the first entry, the phone-state permission, is the one the settings test leaves
     * refused.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;
    private Activity activity;
    private ActivityController<MainActivity> front;
    /**
     * Filled by onLoginSuccess in call order; loginBy reads the entry at the size it saw before
     * clicking, so it returns the login it caused even after earlier logins in the same test.
     */
    private final List<LoginInfo> logins = new ArrayList<>();
    /**
     * Incremented by the gold-change listener; the red-bag test expects exactly one change after
     * the bag is closed.
     */
    private int goldChanges;

    @BeforeClass
    public static void server() throws Exception {
        // The server lives for the whole class and keeps its users across tests, which is why
        // setUp hands each test a new ANDROID_ID.
        StubServer.start(0);
    }

    /** The SDK keeps these statics for the life of the process; each test is a new start. */
    private static void forget(Class<?> owner, String field) throws Exception {
        // getDeclaredField finds only fields declared on owner itself, and set(null, null) works
        // only on a static field; a field that is inherited, missing or not static makes setUp
        // throw.
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the cached preferences handle, the two dialog statics and the cached device id
        // keeps any instance from the previous test from carrying into this one.
        forget(SPUtils.class, "sp");
        forget(LoginMainDialog.class, "sLoginMainDialog");
        forget(AgreementDialog.class, "sAgreementDialog");
        forget(DeviceUtils.class, "sDeviceId");
        app = RuntimeEnvironment.getApplication();
        // A device of its own, so that its visitor and WeChat user are new to the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // Granting up front lets the login buttons pass straight through the permission screen;
        // the two permission tests deny them again after setUp.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // WeChat counts as installed unless a test says otherwise, as
        // missingWechatAppGivesItsToast does.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        // setup() runs the activity through create, start and resume, and the LoginMainDialog it
        // shows is the one the first test picks up with latest(); the empty loop after it drains
        // every intent started during launch, so later reads see only what a test's own clicks
        // start.
        front = Robolectric.buildActivity(MainActivity.class).setup();
        activity = front.get();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        XNSDK.getInstance().setIXNSDKGoldChangeListener(() -> goldChanges++);
        XNSDK.getInstance().setIXNSDKUserListener(new IXNSDKUserListener() {
            @Override
            public void onLoginSuccess(LoginInfo info) {
                logins.add(info);
            }

            @Override
            public void onLoginFail(String code, String msg) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onLogoutClick() {
            }
        });
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; timed work such
        // as countdowns needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, so about five seconds of sleeping before
        // giving up; answers from the server arrive between rounds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last idle and the assert make a timeout fail the test instead of returning as if the
        // condition held.
        idle();
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(Dialog dialog, String name) {
        // Resolves the id by name at run time; redBagShowing relies on this lookup coming back
        // null for a dialog without the coin-count view.
        return dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private static Dialog latest() {
        // The most recently created dialog, whether showing or not; callers check isShowing where
        // it matters.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog showLogin(boolean agree) {
        // login(false) opens the dialog; ticking cbAgreement lets the login buttons past the
        // agreement checks that the two agreement tests exercise.
        XNSDK.getInstance().login(false);
        Dialog login = latest();
        assertTrue(login instanceof LoginMainDialog);
        if (agree) {
            ((CheckBox) view(login, "cbAgreement")).setChecked(true);
        }
        return login;
    }

    /** The permission screen the login button started, created as the system would. */
    private ActivityController<PermissionActivity> permissionActivity() {
        // Takes the first intent started since the last drain and requires it to be the permission
        // screen; building from that same intent gives the activity whatever the login button put
        // in it, and the rest are drained.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    private LoginInfo loginBy(String button) throws Exception {
        // Counting before the click lets the wait below tell this login's callback from earlier
        // ones.
        int before = logins.size();
        view(showLogin(true), button).performClick();
        // Pausing the front activity, running the permission screen to destroy and resuming mimics
        // that screen covering the game and handing back before the login is awaited.
        front.pause();
        permissionActivity().pause().stop().destroy();
        front.resume();
        waitFor(() -> logins.size() > before);
        return logins.get(before);
    }

    private boolean redBagShowing() {
        // True only when the newest dialog is showing and has the coin-count view, which the other
        // dialogs lack.
        return latest() != null && latest().isShowing() && view(latest(), "obtain_coin_count") != null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs send and returns the text-message code the stand-in server prints for the phone. */
    private static String printedCode(String phone, Runnable send) throws Exception {
        // Keeps the real stdout so the finally block can restore it even when the wait times out.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // The phone goes into the pattern literally, which is harmless for digits; for phone
        // 13800000001 and a printed line sms code for 13800000001: 123456, the method returns
        // 123456.
        Pattern pattern = Pattern.compile("sms code for " + phone + ": (\\d+)");
        try {
            send.run();
            waitFor(() -> pattern.matcher(printed.toString()).find());
        } finally {
            System.setOut(out);
        }
        // Matches again on the final output, since the matcher built inside the wait is discarded.
        Matcher code = pattern.matcher(printed.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /** Binds the phone to the user logged in now, with the code the stand-in server prints. */
    private void bindOnServer(String phone) throws Exception {
        // Needs a user already logged in, as the bind test arranges first; it asks for a code and
        // then binds with it.
        String code = printedCode(phone, () -> ServerCall.getPhoneCode(app, phone, new SimpleServerCallBack<Object>() {}));
        // A one-element array lets the anonymous callback set a flag the wait can read.
        final boolean[] done = new boolean[1];
        ServerCall.bindPhoneNumber(app, phone, code, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context ctx, LoginInfo info) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void visitorLoginFromTheLaunchersDialogSavesTheUserAndTellsTheListener() throws Exception {
        // Uses the dialog MainActivity showed at launch rather than showLogin, so this covers the
        // launcher's own path.
        Dialog login = latest();
        assertTrue(login instanceof LoginMainDialog && login.isShowing());
        ((CheckBox) view(login, "cbAgreement")).setChecked(true);
        view(login, "ivVisitorLogin").performClick();
        // Only creates the permission screen; with permissions granted, that is enough for the
        // visitor login to complete.
        permissionActivity();

        waitFor(() -> !logins.isEmpty());
        LoginInfo user = logins.get(0);
        assertFalse(user.getUserId().isEmpty());
        // The id and token the listener got must match the ones saved to preferences, with the
        // visitor flag set.
        assertEquals(user.getUserId(), SPUtils.getUserId());
        assertEquals(user.getToken(), SPUtils.getToken());
        assertTrue(SPUtils.isVisitorLogin());
        assertFalse(login.isShowing());
    }

    @Test
    public void redBagOnlyOnFirstLoginClosableAfterItsCountdown() throws Exception {
        // A fresh device and cleared SDK statics start as a first login.
        assertTrue(SPUtils.isFirstLogin());
        loginBy("ivVisitorLogin");
        waitFor(this::redBagShowing);
        Dialog bag = latest();
        assertEquals("100", ((TextView) view(bag, "obtain_coin_count")).getText().toString());
        assertEquals("100≈0.01元", ((TextView) view(bag, "total_coin_count_tv")).getText().toString());
        // The countdown starts at 3 with close hidden, and the first-login flag is already cleared
        // once the bag is on screen.
        assertEquals("3", ((TextView) view(bag, "ad_look_time")).getText().toString());
        View close = view(bag, "closeDlg");
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(SPUtils.isFirstLogin());

        // Moving the clock 2 seconds takes the countdown from 3 to 1 with close still hidden; one
        // more second ends it and shows close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", ((TextView) view(bag, "ad_look_time")).getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle();
        assertFalse(bag.isShowing());
        // Closing the bag causes exactly one gold change.
        assertEquals(1, goldChanges);

        loginBy("ivVisitorLogin");
        // Absence can't be waited for, so a short sleep and an idle give a late bag time to appear
        // before checking that it didn't.
        Thread.sleep(300);
        idle();
        assertFalse(redBagShowing());

        // A reinstall forgets the first login; the server answers "already received" (3204).
        SPUtils.SPInstence().edit().clear().commit();
        // Waiting for the first-login flag to clear shows the login answer was handled before
        // asserting there is no bag.
        loginBy("ivVisitorLogin");
        waitFor(() -> !SPUtils.isFirstLogin());
        assertFalse(redBagShowing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void redBagKeepsItsAdWhenAnEarlierLayerFailedLaidOutAtTheScreensWidth() throws Exception {
        // Set before the login so the red bag that follows uses this ad position.
        XNConstant.redBagAdPosition = "fallback_native_template";
        loginBy("ivVisitorLogin");
        waitFor(this::redBagShowing);
        ViewGroup container = view(latest(), "root_fl");
        // Waits for an ad view to land in root_fl; the extra sleep and idle let any later layer
        // replace or hide it before the visibility check.
        waitFor(() -> container.getChildCount() > 0);
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Laid out at the screen's width in dp and scaled into the box (not to a sixth of it).
        float scale = container.getChildAt(0).getScaleX();
        // On the xxhdpi screen from the Config qualifier, a scale above 0.7 and at most 1 means
        // the ad kept nearly its full size in the box.
        assertTrue("scale " + scale, scale > 0.7f && scale <= 1f);
    }

    @Test
    public void uncheckedAgreementGivesItsToastOutsideTheMarketVersion() {
        // With market version off, the click takes the plain toast path, starts no activity and
        // leaves the dialog open.
        XNConstant.marketVersion = false;
        Dialog login = showLogin(false);
        view(login, "ivVisitorLogin").performClick();
        assertEquals("请先阅读并勾选协议", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(login.isShowing());
    }

    @Test
    public void marketVersionAsksForEachAgreementInTurnThenLetsTheLoginThrough() {
        // Relies on marketVersion being true when the test starts.
        assertTrue(XNConstant.marketVersion);
        Dialog login = showLogin(false);
        view(login, "ivVisitorLogin").performClick();
        // In the market version the unchecked click opens the agreement dialogs in turn instead of
        // the permission screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        for (String title : new String[]{"服务协议", "隐私条款"}) {
            Dialog agreement = latest();
            assertTrue(agreement instanceof AgreementDialog);
            assertEquals(title, ((TextView) view(agreement, "tvTitle")).getText().toString());
            assertEquals(View.VISIBLE, view(agreement, "layAgreement").getVisibility());
            // Each agreement's agree button stays disabled until its own checkbox is ticked;
            // agreeing closes that dialog and brings up the next.
            assertFalse(view(agreement, "tvAgree").isEnabled());
            ((CheckBox) view(agreement, "cbAgreement")).setChecked(true);
            view(agreement, "tvAgree").performClick();
            assertFalse(agreement.isShowing());
        }
        // Agreeing to both ticks the login dialog's box and saves both consents.
        assertTrue(((CheckBox) view(login, "cbAgreement")).isChecked());
        assertTrue(SPUtils.isAgreeService() && SPUtils.isAgreePrivacy());

        // The clock moves one second before the second click, which then starts the permission
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(login, "ivVisitorLogin").performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingWechatAppGivesItsToast() {
        // With WeChat reported missing, the WeChat button shows its toast and starts nothing.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false);
        view(showLogin(true), "ivWechatLogin").performClick();
        assertEquals("您未安装微信", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wechatLoginAsksForAPhoneOnlyWhileNoneIsBound() throws Exception {
        // On a new device the first WeChat login has no phone, so the bind dialog comes up on top.
        LoginInfo first = loginBy("ivWechatLogin");
        assertTrue(SPUtils.isWxLogin());
        assertEquals(first.getUserId(), SPUtils.getUserId());
        Dialog bind = latest();
        assertTrue(bind instanceof BDPhoneDialog);
        assertTrue(bind.isShowing());

        ((EditText) view(bind, "phone_unm_edit")).setText("13800000001");
        // The send button asks the server for a code, which is read from what the server prints.
        String code = printedCode("13800000001", () -> view(bind, "count_down_tv").performClick());
        ((EditText) view(bind, "phone_code_edit")).setText(code);
        view(bind, "to_next_btn").performClick();
        // Once the bind succeeds, the bind dialog closes and the first-login red bag follows.
        waitFor(() -> "绑定成功".equals(toast()));
        assertFalse(bind.isShowing());
        waitFor(this::redBagShowing);

        // The same device logs in to the same user, now with the bound phone, and no bind dialog
        // appears.
        LoginInfo again = loginBy("ivWechatLogin");
        assertEquals(first.getUserId(), again.getUserId());
        assertEquals("13800000001", again.getPhone());
        assertFalse(latest() instanceof BDPhoneDialog);
    }

    @Test
    public void aWechatUserRestartingIsLoggedInAgainSilentlyAsAnAutoLogin() throws Exception {
        LoginInfo first = loginBy("ivWechatLogin");
        // StatsApi.clear drops earlier events, so any login event found later was sent after the
        // restart.
        String union = SPUtils.getUnionId();
        StatsApi.clear();
        // Building a second MainActivity plays the restart, with no dialog clicked.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A new token in preferences shows that a login answer was saved on its own.
        waitFor(() -> !first.getToken().equals(SPUtils.getToken()));
        assertEquals(first.getUserId(), SPUtils.getUserId());
        assertTrue(SPUtils.isWxLogin());
        assertEquals(union, SPUtils.getUnionId());
        assertFalse(latest() instanceof LoginMainDialog && latest().isShowing());
        // The silent login must also be reported as a login event whose login_type starts with
        // auto_login.
        waitFor(() -> StatsApi.events().stream().anyMatch(e -> e.get("event_code").getAsString().equals("login")
                && e.getAsJsonObject("properties").get("login_type").getAsString().startsWith("auto_login")));
    }

    @Test
    public void deniedPermissionsGiveTheirToast() {
        // Denied here after setUp granted them, so the permission screen has to ask.
        shadowOf(app).denyPermissions(PERMISSIONS);
        view(showLogin(true), "ivVisitorLogin").performClick();
        PermissionActivity screen = permissionActivity().get();
        for (String permission : PERMISSIONS) {
            // With a rationale allowed for each permission, the all-denied result counts as a
            // plain refusal: the grant toast shows and no login happens.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        screen.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertEquals("请先授予权限", toast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void permissionsTheSystemWontAskForAgainLeadToTheSettings() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        view(showLogin(true), "ivVisitorLogin").performClick();
        PermissionActivity screen = permissionActivity().get();
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        screen.onRequestPermissionsResult(1, PERMISSIONS, results);

        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Only the phone-state permission is refused, with no rationale set for it, so a settings
        // dialog naming it appears; intents were drained just before, so the next one read comes
        // from its button.
        AlertDialog settings = (AlertDialog) latest();
        assertEquals("必须去设置中授予如下权限：电话", shadowOf(settings).getMessage().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The positive button opens this app's details page in the system settings, addressed by a
        // package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
    }

    @Test
    public void bindPhoneChecksNumberAndCodeAndAnswersAnAlreadyBoundNumber() throws Exception {
        final boolean[] done = new boolean[1];
        // A visitor login on a fixed device id gives the session that the bind call needs.
        ServerCall.getVisitorLogin(app, new LoginRequest("2", "", "bind-test-device", "", ""), false,
                new SimpleServerCallBack<LoginInfo>() {
                    @Override
                    public void onSucceed(Context ctx, LoginInfo info) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        // The number 13900000002 is now bound on the server, which the last step relies on.
        bindOnServer("13900000002");

        // Shown directly over the launched activity rather than reached through a login.
        BDPhoneDialog dialog = new BDPhoneDialog(activity, 1);
        dialog.show();
        EditText phone = view(dialog, "phone_unm_edit");
        EditText code = view(dialog, "phone_code_edit");
        View send = view(dialog, "count_down_tv");
        View save = view(dialog, "to_next_btn");

        // A five-digit number fails the phone check both on send and on save.
        phone.setText("12345");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        save.performClick();
        assertEquals("请输入正确的手机号", toast());

        // A valid number with an empty code field fails on the code instead, leaving the dialog
        // open.
        phone.setText("13900000003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save.performClick();
        assertEquals("验证码不能为空", toast());
        assertTrue(dialog.isShowing());

        // For a number that is already bound, the server's answer gives a toast, send is enabled
        // again and no code is filled in.
        phone.setText("13900000002");
        send.performClick();
        waitFor(() -> "手机号已绑定".equals(toast()));
        assertTrue(send.isEnabled());
        assertTrue(code.getText().toString().isEmpty());
    }
}
