/*
 * Intercepts navigation in the hosting WebView. App scheme URLs are handled natively by parseUrl,
 * links using the listed external app schemes go to the system as an ACTION_VIEW intent, and
 * everything else loads normally. parseUrl branches on the URI path to build QR images and send
 * them back to the page, start invite sharing, close or go back, route binding results to native
 * screens, or dispatch jumps. Both shouldOverrideUrlLoading overloads check in that same order.
 * When a page finishes, the progress view is hidden and the cache is bypassed before the page is
 * told to refresh.
 */
package com.quatatec.enter.scheme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatatec.enter.Utils.DialogUtil;
import com.quatatec.enter.Utils.QRCodeUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.Utils.ShareUtil;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.im.IClickListener;
import com.quatatec.enter.imageload.ImageLoader;
import com.quatatec.enter.scheme.controller.DispatcherController;
import com.quatatec.enter.scheme.utils.Parameters;
import com.quatatec.enter.scheme.utils.SchemeUtils;
import com.quatatec.enter.scheme.utils.UrlUtils;

import org.json.JSONObject;

/**
 * 载入h5的WebViewClient
 * 1、拦截h5中的scheme跳转，client端跳转本地对应的activity
 * 2、处理客户端需要拦截的地址（比如分享的拦截）
 */
public class MyBaseWebViewClient extends WebViewClient {
    private Activity mActivity;
    private String mShareUrl;
    private View mLlProgress;
    private String actFrom;

