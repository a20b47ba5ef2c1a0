/*
 * Wraps the ad SDK behind two static entry points. init starts the SDK with the application
 * context. A forced call always runs it; otherwise it runs only when the appId differs from the
 * one saved in LocalStorage, and the new appId is saved after a successful run. showAd takes the
 * ad object already cached on AdInfo, casts it to the class its type string implies and displays
 * it. Any failure is reported once through the callback as a show failure. Native template views
 * are sized from adInfo.mViewWidth/mViewHeight, the dp values MsViewHelper.inflateView writes
 * after measuring.
 */
package com.lorvivia.sdk.ad.ms.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.qq.e.comm.util.ResourceUtil;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.widget.EmptyView;
import com.lorvivia.sdk.config.AdParameter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.ImagePreloader;
import unnamed.LocalStorage;

/**
 * 代理类，封装美数SDK的初始化与展示
 */
public class MSProxy {

    /**
     * Process-wide flag. Only the non-forced path of init(String, boolean) writes it: false before
     * an attempt, true after a successful one.
     */
    private static boolean isMsInit = false;

    /**
     * When force is true, init runs on every call and the stored appId is left alone. Otherwise
     * init runs only when appId differs from the one saved under ms_app_id_key. Exceptions from
     * the SDK are swallowed on both paths.
     */
    public static void init(String appId, boolean force) {
        if (force) {
            try {
                init(appId);
            } catch (Exception e) {
                // do-nothing
            }
        } else {
            // 与本地存储的 appId 不同才会再次初始化
            if (!TextUtils.equals(appId, LocalStorage.getString("ms_app_id_key", ""))) {
                isMsInit = false;

                if (isMsInit) {
                    return;
                }

                try {
                    init(appId);
                    // Saved only once init went through, so an appId whose init failed is tried
                    // again on a later call.
                    isMsInit = true;
                    LocalStorage.putString("ms_app_id_key", appId);
                } catch (Exception e) {
                    // do-nothing
                }
            }
        }
    }

    /**
     * Exceptions from the SDK propagate from here to both callers, and each caller swallows them.
     */
    private static void init(String appId) {
        // The last argument is true only on API levels above 28 (Android 9). This runs again on
        // every forced call, and also whenever the saved appId changes.
        AdSdk.init(AppContextHolder.getContext(), appId, false, Build.VERSION.SDK_INT > Build.VERSION_CODES.P);
        AdSdk.setDownloadMode(0);
    }

