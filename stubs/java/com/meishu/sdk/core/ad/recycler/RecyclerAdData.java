/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.VideoPlayer;
import com.meishu.sdk.meishu_ad.view.MeishuVideoSurfaceView;

import java.util.List;

import unionstub.AdPlaceholder;

/**
 * One native ad, its material made from the slot id: a slot id naming "video" gives a video ad
 * (pattern 2), "small" a small picture beside the text (11), "three" three pictures (13), any
 * other one large picture (1); one naming "app" is a download ad. A video plays on the SDK's own
 * video view in the media layout it is bound to.
 */
public class RecyclerAdData {
    private final String posId;
    private final int index;
    private MeishuVideoSurfaceView player;

    public RecyclerAdData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public int getAdPatternType() {
        if (AdPlaceholder.isVideo(posId)) return 2;
        if (posId.contains("small")) return 11;
        if (posId.contains("three")) return 13;
        return 1;
    }

    /** 1: a download ad; 0: a page ad. */
    public int getInteractionType() {
        return posId.contains("app") ? 1 : 0;
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }

    public String getTitle() {
        return AdPlaceholder.title("Meishu", posId) + " #" + index;
    }

    public String getDesc() {
        return "A placeholder native ad of slot " + posId;
    }

    public String getContent() {
        return getDesc();
    }

    public String getActionText() {
        return "";
    }

    public String getIconTitle() {
        return getTitle();
    }

    public String getFromLogo() {
        return AdPlaceholder.image(posId);
    }

    public String getFrom() {
        return "Meishu";
    }

    public String getAppName() {
        return getInteractionType() == 1 ? "App of " + posId : "";
    }

    public String getPackageName() {
        return getInteractionType() == 1 ? "com.example.ad." + index : "";
    }

    public String getIconUrl() {
        return AdPlaceholder.image(posId);
    }

    public String[] getImgUrls() {
        int count = getAdPatternType() == 13 ? 3 : 1;
        String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            urls[i] = AdPlaceholder.image(posId);
        }
        return urls;
    }

    public void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews,
                             final RecyclerAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
    }

    public void bindMediaView(ViewGroup mediaLayout, final RecyclerAdMediaListener listener) {
        player = VideoPlayer.play(mediaLayout.getContext(), AdPlaceholder.video(posId), new VideoPlayer.Events() {
            @Override
            public void onPrepared() {
                listener.onVideoLoaded();
                listener.onVideoStart();
            }

            @Override
            public void onCompleted() {
                listener.onVideoCompleted();
            }

            @Override
            public void onError() {
                listener.onVideoError();
            }
        });
        mediaLayout.removeAllViews();
        mediaLayout.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        if (player != null) {
            player.destroy();
            player = null;
        }
    }
}
