/*
 * Shows a login dialog that offers WeChat login through the UMeng share API or visitor login, both
 * gated on an agreement checkbox. Either path sends a LoginRequest through
 * ServerCall.getVisitorLogin, with source "1" for WeChat and "2" for visitor. On success it opens
 * a phone-binding or red-bag dialog and dismisses itself. A static reference tracks the current
 * instance so that a new show replaces it, and detaching clears it. When the market-version flag
 * is set, an unchecked box walks the user through the service and then the privacy agreement
 * dialogs, saving each acceptance in SPUtils.
 */
package com.quatatec.enter.ativity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quatatec.enter.Utils.AppUtils;
import com.quatatec.enter.Utils.DeviceUtils;
import com.quatatec.enter.Utils.DialogUtil;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.base.DefineDialog;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.http.request.LoginRequest;
import com.quatatec.enter.im.IXNSDKPremissListener;
import com.quatatec.enter.loading.DialogMaker;
import com.quatatec.enter.permissionutil.PermissionUtil;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.toast.Toaster;

import java.util.Map;

public class LoginMainDialog extends DefineDialog {

    private ImageView mIvAppLogo;
    private TextView mTvAppName;

    private CheckBox mCbAgreement;
    private View mIvClose;
    private View mIvWechatLogin;
    private View mIvVisitorLogin;
    private View mTvService;
    private View mTvPrivacy;
    private ImageView mTvCoinTip;

    //市场版本
    private boolean mIsMarketVersion = false;

    /**
     * Dismisses the tracked instance if it is showing before creating a new one, so repeated calls
     * do not stack login dialogs.
     */
    public static void show(Activity activity) {
        if (sLoginMainDialog != null && sLoginMainDialog.isShowing()) {
            sLoginMainDialog.dismiss();
        }
        sLoginMainDialog = new LoginMainDialog(activity);
        sLoginMainDialog.show();
    }

    /**
     * Set by show and cleared in onDetachedFromWindow, so after a dismiss the next show finds null
     * and skips the dismiss step.
     */
    private static LoginMainDialog sLoginMainDialog;

