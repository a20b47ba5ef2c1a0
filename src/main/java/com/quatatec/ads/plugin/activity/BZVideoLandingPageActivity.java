/*
 * Hosts a video ad's landing page: a web view that loads the intent's url, an optional native
 * video player above it, and an app download bar and button when materialMeta.y() returns 4.
 * onCreate reads intent extras and any saved bundle, builds views, download handling and the web
 * helper in that order, wires the WebView clients, registers a connectivity receiver, then sets up
 * the video and download button. Resume, pause and destroy are fanned out to the web helper, the
 * JS bridge helper, the main download controller and every per-URL web download controller. Video
 * position and completion live in fields, go into the instance bundle, and on pause into
 * multi-process preferences under sp_multi_native_video_data.
 */
package com.quatatec.ads.plugin.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity;
import com.bytedance.sdk.openadsdk.c.AdEvent;
import com.bytedance.sdk.openadsdk.c.AdEventManager;
import com.bytedance.sdk.openadsdk.c.j;
import com.bytedance.sdk.openadsdk.core.AdInfoFactory;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.SingleAppData;
import com.bytedance.sdk.openadsdk.core.WebViewTweaker;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.e.DownloadModel;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.NetExtParams;
import com.bytedance.sdk.openadsdk.core.o;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.e;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.f;
import com.bytedance.sdk.openadsdk.core.w;
import com.bytedance.sdk.openadsdk.core.widget.RoundImageView;
import com.bytedance.sdk.openadsdk.core.widget.webview.SSWebView;
import com.bytedance.sdk.openadsdk.core.widget.webview.b;
import com.bytedance.sdk.openadsdk.core.widget.webview.c;
import com.bytedance.sdk.openadsdk.d.d;
import com.bytedance.sdk.openadsdk.downloadnew.TTDownloadFactory;
import com.bytedance.sdk.openadsdk.downloadnew.core.a;
import com.bytedance.sdk.openadsdk.utils.JsBridgeUtils;
import unnamed.Logger;
import com.bytedance.sdk.openadsdk.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.utils.ResourceHelp;
import com.bytedance.sdk.openadsdk.utils.ToolUtils;
import com.bytedance.sdk.openadsdk.utils.UIUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements d so the main download controller can report back through a(boolean, JSONArray),
 * which caches ad ids and retries requestAdInfo.
 */
public class BZVideoLandingPageActivity extends BZBasePluginActivity implements d {
    private ProgressBar progressBar;
    private Button downloadButton;
    private ViewStub downloadButtonStub;
    private SSWebView webView;
    private TextView adNameView;
    private TextView adButton;
    private FrameLayout videoContainer;
    private NativeVideoTsView videoView;

    private RelativeLayout titleBarLayout;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView titleView;

    private Context context;
    /**
     * Defaults to 1 when the extra is missing; only used to build the WebView user agent string.
     */
    private int sdkVersion;
    private String adId;
    private String logExtra;
    /**
     * Defaults to -1 when absent; passed to the web helper and the download click listener.
     */
    private int source;

    private DownloadModel downloadModel;
    private a downloadController;
    private com.bytedance.sdk.openadsdk.core.a.a downloadClickListener = null;
    private MaterialMeta materialMeta;
    /**
     * Stays -1 when no material arrives from SingleAppData; only the value 5 makes initVideoView
     * build a player.
     */
    private int materialType = -1;

    private w webTweaker;

    /**
     * These four hold the video container's layout before full screen so leaving full screen
     * restores it exactly.
     */
    private int savedTopMargin = 0;
    private int savedLeftMargin = 0;
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Keyed by download URL, so a second download request for the same URL reuses its controller
     * instead of creating another.
     */
    private final Map<String, a> downloadControllers = Collections.synchronizedMap(new HashMap<String, a>());
    /**
     * Written by videoControllerListener and read by onBackPressed, so back leaves full screen
     * before leaving the page.
     */
    private boolean isFullScreen = false;
    private boolean isComplete = false;
    /**
     * True only until the first onResume; initVideoView passes true to the player, resumeVideo
     * passes false.
     */
    private boolean isFirstShow = true;
    private boolean autoPlay = false;
    private String url = null;
    private j jsBridgeHelper;
    private com.bytedance.sdk.openadsdk.multipro.b.a videoParams;
    /**
     * True means back is not intercepted; a successful ad info response sets it false, and
     * onBackPressed's getAndSet(true) lets exactly one back press be intercepted per false.
     */
    private AtomicBoolean backInterceptFlag = new AtomicBoolean(true);
    /**
     * Filled by the download callback a(boolean, JSONArray) and preferred by parseIdArray over
     * parsing the url.
     */
    private JSONArray idArray = null;
    /**
     * Replaced by materialMeta.I() in getButtonText whenever that text is non-empty.
     */
    private String buttonText = "立即下载";
    private String eventTag;
    /**
     * Last known network type; the receiver compares against it to detect changes, and 0 is the
     * value for which the page shows the tt_no_network toast.
     */
    private int networkType;
    private RelativeLayout downloadLayout;
    private TextView adImageText;
    private RoundImageView adLogo;


