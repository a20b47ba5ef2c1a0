/*
 * Stand-in for the CSJ (bytedance) ad SDK's loader and ad objects, which can't be had here: an ad
 * loads asynchronously (posted to the main thread) from its code id, an empty code id or an SDK
 * that was not initialised fails through the error callback, and each ad shows a plain placeholder
 * view or screen that reports show, click, close, video complete and reward to its listeners.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressAdLoadManager;

import java.util.ArrayList;
import java.util.List;

import unionstub.AdPlaceholder;

/**
 * Native posts each load to run after AdPlaceholder.answerMs. The load fails with ERROR_NOT_INIT
 * before TTAdSdk.init has set an app id, or with ERROR_CODE_ID_EMPTY when the code id is null or
 * empty. Otherwise it builds placeholder splash, video or feed ads, or hands express ads to
 * ExpressAdLoadManager. The placeholder views report show, click, skip, close, completion and
 * reward to whatever listener is set at that moment.
 */
final class StubAds {
    static final int ERROR_CODE_ID_EMPTY = 40004;
    static final int ERROR_NOT_INIT = 40016;
    /** How long a placeholder video "plays" before it completes. */
    static final long VIDEO_MILLIS = 15000;
    /** How long a splash stays before its time is over. */
    static final long SPLASH_MILLIS = 5000;

    static class Native implements TTAdNative {
        private final TTAdManager manager;

        Native(TTAdManager manager) {
            this.manager = manager;
        }

        /** Posts the load; runs success only when the slot can be served, else reports the error. */
        private void load(AdSlot slot, AdPlaceholder.Failure errors, Runnable success) {
            AdPlaceholder.later(AdPlaceholder.answerMs, () -> {
                if (manager.appId == null || manager.appId.isEmpty()) {
                    errors.fail(ERROR_NOT_INIT, "sdk not initialized");
                } else if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    errors.fail(ERROR_CODE_ID_EMPTY, "code id is empty");
                } else {
                    success.run();
                }
            });
        }

        /**
         * The timeout argument is ignored and onTimeout is never called, whereas the CSJ SDK calls
         * onTimeout when the splash doesn't arrive within that time.
         */
        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            load(slot, listener::onError, () -> listener.onSplashAdLoad(new Splash(manager.context, slot)));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            load(slot, listener::onError, () -> ExpressAdLoadManager.create(manager.context).loadAd(slot, 1, listener, 0));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            load(slot, listener::onError, () -> ExpressAdLoadManager.create(manager.context).loadAd(slot, 2, listener, 0));
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            load(slot, listener::onError, () -> ExpressAdLoadManager.create(manager.context).loadAd(slot, 5, listener, 0));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            load(slot, listener::onError, () -> {
                listener.onRewardVideoAdLoad(new Video(slot, true));
                listener.onRewardVideoCached();
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            load(slot, listener::onError, () -> {
                listener.onFullScreenVideoAdLoad(new Video(slot, false));
                listener.onFullScreenVideoCached();
            });
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            load(slot, listener::onError, () -> {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new Feed(slot, i));
                listener.onFeedAdLoad(ads);
            });
        }
    }

    static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    static Button button(Context context, String text, FrameLayout parent, int gravity) {
        Button button = new Button(context);
        button.setText(text);
        parent.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /** A full-screen placeholder over the activity's content with a close button. */
    static FrameLayout overlay(Activity activity, View content, Runnable onClose) {
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackgroundColor(Color.BLACK);
        screen.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        button(activity, "关闭", screen, Gravity.TOP | Gravity.END).setOnClickListener(v -> {
            ((ViewGroup) screen.getParent()).removeView(screen);
            onClose.run();
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(screen,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    static class Splash implements TTSplashAd {
        private final FrameLayout view;
        private AdInteractionListener listener;
        private boolean finished;

        Splash(Context context, AdSlot slot) {
            view = new FrameLayout(context);
            TextView body = label(context, "开屏广告 " + slot.getCodeId());
            view.addView(body);
            body.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(view, 1);
            });
            button(context, "跳过", view, Gravity.TOP | Gravity.END).setOnClickListener(v -> {
                if (!finished && listener != null) listener.onAdSkip();
                finished = true;
            });
            AdPlaceholder.onFirstAttach(view, () -> {
                if (listener != null) listener.onAdShow(view, 1);
                AdPlaceholder.later(SPLASH_MILLIS, () -> {
                    if (!finished && listener != null) listener.onAdTimeOver();
                    finished = true;
                });
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /** A reward video or a full-screen video. */
    static class Video implements TTRewardVideoAd, TTFullScreenVideoAd {
        private final AdSlot slot;
        private final boolean reward;
        private RewardAdInteractionListener rewardListener;
        private FullScreenVideoAdInteractionListener fullScreenListener;
        private boolean complete;

        Video(AdSlot slot, boolean reward) {
            this.slot = slot;
            this.reward = reward;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        /**
         * The listener is ignored, so no download progress is ever reported, unlike the CSJ SDK.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            show(activity);
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            show(activity);
        }

        private void show(Activity activity) {
            TextView body = label(activity, (reward ? "激励视频广告 " : "全屏视频广告 ") + slot.getCodeId());
            body.setOnClickListener(v -> {
                if (rewardListener != null) rewardListener.onAdVideoBarClick();
                if (fullScreenListener != null) fullScreenListener.onAdVideoBarClick();
            });
            Runnable completion = () -> {
                complete = true;
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                    rewardListener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
                }
                if (fullScreenListener != null) fullScreenListener.onVideoComplete();
            };
            overlay(activity, body, () -> {
                AdPlaceholder.cancel(completion);
                if (rewardListener != null) rewardListener.onAdClose();
                if (fullScreenListener != null) {
                    if (!complete) fullScreenListener.onSkippedVideo();
                    fullScreenListener.onAdClose();
                }
            });
            if (rewardListener != null) rewardListener.onAdShow();
            if (fullScreenListener != null) fullScreenListener.onAdShow();
            AdPlaceholder.later(VIDEO_MILLIS, completion);
        }
    }

    static class Feed implements TTFeedAd {
        private final AdSlot slot;
        private final int index;

        Feed(AdSlot slot, int index) {
            this.slot = slot;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return "信息流广告 " + slot.getCodeId();
        }

        @Override
        public String getDescription() {
            return "第" + (index + 1) + "条";
        }

        /**
         * Gives null here and an empty image list below, whereas the CSJ SDK returns the
         * material's icon and images.
         */
        @Override
        public TTImage getIcon() {
            return null;
        }

        @Override
        public List<TTImage> getImageList() {
            return new ArrayList<>();
        }

        /**
         * Fixed at 3 for every feed ad, while the CSJ SDK returns each material's own interaction
         * type.
         */
        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
            for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClicked(v, this));
            for (View view : creativeViews) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            if (container.isAttachedToWindow()) {
                AdPlaceholder.later(() -> listener.onAdShow(this));
            } else {
                AdPlaceholder.onFirstAttach(container, () -> listener.onAdShow(this));
            }
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }
}
