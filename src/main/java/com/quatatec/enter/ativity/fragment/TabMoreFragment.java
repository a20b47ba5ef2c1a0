/*
 * Tab page that shows a web page in a WebView. The layout is inflated once and reused, and
 * initViews sets up the WebView and a progress view. Every onResume loads the URL from the cached
 * config item "A0003". When a page finishes loading, the progress view is hidden and, on older API
 * levels, images are switched back on.
 */
package com.quatatec.enter.ativity.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatatec.enter.Utils.CacheData;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.http.response.ConfigResItem;

public class TabMoreFragment extends BaseFragment {

    private View mContentView;

    private WebView mWebView;
    private View mLlProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = ResourceUtil.getLayoutId(getActivity(), "fragment_more");
        if (mContentView == null) {
            mContentView = inflater.inflate(layoutRes,container,false);
            initViews();
        }
        return mContentView;
    }

    private void initViews() {
        mWebView = getViewById(mContentView, "webView");
        mLlProgress =  getViewById(mContentView, "ll_progress");

        // No caching, with JavaScript and DOM storage enabled. The cache mode is set again after
        // the chrome client is attached.
        mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Below KITKAT, images are held back until onPageFinished turns them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            //KITKAT以下先不加载图片，页面加载完成后再开启
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The check means images are switched on only once, on the first finished page.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                // This class never shows the progress view again, so it is only visible until the
                // first page finishes loading.
                mLlProgress.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no cached "A0003" item, the WebView keeps whatever it showed before. Otherwise the
        // URL is loaded and then reloaded on every resume.
        ConfigResItem item = CacheData.getInstance().getConfigResItem("A0003");
        if (item != null) {
            mWebView.loadUrl(item.url);
            mWebView.reload();
        }
    }


}
