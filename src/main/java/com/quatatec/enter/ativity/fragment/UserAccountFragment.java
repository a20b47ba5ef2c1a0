/*
 * Shows the signed-in user's account page: profile, coin and wallet figures, shortcuts to web
 * pages, and a native template ad. The view and its click wiring are built once and kept in
 * mContentView; onClick then routes each tap by comparing the view id with ids looked up by
 * resource name. Each onResume starts the server account request and then sets the profile from
 * SPUtils right away. Because the request returns later, a successful reply replaces the "--" that
 * the logged-out branch writes. NiuDataUtils gets page start and stop in onStart and onStop, ad
 * show, click and close events under "mine_page", and a tab-close event in onDestroy.
 */
package com.quatatec.enter.ativity.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatatec.enter.R;
import com.quatatec.enter.Utils.ADUtils;
import com.quatatec.enter.Utils.DialogUtil;
import com.quatatec.enter.Utils.MidasAdUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.UserAccBean;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.im.IXNSDKAdListener;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.scheme.Constant.SchemeConstant;
import com.quatatec.enter.scheme.H5Urls;
import com.quatatec.enter.scheme.SchemeProxy;
import com.quatatec.enter.viewmodel.toast.Toaster;

/**
 * 个人中心
 */
@SuppressLint("ValidFragment")
public class UserAccountFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Root view cached across onCreateView calls; once it is non-null, the view fields below keep
     * pointing into this same tree.
     */
    private View mContentView;
    private View mBackView;
    private ImageView mUserHead;
    private TextView mUserName;
    private TextView mTvLogin;
    private TextView mCoinNum;
    private LinearLayout mCoinBag;
    private LinearLayout mCashBag;
    private TextView mWalletNum;
    private View mFlTx;
    private View mFlYq;

    /**
     * Container that getMidasAd hands to the ad SDK to fill.
     */
    private FrameLayout mBannerAdll;
    private View mUserFrgOne;
    private TextView mTvUserId;
    private FrameLayout mBannerAdllBack;
    private FrameLayout mBannerAdllAlpha;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = getActivity();
        // The layout is resolved by name at runtime rather than through an R constant, so the name
        // must match a layout resource in the app.
        int layoutId = ResourceUtil.getLayoutId(context, "vo_user_account_fragment");
        // Later calls reuse the cached view. The ad request below still runs every time.
        if (mContentView == null) {
            mContentView = inflater.inflate(layoutId, container, false);

            mBackView = getViewById(mContentView, "back_view");
            mUserHead = getViewById(mContentView, "user_icon_iv");
            mUserName = getViewById(mContentView, "user_name");
            mTvLogin = getViewById(mContentView, "tv_login");
            mCoinNum = getViewById(mContentView, "tv_coin_num");
            mCoinBag = getViewById(mContentView, "ll_coin_bag");
            mCashBag = getViewById(mContentView, "ll_cash_bag");
            mWalletNum = getViewById(mContentView, "tv_wallet_num");
            mFlTx = getViewById(mContentView, "fl_tx");
            mFlYq = getViewById(mContentView, "fl_yq");
            mBannerAdll = getViewById(mContentView, "banner_ad_ll");
            mUserFrgOne = getViewById(mContentView, "user_frg_one");
            mTvUserId = getViewById(mContentView, "tvUserId");
            mBannerAdllBack = getViewById(mContentView, "banner_ad_ll_back");
            mBannerAdllAlpha = getViewById(mContentView, "banner_ad_ll_alpha");

            // All seven clickable views share this fragment as listener; onClick tells them apart
            // by id.
            mBackView.setOnClickListener(this);
            mCoinBag.setOnClickListener(this);
            mCashBag.setOnClickListener(this);
            mFlTx.setOnClickListener(this);
            mFlYq.setOnClickListener(this);
            mTvUserId.setOnClickListener(this);
            mTvLogin.setOnClickListener(this);
        }


        // Each onCreateView requests a new ad into the same container, including when the cached
        // view is returned.
        getMidasAd();

        return mContentView;
    }

    /**
     * Fills the header from stored login state. Logged in: a Glide-loaded avatar or the bundled
     * icon, nickname and user id, with the login button hidden. Logged out: the default head, only
     * the login button, and "--" for both amounts.
     */
    private void setUserName() {
        if (SPUtils.isUserLogin()){
            // Glide is used only for a non-empty avatar URL; an empty or null URL falls back to
            // the bundled icon.
            if (TextUtils.isEmpty(SPUtils.getUserAvatar())){
                mUserHead.setImageResource(R.drawable.zone_head_icon);
            }else {
                Glide.with(mActivity)
                        .load(SPUtils.getUserAvatar())
                        .into(mUserHead);
            }
            String nickname = SPUtils.getNickname();
            // String concatenation always yields a String, so a null nickname shows as the text
            // "null".
            mUserName.setText(""+nickname);
            mTvUserId.setText(SPUtils.getUserId());

            mTvLogin.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
            mTvUserId.setVisibility(View.VISIBLE);
        }else {
            mUserHead.setImageResource(R.drawable.iv_head_def);
            mUserName.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            mTvUserId.setVisibility(View.GONE);
            mCoinNum.setText("--");
            mWalletNum.setText("--");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Network request first, local fill second; both run on every resume, so values changed
        // elsewhere show when the user returns.
        getUserZoneInfo();
        setUserName();
    }

    @Override
    public void onStart() {
        super.onStart();
        NiuDataUtils.trickMinePage(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the page event opened with false in onStart.
        NiuDataUtils.trickMinePage(true);
    }

    /**
     * Only onSucceed is overridden, so on failure the counters keep whatever they last showed.
     */
    private void getUserZoneInfo(){

        ServerCall.getUserAccount(mActivity, new SimpleServerCallBack<UserAccBean>() {

            @Override
            public void onSucceed(Context context, UserAccBean bean) {
                super.onSucceed(context, bean);

                // Numbers are shown as-is via concatenation, e.g. gold 120 and amount 3.5 display
                // as "120" and "3.5".
                mCoinNum.setText(""+bean.gold);
                mWalletNum.setText(""+bean.amount);

            }

        });

    }


    /**
     * Ids are compared against ids resolved by name, matching how the layout was loaded; the first
     * matching branch runs and an unmatched id does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getId(view.getContext(), "tv_login")) {

            // The host activity is closed before the SDK login is started with false.
            mActivity.finish();
            XNSDK.getInstance().login(false);

        } else if (id == ResourceUtil.getId(view.getContext(), "ll_coin_bag")) {

            NiuDataUtils.trickCoinNum();
            String toUrl = H5Urls.WALLET_URL;
            String schemeStr = SchemeConstant.SCHEME+"://"+SchemeConstant.HOST+"/jump?url="+toUrl+"&isfullscreen=0";
            SchemeProxy.openScheme(mActivity,schemeStr);

        }else if (id == ResourceUtil.getId(view.getContext(), "ll_cash_bag")) {

            // The cash tile logs its own event, then follows the same path as fl_tx: open the
            // withdrawal page when logged in through WeChat, otherwise show the bind dialog.
            NiuDataUtils.trickCashNum();
            if (SPUtils.isWxLogin()){
                NiuDataUtils.trickTXNum();
                String toUrl = H5Urls.WITHDRAWAL_URL;
                String schemeStr = SchemeConstant.SCHEME+"://"+SchemeConstant.HOST+"/jump?url="+toUrl+"&isfullscreen=0";
                SchemeProxy.openScheme(mActivity,schemeStr);
            }else {
                DialogUtil.bandWxDlog(mActivity,null);
            }

        } else if (id == ResourceUtil.getId(view.getContext(), "fl_tx")) {

            if (SPUtils.isWxLogin()){
                NiuDataUtils.trickTXNum();
                String toUrl = H5Urls.WITHDRAWAL_URL;
                String schemeStr = SchemeConstant.SCHEME+"://"+SchemeConstant.HOST+"/jump?url="+toUrl+"&isfullscreen=0";
                SchemeProxy.openScheme(mActivity,schemeStr);
            }else {
                DialogUtil.bandWxDlog(mActivity,null);
            }

        } else if (id == ResourceUtil.getId(view.getContext(), "fl_yq")) {

            NiuDataUtils.trickInvitFriend();
            String toUrl = H5Urls.INVITATION_URL;
            String schemeStr = SchemeConstant.SCHEME+"://"+SchemeConstant.HOST+"/jump?url="+toUrl+"&isfullscreen=0";
            SchemeProxy.openScheme(mActivity,schemeStr);

        }else if (id == ResourceUtil.getId(view.getContext(), "tvUserId")) {

            // Copies the displayed user id; any exception is caught silently, so a failed copy
            // shows no toast.
            try{
                ClipboardManager cm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mTvUserId.getText());
                cm.setPrimaryClip(clipData);
                Toaster.toast("已复制");
            }catch (Exception e){

            }


        }

    }

    /**
     * Shows an ad through ADUtils at the fixed position "20" into the same banner container,
     * reporting show, click and close under "mine_page"; errors and rewards are ignored.
     */
    private void getAd(){

        ADUtils.showAD(getActivity(), "20", mBannerAdll, new IXNSDKAdListener() {
            @Override
            public void onAdShow(AdData adData) {
                NiuDataUtils.trickADShow("mine_page", adData);
            }

            @Override
            public void onAdClick(AdData adData) {
                NiuDataUtils.trickADClick("mine_page", adData);
            }

            @Override
            public void onAdClose(AdData adData) {
                NiuDataUtils.trickADClose("mine_page", adData);
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onReward(AdData adData) {

            }
        });

    }

    private void getMidasAd(){

        // Ad position comes from XNConstant.userCenterAdPosition; error and reward callbacks do
        // nothing.
        MidasAdUtils.showNativeTemplateAd(getActivity(),XNConstant.userCenterAdPosition, mBannerAdll, new IXNSDKAdListener() {
            @Override
            public void onAdShow(AdData adData) {
                NiuDataUtils.trickADShow("mine_page", adData);
            }

            @Override
            public void onAdClick(AdData adData) {
                NiuDataUtils.trickADClick("mine_page", adData);
            }

            @Override
            public void onAdClose(AdData adData) {
                NiuDataUtils.trickADClose("mine_page", adData);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onReward(AdData adData) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiuDataUtils.trickCloseTab();
    }
}