    /**
     * When activity is null, none of the fields are set, so the progress view and actFrom also
     * stay null.
     */
    public MyBaseWebViewClient(Activity activity, View llProgress, String actFrom) {
        if(null != activity) {
            mActivity = activity;
            this.mLlProgress = llProgress;
            this.actFrom = actFrom;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Scheme URLs are checked first, so a scheme URL that also contains one of the external
        // app prefixes is handled by parseUrl.
        if (parseUrl(view, url)) {
            return true;
        } else  if (url.contains("alipays://") ||
                url.contains("weixin://") ||
                url.contains("alipayqr://")) {
            // Returns true even when no app can take the intent, so the WebView never tries to
            // load the external scheme itself; the exception from startActivity is ignored.
            try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {

                }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Unlike the string overload, this try also covers parseUrl, so any exception it throws
        // ends in returning true and the navigation being cancelled.
        try {
            String url = request.getUrl().toString();
            if (parseUrl(view, url)) {
                return true;
            } else  if (url.contains("alipays://") ||
                    url.contains("weixin://") ||
                    url.contains("alipayqr://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only URLs containing "http" hide the progress view and trigger refresh(). After the
        // first such page, every later load in this WebView bypasses the cache that
        // BaseBrowserFragment set up as cache-first.
        if(url.contains("http")) {
            if(mLlProgress != null) {
                mLlProgress.setVisibility(View.GONE);
            }
            view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            view.loadUrl("javascript:refresh()");// 通知页面刷新数据
        }
    }

    /**
     * Returns true when the URL is a scheme URL and was handled here, including when only a login
     * prompt was shown. Returns false so the caller can try the other cases.
     */
    public boolean parseUrl(WebView view, String url) {
        Log.d("zhc", "赚赚url" + url);
        if(SchemeUtils.isScheme(url)) {
            String path = Uri.parse(url).getPath();
            Parameters ps = UrlUtils.getParamsFromUrl(url);
            String target = ps.getParameter("target");
            String needLogin = ps.getParameter("need_login");

            // The need_login=1 check runs before any path handling, so a user who is not logged in
            // only sees the prompt and the requested action is dropped, not queued.
            if (TextUtils.equals("1", needLogin) && !SPUtils.isWxLogin()) { //判断微信登录
                return needWXLogin();
            }

            if("/rqImage".equals(path)) {    //二维码生成并返回
                Parameters p = UrlUtils.getParamsFromUrl(url);
                String share_url = SPUtils.getShareDailyJump();
                if (TextUtils.isEmpty(share_url)) {
                    share_url = p.getParameter("share_url");
                }
                String url_s = share_url + "?uid=" + SPUtils.getUserId() + "&source=2&appName=" + XNConstant.sAppName;
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(false, url_s, 350);
                String comQRStr = QRCodeUtil.bitmapToBase64(bitmap);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rqImage", comQRStr);
                    // The JSON object is spliced into the script as a literal argument, so
                    // setQrImg receives an object whose rqImage field holds the Base64 text of the
                    // bitmap.
                    view.loadUrl("javascript:setQrImg(" + jsonObject.toString() + ")");
                }catch (Exception e){
                    Log.e("777",""+e.getMessage());
                }
            } else if ("/inviteFriend/share".equals(path)) {   //邀请好友分享（带二维码图片）
                if (!SPUtils.isWxLogin()) { //判断微信登录
                    return needWXLogin();
                }
                Parameters p = UrlUtils.getParamsFromUrl(url);
                String share_url = SPUtils.getShareDailyJump();
                if (TextUtils.isEmpty(share_url)) {
                    share_url = p.getParameter("share_url");
                }
                // The link is built like the /rqImage one but with source=1. Login is checked here
                // whether or not need_login is set.
                String url_s = share_url + "?uid=" + SPUtils.getUserId() + "&source=1&appName=" + XNConstant.sAppName;
                Bitmap shareBitmap = QRCodeUtil.createQRCodeBitmap(true, url_s, 350);
                Bitmap posterBitmap = ImageLoader.getImageload(mActivity).getCacheBitmap(SPUtils.getShareDaily());
                // The QR bitmap is combined with the poster image taken from ImageLoader's cache
                // under the stored share-daily key.
                Bitmap qrBitmap = QRCodeUtil.toConformBitmap( posterBitmap, shareBitmap);

                ShareUtil.Builder builder = new ShareUtil.Builder(mActivity, 1, url_s,"", "", "", qrBitmap, 0);
                ShareUtil.shareYaoqFriend(mActivity,builder);

            } else if ("/close".equals(path)) {
                // An optional target scheme is opened before the page navigates back, so the new
                // screen starts while this one closes or steps back.
                if (!TextUtils.isEmpty(target) && SchemeUtils.isScheme(target)) {
                    SchemeUtils.openScheme(mActivity, target, null, 241);
                }
                Parameters parameters = UrlUtils.getParamsFromUrl(url);
                String isRefresh = parameters.getParameter("isRefresh");
                if (TextUtils.equals("1", isRefresh)) {
                    view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    view.loadUrl("javascript:refresh()");// 通知页面刷新数据
                }
                doBackPage(view);
            } else if ("/native_no_params".equals(path)) {
                // The match is on the raw URL text, so the a_name value is found anywhere in the
                // URL, not only as a parsed parameter.
                if (url.contains("a_name=XNWBindingPhoneVC")) {  //从web绑定手机
                    // With actFrom "1", the menu activity is opened with need_turn=1; otherwise a
                    // turn_rest_band_phone broadcast is sent for a receiver to act on.
                    if (!TextUtils.isEmpty(actFrom) && actFrom.equals("1")) {
                        Intent intent = new Intent(mActivity, XNMenuActivity.class);
                        intent.putExtra("need_turn", "1");
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent("turn_rest_band_phone");
                        mActivity.sendBroadcast(intent);
                    }
                } else if (url.contains("a_name=XNWBindExtractionAccountVC")) { //从web绑定支付宝
                    Intent intent = new Intent("turn_rest_band_zfb");
                    mActivity.sendBroadcast(intent);
                }
                // The hosting activity is finished in every native_no_params case, even when
                // a_name matches neither name.
                mActivity.finish();

            } else if ("/jump".equals(path)) {
                // DispatcherController turns the scheme into the URL that this same WebView then
                // loads.
                String destUrl = DispatcherController.getInstance().dispatch(mActivity, url);
                view.loadUrl(destUrl);
            } else {
                //其他scheme交给SchemeUtils处理
                SchemeUtils.openScheme(mActivity,url, null,241);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true so callers can return its result directly and treat the URL as consumed. The
     * dialog's OK closes the activity and opens the menu activity with need_turn=1 unless actFrom
     * is "1", which is the opposite of the actFrom test in the phone-binding branch.
     */
    private boolean needWXLogin() {
        DialogUtil.bandWxDlog(mActivity,new IClickListener(){
        @Override
        public void clickOKBtn() {
            mActivity.finish();
            if(TextUtils.isEmpty(actFrom) || !actFrom.equals("1")) {
                Intent intent = new Intent(mActivity, XNMenuActivity.class);
                intent.putExtra("need_turn", "1");
                mActivity.startActivity(intent);
            }
        }

        @Override
        public void cancelBtn() {

        }
    });
        return true;
    }

    /**
     * Copies each query parameter except need_login into a JSON object and passes it to the page's
     * videoCallBack function.
     */
    private void callBackJs(Parameters p,WebView view) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : p.getParameterNames()) {
                if(TextUtils.equals("need_login", key)){
                    continue;
                }
                jsonObject.put(key, p.getParameter(key));
            }
            Log.e("777","jsonObject : " + jsonObject.toString());
            view.loadUrl("javascript:videoCallBack(" + jsonObject.toString() + ")");
        }catch (Exception e){
            Log.e("777",""+e.getMessage());
        }
    }

    /**
     * Steps back in WebView history when possible. Otherwise, or if that call throws, the hosting
     * activity is finished so that closing leaves the current page.
     */
    private void doBackPage(WebView view) {
        try {
            if (view != null && view.canGoBack()) {
                view.goBack();
            } else {
                mActivity.finish();
            }
        } catch (Exception e) {
            mActivity.finish();
        }
    }
}
