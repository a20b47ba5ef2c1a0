/*
 * A settings page that shows whether a WEIXIN account, a phone number and a zfb account are bound,
 * and it also offers logout, the agreement dialogs and a copy of a group number. Its layout has
 * three panels: the summary panel and two binding widgets. doBdPhone and doBdZfb hide the summary
 * and open one widget. Each widget reports back through onResult, which restores the summary.
 * Every onResume resets the binding rows and then refills them from a server request. WEIXIN
 * binding is a chain: the UMShareAPI profile callback leads to a bind request, then a login
 * request, and then the row is updated. Most user actions also log an event through NiuDataUtils.
 */
package com.quatatec.enter.ativity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.enter.Utils.DialogUtil;
import com.quatatec.enter.Utils.MyUtil;
import com.quatatec.enter.Utils.NotchUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.dialog.AgreementDialog;
import com.quatatec.enter.ativity.widget.AccountBdPhone;
import com.quatatec.enter.ativity.widget.AccountBdZFB;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.UserWithdrawBean;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.APIProvider;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IClickCallBackListener;
import com.quatatec.enter.im.IClickListener;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.toast.Toaster;

import java.util.Map;

@SuppressLint("ValidFragment")
public class SettingFragment extends BaseFragment implements View.OnClickListener , IClickCallBackListener {

    /**
     * onResult leaves a binding panel only for these two type codes and ignores any other type.
     */
    public static final String BDPHONE = "1"; // 绑定手机
    public static final String BDZFB = "2"; // 绑定支付宝

    private View mContentView;

    private Button mLogOut;
    private View mFlBdWX;
    private TextView mTvBdWXTip;
    private View mFlBdPhone;
    private TextView mTvBdPhoneTip;
    private View mFlBdZfb;
    private TextView mTvBdZfbTip;
    private TextView mQQGroup;
    private TextView tvnotch;
    private View mTvService, mTvPrivacy;
    private View mSetFrgOne;
    private AccountBdPhone mSetFrgBdphone;
    private AccountBdZFB mSetFrgBdZFB;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int setting_layout = ResourceUtil.getLayoutId(getActivity(), "vo_view_setting");

