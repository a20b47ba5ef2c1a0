/*
 * Builds the click event for an express ad's creative button. It converts the reported coordinates
 * into screen pixels and, when render click details were supplied, takes the click's position,
 * size and timing from them.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.ClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.model.ClickEventModel;
import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.utils.UIUtils;

/**
 * native express广告的点击包装, 在创意按钮中
 */

public class ExpressClickCreativeListener extends ClickCreativeListener {

    /**
     * Click details set by setClickInfo; while null, the event keeps the passed times and carries
     * a zero click position and size.
     */
    private DynamicClickInfo clickInfo;

    public ExpressClickCreativeListener(@NonNull Context context, @NonNull MaterialMeta materialMeta, @NonNull String tag, int clickArea) {
        super(context, materialMeta, tag, clickArea);
    }

    @Override
    protected ClickEventModel buildClickEvent(
            int clickDownX,
            int clickDownY,
            int clickUpX,
            int clickUpY,
            long clickDownTime,
            long clickUpTime,
            View rootView,
            View nameOrSource) {
        // Fixed source, scene and flag values for every express creative click, written to the
        // inherited fields before the builder reads them.
        clickSource = 1;
        clickScene = 0;
        clickFlag = 0;

        int[] location = UIUtils.getLocationOnScreen(rootView);
        int xOffset = 0;
        int yOffset = 0;
        // Coordinates are converted with dip2Px and shifted by the root view's screen position
        // only when that position has two entries; otherwise they pass through unchanged. For
        // example, a converted x of 20 with the view at x 100 gives 120.
        if (location != null && location.length == 2) {
            xOffset = location[0];
            yOffset = location[1];
            clickDownX = (int) UIUtils.dip2Px(context, clickDownX) + xOffset;
            clickDownY = (int) UIUtils.dip2Px(context, clickDownY) + yOffset;
            clickUpX = (int) UIUtils.dip2Px(context, clickUpX) + xOffset;
            clickUpY = (int) UIUtils.dip2Px(context, clickUpY) + yOffset;
        }

        int[] clickPos = new int[2];
        int[] clickSize = new int[2];
        // Stored click details replace the passed down and up times; their x and y get the same
        // screen offset as above, while width and height are only converted.
        if (clickInfo != null) {
            clickDownTime = clickInfo.downTime;
            clickUpTime = clickInfo.upTime;

            clickPos[0] = (int) UIUtils.dip2Px(context, clickInfo.x) + xOffset;
            clickPos[1] = (int) UIUtils.dip2Px(context, clickInfo.y) + yOffset;

            clickSize[0] = (int) UIUtils.dip2Px(context, clickInfo.width);
            clickSize[1] = (int) UIUtils.dip2Px(context, clickInfo.height);
        }

        return new ClickEventModel.Builder()
                .downX(clickDownX)
                .downY(clickDownY)
                .upX(clickUpX)
                .upY(clickUpY)
                .downTime(clickDownTime)
                .upTime(clickUpTime)
                .adLocation(location)
                .clickLocation(clickPos)
                .adSize(UIUtils.getViewSize(rootView))
                .clickSize(clickSize)
                .clickSource(clickSource)
                .clickScene(clickScene)
                .clickFlag(clickFlag)
                .build();
    }

    public void setClickInfo(DynamicClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }
}
