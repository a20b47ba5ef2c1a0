/*
 * Connects ads already placed on screen to the SDK's interaction tracking. bindSelfRenderListener
 * collects clickable and creative views from an inflated self-render layout and registers them
 * with a TTFeedAd through CSJSelfRenderListener. For feed ads of interaction type 4 it also sets a
 * CSJDownloadListener subclass that writes download state onto the tvBigButton text.
 * bindEmptyViewAndDislikeEvent adds a zero-size EmptyView whose detach destroys the express ad,
 * and sets a dislike callback that clears the container and reports a close.
 */
package com.lorvivia.sdk.ad.scj.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.scj.listener.CSJDownloadListener;
import com.lorvivia.sdk.ad.scj.listener.CSJSelfRenderListener;
import com.lorvivia.sdk.ad.widget.EmptyView;
import com.lorvivia.sdk.config.AdParameter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

public class CSJViewHelper {

    public static void bindSelfRenderListener(View view, TTFeedAd feedAd, AdInfo adInfo, AbsAdCallBack callBack){
        AdParameter mAdParameter = adInfo.mAdParameter;
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // Same id as tvBigButton below; every button label in this method is written to this view.
        TextView mediaButton = view.findViewById(R.id.tvBigButton);
        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        try {
            // Only the root's direct children become click views; if the root is not a ViewGroup
            // the cast fails, the exception is swallowed and no children are added.
            ViewGroup mNativeAdView = (ViewGroup)view;
            if(mNativeAdView.getChildCount() > 0){
                for (int i = 0; i < mNativeAdView.getChildCount(); i++){
                    clickViews.add(mNativeAdView.getChildAt(i));
                }
            }
        }catch (Exception e){}
        try {
            // A button that is also a direct child of the root ends up in clickViews twice, once
            // from the loop above and once here.
            View tvSmallButton = view.findViewById(R.id.tvSmallButton);
            View tvBigButton = view.findViewById(R.id.tvBigButton);
            //触发创意广告的view（点击下载或拨打电话）
            if (tvSmallButton != null){
                creativeViews.add(tvSmallButton);
                clickViews.add(tvSmallButton);
            }
            if (tvBigButton != null){
                creativeViews.add(tvBigButton);
                clickViews.add(tvBigButton);
            }
        }catch (Exception e){}
        CSJSelfRenderListener csjSelfRenderListener = new CSJSelfRenderListener(adInfo,callBack);
        // Gives the listener the inflated layout, separate from the container that is registered
        // below.
        csjSelfRenderListener.setView(view);
        // Registration uses the AdParameter container as the ad's root view, not the inflated
        // layout.
        feedAd.registerViewForInteraction(mAdParameter.getViewContainer(), clickViews, creativeViews, csjSelfRenderListener);
        //下载类广告
        if (feedAd.getInteractionType() == 4) {
            // Download-type ads need an Activity to start the app download.
            feedAd.setActivityForDownloadApp(mAdParameter.getActivity());
            if (mediaButton != null) {
                mediaButton.setText("立即下载");
                // Each override calls super first, so the once-only statistics in
                // CSJDownloadListener are still reported while the button text changes on every
                // callback.
                feedAd.setDownloadListener(new CSJDownloadListener(adInfo) {
                    @Override
                    public void onIdle() {
                        super.onIdle();
                        mediaButton.setText("立即下载");
                    }
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        super.onDownloadActive(totalBytes, currBytes, fileName, appName);
                        // The totalBytes check prevents division by zero, and a negative currBytes
                        // is clamped to 0. Example: total 2000, current 500 gives 500*100/2000 =
                        // 25; current 333 of 1000 gives 33 because long division truncates.
                        if (totalBytes > 0) {
                            if (currBytes < 0) {
                                currBytes = 0;
                            }
                            mediaButton.setText("下载中" + (currBytes * 100 / totalBytes) + "%");
                        }
                    }
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        super.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                        if (totalBytes > 0) {
                            if (currBytes < 0) {
                                currBytes = 0;
                            }
                            // Same percentage as the active state, under a paused label.
                            mediaButton.setText("继续下载" + (currBytes * 100 / totalBytes) + "%");
                        }
                    }
                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        super.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                        mediaButton.setText("重新下载");
                    }
                    @Override
                    public void onInstalled(String fileName, String appName) {
                        super.onInstalled(fileName, appName);
                        mediaButton.setText("点击打开");
                    }
                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        super.onDownloadFinished(totalBytes, fileName, appName);
                        mediaButton.setText("点击安装");
                    }
                });
            }
        }else {
            // Ads that are not of the download type get a fixed label and no download listener.
            if (mediaButton != null) mediaButton.setText("查看详情");
        }
    }

    /**
     * All work is wrapped in one try, so a failure while adding the EmptyView also skips the
     * dislike setup and is not reported.
     */
    public static void bindEmptyViewAndDislikeEvent(AdInfo adInfo, TTNativeExpressAd expressAd, AbsAdCallBack callBack){
        try {
            //添加一个空View到布局中，当它脱离窗口时销毁广告
            EmptyView emptyView = new EmptyView(AppContextHolder.getContext());
            emptyView.setOnWindowListener(new EmptyView.OnWindowListener() {
                @Override
                public void onDetached() {
                    try {
                        if (expressAd != null) {
                            // Errors from destroy are swallowed so a detach never throws from the
                            // view callback.
                            expressAd.destroy();
                        }
                    }catch (Exception e) {}
                }
                @Override public void onAttached() {}
            });
            if (adInfo.mAdParameter.getViewContainer() != null){
                // Size 0 by 0 keeps the EmptyView out of the layout; without a container no
                // EmptyView is added and the ad is never destroyed through it.
                adInfo.mAdParameter.getViewContainer().addView(emptyView, new ViewGroup.LayoutParams(0,0));
            }
            // The dislike callback is set only when both the Activity and the container exist,
            // since the SDK needs the Activity and the callback clears the container.
            if (adInfo.mAdParameter.getActivity() != null && adInfo.mAdParameter.getViewContainer() != null){
                expressAd.setDislikeCallback(adInfo.mAdParameter.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        try {
                            // Clears the whole container, ad view and EmptyView alike, before the
                            // close is reported; callBack may be null and is then skipped.
                            adInfo.mAdParameter.getViewContainer().removeAllViews();
                            if (callBack != null){
                                callBack.onAdClose(adInfo);
                            }
                        }catch (Exception e){}
                    }
                    @Override public void onCancel() {}
                });
            }
        }catch (Exception e){}
    }
}