    /**
     * 展示广告
     */
    public static void showAd(AdInfo adInfo, AbsAdCallBack callBack) {
        // A cached object of the wrong class throws ClassCastException, and a null container
        // throws NullPointerException in the splash, banner or native branch. Both land in the
        // catch below, which reports AD_SHOW_FAILED. A type string that matches no branch does
        // nothing and reports nothing.
        try {
            String adType = adInfo.mAdType;

            Object cachedAd = adInfo.mCacheObject;

            AdParameter adParameter = adInfo.getAdParameter();
            ParallelStrategy strategy = adInfo.mParallelStrategy;

            ViewGroup viewGroup = adParameter.getViewContainer();

            if (TextUtils.equals(adType, AdType.SPLASH.adType)) {
                // The container is cleared before the loader is asked to load. Stale views from an
                // earlier ad are gone before the splash runs.
                viewGroup.removeAllViews();
                // 展示
                SplashAdLoader adLoader = (SplashAdLoader) cachedAd;
                adLoader.loadAd();
            } else if (TextUtils.equals(adType, AdType.BANNER.adType)) {
                viewGroup.removeAllViews();
                // 展示
                IBannerAd adLoader = (IBannerAd) cachedAd;
                // 展示广告
                View adView = adLoader.getAdView();
                // After removeAllViews the container holds only this banner view.
                viewGroup.addView(adView);
            } else if (TextUtils.equals(adType, AdType.INTERACTION.adType)) {
                // 展示
                InterstitialAd adLoader = (InterstitialAd) cachedAd;
                // Interstitials are shown against the activity from AdParameter and never touch
                // the container.
                adLoader.showAd(adParameter.getActivity());
            } else if (TextUtils.equals(adType, AdType.FULL_SCREEN_VIDEO.adType)) {
                // 暂无全屏
            } else if (TextUtils.equals(adType, AdType.REWARD_VIDEO.adType)) {
                // 展示
                RewardVideoAd adLoader = (RewardVideoAd) cachedAd;
                // The reward video is shown without a container or activity argument.
                adLoader.showAd();
            } else if (TextUtils.equals(adType, AdType.NATIVE_TEMPLATE.adType)) {
                // 自渲染
                viewGroup.removeAllViews();
                View adView = (View) cachedAd;
                // Layout is prepared before the view is attached. The attached size is the stored
                // dp size converted to pixels; for example, 360 dp at density 3 gives 1080 px.
                ImagePreloader.layoutAdView(viewGroup, adView, adInfo.mViewWidth, adInfo.mViewHeight);
                viewGroup.addView(adView, new ViewGroup.LayoutParams(AppContextHolder.dp2px(adInfo.mViewWidth), AppContextHolder.dp2px(adInfo.mViewHeight)));

                // 触发点击
                if (adInfo.mExtraCacheObject != null && adInfo.mExtraCacheObject instanceof RecyclerAdData) {
                    RecyclerAdData recyclerAdData = (RecyclerAdData) adInfo.mExtraCacheObject;

                    // 全局的绑定卸载监听
                    EmptyView emptyView = new EmptyView(AppContextHolder.getContext());
                    emptyView.setOnWindowListener(new EmptyView.OnWindowListener() {
                        @Override
                        public void onDetached() {
                            // 资源释放
                            try {
                                if (recyclerAdData != null) {
                                    recyclerAdData.destroy();
                                }
                            } catch (Exception e) {
                                // do-nothing
                            }
                        }

                        @Override
                        public void onAttached() {
                            // do-nothing
                        }
                    });

                    if (viewGroup != null) {
                        try {
                            // A failure here is swallowed so it does not become a show error. The
                            // ad then simply has no cleanup hook.
                            viewGroup.addView(emptyView, new ViewGroup.LayoutParams(0, 0));
                        } catch (Exception e) {
                            // do-nothing
                        }
                    }

                    // 按钮
                    ViewGroup containerView = null;
                    try {
                        // The ids are looked up in the ad view by resource name. A lookup that
                        // throws leaves the reference null, and later steps skip that view.
                        containerView = adView.findViewById(ResourceUtil.getId(AppContextHolder.getContext(), "native_ad_container"));
                    } catch (Exception e) {
                        // do-nothing
                    }
                    TextView btnView = null;
                    try {
                        btnView = adView.findViewById(ResourceUtil.getId(AppContextHolder.getContext(), "operate_tv"));
                    } catch (Exception e) {
                        // do-nothing
                    }

                    // The click targets are the container and the button, each included only if it
                    // was found.
                    List<View> clickViews = new ArrayList<>();
                    if (containerView != null) {
                        clickViews.add(containerView);
                    }
                    if (btnView != null) {
                        clickViews.add(btnView);
                    }

                    // Binding needs the container. If only the button was found, nothing is bound
                    // and clicks are never forwarded to callBack.onAdClicked.
                    if (containerView != null) {
                        recyclerAdData.bindAdToView(adParameter.getActivity(), containerView, clickViews, () -> callBack.onAdClicked(adInfo));
                    }

                }
            } else if (TextUtils.equals(adType, AdType.SELF_RENDER.adType)) {
                // 自渲染没有
            }
        } catch (Exception e) {
            // The code and message come from AD_SHOW_FAILED, whatever exception was thrown above.
            callBack.onAdError(adInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
        }
    }
}
