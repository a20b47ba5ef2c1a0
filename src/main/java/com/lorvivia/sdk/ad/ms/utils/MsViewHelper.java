/*
 * Builds a native ad view from RecyclerAdData and records its measured size on the AdInfo. The
 * pattern type picks one of two inflated layouts. Both layouts fill in the logo, title,
 * description and action button. The top-text layout then shows either a bound video view or one
 * to three images. Image sizes come from the screen width and the aspect ratio the ad reports.
 * Finally the view is measured at exactly screen width, and the result is written back in dp to
 * adInfo.mViewWidth/mViewHeight, which MSProxy.showAd later uses to size the view in its
 * container.
 */
package com.lorvivia.sdk.ad.ms.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener;
import com.qq.e.comm.util.ResourceUtil;
import com.lorvivia.sdk.ad.entity.AdInfo;

import unnamed.AppContextHolder;
import unnamed.FileLogger;

public class MsViewHelper {

    /**
     * Returns null when the pattern type matches neither branch or inflation throws. If a later
     * step throws, the outer catch returns the view bound only up to that point, unmeasured. Also
     * mutates adInfo as a side effect.
     */
    public static View inflateView(AdInfo adInfo, RecyclerAdData adData) {

        View view = null;

        try {
            int screenWidth = AppContextHolder.getScreenWidth();

            // 返回的图片宽高
            int returnWidth = adData.getWidth();
            int returnHeight = adData.getHeight();

            FileLogger.log("title : " + adData.getTitle() + "desc:" + adData.getDesc() + "content : " + adData.getContent() +
                    "action_text" + adData.getActionText() + "icon_title : " + adData.getIconTitle() + "from_logo : " + adData.getFromLogo() + "from : " + adData.getFrom() +
                    "app_name : " + adData.getAppName() + "package_name : " + adData.getPackageName());

            Context context = AppContextHolder.getContext();
            // Pattern types 13, 12, 1 and 2 share the top-text layout, and type 11 uses the
            // right-text layout. Any other value leaves view null. The measure step then throws
            // and is swallowed, so null is returned.
            if (adData.getAdPatternType() == 13 || adData.getAdPatternType() == 12 || adData.getAdPatternType() == 1 || adData.getAdPatternType() == 2) {
                // 上文字 下图片/视频
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ms_native_top_text_style"), null);

                // logo
                ImageView logoIv = view.findViewById(ResourceUtil.getId(context, "logo_iv"));
                if (!TextUtils.isEmpty(adData.getFromLogo())) {
                    Glide.with(context).load(adData.getFromLogo()).into(logoIv);
                }

                int mediaLayoutContainerPaddingAll = 0;
                LinearLayout nativeContainerLayout = view.findViewById(ResourceUtil.getId(context, "native_ad_container"));
                // The container's horizontal padding is later subtracted from the screen width.
                // Media sized this way fits the container's inner width, assuming the container
                // spans the screen.
                mediaLayoutContainerPaddingAll = nativeContainerLayout.getPaddingLeft() + nativeContainerLayout.getPaddingRight();

                // media 视频
                FrameLayout mediaLayout = view.findViewById(ResourceUtil.getId(context, "media_view_layout"));
                RelativeLayout imageLayout = view.findViewById(ResourceUtil.getId(context, "image_layout"));

                TextView titleTv = view.findViewById(ResourceUtil.getId(context, "ad_title_tv"));
                TextView descTv = view.findViewById(ResourceUtil.getId(context, "ad_desc_tv"));

                ImageView img1 = view.findViewById(ResourceUtil.getId(context, "img_1"));
                ImageView img2 = view.findViewById(ResourceUtil.getId(context, "img_2"));
                ImageView img3 = view.findViewById(ResourceUtil.getId(context, "img_3"));

                // 按钮
                TextView btnView = view.findViewById(ResourceUtil.getId(context, "operate_tv"));
                // When the ad has no action text, interaction type 1 gets one default label and
                // every other type gets the other.
                if (TextUtils.isEmpty(adData.getActionText())) {
                    if (adData.getInteractionType() == 1) {
                        btnView.setText("点击下载");
                    } else {
                        btnView.setText("查看详情");
                    }
                } else {
                    btnView.setText(adData.getActionText());
                }

                // 图片
                String[] imgUrls = adData.getImgUrls();

                // 标题
                String title = adData.getTitle();
                // The description falls back in order: desc, then content, then app name. For
                // example, an empty desc with content "x" shows "x". If all three are empty, the
                // description view is hidden, and so is the title view when the title is empty.
                String desc = "";
                if (!TextUtils.isEmpty(adData.getDesc())) {
                    desc = adData.getDesc();
                }
                if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(adData.getContent())) {
                    desc = adData.getContent();
                }
                if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(adData.getAppName())) {
                    desc = adData.getAppName();
                }

                titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                descTv.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

                titleTv.setText(title);
                descTv.setText(desc);

                FileLogger.log("padding : " + mediaLayoutContainerPaddingAll + "returnWidth : " + returnWidth + "returnHeight : " + returnHeight);

                // Type 2 takes the video branch and hides the image area. All other types in this
                // layout hide the media frame and use the image area.
                if (adData.getAdPatternType() == 2) {
                    // 视频

                    mediaLayout.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.GONE);

                    if (returnWidth > 0 && returnHeight > 0) {
                        // Example: a screen width of 1080 px and 48 px of padding give a width of
                        // 1032. A reported size of 1280x720 then gives a height of 1032*720/1280 =
                        // 580; integer division drops the .5.
                        int itemWidth = screenWidth - mediaLayoutContainerPaddingAll;
                        int itemHeight = itemWidth * returnHeight / returnWidth;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                        // The 12 dp top margin is applied only together with the computed size.
                        // When dimensions are missing, the frame keeps its layout margins.
                        layoutParams.topMargin = AppContextHolder.dp2px(12.0F);
                        mediaLayout.setLayoutParams(layoutParams);
                    }

                    // The SDK draws the video into mediaLayout. The listener only logs playback
                    // events.
                    adData.bindMediaView(mediaLayout, new RecyclerAdMediaListener() {

                        @Override
                        public void onVideoLoaded() {
                            FileLogger.log("onVideoLoaded: 视频加载完成");
                        }

                        @Override
                        public void onVideoStart() {
                            FileLogger.log("onVideoStart: 视频开始播放");
                        }

                        @Override
                        public void onVideoPause() {
                            FileLogger.log("onVideoPause: 视频暂停");
                        }

                        @Override
                        public void onVideoCompleted() {
                            FileLogger.log("onVideoError: 视频播放完成");
                        }

                        @Override
                        public void onVideoError() {
                            FileLogger.log("onVideoError: 视频出错");
                        }
                    });
                } else {
                    // 图片

                    mediaLayout.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);

