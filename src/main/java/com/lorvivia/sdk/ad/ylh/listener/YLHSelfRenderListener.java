/*
 * Handles interaction events for a self-rendered native ad once its view has been built. Exposure
 * reports the show and hands back the view, and status changes refresh the call-to-action text.
 * setShowTextView supplies the view and ad data those steps use, so it has to be called before the
 * SDK starts firing events.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.ylh.utils.YLHViewHelper;

import unnamed.AdErrorCode;

public class YLHSelfRenderListener extends CommonListenerIntercept implements NativeADEventListener {
    private View mView;
    private NativeUnifiedADData mNativeUnifiedADData;


    public YLHSelfRenderListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo,absAdCallBack);
    }

    public void setShowTextView(View adView, NativeUnifiedADData adData) {
        mView = adView;
        mNativeUnifiedADData = adData;
    }

    @Override
    public void onADExposed() {
        mAbsAdCallBack.onAdShow(mAdInfo);
        // If setShowTextView was never called, null is passed on here.
        mAbsAdCallBack.callBackSelfRenderView(mView);
    }

    @Override
    public void onADClicked() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onADError(AdError adError) {
        if(isToShowStatus){
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
        }else{
            mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        // The button update is skipped without notice unless the view, the ad data and a
        // tvBigButton child all exist.
        if(mView != null){
            TextView textView = mView.findViewById(R.id.tvBigButton);
            if(mNativeUnifiedADData != null && textView != null){
                YLHViewHelper.updateAdAction(textView,mNativeUnifiedADData);
            }
        }
    }

}
