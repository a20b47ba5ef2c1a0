package com.lorvivia.sdk.ad.scj.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

/**
 * Self-rendered feed ads: clicks on the item or its buttons are clicks; the first exposure reports the
 * show, then hands the rendered view to the caller.
 */
public class CSJSelfRenderListener extends CommonListenerIntercept implements TTFeedAd.AdInteractionListener {

    private View mView;
    private boolean isShowReported;

    public CSJSelfRenderListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    public void setView(View view) {
        mView = view;
    }

    @Override
    public void onAdClicked(View view, TTFeedAd ad) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdCreativeClick(View view, TTFeedAd ad) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdShow(TTFeedAd ad) {
        if (!isShowReported) {
            isShowReported = true;
            mAbsAdCallBack.onAdShow(mAdInfo);
            mAbsAdCallBack.callBackSelfRenderView(mView);
        }
    }
}