    /**
     * Passes a fresh TTVideoLandingPageActivity to the plugin base class.
     */
    public BZVideoLandingPageActivity() {
        super(new TTVideoLandingPageActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before anything loads so the network receiver has a baseline to compare
        // against.
        networkType = NetworkUtils.c(getApplicationContext());
        setContentView(ResourceHelp.f(this,"tt_activity_videolandingpage"));
        context = this;

        Intent intent = getIntent();
        sdkVersion = intent.getIntExtra("sdk_version", 1);
        adId = intent.getStringExtra("adid");
        logExtra = intent.getStringExtra("log_extra");
        source = intent.getIntExtra("source", -1);
        url = intent.getStringExtra("url");
        String webTitle = intent.getStringExtra("web_title");
        eventTag = intent.getStringExtra("event_tag");
        autoPlay = intent.getBooleanExtra("video_is_auto_play", true);
        // Restores a saved position only when positive; the block below repeats this together with
        // the completion flag.
        if (savedInstanceState != null && savedInstanceState.getLong("video_play_position") > 0) {
            this.playPosition = savedInstanceState.getLong("video_play_position", 0);
        }
        intent.getStringExtra("multi_process_data");
        // The shared material takes priority; materialType is derived only from this source.
        materialMeta = SingleAppData.a().c();
        if (materialMeta != null) {
            materialType = materialMeta.N();
        }
        SingleAppData.a().g();
        // Falls back to the JSON saved by onSaveInstanceState when the shared store gave no
        // material; any parse failure is swallowed and leaves materialMeta null.
        if (savedInstanceState != null) {
            String materialMetaString = savedInstanceState.getString("material_meta");
            if (materialMeta == null) {
                try {
                    materialMeta = AdInfoFactory.a(new JSONObject(materialMetaString));
                } catch (Throwable ignored) {
                }
            }
            long playPosition = savedInstanceState.getLong("video_play_position");
            boolean isComplete = savedInstanceState.getBoolean("is_complete");
            if (playPosition > 0) {
                this.playPosition = playPosition;
            }
            if (isComplete) {
                this.isComplete = isComplete;
            }
        }
        downloadModel = new DownloadModel(materialMeta, eventTag);

        // Order matters: initDownloadHandler sets listeners on adButton found by initViews, the
        // web helper must exist before the WebView clients that receive it, and
        // setBackButtonVisibility needs closeButton from initViews.
        initViews();
        initDownloadHandler();
        initWebPageHelper();
        setBackButtonVisibility(View.INVISIBLE);

        // Multiple-window support is requested only on API 16 and above.
        boolean supportMultipleWindows = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        com.bytedance.sdk.openadsdk.core.widget.webview.a.a(context)
                .a(supportMultipleWindows)
                .b(false)
                .a(webView);
        // The same bridge helper is handed to both the WebView client and the chrome client below.
        jsBridgeHelper = new j(BZVideoLandingPageActivity.this, materialMeta, webView).a(true);
        webView.setWebViewClient(new c(context, webTweaker, adId, jsBridgeHelper) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                try {
                    // Page loading can finish after the activity starts finishing, so the bar is
                    // hidden only while it is still alive; any error is ignored.
                    if (progressBar != null && !isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Throwable e) {
                }
            }
        });

        webView.getSettings().setUserAgentString(JsBridgeUtils.a(webView, sdkVersion));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTP subresources inside an HTTPS page are blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(url);
        webView.setWebChromeClient(new b(webTweaker, jsBridgeHelper) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (progressBar == null ||isFinishing())
                    return;

                // For example progress 40 sets the bar to 40; 100 while the bar is shown hides it;
                // 100 after it is already hidden just sets the value.
                if (newProgress == 100 && progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // A URL seen before reuses its stored controller; a missing entry value is skipped
                // rather than recreated.
                if (downloadControllers.containsKey(url)) {
                    a controller = downloadControllers.get(url);
                    if (controller != null) {
                        controller.f();
                    }
                } else {
                    // The logo URL from materialMeta.z().a(), when present, is passed as the
                    // downloader name; otherwise null.
                    String downLoaderName = (materialMeta != null && materialMeta.z() != null) ? materialMeta.z().a() : null;
                    a controller = TTDownloadFactory.createWebDownloadManager(BZVideoLandingPageActivity.this, url, downLoaderName);
                    downloadControllers.put(url, controller);
                    controller.f();
                }
            }
        });

