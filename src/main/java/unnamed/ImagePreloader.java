/*
 * Places ad content in a container. The first layoutAdView scales a view so its dp design width
 * fills the container's content width, then resizes the container to the scaled height; if the
 * width is unknown, it retries once on a later UI-thread pass. The second fills an ad item's icon,
 * title, description and cover, wraps the item in a NativeAdContainer and makes that the
 * container's only child. preload fetches an image through Glide into an empty target to warm its
 * cache. Each helper relies on AppContextHolder's context, so init must run first.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class ImagePreloader {

    /**
     * 根据可布局的宽度缩放图片尺寸
     *
     * @param container   容器
     * @param view        包含图片的控件
     * @param imageWidth  基准宽度
     * @param imageHeight 基准高度
     */
    public static void layoutAdView(final ViewGroup container, final View view, final float imageWidth, final float imageHeight) {
        // Design sizes become pixels first. With no context, both are 0 and only the deferred
        // retry is scheduled, which also does nothing.
        float pxWidth = AppContextHolder.dp2px(imageWidth);
        float pxHeight = AppContextHolder.dp2px(imageHeight);

        // The measured width comes first. Before the first layout it is 0, so a fixed layout width
        // is used; MATCH_PARENT or WRAP_CONTENT are negative and leave 0.
        float contentWidth = 0f;
        if (container.getWidth() > 0) {
            contentWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        } else {
            if (container.getLayoutParams() != null && container.getLayoutParams().width > 0) {
                contentWidth = container.getLayoutParams().width - container.getPaddingLeft() - container.getPaddingRight();
            }
        }

        // Example: a 360 dp design at density 3 is 1080 px, so a 720 px content width gives scale
        // 0.667. A 200 dp (600 px) height then sets the container to 400 px plus vertical padding.
        // The pivot at 0,0 keeps the scaled view anchored top-left.
        if (contentWidth > 0f && pxWidth > 0f) {
            float scale = contentWidth / pxWidth;
            view.setPivotX(0f);
            view.setPivotY(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The container's layout params must be non-null here. The height is changed in place,
            // and requestLayout applies it.
            container.getLayoutParams().height = (int) (pxHeight * scale) + container.getPaddingTop() + container.getPaddingBottom();
            container.requestLayout();
        } else {
            // Runs the retry later on the container's UI-thread queue. It receives pixel sizes, so
            // it does not convert again.
            container.post(() -> scaleViewToGroupWidth(container, pxWidth, view, pxHeight));
        }
    }

    private static void scaleViewToGroupWidth(final ViewGroup container, float imageWidth, final View view, final float imageHeight) {
        // Only the measured width is used. If it is still not positive, nothing changes and no
        // further retry is scheduled.
        float contentWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        if (contentWidth > 0f && imageWidth > 0f) {
            float scale = contentWidth / imageWidth;
            view.setPivotX(0f);
            view.setPivotY(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            container.getLayoutParams().height = (int) (imageHeight * scale) + container.getPaddingTop() + container.getPaddingBottom();
            container.requestLayout();
        }
    }

    /**
     * 绑定GDT Native ad
     *
     * @param container    容器
     * @param adItemView   广告View
     * @param adIconUrl    icon Url
     * @param adTitle      标题
     * @param adDesc       文案描述
     * @param adCoverImage 封面图片Url
     * @return NativeAdContainer
     */
    public static NativeAdContainer layoutAdView(ViewGroup container, View adItemView, String adIconUrl, String adTitle, String adDesc, String adCoverImage) {
        // Each child view is optional and skipped if its id is missing. The icon and cover load
        // only for a non-empty URL, while title and description are set even when null.
        Context ctx = AppContextHolder.getContext();
        ImageView adIcon = adItemView.findViewById(com.lorvivia.sdk.R.id.ivAdIcon);
        if (!TextUtils.isEmpty(adIconUrl)) {
            if (adIcon != null) {
                Glide.with(ctx).load(adIconUrl).into(adIcon);
            }
        }
        TextView adTitleView = adItemView.findViewById(com.lorvivia.sdk.R.id.tvAdTitle);
        if (adTitleView != null) {
            adTitleView.setText(adTitle);
        }
        TextView adDescView = adItemView.findViewById(com.lorvivia.sdk.R.id.tvAdDesc);
        if (adDescView != null) {
            adDescView.setText(adDesc);
        }

        ImageView adCoverImageView = adItemView.findViewById(com.lorvivia.sdk.R.id.ivAdImage);

        if (adCoverImageView != null && !TextUtils.isEmpty(adCoverImage)) {
            Glide.with(ctx).load(adCoverImage).into(adCoverImageView);
        }

        // The item fills a new NativeAdContainer, and the container's old children are removed
        // first so only this ad remains. adItemView must have no parent, or addView throws.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(AppContextHolder.getContext());
        nativeAdContainer.addView(adItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        container.removeAllViews();
        container.addView(nativeAdContainer);
        return nativeAdContainer;
    }


    /**
     * 加载图片
     *
     * @param image 图片地址http
     */
    public static void preload(String image) {
        if (TextUtils.isEmpty(image)) {
            return;
        }

        // The target ignores the drawable; the request only makes Glide fetch and cache the image.
        Glide.with(AppContextHolder.getContext()).load(image).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

            }
        });

    }


}
