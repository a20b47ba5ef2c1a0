/*
 * Drives the SDK's H5 pages in BrowserActivity. It covers how a /jump link from
 * DispatcherController opens a page, and how the page's WebViewClient handles sjyx links: jump,
 * close, QR image, invite share, native pages and pay links. It also covers the JavaScript bridge
 * named native and the URL helpers. setUp starts StubServer, fills XNConstant, sets up UMShareAPI
 * with the WEIXIN target installed, stores user id 77 and installs a share listener that records
 * each result in shares. Links are fed straight to the page's WebViewClient, and the main looper
 * is idled afterwards so posted work runs.
 */
package com.quatatec.enter.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quatatec.enter.Utils.ContextUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.InitParam;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.im.IXNSDKShareListener;
import com.quatatec.enter.imageload.ImageLoader;
import com.quatatec.enter.scheme.controller.DispatcherController;
import com.quatatec.enter.scheme.utils.Parameters;
import com.quatatec.enter.scheme.utils.UrlUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Native graphics mode gives bitmaps real pixels, which decodeQr and BitmapFactory need to read
 * the QR codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5PagesTest {
    private static final String SCHEME = "sjyx://com.yixin.wzsdk";
    private Application app;
    /**
     * Each share result: the success code, or the failure code and message joined by a space.
     */
    private final List<String> shares = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The app name is the appName parameter expected in the QR links below.
        XNConstant.sAppName = "fangkuai";
        XNConstant.showStatisticToast = false;
        XNConstant.sAppSecret = "secret";
        ContextUtils.init(app);
        UMShareAPI.init(app, "key");
        // The WEIXIN share target counts as installed unless a test turns it off.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, true);
        // A cleared store holding only user id 77, the uid that the QR links and the bridge's
        // customer-id are checked against; tests that share add USER_TYPE "1" themselves.
        SPUtils.SPInstence().edit().clear().putString(SPUtils.USER_ID, "77").commit();
        XNSDK.getInstance().setIXNSDKShareListener(new IXNSDKShareListener() {
            public void onSuccess(String code) { shares.add(code); }
            public void onFailed(String code, String msg) { shares.add(code + " " + msg); }
        });
    }

    /**
     * Builds a /jump link with the url left unencoded, and more must start with & to add flags;
     * for example jump(u, "&isfullscreen=1") gives SCHEME + "/jump?url=" + u + "&isfullscreen=1".
     */
    private static String jump(String url, String more) {
        return SCHEME + "/jump?url=" + url + more;
    }

    /** A BrowserActivity started the way DispatcherController starts it for a /jump uri. */
    private BrowserActivity browser(String uri) {
        // Carries the raw link and the page url that DispatcherController derives from it; setup()
        // then runs create, start and resume.
        Intent intent = new Intent(app, BrowserActivity.class);
        intent.putExtra("extra_uri", uri);
        intent.putExtra("extra_url", DispatcherController.getInstance().dispatch(null, uri));
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) ResourceUtil.getViewById(activity, "webView");
    }

    /**
     * Hands a url straight to the page's WebViewClient and idles the main looper so the work it
     * posts runs; returns whether the client took the url (true) or left it for the WebView to
     * load (false).
     */
    private static boolean open(BrowserActivity activity, String url) {
        WebView view = webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(view, url);
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /**
     * Reads the bitmap's ARGB pixels row by row and decodes them with ZXing; it throws if no QR
     * code is found.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void walletEntryOfTheAccountTabOpensABrowserShowingTheWalletPage() {
        // Full init with an ad position for the user centre; the looper is then idled so work
        // posted by init has run before the user centre is built.
        XNSDK.getInstance().init(app, new InitParam().setAppName("fangkuai").setProductId("402")
                .setWXAppId("wx").setMidasAppId("midas", true).setUserCenterAdPosition("adpos_5531438051"));
        ShadowLooper.idleMainLooper();
        XNMenuActivity host = Robolectric.buildActivity(XNMenuActivity.class).setup().get();
        ResourceUtil.getViewById(host, "ll_coin_bag").performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());

        // The page is only created and started, not resumed, so the last loaded url is still the
        // wallet page; resume then loads javascript:refresh().
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, next).create().start();
        ShadowWebView web = shadowOf(webView(page.get()));
        assertEquals(H5Urls.WALLET_URL, web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(page.get()).getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, ResourceUtil.getViewById(page.get(), "close_view").getVisibility());
        page.resume();
        assertEquals("javascript:refresh()", web.getLastLoadedUrl());
    }

    @Test
    public void fullScreenHidesCloseAndBackWalksTheHistoryBeforeFinishing() {
        // isfullscreen=1 hides the close button.
        BrowserActivity page = browser(jump(H5Urls.WITHDRAWAL_URL, "&isfullscreen=1"));
        assertEquals(View.GONE, ResourceUtil.getViewById(page, "close_view").getVisibility());
        ShadowWebView web = shadowOf(webView(page));
        // While the WebView can go back, back steps through its history once and keeps the page;
        // with no history left, back finishes the activity.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void jumpLoadsTheTargetInTheSamePage() {
        BrowserActivity page = browser(jump(H5Urls.WALLET_URL, ""));
        // A /jump link is handled in place: the target loads in this WebView and the client
        // returns true, while a plain page url returns false and is left to the WebView.
        assertTrue(open(page, jump(H5Urls.WITHDRAWAL_URL, "")));
        assertEquals(H5Urls.WITHDRAWAL_URL, shadowOf(webView(page)).getLastLoadedUrl());
        assertFalse(open(page, H5Urls.INVITATION_URL));
    }

    @Test
    public void closeOpensTheTargetRefreshesAndLeaves() {
        BrowserActivity page = browser(jump(H5Urls.WITHDRAWAL_URL, ""));
        String target = jump(H5Urls.WALLET_URL, "");
        // The target is encoded so its own query stays inside the target parameter; isRefresh=1
        // switches the cache to LOAD_NO_CACHE and calls pageover() before the page finishes.
        assertTrue(open(page, SCHEME + "/close?isRefresh=1&target=" + Uri.encode(target)));
        // The target is started for result as an intent whose data is the target link.
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(target, next.getDataString());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView(page).getSettings().getCacheMode());
        assertEquals("javascript:pageover()", shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(page.isFinishing());
        // The system hands the started sjyx intent to SchemeProxy, which opens the target page.
        SchemeProxy proxy = proxy(next);
        assertEquals(H5Urls.WALLET_URL, shadowOf(proxy).getNextStartedActivity().getStringExtra("extra_url"));
        assertTrue(proxy.isFinishing());
    }

    /** The activity the system starts for an intent a page started, created as the system would. */
    private SchemeProxy proxy(Intent started) {
        // Checks that the manifest resolves the intent to SchemeProxy, then drains the
        // started-activity queue so later reads see only what the proxy starts; the while loop has
        // an empty body.
        assertEquals(SchemeProxy.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(SchemeProxy.class, started).setup().get();
    }

    @Test
    public void anSjyxPathTheDispatcherDoesNotKnowEndsQuietly() {
        BrowserActivity page = browser(jump(H5Urls.WALLET_URL, ""));
        // The page passes the link on as an intent; SchemeProxy starts nothing for the unknown
        // native path and still finishes.
        assertTrue(open(page, SCHEME + "/native?name=withdrawRecord"));
        SchemeProxy proxy = proxy(shadowOf(page).getNextStartedActivityForResult().intent);
        assertNull(shadowOf(proxy).getNextStartedActivity());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void rqImageHandsThePageAQrCodeOfTheShareLinkWithTheUserId() throws Exception {
        BrowserActivity page = browser(jump(H5Urls.INVITATION_URL, ""));
        String share = H5Urls.HOST + "/h5/invite";
        assertTrue(open(page, SCHEME + "/rqImage?share_url=" + share));
        // The page gets the image through a JavaScript call whose argument is JSON, with the
        // Base64 PNG in its rqImage field.
        String js = shadowOf(webView(page)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:setQrImg("));
        // Strips the javascript:setQrImg( prefix and the closing parenthesis, leaving the JSON
        // object.
        String base64 = new JSONObject(js.substring("javascript:setQrImg(".length(), js.length() - 1)).getString("rqImage");
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        // The QR text is the share url plus uid 77 from the store, source=2, and the app name from
        // setUp.
        assertEquals(share + "?uid=77&source=2&appName=fangkuai", decodeQr(BitmapFactory.decodeByteArray(png, 0, png.length)));
    }

    @Test
    public void inviteShareSendsThePosterWithTheQrCodeAndReportsSuccess() throws Exception {
        String poster = H5Urls.HOST + "/h5/poster.png";
        // The stored poster url is what the share draws from; USER_TYPE 1 lets the share go ahead.
        SPUtils.saveShareDaily(poster);
        SPUtils.SPInstence().edit().putString(SPUtils.USER_TYPE, "1").commit();
        BrowserActivity page = browser(jump(H5Urls.INVITATION_URL, ""));
        ImageLoader.getImageload(app).goDownloadImage(poster);
        // The poster is fetched off the main thread, so this polls the cache every 50 ms up to 100
        // times, about 5 seconds, before sharing.
        for (int i = 0; i < 100 && ImageLoader.getImageload(app).getCacheBitmap(poster) == null; i++) Thread.sleep(50);

        String share = H5Urls.HOST + "/h5/invite";
        assertTrue(open(page, SCHEME + "/inviteFriend/share?share_url=" + share));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the friends entry of the share dialog sends the share; the looper is idled so
        // the listener hears the result.
        ResourceUtil.getViewById(page, dialog, "ll_wx_friend").performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[200]", shares.toString());
        // ShareAction.lastShared holds the last image sent: the poster with its QR code is 540
        // pixels wide, and its code carries source=1, unlike the source=2 from rqImage.
        Bitmap sent = ((UMImage) ShareAction.lastShared).bitmap;
        assertEquals(540, sent.getWidth());
        assertEquals(share + "?uid=77&source=1&appName=fangkuai", decodeQr(sent));
    }

    @Test
    public void shareWithoutWeChatReportsTheMissingApp() {
        SPUtils.SPInstence().edit().putString(SPUtils.USER_TYPE, "1").commit();
        // With WEIXIN reported missing, picking the circle entry reports code -1 with a message
        // and closes the dialog.
        UMShareAPI.setInstalled(SHARE_MEDIA.WEIXIN, false);
        BrowserActivity page = browser(jump(H5Urls.INVITATION_URL, ""));
        assertTrue(open(page, SCHEME + "/inviteFriend/share?share_url=" + H5Urls.HOST + "/h5/invite"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ResourceUtil.getViewById(page, dialog, "ll_wx_circle").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[-1 您未安装微信]", shares.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void needLoginWithoutWeChatLoginOpensTheBindWeChatDialog() {
        BrowserActivity page = browser(jump(H5Urls.INVITATION_URL, ""));
        // need_login=1 with no USER_TYPE stored opens the binding dialog, which has a tv_ok
        // button, and no share result is reported.
        assertTrue(open(page, SCHEME + "/inviteFriend/share?need_login=1&share_url=x"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(ResourceUtil.getViewById(page, dialog, "tv_ok"));
        assertTrue(shares.isEmpty());
    }

    @Test
    public void bindingPhoneFromTheWebOpensTheUserCentreOrTellsIt() {
        // activity_from=1 marks a page opened from the user centre; binding a phone then opens
        // XNMenuActivity with need_turn=1 and finishes the page.
        BrowserActivity fromCentre = browser(jump(H5Urls.WALLET_URL, "&activity_from=1"));
        assertTrue(open(fromCentre, SCHEME + "/native_no_params?a_name=XNWBindingPhoneVC"));
        Intent next = shadowOf(fromCentre).getNextStartedActivity();
        assertEquals(XNMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("need_turn"));
        assertTrue(fromCentre.isFinishing());

        BrowserActivity other = browser(jump(H5Urls.WALLET_URL, ""));
        // A page not opened from the user centre broadcasts turn_rest_band_zfb instead; the last
        // broadcast sent is the one checked.
        assertTrue(open(other, SCHEME + "/native_no_params?a_name=XNWBindExtractionAccountVC"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("turn_rest_band_zfb", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void payLinksGoOutAsIntents() {
        BrowserActivity page = browser(jump(H5Urls.WALLET_URL, ""));
        // An alipays link is not loaded in the WebView but started as an ACTION_VIEW intent with
        // the same data, from the application context.
        assertTrue(open(page, "alipays://platformapi/startapp?appId=1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", next.getDataString());
    }

    /**
     * The object the page registered under the JavaScript name native.
     */
    private static BaseBrowserFragment.JsInterface bridge(BrowserActivity page) {
        return (BaseBrowserFragment.JsInterface) shadowOf(webView(page)).getJavascriptInterface("native");
    }

    @Test
    public void bridgeGivesThePageTheRequestHeadersAndHearsWithdrawals() throws Exception {
        final int[] changes = {0};
        XNSDK.getInstance().setIXNSDKGoldChangeListener(() -> changes[0]++);
        BrowserActivity page = browser(jump(H5Urls.WITHDRAWAL_URL, ""));
        // getXnData returns the request headers as JSON, and customer-id is the stored user id.
        assertEquals("77", new JSONObject(bridge(page).getXnData()).getString("customer-id"));
        // A withdrawal reported by the page notifies the gold change listener once.
        bridge(page).userWithdraw();
        assertEquals(1, changes[0]);
    }

    @Test
    public void invitePageTracksItsViewAndThePageStatistics() {
        // With statistic toasts on, each tracked event shows as its name, " : ", then its code, so
        // the page view, the bridge event and the back click can each be checked in turn.
        XNConstant.showStatisticToast = true;
        BrowserActivity page = browser(jump(H5Urls.INVITATION_URL, ""));
        assertEquals("邀请好友页面浏览 : get_friend_page_view_page", ShadowToast.getTextOfLatestToast());
        bridge(page).statistics("{\"event_type\":\"click\",\"current_page_id\":\"invite\","
                + "\"event_name\":\"分享\",\"event_code\":\"share_click\",\"extra\":{}}");
        assertEquals("分享 : share_click", ShadowToast.getTextOfLatestToast());
        // Finishing the page tracks the return click.
        page.finish();
        assertEquals("“返回按钮”点击 : return_click", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dispatcherRules() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DispatcherController dispatcher = DispatcherController.getInstance();
        // Only sjyx links are dispatched: an https link and an unknown native name both return
        // false and start nothing.
        assertFalse(dispatcher.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.y/jump?url=a"))));
        assertFalse(dispatcher.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "/native?name=none"))));
        assertNull(shadowOf(host).getNextStartedActivity());

        // need_yk_login alone, and need_login with need_yk_login, each start exactly one page; the
        // second read of the queue must come back empty.
        assertTrue(dispatcher.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse(jump(H5Urls.WALLET_URL, "&need_yk_login=1")))));
        assertEquals(H5Urls.WALLET_URL, shadowOf(host).getNextStartedActivity().getStringExtra("extra_url"));
        assertNull("one page per jump", shadowOf(host).getNextStartedActivity());
        assertTrue(dispatcher.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse(jump(H5Urls.WALLET_URL, "&need_login=1&need_yk_login=1")))));
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertNull("one page with both login flags", shadowOf(host).getNextStartedActivity());

        // The app's own call opens the page a_name names; the same link started at SchemeProxy, as
        // another app sends it, opens no page the app does not export.
        String menu = SCHEME + "/native_no_params?a_name=ativity.XNMenuActivity&need_turn=1";
        // a_name ativity.XNMenuActivity names XNMenuActivity, and need_turn=1 goes along as an
        // extra.
        assertTrue(SchemeProxy.openScheme(host, menu));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(XNMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("need_turn"));
        assertNull(shadowOf(proxy(new Intent(Intent.ACTION_VIEW, Uri.parse(menu)))).getNextStartedActivity());
        // Through the dispatcher, a_name may name SchemeProxy itself; the flags go along as
        // extras, and only that one activity starts.
        assertTrue(dispatcher.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "/native_no_params?a_name=scheme.SchemeProxy&need_login=1&need_yk_login=1"))));
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(SchemeProxy.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("need_login"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void removeParameterDropsTheWholePairAndParsingSkipsOnlyABadEscape() throws Exception {
        // Removing a drops the a=1 pair together with its &, and leaves b and ab untouched.
        assertEquals("http://h/p?b=2&ab=3", UrlUtils.removeParameter("http://h/p?a=1&b=2&ab=3", "a"));
        // Given b=2, the pair goes with the & before it, and the #f fragment stays.
        assertEquals("http://h/p?a=1#f", UrlUtils.removeParameter("http://h/p?a=1&b=2#f", "b=2"));
        // %zz is not a valid escape; parsing skips that pair and still reads url.
        Parameters params = UrlUtils.getParamsFromUrl(SCHEME + "/jump?bad=%zz&url=x");
        assertEquals("x", params.getParameter("url"));
    }
}