        // The inflated view is kept in mContentView. If onCreateView runs again, it returns the
        // same view, so the lookups and listeners below are set up only once.
        if (mContentView == null) {
            mContentView = inflater.inflate(setting_layout, container,false);

            mSetFrgOne = getViewById(mContentView, "setting_frg_one");
            mSetFrgBdphone = getViewById(mContentView, "setting_frg_bdphone");
            mSetFrgBdZFB = getViewById(mContentView, "setting_frg_bdzfb");

            // Registers this fragment so the widgets can call onResult when they finish.
            mSetFrgBdphone.setIClickListener(this);
            mSetFrgBdZFB.setIClickListener(this);

            tvnotch = getViewById(mContentView, "tvnotch");
            mLogOut = getViewById(mContentView, "btn_logout");
            mFlBdWX = getViewById(mContentView, "fl_bdwx");
            mFlBdPhone = getViewById(mContentView, "fl_bdphone");
            mFlBdZfb = getViewById(mContentView, "fl_bdpzfb");
            mTvBdWXTip = getViewById(mContentView, "tv_bdpwx_tip");
            mTvBdPhoneTip = getViewById(mContentView, "tv_bdphone_tip");
            mTvBdZfbTip = getViewById(mContentView, "tv_bdzfb_tip");
            mQQGroup = getViewById(mContentView, "tv_qqG");
            mQQGroup.setText("QQ群："+ResourceUtil.getString(mActivity , "hy_qq_group"));
            mTvService = getViewById(mContentView, "tvService");
            mTvPrivacy = getViewById(mContentView, "tvPrivacy");

            mFlBdWX.setOnClickListener(this);
            mFlBdPhone.setOnClickListener(this);
            mFlBdZfb.setOnClickListener(this);
            mQQGroup.setOnClickListener(this);
            setListener();

            // A tap logs an event and opens a confirmation dialog. Only the OK button goes on to
            // logoutAccount; Cancel just logs its own event.
            mLogOut.setOnClickListener(new OnThrottleClickListener() {
                @Override
                protected void onThrottleClick(View v) {
                    NiuDataUtils.trickQuitLogin();
                    DialogUtil.logoutDlog(mActivity, new IClickListener() {
                        @Override
                        public void clickOKBtn() {
                            NiuDataUtils.trickQuitOKLogin();
                            logoutAccount();
                        }

                        @Override
                        public void cancelBtn() {
                            NiuDataUtils.trickQuitCancleLogin();
                        }
                    });
                }
            });
        }
        // This runs on every onCreateView, even when the cached view is reused. onStop makes the
        // matching call with true.
        NiuDataUtils.trickSetPage(false);

        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means that a binding made on another screen or panel shows up when the
        // page resumes.
        getWithdrawInfo();
        handNotch();
    }

    private void handNotch() {
        if (NotchUtils.hasNotchScreen(mActivity)) {
            tvnotch.setVisibility(View.VISIBLE);
        } else {
            tvnotch.setVisibility(View.GONE);
        }
    }

    /**
     * All three rows are first reset to enabled and "未绑定". If the request fails or returns a null
     * bean, they stay that way. On success, only the WEIXIN row is disabled; the phone and zfb
     * rows stay clickable even when bound.
     */
    public void getWithdrawInfo() {
        mFlBdWX.setEnabled(true);
        mTvBdWXTip.setText("未绑定");
        mTvBdWXTip.setTextColor(Color.parseColor("#FB983D"));

        mFlBdPhone.setEnabled(true);
        mTvBdPhoneTip.setText("未绑定");
        mTvBdPhoneTip.setTextColor(Color.parseColor("#FB983D"));

        mFlBdZfb.setEnabled(true);
        mTvBdZfbTip.setText("未绑定");
        mTvBdZfbTip.setTextColor(Color.parseColor("#FB983D"));

        ServerCall.getWithdrawInfo(mActivity, new SimpleServerCallBack<UserWithdrawBean>() {
            @Override
            public void onSucceed(Context context, UserWithdrawBean bean) {
                super.onSucceed(context, bean);
                if (bean != null) {
                    //手机号
                    if (!TextUtils.isEmpty(bean.phone)) {
                        // A bound phone is shown as "已绑定" followed by the number, while the zfb
                        // row shows the account alone.
                        mTvBdPhoneTip.setText("已绑定" + bean.phone);
                        mTvBdPhoneTip.setTextColor(Color.parseColor("#999999"));
                    }
                    //支付宝
                    if (!TextUtils.isEmpty(bean.alipayAccount)) {
                        mTvBdZfbTip.setText(bean.alipayAccount);
                mTvBdZfbTip.setTextColor(Color.parseColor("#999999"));
                    }
                    //微信
                    if (SPUtils.isWxLogin()) {
                        mFlBdWX.setEnabled(false);
                        mTvBdWXTip.setText(SPUtils.getNickname());
                        mTvBdWXTip.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }
        });
    }

    /**
     * The host activity is finished first, and then the optional SDK user listener is told about
     * the logout.
     */
    public void logoutAccount() {
        mActivity.finish();
        if(XNSDK.getInstance().getIXNSDKUserListener()!=null) XNSDK.getInstance().getIXNSDKUserListener().onLogoutClick();
    }

    private void setListener() {
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app name from XNConstant.sAppName is added as the appName query value, so
                // each app gets its own agreement page.
                AgreementDialog.show(mActivity, "https://docs.example/html/policy/new_service.html?appName=" + XNConstant.sAppName, "服务协议", false , null);
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDialog.show(mActivity, "https://docs.example/html/policy/new_privacy.html?appName=" + XNConstant.sAppName, "隐私条款", false , null);
            }
        });
    }
    /**
     * Serves the WEIXIN, phone and zfb rows and the group text view. Ids are looked up by name on
     * each click, and a view that matches none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()== ResourceUtil.getId(v.getContext() , "fl_bdwx")){
            NiuDataUtils.trickBdWX();
            // The profile request is only made when the WEIXIN client is installed. The result
            // arrives in authListener.
            if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
            } else {
                Toaster.toast("您未安装微信");
            }
        }else if(v.getId() == ResourceUtil.getId(v.getContext() , "fl_bdphone")){
            NiuDataUtils.trickBdPhone();
            doBdPhone();
        }else if(v.getId()==ResourceUtil.getId(v.getContext() , "fl_bdpzfb")){
            NiuDataUtils.trickBdZfb();
            doBdZfb();
        }else if(v.getId() == ResourceUtil.getId(v.getContext() , "tv_qqG")){
            // Copies the same group string that the label shows, without the "QQ群：" prefix.
            MyUtil.onClickCopy(mActivity , ResourceUtil.getString(mActivity , "hy_qq_group"));
        }
    }

    /**
     * Broadcasts BAND_PHONE, shows only the phone widget and starts its page. onResult undoes
     * this.
     */
    public void doBdPhone() {
        mActivity.sendBroadcast(new Intent(MenuFragment.BAND_PHONE));
        mSetFrgOne.setVisibility(View.GONE);
        mSetFrgBdphone.setVisibility(View.VISIBLE);
        mSetFrgBdZFB.setVisibility(View.GONE);
        mSetFrgBdphone.onPageStart();
    }

    public void doBdZfb() {
        mActivity.sendBroadcast(new Intent(MenuFragment.BAND_ZFB));
        mSetFrgOne.setVisibility(View.GONE);
        mSetFrgBdphone.setVisibility(View.GONE);
        mSetFrgBdZFB.setVisibility(View.VISIBLE);
        mSetFrgBdZFB.onPageStart();
    }

    /**
     * Only onComplete and onError do anything. A cancel or start from the share SDK is ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                // Values are read by the keys openid, iconurl, name and unionid. A missing key
                // passes null on to doBdWX.
                String openId = data.get("openid");
                String headimgurl = data.get("iconurl");
                String name = data.get("name");
                String unionid = data.get("unionid");
                doBdWX(unionid, openId, name, headimgurl);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only errors whose message contains "没有安装应用" produce a toast; any other error is
            // silent.
            if (t.getMessage().contains("没有安装应用")) {
                Toaster.toast("没有安装应用");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

    };

    /**
     * First binds the profile to the current user. If that returns a non-null result, it logs in
     * with a LoginRequest of type "1" that carries the same four values. The bind step has no
     * onError of its own, so only a failed login shows a toast.
     */
    private void doBdWX(final String unionid, final String openid, final String nickName, final String iconurl) {
        ServerCall.bindWeChart(mActivity, unionid, openid, nickName, iconurl, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context context, LoginInfo result) {
                super.onSucceed(context, result);
                if (result != null) {
                    LoginRequest request = new LoginRequest("1", unionid, openid, nickName, iconurl);
                    APIProvider.doPostWZAPI(context, "/user/walking-user/login", request, new SimpleServerCallBack<LoginInfo>() {
                        @Override
                        public void onSucceed(Context context, LoginInfo result) {
                            super.onSucceed(context, result);
                            if (result != null) {
                                // The new login data is saved with the request's user type and
                                // unionid before the row text is read back from SPUtils.
                                SPUtils.saveUserInfo(result, request.userType, unionid);
                                mTvBdWXTip.setText(SPUtils.getNickname());
                                mTvBdWXTip.setTextColor(Color.parseColor("#999999"));
                            }
                            // The SDK listener is told of the login on every successful reply,
                            // even when result is null.
                            if(XNSDK.getInstance().getIXNSDKUserListener()!=null) XNSDK.getInstance().getIXNSDKUserListener().onLoginSuccess(result);
                        }

                        @Override
                        public void onError(Context context, String code, String message) {
                            super.onError(context, code, message);
                            Toaster.toast(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResult(String type, String extra) {
        if(BDPHONE.equals(type) || BDZFB.equals(type)){
            mActivity.sendBroadcast(new Intent(MenuFragment.TURN_REST));
            mSetFrgOne.setVisibility(View.VISIBLE);
            mSetFrgBdphone.setVisibility(View.GONE);
            mSetFrgBdZFB.setVisibility(View.GONE);
            mSetFrgBdphone.onPageEnd();
            mSetFrgBdZFB.onPageEnd();
        }
    }


    @Override
    public void onStop() {
        // Both widgets are ended even if neither was opened, which matches the onPageEnd calls in
        // onResult.
        super.onStop();
        NiuDataUtils.trickSetPage(true);
        mSetFrgBdphone.onPageEnd();
        mSetFrgBdZFB.onPageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs a close event when the fragment is destroyed.
        NiuDataUtils.trickCloseTabHome();
    }
}