    private LoginMainDialog(Activity activity) {
        // The dialog style is looked up by name at runtime through ResourceUtil, as every layout
        // and view id in this class is.
        super(activity, ResourceUtil.getStyleId(activity, "base_dialog_style"));

        // Kept because agreement dialogs, permission requests and UMShareAPI calls all need an
        // Activity.
        this.mActivity = activity;
    }

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "dialog_main_login"));
        setGravityLayout(2);
        setWidthDialog(0.8);//设置宽度
        setHeightDialogdp(-2.0F);//设置高度

        initOnCreate();
        // Back press and outside taps do nothing, so the dialog closes only through the close
        // button or a successful login.
        setCancelable(false);

        // initView must run before setListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        setListener();
    }

    private void initView() {
        mCbAgreement = findViewById(ResourceUtil.getId(context, "cbAgreement"));
        mIvClose = findViewById(ResourceUtil.getId(context, "close"));
        mIvWechatLogin = findViewById(ResourceUtil.getId(context, "ivWechatLogin"));
        mIvVisitorLogin = findViewById(ResourceUtil.getId(context, "ivVisitorLogin"));

        mTvService = findViewById(ResourceUtil.getId(context, "tvService"));
        mTvPrivacy = findViewById(ResourceUtil.getId(context, "tvPrivacy"));

        mIvAppLogo = findViewById(ResourceUtil.getId(context, "ivAppLogo"));
        mTvAppName = findViewById(ResourceUtil.getId(context, "tvAppName"));
        mTvCoinTip = findViewById(ResourceUtil.getId(context, "iv_coin_tip"));

        mIvAppLogo.setImageDrawable(AppUtils.getAppIcon());
        mTvAppName.setText(AppUtils.getAppName());


        // Records the login page as opened; the dismiss listener makes the matching call with
        // true.
        NiuDataUtils.trickPageLogin(false);

        if (XNConstant.marketVersion) {//市场版本
            openMarketVersion();
        }
    }

    private void openMarketVersion() {
        mIsMarketVersion = true;
        // The box is checked only when both agreements are already stored. This runs before
        // setListener, so the change listener does not fire here and the stored flags are left
        // untouched.
        mCbAgreement.setChecked(SPUtils.isAgreePrivacy() && SPUtils.isAgreeService());
    }

    /**
     * Returns true whenever the market flag is set, whether or not a dialog opened, and callers
     * show the generic "read and check" toast only on false. Service is asked before privacy. When
     * both are already stored it just checks the box, which fires the change listener and writes
     * both flags true again.
     */
    private boolean isMarketVersion() {
        if (mIsMarketVersion) {//市场版本
            if (!SPUtils.isAgreeService()) {
                showAgreementService();
            } else if (!SPUtils.isAgreePrivacy()) {
                showAgreementPrivacy();
            } else
                mCbAgreement.setChecked(true);

            return true;
        }

        return false;
    }


    private void showAgreementPrivacy() {
        // Only when this is true does onAgree save anything. Opening the link outside market mode,
        // or after agreeing, gives a dialog whose agree callback has no effect.
        boolean isShow = mIsMarketVersion && !SPUtils.isAgreePrivacy();//显示是否统同意
        AgreementDialog.show(mActivity, "https://policy.example/html/policy/new_privacy.html?appName=" + XNConstant.sAppName, "隐私条款", isShow, new AgreementDialog.OnAgreementListener() {
            @Override
            public void onAgree() {
                if (isShow) {
                    SPUtils.setAgreePrivacy(true);
                    // If service was already accepted this completes agreement and checks the box.
                    // Otherwise isMarketVersion runs again and opens the service dialog next.
                    if (SPUtils.isAgreePrivacy() && SPUtils.isAgreeService()) {
                        mCbAgreement.setChecked(true);
                    } else isMarketVersion();
                }


            }
        });
    }

    private void showAgreementService() {
        boolean isShow = mIsMarketVersion && !SPUtils.isAgreeService();//显示是否统同意
        AgreementDialog.show(mActivity, "https://policy.example/html/policy/new_service.html?appName=" + XNConstant.sAppName, "服务协议", isShow, new AgreementDialog.OnAgreementListener() {
            @Override
            public void onAgree() {
                if (isShow) {
                    SPUtils.setAgreeService(true);
                    // Mirrors the privacy branch: for example, a user who already accepted privacy
                    // gets the box checked here, and one who has not is sent on to the privacy
                    // dialog.
                    if (SPUtils.isAgreePrivacy() && SPUtils.isAgreeService()) {
                        mCbAgreement.setChecked(true);
                    } else isMarketVersion();
                }

            }
        });
    }

    private void setListener() {
        mIvWechatLogin.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The tap is tracked before the checkbox test, so rejected attempts are counted
                // too.
                NiuDataUtils.trickLogin("1");
                if (mCbAgreement.isChecked()) {
                    // WeChat installation is checked before permissions are requested, so a
                    // missing app gives its own toast with no permission prompt.
                    if (isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        PermissionUtil.requestPermissions(mActivity, new IXNSDKPremissListener() {
                            @Override
                            public void onPremissOK() {
                                // The authorization outcome arrives in authListener, which
                                // performs the server login.
                                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
                            }

                            @Override
                            public void onPremissFail() {
                                Toaster.toast("请先授予权限");
                            }
                        });

                    } else {
                        Toaster.toast("您未安装微信");
                    }
                } else {
                    // In market mode the agreement dialogs replace the toast.
                    if (!isMarketVersion()) {
                        Toaster.toast("请先阅读并勾选协议");
                    }
                }
            }
        });
        //游客模式
        mIvVisitorLogin.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Tracked with "2", matching the visitor source code sent in the login request.
                NiuDataUtils.trickLogin("2");
                if (mCbAgreement.isChecked()) {
                    PermissionUtil.requestPermissions(mActivity, new IXNSDKPremissListener() {
                        @Override
                        public void onPremissOK() {
                            visitorLogin();
                        }

                        @Override
                        public void onPremissFail() {
                            Toaster.toast("请先授予权限");
                        }
                    });
                } else {
                    if (!isMarketVersion()) {
                        Toaster.toast("请先阅读并勾选协议");
                    }
                }

            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementService();
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementPrivacy();
            }
        });

        mTvCoinTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the WeChat button, so the coin tip goes through the same throttle,
                // agreement and install checks.
                mIvWechatLogin.performClick();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NiuDataUtils.trickPageLogin(true);
            }
        });

        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking writes both flags together, which keeps the box and
                // storage in step. The setChecked(true) calls in the agreement callbacks also land
                // here.
                if (isChecked) {
                    SPUtils.setAgreePrivacy(true);
                    SPUtils.setAgreeService(true);
                } else {
                    SPUtils.setAgreePrivacy(false);
                    SPUtils.setAgreeService(false);
                }
            }
        });
    }

    private void visitorLogin() {
        DialogMaker.showProgressDialog(mActivity, "登录中...", true);
        // The device ID fills the slot where the WeChat path passes the openid, and the other
        // fields are empty strings.
        LoginRequest request = new LoginRequest("2", "", DeviceUtils.getDeviceID(mActivity), "", "");
        ServerCall.getVisitorLogin(mActivity, request, false, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context ctx, LoginInfo data) {
                super.onSucceed(ctx, data);
                DialogMaker.dismissProgressDialog();

                // The follow-up dialog is shown before this dialog dismisses itself. On error the
                // login dialog stays open for a retry.
                showBdPhoneDlg(data, "2");

                dismiss();
            }

            @Override
            public void onError(Context context, String errorCode, String message) {
                super.onError(context, errorCode, message);
                // The server's message is shown as is, unlike the WeChat path, which shows a fixed
                // failure text.
                Toaster.toast(message);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * 绑定手机号弹窗或红包弹窗
     */
    private void showBdPhoneDlg(LoginInfo loginInfo, String source) {
        // Null data shows nothing, though callers still dismiss the login dialog.
        if (loginInfo != null) {
            // The phone dialog appears only for WeChat source "1" with an empty phone. A visitor
            // ("2"), or a WeChat user with a phone, instead gets the red-bag dialog if SPUtils
            // reports a first login.
            if (TextUtils.equals("1", source) && TextUtils.isEmpty(loginInfo.getPhone())) {
                // Built on the SDK's current activity rather than mActivity, so it can be shown
                // even after this dialog is gone.
                new BDPhoneDialog(XNSDK.getInstance().getActivity(), loginInfo.getIsLogin()).show();
            } else {
                if (SPUtils.isFirstLogin()) {
                    DialogUtil.alertRedBagDialog(mActivity);
                }
            }
        }
    }

    public static boolean isInstall(Activity activity, SHARE_MEDIA share_media) {
        return UMShareAPI.get(activity).isInstall(activity, share_media);
    }

    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // No progress dialog is shown on a finishing activity, since showing a window there
            // can fail.
            if (mActivity.isFinishing())
                return;

            DialogMaker.showProgressDialog(mActivity, "登录中...", false);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                // The profile fields are read by key from the UMeng result map, and any missing
                // key yields null in the request.
                String openid = map.get("openid");
                String iconurl = map.get("iconurl");
                String name = map.get("name");
                String unionid = map.get("unionid");
                // Argument order is source, unionid, openid, name, icon URL; the visitor path
                // fills the same positions.
                LoginRequest request = new LoginRequest("1", unionid, openid, name, iconurl);
                ServerCall.getVisitorLogin(mActivity, request, false, new SimpleServerCallBack<LoginInfo>() {
                    @Override
                    public void onSucceed(Context ctx, LoginInfo data) {
                        super.onSucceed(ctx, data);
                        DialogMaker.dismissProgressDialog();

                        showBdPhoneDlg(data, "1");

                        dismiss();
                    }

                    @Override
                    public void onError(Context context, String errorCode, String message) {
                        super.onError(context, errorCode, message);
                        // The server message is dropped in favour of a generic failure text.
                        Toaster.toast("登录失败");
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            // The SDK's throwable message is shown directly, and the login dialog stays open.
            Toaster.toast(throwable.getMessage());
            DialogMaker.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            // Cancelling only closes the progress dialog, leaving the login dialog open for
            // another try.
            DialogMaker.dismissProgressDialog();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared here rather than in dismiss so the reference goes away however the window is
        // removed.
        sLoginMainDialog = null;
    }


}
