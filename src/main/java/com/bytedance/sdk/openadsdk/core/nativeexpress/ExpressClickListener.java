/*
 * Builds the click event reported through ClickListener for an express ad. Like
 * ExpressClickCreativeListener, it turns coordinates into screen pixels and fills click position,
 * size and timing from render click details when they are set.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.ClickListener;
import com.bytedance.sdk.openadsdk.core.model.ClickEventModel;
import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.utils.UIUtils;

public class ExpressClickListener extends ClickListener {

    /**
     * Optional click details from setClickInfo; null leaves the click position and size at zero.
     */
    private DynamicClickInfo clickInfo;

    public ExpressClickListener(@NonNull Context context, @NonNull MaterialMeta materialMeta, @NonNull String tag, int clickArea) {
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
        // Constant source, scene and flag values written to the inherited fields before the
        // builder reads them.
        clickSource = 1;
        clickScene = 0;
        clickFlag = 0;

        int[] location = UIUtils.getLocationOnScreen(rootView);
        int xOffset = 0;
        int yOffset = 0;
        // A null location, or one whose length isn't two, leaves the raw coordinates and zero
        // offsets. For example, a converted y of 30 with the view at y 400 gives 430.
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
        // When details exist, their timing overrides the touch times; their position is offset to
        // the screen, and their size is only converted.
        if (clickInfo != null) {
            clickDownTime = clickInfo.downTime;
            clickUpTime = clickInfo.upTime;

            clickPos[0] = (int) UIUtils.dip2Px(context, clickInfo.x) + xOffset;
            clickPos[1] = (int) UIUtils.dip2Px(context, clickInfo.y) + yOffset;

            clickSize[0] = (int) UIUtils.dip2Px(context, clickInfo.width);
            clickSize[1] = (int) UIUtils.dip2Px(context, clickInfo.height);
        }

        // Ad size comes from the root view whether or not click details are set.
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
