/*
 * Shows a two-option share dialog and sends a link or an image through the Umeng share SDK,
 * reporting outcomes to the listener registered on XNSDK. Each option click records a NiuDataUtils
 * event and checks that the WEIXIN app is installed. It then calls share or reports failure,
 * dismisses the dialog and, if the builder holds a WebView, calls the page's sendShareType
 * function. share builds the media from a Builder, and the shared umShareListener turns SDK
 * callbacks into shareSuccess or shareFail calls.
 */
package com.quatatec.enter.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.base.DefineDialog;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.toast.Toaster;

public class ShareUtil {

    public static void shareYaoqFriend(final Activity activity, final Builder builder) {
        // The dialog is built on this activity, but install checks and sharing use
        // builder.mActivity, so both must be usable.
        if (activity == null || activity.isFinishing()) return;
        //get a dialog
        final DefineDialog dlg = new DefineDialog(activity);
        dlg.setContentView(ResourceUtil.getLayoutId(activity, "yq_friend_share"));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setGravityLayout(2);
        dlg.setWidthDialog(0.675f);
        dlg.setHeightDialog(0.27f);
        dlg.initOnCreate();
        dlg.show();
        // Called with false as the dialog opens; the dismiss listener below makes the matching
        // call with true on every dismiss.
        NiuDataUtils.trickWXPage(false);

        //close dialog
        View closeView = ResourceUtil.getViewById(activity, dlg, "fl_view");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDataUtils.trickCloseWX();
                dlg.dismiss();
            }
        });

        View ll_wx_friend = ResourceUtil.getViewById(activity, dlg, "ll_wx_friend");
        View ll_wx_circle = ResourceUtil.getViewById(activity, dlg, "ll_wx_circle");
        //分享微信好友
        ll_wx_friend.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                NiuDataUtils.trickWXChart();
                // Both options check for SHARE_MEDIA.WEIXIN. When the check fails, the external
                // listener gets code "-1" and a toast is shown, but the dialog is still dismissed
                // and the page is still notified.
                if (ShareUtil.isInstall(builder.mActivity, SHARE_MEDIA.WEIXIN))
                    share(builder, SHARE_MEDIA.WEIXIN, umShareListener);
                else {
                    ShareUtil.shareFail("您未安装微信");
                    Toaster.toast("您未安装微信");
                }
                dlg.dismiss();

                // The Builder constructor never sets mWebView, so this runs only when a caller
                // assigned it. The page receives 1 for the friend option and 2 for the circle
                // option.
                if (builder.mWebView != null)
                    builder.mWebView.loadUrl("javascript:sendShareType(1)");
            }
        });

        //分享朋友圈
        ll_wx_circle.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                NiuDataUtils.trickForwardWX();
                NiuDataUtils.trickWXCircle();
                if (ShareUtil.isInstall(builder.mActivity, SHARE_MEDIA.WEIXIN))
                    share(builder, SHARE_MEDIA.WEIXIN_CIRCLE, umShareListener);
                else {
                    ShareUtil.shareFail("您未安装微信");
                    Toaster.toast("您未安装微信");
                }
                dlg.dismiss();
                if (builder.mWebView != null)
                    builder.mWebView.loadUrl("javascript:sendShareType(2)");
            }

        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NiuDataUtils.trickWXPage(true);
            }
        });
    }

    /**
     * Shared by both dialog options. onStart reports nothing, a result reports success, and errors
     * and cancellations both go through shareFail with different messages.
     */
    static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toaster.toast("分享成功");
            ShareUtil.shareSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ShareUtil.shareFail("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ShareUtil.shareFail("分享取消了");
        }
    };

    /**
     * Reports code "200"; when no listener is registered on XNSDK the outcome is dropped.
     */
    public static void shareSuccess() {
        if (XNSDK.getInstance().getIXNSDKShareListener() != null) {
            XNSDK.getInstance().getIXNSDKShareListener().onSuccess("200");
        }
    }

    /**
     * Always reports code "-1" with msg as the text, and is dropped when no listener is
     * registered.
     */
    public static void shareFail(String msg) {
        if (XNSDK.getInstance().getIXNSDKShareListener() != null) {
            XNSDK.getInstance().getIXNSDKShareListener().onFailed("-1", msg);
        }
    }

    /**
     * Holds the share inputs. In share, shareType 1 selects image sharing and any other value
     * selects a web link.
     */
    public static class Builder {
        public int shareType;
        public String mUrl;
        public String mTitle;
        public String mContent;
        public String mImageUrl;
        public Activity mActivity;
        public WebView mWebView;
        public Bitmap shareBitmap;
        public int defaultShareId;

        public Builder(Activity mActivity, int shareType, String mUrl, String mTitle, String mContent, String mImageUrl, Bitmap shareBitmap, int defaultShareId) {
            this.mActivity = mActivity;
            this.shareType = shareType;
            this.mUrl = mUrl;
            this.mTitle = mTitle;
            this.mContent = mContent;
            this.mImageUrl = mImageUrl;
            this.shareBitmap = shareBitmap;
            this.defaultShareId = defaultShareId;
        }

    }

    public static void share(Builder builder, SHARE_MEDIA type, UMShareListener listener) {
        // The thumbnail uses builder.mImageUrl, or the URL saved by SPUtils.saveShareDailyJump
        // when mImageUrl is empty.
        UMImage thumb;
        //如果没有图片则使用每日分享跳转图片
        if (TextUtils.isEmpty(builder.mImageUrl)) {
            thumb = new UMImage(builder.mActivity, SPUtils.getShareDailyJump());
        } else {
            thumb = new UMImage(builder.mActivity, builder.mImageUrl);
        }
        ShareAction shareAction = new ShareAction(builder.mActivity);
        thumb.setThumb(thumb);
        // For image sharing a non-null shareBitmap is used before the URL image; mUrl, mTitle and
        // mContent are read only in the web branch.
        if (builder.shareType == 1) {
            //有本地图片则分享本地图片，否则分享网络图片
            if (builder.shareBitmap != null) {
                UMImage imageLocal = new UMImage(builder.mActivity, builder.shareBitmap);
                imageLocal.setThumb(imageLocal);
                shareAction.withMedia(imageLocal);
            } else {
                thumb.setThumb(thumb);
                shareAction.withMedia(thumb);
            }

        } else {
            UMWeb web = new UMWeb(builder.mUrl);
            web.setTitle(builder.mTitle);
            web.setDescription(builder.mContent);
            web.setThumb(thumb);
            shareAction.withMedia(web);
        }
        // The platform passed in selects the target, so the circle option differs from the friend
        // option only here.
        shareAction.setPlatform(type);
        shareAction.setCallback(listener);
        shareAction.share();
    }

    /**
     * 是否安装APP
     */
    public static boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Delegates to the UMShareAPI instance obtained for the given activity.
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }
}
