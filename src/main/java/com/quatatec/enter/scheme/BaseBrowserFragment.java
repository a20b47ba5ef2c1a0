/*
 * Hosts one WebView that loads the URL passed through the fragment arguments, with JavaScript, DOM
 * storage and cache-first loading turned on. newInstance packs the URL and origin tag into a
 * Bundle, and onCreate reads them back. onCreateView builds the view once, adds a JavaScript
 * bridge that pages reach as "native", sets a chrome client and MyBaseWebViewClient, and then
 * starts the load. The hosting activity reaches the WebView through getWebView to drive back
 * navigation and call page scripts.
 */
package com.quatatec.enter.scheme;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.fragment.BaseFragment;
import com.quatatec.enter.provider.NiuDataUtils;

public class BaseBrowserFragment extends BaseFragment {

    private WebView mWebView;
    private String mUrl;
    private View mContentView;
    private String actFrom;
    private View mLlProgress;
    private View mLoadFail;

    /**
     * The keys written here must match those read in onCreate. actFrom is later handed to
     * MyBaseWebViewClient, where the value "1" changes which screen follows phone binding or a
     * login prompt.
     */
    public static BaseBrowserFragment newInstance(String url, String actFrom) {
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_act_from", actFrom);
        BaseBrowserFragment fragment = new BaseBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments were set by newInstance; a fragment created any other way has no
        // Bundle to read here.
        mUrl = getArguments().getString("extra_url");
        actFrom = getArguments().getString("extra_act_from");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layoutID = ResourceUtil.getLayoutId(getActivity(), "user_accout_fragment_two");

        // The view is built only once per fragment instance, so when the fragment's view is
        // recreated, the cached view and its already-loaded page are returned without loading the
        // URL again.
        if (mContentView == null) {
            mContentView = inflater.inflate(layoutID, container, false);

            mWebView = getViewById(mContentView,"webView");

            mLlProgress = getViewById(mContentView,"ll_progress");
            mLoadFail = getViewById(mContentView,"load_fail");

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 缩放
            webSettings.setSupportZoom(false);
            // 隐藏webView缩放工具
            webSettings.setBuiltInZoomControls(false);
            // 设置WebView支持JavaScript脚本
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // 允许 file URL 中的 js 读取其他本地文件
            webSettings.setAllowFileAccessFromFileURLs(true);
            // 图片自动加载
            webSettings.setLoadsImagesAutomatically(true);
            // HTTPS 页面不加载 HTTP 资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // 缓存模式：优先使用缓存，无缓存时从网络获取
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setTextZoom(100);
            // 增加自定义js交互接口
            mWebView.addJavascriptInterface(new JsInterface(), "native");


            mWebView.setWebChromeClient(new CustomWebChromeClient());
            mWebView.setWebViewClient(new MyBaseWebViewClient(mActivity,mLlProgress, actFrom));
            mWebView.loadUrl(mUrl);


        }
        return mContentView;
    }

    /**
     * Its methods are invoked on the WebView's JavaScript bridge thread, not on the UI thread.
     */
    public class JsInterface {

        // 供 H5 获取设备公共参数
        @JavascriptInterface
        public String getXnData() {
            return DeviceUtils.getXnData(mActivity);
        }

        @JavascriptInterface
        public void statistics(String params) {
            // Passes the string supplied by the page straight to NiuDataUtils.h5TrackData without
            // parsing it here.
            NiuDataUtils.h5TrackData(params);
        }

        @JavascriptInterface
        public void userWithdraw() {
            // Lets the page tell the host app that the gold balance changed, by invoking the
            // listener held by the XNSDK singleton.
            XNSDK.getInstance().getIXNSDKGoldChangeListener().onGoldChange();
        }
    }

    /**
     * Returns null until onCreateView has run; BrowserActivity checks for this before injecting
     * scripts in onResume.
     */
    public WebView getWebView( ) {
        return mWebView;
    }

    private class CustomWebChromeClient extends WebChromeClient
    {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(view != null && !TextUtils.isEmpty(view.getUrl()) && view.getUrl().contains(title))
            {
                return;
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

    }
}
