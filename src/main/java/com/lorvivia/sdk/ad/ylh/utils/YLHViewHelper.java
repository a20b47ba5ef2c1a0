/*
 * Binds a self-render native ad from the com.qq.e SDK to a layout the caller inflated. It
 * registers the layout's direct children as clickable, attaches the event listener, sets the
 * action-button label and chooses between an image and a video MediaView. YLHProxy calls
 * bindSelfRenderListener after ImagePreloader has placed the view, and updateAdAction turns the
 * SDK's app status and download progress into a button label. Views are looked up by fixed
 * resource ids, and each view that is absent is skipped.
 */
package com.lorvivia.sdk.ad.ylh.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.R;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.lorvivia.sdk.ad.ylh.listener.YLHSelfRenderListener;
import com.lorvivia.sdk.config.AdParameter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

public class YLHViewHelper {

    /**
     * Only the root's direct children become clickable, not the root itself or deeper descendants.
     * A layout whose root has no children binds an empty click list.
     */
    public static void bindSelfRenderListener(View adView, final NativeAdContainer container,
                                              final NativeUnifiedADData data, final AdInfo adInfo, AbsAdCallBack adCallBack) {
        AdParameter adParameter = adInfo.mAdParameter;
        List<View> clickableViews = new ArrayList<>();
        try {
            ViewGroup group = (ViewGroup) adView;
            if (group.getChildCount() > 0) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    clickableViews.add(group.getChildAt(i));
                }
            }
        } catch (Exception e) {
            // not a ViewGroup: no clickable children to register
        }
        data.bindAdToView(adParameter.getActivity(), container, null, clickableViews);

        TextView tvBigButton = adView.findViewById(R.id.tvBigButton);

        final YLHSelfRenderListener listener = new YLHSelfRenderListener(adInfo, adCallBack);
        // The label is set once, at bind time. It changes later only if something calls
        // updateAdAction again.
        listener.setShowTextView(adView, data);
        if (tvBigButton != null) {
            updateAdAction(tvBigButton, data);
        }
        data.setNativeAdEventListener(listener);

        ImageView adImage = adView.findViewById(R.id.ivAdImage);
        MediaView videoPlayer = adView.findViewById(R.id.adMediaView);
        // Both the image view and the MediaView must exist in the layout. If either is missing, no
        // media is handled at all, and not even the image is loaded.
        if (adImage != null && videoPlayer != null) {
            // Pattern type 2 takes the video path: the image is hidden, and the ad is resumed and
            // bound to the MediaView.
            if (data.getAdPatternType() == 2) {
                adImage.setVisibility(View.GONE);
                AdCacheController.getInstance().setYLHSelfRenderAd(adInfo.mAdParameter.getActivity(), data);
                data.resume();
                videoPlayer.setVisibility(View.VISIBLE);
                // The video autoplays muted under policy 1 and shows a cover image. It has no
                // progress bar or user controls, and the detail page is enabled.
                data.bindMediaView(videoPlayer, new VideoOption.Builder()
                        .setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)
                        .setNeedCoverImage(true)
                        .setNeedProgressBar(false)
                        .setEnableDetailPage(true)
                        .setEnableUserControl(false)
                        .build(), new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {
                        // Starting the video again on completion makes it loop for as long as the
                        // view is bound.
                        data.startVideo();
                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {

                    }
                });
            } else {
                adImage.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                // Glide is given the application context, so the image load follows the app's
                // lifecycle rather than the activity's.
                Glide.with(AppContextHolder.getContext()).load(data.getImgUrl()).into(adImage);
            }
        }
    }

    /**
     * Ads that are not app ads get one fixed label and return early. App ads start with the
     * download label, which the status switch then replaces. Any status not matched falls to the
     * default case, which shows progress.
     */
    public static void updateAdAction(TextView button, NativeUnifiedADData adItem) {
        if (button == null) {
            return;
        }
        if (!adItem.isAppAd()) {
            button.setText("查看详情");
            return;
        }
        button.setText("立即下载");
        switch (adItem.getAppStatus()) {
            case 0:
                button.setText("立即下载");
                break;
            case 1:
                button.setText("点击打开");
                break;
            case 2:
                button.setText("立即下载");
                break;
            case 4:
                // Progress that is zero or negative is shown as 0. For example, progress 42 gives
                // the label followed by "42%", and -1 gives "0%".
                button.setText("下载中"
                        + (adItem.getProgress() > 0 ? adItem.getProgress() : 0)
                        + "%");
                break;
            case 8:
                button.setText("点击安装");
                break;
            case 16:
                button.setText("重新下载");
                break;
            default:
                button.setText("继续下载"
                        + (adItem.getProgress() > 0 ? adItem.getProgress() : 0)
                        + "%");
                break;
        }
    }

}
