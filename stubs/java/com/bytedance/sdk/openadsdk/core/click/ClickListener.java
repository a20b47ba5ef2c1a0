// Stand-in for the CSJ ad SDK's ad click handler (outside code): keeps the touch, builds the
// click event (buildClickEvent, which express views convert), logs it and opens the ad's page:
// a video ad's landing page through the action VIDEO_LANDING_PAGE, any other ad's url in a
// browser.
package com.bytedance.sdk.openadsdk.core.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.c.AdEventManager;
import com.bytedance.sdk.openadsdk.core.SingleAppData;
import com.bytedance.sdk.openadsdk.core.model.ClickEventModel;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import java.util.HashMap;
import java.util.Map;

public class ClickListener implements View.OnClickListener, View.OnTouchListener {
    public static final String VIDEO_LANDING_PAGE = "com.bytedance.sdk.openadsdk.VIDEO_LANDING_PAGE";

    protected final Context context;
    protected final MaterialMeta materialMeta;
    protected final String tag;
    protected final int clickArea;
    protected int clickSource;
    protected int clickScene;
    protected int clickFlag;
    private int downX, downY, upX, upY;
    private long downTime, upTime;

    public ClickListener(Context context, MaterialMeta materialMeta, String tag, int clickArea) {
        this.context = context;
        this.materialMeta = materialMeta;
        this.tag = tag;
        this.clickArea = clickArea;
    }

    /** Keeps the touch's down and up position for the click event. */
    public void setTouch(int downX, int downY, long downTime, int upX, int upY, long upTime) {
        this.downX = downX;
        this.downY = downY;
        this.downTime = downTime;
        this.upX = upX;
        this.upY = upY;
        this.upTime = upTime;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTouch((int) event.getX(), (int) event.getY(), System.currentTimeMillis(), upX, upY, upTime);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setTouch(downX, downY, downTime, (int) event.getX(), (int) event.getY(), System.currentTimeMillis());
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        ClickEventModel event = buildClickEvent(downX, downY, upX, upY, downTime, upTime, v, null);
        Map<String, Object> extras = new HashMap<>();
        extras.put("down_x", event.downX);
        extras.put("down_y", event.downY);
        extras.put("up_x", event.upX);
        extras.put("up_y", event.upY);
        AdEventManager.a(context, materialMeta, tag, "click", 0, 0, extras);
        open(v);
    }

    protected ClickEventModel buildClickEvent(int clickDownX, int clickDownY, int clickUpX, int clickUpY,
                                              long clickDownTime, long clickUpTime, View rootView, View nameOrSource) {
        return new ClickEventModel.Builder().downX(clickDownX).downY(clickDownY).upX(clickUpX).upY(clickUpY)
                .downTime(clickDownTime).upTime(clickUpTime).clickSource(clickSource).clickScene(clickScene)
                .clickFlag(clickFlag).build();
    }

    /** Opens the ad's page. */
    protected void open(View v) {
        if (materialMeta == null || materialMeta.landingUrl == null) {
            return;
        }
        Intent intent;
        if (materialMeta.N() == 5) {
            SingleAppData.a().a(materialMeta);
            intent = new Intent(VIDEO_LANDING_PAGE).setPackage(context.getPackageName());
            intent.putExtra("url", materialMeta.landingUrl);
            intent.putExtra("web_title", materialMeta.x());
            intent.putExtra("adid", materialMeta.id);
            intent.putExtra("log_extra", materialMeta.getExtra());
            intent.putExtra("source", clickArea);
            intent.putExtra("sdk_version", 1);
            intent.putExtra("event_tag", tag);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(materialMeta.landingUrl));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
