package com.lorvivia.sdk.ad.ms;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.meishu.sdk.core.ad.MsAdListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.ms.listener.MSAdListener;
import com.lorvivia.sdk.ad.ms.utils.MsViewHelper;
import com.lorvivia.sdk.config.AdParameter;

import java.util.List;

import unnamed.AdErrorCode;

/**
 * Issues each ad-format request to the Meishu SDK. The loaded SDK object and its listener are
 * stored on adInfo for MSProxy's show step. Meishu has no full-screen video and no self-render
 * ad here: those requests fail at once, so the strategy goes on to its other sources.
 */
public class MSRequestManager extends IAdRequestManager {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * The splash loads and shows in one step when MSProxy calls loadAd, so the loader itself is
     * what gets cached; its load errors then come back as show failures.
     */
    @Override
    public void requestSplashAd(final AdInfo adInfo, final AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();
        MSAdListener<SplashAdLoader> listener = new MSAdListener<>(adInfo, callBack);
        adInfo.mCacheObject = new SplashAdLoader(parameters.getActivity(), parameters.getViewContainer(),
                adInfo.mParallelStrategy.adId, listener);
        adInfo.mCacheListener = listener;
        sHandler.post(() -> callBack.onAdLoadSuccess(adInfo));
    }

    @Override
    public void requestBannerAd(AdInfo adInfo, AbsAdCallBack callBack) {
        MSAdListener<IBannerAd> listener = new MSAdListener<>(adInfo, callBack);
        new BannerAdLoader(adInfo.getAdParameter().getActivity(), adInfo.mParallelStrategy.adId, listener).loadAd();
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestInteractionAd(AdInfo adInfo, AbsAdCallBack callBack) {
        MSAdListener<InterstitialAd> listener = new MSAdListener<>(adInfo, callBack);
        new InterstitialAd(adInfo.getAdParameter().getActivity(), adInfo.mParallelStrategy.adId, listener).loadAd();
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestFullScreenVideoAd(AdInfo adInfo, AbsAdCallBack callBack) {
        callBack.onAdError(adInfo, AdErrorCode.NO_UNION_ERROR.code, AdErrorCode.NO_UNION_ERROR.msg);
    }

    @Override
    public void requestRewardVideoAd(AdInfo adInfo, AbsAdCallBack callBack) {
        MSAdListener<RewardVideoAd> listener = new MSAdListener<>(adInfo, callBack);
        new RewardVideoAd(adInfo.getAdParameter().getActivity(), adInfo.mParallelStrategy.adId, listener).loadAd();
        adInfo.mCacheListener = listener;
    }

    /**
     * The first ad is rendered into a view at once (MsViewHelper measures it into mViewWidth and
     * mViewHeight); the view is the cache object and the ad data the extra one MSProxy binds.
     */
    @Override
    public void requestNativeTemplateAd(final AdInfo adInfo, final AbsAdCallBack callBack) {
        new RecyclerAdLoader(adInfo.getAdParameter().getActivity(), adInfo.mParallelStrategy.adId, 1,
                new MsAdListener<List<RecyclerAdData>>() {
                    @Override
                    public void onAdLoaded(List<RecyclerAdData> data) {
                        View view = data == null || data.isEmpty() || data.get(0) == null
                                ? null : MsViewHelper.inflateView(adInfo, data.get(0));
                        if (view == null) {
                            onAdError(AdErrorCode.AD_RENDER_FAILED.code, AdErrorCode.AD_RENDER_FAILED.msg);
                            return;
                        }
                        adInfo.mCacheObject = view;
                        adInfo.mExtraCacheObject = data.get(0);
                        callBack.onAdLoadSuccess(adInfo);
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        callBack.onAdError(adInfo, code, msg);
                    }
                }).loadAd();
    }

    @Override
    public void requestSelfRenderAd(AdInfo adInfo, AbsAdCallBack callBack) {
        callBack.onAdError(adInfo, AdErrorCode.NO_UNION_ERROR.code, AdErrorCode.NO_UNION_ERROR.msg);
    }
}
