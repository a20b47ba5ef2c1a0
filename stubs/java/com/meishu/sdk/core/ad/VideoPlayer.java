/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad;

import android.content.Context;

import com.meishu.sdk.meishu_ad.view.MeishuVideoSurfaceView;

/**
 * Plays a Meishu video ad on the SDK's own video view (MeishuVideoSurfaceView), muted, starting
 * once prepared. A file that can't be opened is reported through onError.
 */
public final class VideoPlayer {
    public interface Events {
        void onPrepared();

        void onCompleted();

        void onError();
    }

    private VideoPlayer() {
    }

    public static MeishuVideoSurfaceView play(Context context, String url, final Events events) {
        final MeishuVideoSurfaceView view = new MeishuVideoSurfaceView(context);
        view.setInitMute(true);
        view.setOnPreparedListener(mp -> {
            events.onPrepared();
            view.start();
        });
        view.setOnCompletionListener(mp -> events.onCompleted());
        view.setOnErrorListener((mp, what, extra) -> {
            events.onError();
            return true;
        });
        try {
            view.setVideoPath(url);
        } catch (RuntimeException e) {
            events.onError();
        }
        return view;
    }
}