        if (titleView != null) {
            // Falls back to the tt_web_title_default string when no web_title extra was given.
            titleView.setText(TextUtils.isEmpty(webTitle) ? ResourceHelp.a(this,"tt_web_title_default") : webTitle);
        }

        // Runs after context is set above, since registration uses it.
        registerNetworkReceiver();
        // initDownloadButton comes last because it attaches downloadClickListener, which
        // initDownloadHandler created earlier.
        initVideoView();
        initDownloadButton();
    }

    private void initDownloadButton() {
        // Same gate as initDownloadHandler, so downloadClickListener is non-null whenever this
        // proceeds; also rerun from onConfigurationChanged.
        if (materialMeta == null || materialMeta.y() != 4) {
            return;
        }

        downloadButtonStub.setVisibility(View.VISIBLE);
        downloadButton = findViewById(ResourceHelp.e(this,"tt_browser_download_btn"));
        if (downloadButton != null) {
            setButtonText(getButtonText());
            downloadButton.setOnClickListener(downloadClickListener);
            downloadButton.setOnTouchListener(downloadClickListener);
        }
    }

    /**
     * Has a side effect: a non-empty material text overwrites the cached default, which later
     * calls then return.
     */
    private String getButtonText() {
        if (materialMeta != null && !TextUtils.isEmpty(materialMeta.I())) {
            buttonText = materialMeta.I();
        }
        return buttonText;
    }

    /**
     * Empty text is ignored, keeping whatever the button already shows.
     */
    private void setButtonText(final String text) {
        if (TextUtils.isEmpty(text) || downloadButton == null) {
            return;
        }
        // Posting defers the update until the button's message queue runs, and the check inside
        // skips it if the activity is finishing.
        downloadButton.post(new Runnable() {
            @Override
            public void run() {
                if (downloadButton != null && !isFinishing()) {
                    downloadButton.setText(text);
                }
            }
        });
    }

    private void initViews() {
        progressBar = findViewById(ResourceHelp.e(this,"tt_browser_progress"));
        downloadButtonStub = findViewById(ResourceHelp.e(this,"tt_browser_download_btn_stub"));
        webView = findViewById(ResourceHelp.e(this,"tt_browser_webview"));
        backButton = findViewById(ResourceHelp.e(this,"tt_titlebar_back"));
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Web history is walked back first; luban pages route through onBackPressed so
                    // interception can apply; otherwise a detail_back event with the player's
                    // position and progress is reported before finishing.
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else if (isLubanUrl()) {
                            onBackPressed();
                        } else {
                            Map<String, Object> extras = null;
                            if (videoView != null && videoView.getNativeVideoController() != null) {
                                // Extras are only built when a player and controller exist;
                                // otherwise the event goes out with null extras.
                                extras = ToolUtils.a(materialMeta, videoView.getNativeVideoController().n(), videoView.getNativeVideoController().t());
                            }
                            AdEventManager.a(BZVideoLandingPageActivity.this, materialMeta, "embeded_ad", "detail_back", getPlayPosition(), getPlayProgress(), extras);
                            finish();
                        }
                    }
                }
            });
        }
        closeButton = findViewById(ResourceHelp.e(this,"tt_titlebar_close"));
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail_skip event is only reported when a video player exists; the page
                    // finishes either way.
                    if (videoView != null) {
                        Map<String, Object> extras = null;
                        if (videoView.getNativeVideoController() != null) {
                            extras = ToolUtils.a(materialMeta, videoView.getNativeVideoController().n(), videoView.getNativeVideoController().t());
                        }
                        AdEventManager.a(BZVideoLandingPageActivity.this, materialMeta, "embeded_ad", "detail_skip", getPlayPosition(), getPlayProgress(), extras);
                    }
                    finish();
                }
            });
        }
        titleView = findViewById(ResourceHelp.e(this,"tt_titlebar_title"));
        videoContainer = findViewById(ResourceHelp.e(this,"tt_native_video_container"));
        titleBarLayout = findViewById(ResourceHelp.e(this,"tt_native_video_titlebar"));
        downloadLayout = findViewById(ResourceHelp.e(this,"tt_rl_download"));
        adImageText = findViewById(ResourceHelp.e(this,"tt_video_btn_ad_image_tv"));
        adNameView = findViewById(ResourceHelp.e(this,"tt_video_ad_name"));
        adButton = findViewById(ResourceHelp.e(this,"tt_video_ad_button"));
        adLogo = findViewById(ResourceHelp.e(this,"tt_video_ad_logo_image"));
        // Must run after all lookups above, since it writes into those views.
        initAdInfoViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the download button after a configuration change.
        initDownloadButton();
    }

    private void initVideoView() {
        // Only material type 5 gets a native player; all others show just the web page.
        if (materialType != 5) {
            return;
        }
        try {
            videoView = new NativeVideoTsView(context, materialMeta, true);
            if (videoView.getNativeVideoController() != null) {
                videoView.getNativeVideoController().b(false);
            }
            // A finished video is shown at once in its completed state instead of starting
            // playback.
            if (isComplete) {
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.removeAllViews();
                videoContainer.addView(videoView);
                videoView.b(true);
            } else {
                // Without auto-play, any restored position is discarded and playback starts from
                // 0.
                if (!autoPlay) {
                    playPosition = 0;
                }
                if (videoParams != null && videoView.getNativeVideoController() != null) {
                    videoView.getNativeVideoController().b(videoParams.g);
                    videoView.getNativeVideoController().c(videoParams.e);
                }
                // The container becomes visible only when the player reports success for this
                // start.
                if (videoView.a(playPosition, isFirstShow, isComplete)) {
                    videoContainer.setVisibility(View.VISIBLE);
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                }

                if (videoView.getNativeVideoController() != null) {
                    videoView.getNativeVideoController().b(false);
                    // Attaching the listener lets full-screen changes resize the container and
                    // hide the web view.
                    videoView.getNativeVideoController().a(videoControllerListener);
                    videoView.setIsQuiet(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkUtils.c(this) == 0) {
            Toast.makeText(this, ResourceHelp.b(this,"tt_no_network"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the controller's o(), the same value saveVideoState stores as
     * key_video_total_play_duration; 0 without a player or controller.
     */
    private long getPlayPosition() {
        long ret = 0;
        if (videoView != null && videoView.getNativeVideoController() != null) {
            ret = videoView.getNativeVideoController().o();
        }
        return ret;
    }

    /**
     * Returns the controller's q(), or 0 without a player or controller.
     */
    private int getPlayProgress() {
        int ret = 0;
        if (videoView != null && videoView.getNativeVideoController() != null) {
            ret = videoView.getNativeVideoController().q();
        }
        return ret;
    }

    private void initAdInfoViews() {
        if (materialMeta == null || materialMeta.y() != 4) {
            return;
        }
        UIUtils.a(downloadLayout, View.VISIBLE);
        // The name comes from the first non-empty of G(), H() and x(); if all are empty it stays
        // empty.
        String appName = "";
        if (!TextUtils.isEmpty(materialMeta.G()))
            appName = materialMeta.G();
        else if (!TextUtils.isEmpty(materialMeta.H())) {
            appName = materialMeta.H();
        } else if (!TextUtils.isEmpty(materialMeta.x())) {
            appName = materialMeta.x();
        }
        // A logo URL loads the image; otherwise the first character of the name stands in, e.g.
        // "Foo" shows "F", and with no name neither branch changes visibility.
        if (materialMeta.z() != null && materialMeta.z().a() != null) {
            UIUtils.a(adLogo, View.VISIBLE);
            UIUtils.a(adImageText, View.INVISIBLE);
            com.bytedance.sdk.openadsdk.g.e.a(context).a(materialMeta.z().a(), adLogo);
        } else {
            if (!TextUtils.isEmpty(appName)) {
                UIUtils.a(adLogo, View.INVISIBLE);
                UIUtils.a(adImageText, View.VISIBLE);
                adImageText.setText(appName.substring(0, 1));
            }
        }

        if (!TextUtils.isEmpty(appName)) {
            adNameView.setText(appName);
        }
        // The name view is shown even when no name was found, keeping its layout text.
        UIUtils.a(adNameView, View.VISIBLE);
        UIUtils.a(adButton, View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDownloadHandler() {
        if (materialMeta == null || materialMeta.y() != 4) {
            return;
        }

        downloadController = TTDownloadFactory.createDownloadManager(this, materialMeta, eventTag);
        // Registers this activity so the controller can call back into a(boolean, JSONArray).
        downloadController.a(this);
        downloadClickListener = new com.bytedance.sdk.openadsdk.core.a.a(this, materialMeta, eventTag, source);
        downloadClickListener.a(false);
        adButton.setOnClickListener(downloadClickListener);
        adButton.setOnTouchListener(downloadClickListener);
        downloadClickListener.a(downloadController);
    }

    private void initWebPageHelper() {
        webTweaker = new w(BZVideoLandingPageActivity.this);
        // Binds the WebView and ad identifiers into one helper that the WebView clients and
        // lifecycle methods share.
        webTweaker.a(webView)
                .a(materialMeta)
                .a(adId)
                .b(logExtra)
                .a(source)
                .c(ToolUtils.g(materialMeta));
    }

    @Override
    public void onBackPressed() {
        // Three cases in order: leave full screen, intercept back once for luban pages, or default
        // back handling.
        if (isFullScreen && videoView != null && videoView.getNativeVideoController() != null) {
            ((com.bytedance.sdk.openadsdk.core.video.nativevideo.a) videoView.getNativeVideoController()).e(null, null);
            isFullScreen = false;
        } else if (isLubanUrl() && !backInterceptFlag.getAndSet(true)) {
            notifyBackIntercept(true);
            // 有后退拦截时，使用标题栏关闭按钮
            setBackButtonVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle so the puts below cannot fail.
        if (outState == null) {
            outState = new Bundle();
        }
        // The JSON written here is what onCreate parses back through AdInfoFactory.a when shared
        // material is gone.
        outState.putString("material_meta", materialMeta != null ? materialMeta.aa().toString() : null);
        outState.putLong("video_play_position", playPosition);
        outState.putBoolean("is_complete", isComplete);
        // The position written just above is overwritten by the controller's m() whenever a
        // controller exists.
        long position = playPosition;
        if (videoView != null && videoView.getNativeVideoController() != null) {
            position = videoView.getNativeVideoController().m();
        }
        outState.putLong("video_play_position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before resumeVideo, so every resume passes false to the player.
        isFirstShow = false;
        if (webTweaker != null) {
            webTweaker.c();
        }
        resumeVideo();

        if (downloadController != null) {
            downloadController.b();
        }
        if (downloadControllers != null) {
            for (Map.Entry<String, a> entry : downloadControllers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().b();
                }
            }
        }
        if (jsBridgeHelper != null) {
            jsBridgeHelper.a();
        }

        // Runs on each resume; requestAdInfo returns early until ids, sizes and material are all
        // available.
        requestAdInfo();
    }

    private void resumeVideo() {
        if (videoView == null || videoView.getNativeVideoController() == null) {
            return;
        }
        videoView.setIsQuiet(false);
        com.bytedance.sdk.openadsdk.core.video.c.d state = videoView.getNativeVideoController().t();
        // A state reporting i() restarts from the stored position; otherwise playback resumes only
        // when a pause set needResumePlay or the state reports j().
        if (state != null && state.i()) {
            videoView.a(playPosition, isFirstShow, isComplete);
        } else if ((state == null && needResumePlay) || (state != null && state.j())) {
            // Cleared so one pause produces at most one automatic resume.
            needResumePlay = false;
            videoView.a(playPosition, isFirstShow, isComplete);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webTweaker != null) {
            webTweaker.d();
        }
        pauseVideo();

        if (downloadController != null) {
            downloadController.c();
        }
        if (downloadControllers != null) {
            for (Map.Entry<String, a> entry : downloadControllers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().c();
                }
            }
        }
        // Completion is sticky: once the controller reports v(), isComplete stays true and the
        // completion flags are written for the other process.
        if (isComplete || (videoView != null && videoView.getNativeVideoController() != null && videoView.getNativeVideoController().v())) {
            isComplete = true;
            com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_is_update_flag", true);
            com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_native_video_complete", true);
            com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_isfromvideodetailpage", true);
        }
        // An unfinished video has its full progress written so the other process can pick it up.
        if (!isComplete && videoView != null && videoView.getNativeVideoController() != null) {
            saveVideoState(videoView.getNativeVideoController());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (jsBridgeHelper != null) {
            jsBridgeHelper.b();
        }
    }

    private void saveVideoState(com.bytedance.sdk.openadsdk.core.video.nativevideo.c nativeController) {
        // Writes six keys under sp_multi_native_video_data: update flag, origin flag, completion,
        // current position m(), total played o() and duration r().
        Logger.e("mutilproces", "initFeedNaitiveControllerData-isComplete=" + nativeController.v() + ",position=" + nativeController.m() + ",totalPlayDuration=" + nativeController.o() + ",duration="+nativeController.r());
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_is_update_flag", true);
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_isfromvideodetailpage", true);
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_native_video_complete", nativeController.v());
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_current_play_position", nativeController.m());
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_total_play_duration", nativeController.o());
        com.bytedance.sdk.openadsdk.multipro.d.a.a("sp_multi_native_video_data", "key_video_duration", nativeController.r());
    }

    private void pauseVideo() {
        if (videoView == null) {
            return;
        }

        com.bytedance.sdk.openadsdk.core.video.c.d state = videoView.getNativeVideoController().t();
        // Only a state reporting h() marks needResumePlay; otherwise, unless the state reports
        // l(), the same steps run without it.
        if (state != null && state.h()) {
            needResumePlay = true;
            ((f) videoView.getNativeVideoController()).e(videoView.getNativeVideoController().o());
            videoView.getNativeVideoController().a(false);
        } else if (state != null && !state.l()) {
            ((f) videoView.getNativeVideoController()).e(videoView.getNativeVideoController().o());
            videoView.getNativeVideoController().a(false);
        }
    }

    @Override
    public void onDestroy() {
        // Order: drop the receiver, detach views, release and null the web view, then the download
        // controllers, web helper, player and bridge helper.
        super.onDestroy();
        unregisterNetworkReceiver();
        try {
            // Detaching the window's views is wrapped so any failure does not stop the cleanup
            // below.
            if (getWindow() != null) {
                ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                if (rootView != null) {
                    rootView.removeAllViews();
                }
            }
        } catch (Throwable e) {
        }

        WebViewTweaker.a(context, webView);
        WebViewTweaker.a(webView);
        webView = null;

        if (downloadController != null) {
            downloadController.d();
        }
        if (downloadControllers != null) {
            for (Map.Entry<String, a> entry : downloadControllers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().d();
                }
            }
            // Cleared after each controller is released, so no later lifecycle loop reaches them.
            downloadControllers.clear();
        }
        if (webTweaker != null) {
            webTweaker.e();
        }
        if (videoView != null && videoView.getNativeVideoController() != null) {
            videoView.getNativeVideoController().l();
        }
        videoView = null;
        // Nulled so any callback arriving after destroy sees no material.
        materialMeta = null;
        if (jsBridgeHelper != null) {
            jsBridgeHelper.c();
        }
    }

    /**
     * Keeps isFullScreen current before the finishing check, so onBackPressed sees the latest
     * value even during teardown.
     */
    private final e videoControllerListener = new e() {
        @Override
        public void a(boolean isFullScreen) {
            BZVideoLandingPageActivity.this.isFullScreen = isFullScreen;
            if (isFinishing()) {
                return;
            }
            if (isFullScreen) {
                UIUtils.a(webView, View.GONE);
                UIUtils.a(titleBarLayout, View.GONE);
                // Example: a container 720 wide, 405 high with top margin 96 is saved, grows to
                // MATCH_PARENT with zero margins, and returns to 720, 405 and 96 on exit.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
                savedLeftMargin = params.leftMargin;
                savedTopMargin = params.topMargin;
                savedWidth = params.width;
                savedHeight = params.height;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                videoContainer.setLayoutParams(params);
            } else {
                UIUtils.a(webView, View.VISIBLE);
                UIUtils.a(titleBarLayout, View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
                params.width = savedWidth;
                params.height = savedHeight;
                params.leftMargin = savedLeftMargin;
                params.topMargin = savedTopMargin;
                videoContainer.setLayoutParams(params);
            }
        }
    };

    /**
     * Set by pauseVideo when the paused state reports h() and consumed once by resumeVideo.
     */
    private boolean needResumePlay = false;

    /**
     * Restored from the saved bundle and reset to 0 by initVideoView when auto-play is off.
     */
    private long playPosition;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: type 0 to 1 reloads the page and notifies the player; 1 to 2 only notifies
            // the player; any change stores the new type.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                int networkType = NetworkUtils.c(getApplicationContext());
                if (BZVideoLandingPageActivity.this.networkType == 0 && networkType != 0 && webView != null && url != null) {
                    webView.loadUrl(url);
                }
                if (videoView != null && videoView.getNativeVideoController() != null && !isComplete && BZVideoLandingPageActivity.this.networkType != networkType) {
                    ((f) videoView.getNativeVideoController()).a(context);
                }
                BZVideoLandingPageActivity.this.networkType = networkType;
            }
        }
    };

    /**
     * Registration errors are swallowed, leaving the page without reload-on-reconnect.
     */
    protected void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Errors are swallowed, so calling this when registration failed does not throw.
     */
    protected void unregisterNetworkReceiver() {
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    private boolean isLubanUrl() {
        // Matches the marker anywhere in the url, query or path alike.
        if (!TextUtils.isEmpty(url) && url.contains("__luban_sdk")) {
            return true;
        }
        return false;
    }

    private void setBackButtonVisibility(int visible) {
        // Only luban pages ever change the close button's visibility.
        if (closeButton != null && isLubanUrl()) {
            UIUtils.a(closeButton, visible);
        }
    }

    /**
     * Sends temai_back_event with isBackIntercept to the page; any failure, including a missing
     * web helper, is ignored.
     */
    private void notifyBackIntercept(boolean open) {
        try {
            JSONObject object = new JSONObject();
            object.put("isBackIntercept", open);
            webTweaker.a("temai_back_event", object);
        } catch (Exception e) {
        }
    }

    private void requestAdInfo() {
        if (materialMeta == null) {
            return;
        }
        // Returns early without material, ids, an event manager or positive sizes from logExtra;
        // only the height is passed on.
        JSONArray idArray = parseIdArray(url);
        int adWidth = ToolUtils.d(logExtra);
        int adHeight = ToolUtils.c(logExtra);
        o<AdEvent> eventManager = InternalContainer.f();
        if (idArray == null || eventManager == null || adWidth <=0 || adHeight<=0) {
            return;
        }

        NetExtParams params = new NetExtParams();
        params.d = idArray;
        AdSlot slot = materialMeta.j();
        if (slot == null) {
            return;
        }
        // The slot's ad count is set to 6 on the material's own slot object before the request.
        slot.setAdCount(6);

        eventManager.a(slot, params, adHeight, new o.b() {
            @Override
            public void a(int error, String message) {
                // On failure the close button becomes the way out, since back will not be
                // intercepted.
                setBackButtonVisibility(View.VISIBLE);
            }

            @Override
            public void a(AdInfo info) {
                if (info == null) {
                    return;
                }
                try {
                    // Interception is armed before parsing; a parse or helper failure disarms it
                    // and shows the close button instead.
                    backInterceptFlag.set(false);
                    JSONObject adInfo = new JSONObject(info.d());
                    webTweaker.b(adInfo);
                } catch (Exception e) {
                    backInterceptFlag.set(true);
                    setBackButtonVisibility(View.VISIBLE);
                }
            }
        });
    }

    private JSONArray parseIdArray(String url) {
        // A non-empty cached array from the download callback wins over parsing the url.
        if (idArray != null && idArray.length() > 0) {
            return idArray;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int start = url.indexOf("?id=");
        int end = url.indexOf("&");
        if (start == -1 || end == -1) {
            return null;
        }
        start += 4;
        // A first "&" before "?id=", or "?id=&" with nothing between, yields no ids.
        if (start >= end) {
            return null;
        }

        String id = url.substring(start, end);
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        JSONArray ret = new JSONArray();
        ret.put(id);
        return ret;
    }

    @Override
    public void a(boolean success, JSONArray id) {
        // Only a successful, non-empty result replaces the cache and triggers a fresh ad info
        // request.
        if (success && id != null && id.length() > 0) {
            this.idArray = id;
            requestAdInfo();
        }
    }
}
