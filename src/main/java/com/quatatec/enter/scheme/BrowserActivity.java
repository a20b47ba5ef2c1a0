/*
 * Activity that shows a URL inside BaseBrowserFragment and maps the close button and the back key
 * onto WebView navigation. onCreate reads the jump URL and a scheme URI. The URI's isfullscreen
 * and activity_from parameters control the close button and the fragment's origin tag, and then
 * the fragment is attached. Lifecycle hooks call the page functions refresh() on resume and
 * pageover() on finish.
 */
package com.quatatec.enter.scheme;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.quatatec.enter.Utils.NotchUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.scheme.utils.Parameters;
import com.quatatec.enter.scheme.utils.UrlUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;

public class BrowserActivity extends FragmentActivity {

    private BaseBrowserFragment mBrowserFragment;
    private View closeView;
    private String mJpUri;
    private String mJumpUrl;
    String from = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_browser"));
        if (NotchUtils.hasNotchScreen(this)) {
            NotchUtils.openFullScreenModel(this);
        }
        loadPendingInAnim();
        closeView = ResourceUtil.getViewById(this, "close_view");
        mJpUri = getIntent().getStringExtra("extra_uri");
        mJumpUrl = getIntent().getStringExtra("extra_url");
        from = getIntent().getStringExtra("from");
        // Parameters are read from the extra_uri string, not from the URL being loaded; for
        // example, isfullscreen=1 in that URI hides the close button.
        Parameters pp = UrlUtils.getParamsFromUrl(mJpUri);
        String isFullScreen = pp.getParameter("isfullscreen");
        String actFrom = pp.getParameter("activity_from");
        if (TextUtils.equals("1", isFullScreen)) {
            closeView.setVisibility(View.GONE);
        }
        // commitAllowingStateLoss avoids an exception if the commit happens after state was saved,
        // but the transaction may then be lost when the activity is restored.
        mBrowserFragment = BaseBrowserFragment.newInstance(mJumpUrl, actFrom);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceUtil.getId(this, "browser_fragment_container"), mBrowserFragment)
                .commitAllowingStateLoss();

        initListener();

    }

    private void initListener() {
        // Requires extra_url to be present. The same substring test in finish pairs this call,
        // made with false, with one made with true when the page is left.
        if(mJumpUrl.contains("invitationActivities")){
            NiuDataUtils.trickInvtFrdPage(false);
        }
        closeView.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh() call while the fragment has not yet created its WebView.
        if (mBrowserFragment.getWebView() != null)
            mBrowserFragment.getWebView().loadUrl("javascript:refresh()");
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only leaves the activity when there is no page
        // left to go back to.
        if (!mBrowserFragment.getWebView().canGoBack()) {
            super.onBackPressed();
        } else {
            mBrowserFragment.getWebView().goBack();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(mJumpUrl.contains("invitationActivities")){
            NiuDataUtils.trickInvtFrdPage(true);
            NiuDataUtils.trickCloseInVtFd();
        }
        // Runs after super.finish, so the page still receives pageover() while the activity is
        // closing.
        if (mBrowserFragment != null)
            mBrowserFragment.getWebView().loadUrl("javascript:pageover()");
        // Called right after finish so that the exit animations replace the default transition.
        loadPendingOutAnim();

    }

    private void loadPendingInAnim() {
        overridePendingTransition(ResourceUtil.getAnimId(this, "a_to_b_of_in"),ResourceUtil.getAnimId(this, "a_to_b_of_out"));
    }

    public void loadPendingOutAnim() {
        overridePendingTransition(ResourceUtil.getAnimId(this, "a_back_b_of_in"),ResourceUtil.getAnimId(this, "a_back_b_of_out"));
    }
}