                    // With a null or empty URL array, no image is loaded and the image views keep
                    // their layout defaults.
                    if (imgUrls != null && imgUrls.length > 0) {
                        // Types 12 and 1 always show a single full-width image from the first URL,
                        // even when more URLs exist.
                        if (adData.getAdPatternType() == 12 || adData.getAdPatternType() == 1) {
                            // 大图
                            img1.setVisibility(View.VISIBLE);
                            img2.setVisibility(View.GONE);
                            img3.setVisibility(View.GONE);

                            if (returnWidth > 0 && returnHeight > 0) {
                                int itemWidth = screenWidth - mediaLayoutContainerPaddingAll;
                                int itemHeight = itemWidth * returnHeight / returnWidth;
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                                img1.setLayoutParams(layoutParams);
                            }

                            // imgUrls[0] is loaded without an emptiness check in this branch,
                            // unlike in the multi-image branch below.
                            Glide.with(context).load(imgUrls[0]).into(img1);
                        } else {
                            // 小图
                            if (imgUrls.length == 1) {
                                img1.setVisibility(View.VISIBLE);
                                img2.setVisibility(View.GONE);
                                img3.setVisibility(View.GONE);

                                if (returnWidth > 0 && returnHeight > 0) {
                                    int itemWidth = screenWidth - mediaLayoutContainerPaddingAll;
                                    int itemHeight = itemWidth * returnHeight / returnWidth;
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                                    img1.setLayoutParams(layoutParams);
                                }

                                Glide.with(context).load(imgUrls[0]).into(img1);

                            } else {
                                // Paired sizing needs exactly two non-empty URLs. Example: a 1080
                                // px screen, 48 px of padding and an 8 dp gap of 24 px give
                                // (1080-48-24)/2 = 504 px per image. The height is then
                                // 504*720/1280 = 283.
                                if (imgUrls.length == 2 && !TextUtils.isEmpty(imgUrls[0]) && !TextUtils.isEmpty(imgUrls[1])) {
                                    if (returnWidth > 0 && returnHeight > 0) {
                                        int margin = AppContextHolder.dp2px(8.0F);

                                        int itemWidth = (screenWidth - mediaLayoutContainerPaddingAll - margin) / 2;
                                        int itemHeight = itemWidth * returnHeight / returnWidth;
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
                                        img3.setVisibility(View.GONE);

                                        // Each image takes half the gap on its inner side, so 12 +
                                        // 12 px restores the 24 px subtracted from the width
                                        // above.
                                        layoutParams.rightMargin = margin / 2;
                                        img1.setLayoutParams(layoutParams);

                                        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                                        layoutParams.leftMargin = margin / 2;
                                        img2.setLayoutParams(layoutParams);
                                    }
                                }

                                // Three-across sizing needs the first three URLs to be non-empty.
                                // With the same numbers, each image is (1080-48-24)/3 = 336 px
                                // wide and 336*720/1280 = 189 px tall.
                                if (imgUrls.length > 2 && !TextUtils.isEmpty(imgUrls[0]) && !TextUtils.isEmpty(imgUrls[1]) && !TextUtils.isEmpty(imgUrls[2])) {
                                    if (returnWidth > 0 && returnHeight > 0) {
                                        int margin = AppContextHolder.dp2px(8.0F);

                                        int itemWidth = (screenWidth - mediaLayoutContainerPaddingAll - margin) / 3;
                                        int itemHeight = itemWidth * returnHeight / returnWidth;
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                                        img1.setVisibility(View.VISIBLE);
                                        img2.setVisibility(View.VISIBLE);
                                        img3.setVisibility(View.VISIBLE);

                                        // The outer images share one margin-free params object.
                                        // Only the middle image gets half the gap on each side,
                                        // which together equal the single gap subtracted above.
                                        img1.setLayoutParams(layoutParams);
                                        img3.setLayoutParams(layoutParams);

                                        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                                        layoutParams.leftMargin = margin / 2;
                                        layoutParams.rightMargin = margin / 2;
                                        img2.setLayoutParams(layoutParams);
                                    }
                                }

                                // Loading is separate from sizing. Each non-empty URL among the
                                // first three is made visible and loaded, even when the sizing
                                // checks above failed and the layout's default sizes remain.
                                if (imgUrls.length > 0 && !TextUtils.isEmpty(imgUrls[0])) {
                                    img1.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(imgUrls[0]).into(img1);
                                }
                                if (imgUrls.length > 1 && !TextUtils.isEmpty(imgUrls[1])) {
                                    img2.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(imgUrls[1]).into(img2);
                                }
                                if (imgUrls.length > 2 && !TextUtils.isEmpty(imgUrls[2])) {
                                    img3.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(imgUrls[2]).into(img3);
                                }
                            }
                        }
                    }
                }
            } else if (adData.getAdPatternType() == 11) {
                // 左文字 右边小图
                view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ms_native_right_text_style"), null);

                ImageView logoIv = view.findViewById(ResourceUtil.getId(context, "logo_iv"));
                if (!TextUtils.isEmpty(adData.getFromLogo())) {
                    Glide.with(context).load(adData.getFromLogo()).into(logoIv);
                }

                ImageView smallImg = view.findViewById(ResourceUtil.getId(context, "small_img"));
                TextView titleTv = view.findViewById(ResourceUtil.getId(context, "ad_title_tv"));
                TextView descTv = view.findViewById(ResourceUtil.getId(context, "ad_desc_tv"));

                // 按钮
                TextView btnView = view.findViewById(ResourceUtil.getId(context, "operate_tv"));
                if (!TextUtils.isEmpty(adData.getActionText())) {
                    btnView.setText(adData.getActionText());
                } else {
                    if (adData.getInteractionType() == 1) {
                        btnView.setText("点击下载");
                    } else {
                        btnView.setText("查看详情");
                    }
                }

                // 标题 描述
                String title = adData.getTitle();
                String desc = "";
                if (!TextUtils.isEmpty(adData.getDesc())) {
                    desc = adData.getDesc();
                }
                if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(adData.getContent())) {
                    desc = adData.getContent();
                }
                if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(adData.getAppName())) {
                    desc = adData.getAppName();
                }

                titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                descTv.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

                titleTv.setText(title);
                descTv.setText(desc);

                // 小图宽度120dp
                String imgUrl = "";
                // The icon URL is preferred over the first image URL. With neither present, the
                // small image is left untouched.
                if (!TextUtils.isEmpty(adData.getIconUrl())) {
                    imgUrl = adData.getIconUrl();
                } else if (adData.getImgUrls() != null && adData.getImgUrls().length > 0) {
                    imgUrl = adData.getImgUrls()[0];
                }

                if (!TextUtils.isEmpty(imgUrl)) {
                    if (returnWidth > 0 && returnHeight > 0) {
                        // The width is fixed at 120 dp and the height follows the ad's reported
                        // ratio. Example: at density 3 the width is 360 px, and a 1280x720 report
                        // gives 360*720/1280 = 202 px.
                        int itemWidth = AppContextHolder.dp2px(120.0F);
                        int itemHeight = itemWidth * returnHeight / returnWidth;
                        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                        smallImg.setLayoutParams(relativeLayoutParams);
                    }
                    Glide.with(context).load(imgUrl).into(smallImg);
                }
            }

            // 测量
            try {
                // The width is forced to the screen width in pixels. (1 << 30) - 1 is the largest
                // value the MeasureSpec size field holds, so AT_MOST leaves the height set by the
                // content.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                view.measure(widthSpec, heightSpec);

                // A zero measurement leaves the earlier adInfo value in place. A non-zero one is
                // stored in dp, and showAd converts it back to pixels.
                if (view.getMeasuredWidth() != 0) {
                    adInfo.mViewWidth = AppContextHolder.px2dp(view.getMeasuredWidth());
                }
                if (view.getMeasuredHeight() != 0) {
                    adInfo.mViewHeight = AppContextHolder.px2dp(view.getMeasuredHeight());
                }

                FileLogger.log("111111111111111111111111111111111111measureHeight : " + view.getMeasuredHeight());
            } catch (Exception e) {
                // do-nothing
            }
        } catch (Exception e) {
            // do-nothing
        }

        return view;
    }

}
