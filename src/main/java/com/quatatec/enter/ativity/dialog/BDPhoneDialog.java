/*
 * Lets the user bind a phone number with an SMS code. Tapping the send view checks the number and
 * asks the server whether it is already bound. Only on the answer "0" does it request a code and
 * start the countdown. The save button checks both inputs and calls bindPhoneNumber. Closing and a
 * successful bind both call showRedBag before dismiss, and each step reports an event through
 * NiuDataUtils, with page entry logged in initView and page exit in the dismiss listener.
 */
package com.quatatec.enter.ativity.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quatatec.enter.Utils.DialogUtil;
import com.quatatec.enter.Utils.MyUtil;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.base.DefineDialog;
import com.quatatec.enter.bean.IsBandPhoneBean;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.others.CountDownTextView;
import com.quatatec.enter.viewmodel.toast.Toaster;

public class BDPhoneDialog extends DefineDialog {

    private ImageView mBackView;
    private EditText phoneNumEdit;
    private EditText phoneCodeEdit;
    private CountDownTextView mSendCodeView;
    private Button saveBtn;
    private Activity mActivity;

    private int mIsLogin;
    /**
     * False until the first countdown finishes, then true for the rest of this dialog's life; it
     * only picks which send event is reported, trickGetCode or trickReGetCode.
     */
    private boolean isreCode;

    public BDPhoneDialog(Activity context, int isLogin) {
        super(context, ResourceUtil.getStyleId(context, "base_dialog_style"));
        this.mActivity = context;
        this.mIsLogin = isLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(context, "dialog_bind_phone"));
        setGravityLayout(2);
        setWidthDialog(0.9);
        setHeightDialogdp(WindowManager.LayoutParams.WRAP_CONTENT);
        initOnCreate();
        // Not cancelable, so back and outside touches do nothing; the dialog leaves through close
        // or a successful bind.
        setCancelable(false);
        initView();
        listener();
    }

    private void initView() {
        mBackView = getViewById("close");
        phoneNumEdit = getViewById("phone_unm_edit");
        phoneCodeEdit = getViewById("phone_code_edit");
        mSendCodeView = getViewById("count_down_tv");
        saveBtn = getViewById("to_next_btn");

        // Paired with trickBdPhonePage(true) in the dismiss listener, so each showing logs one
        // entry and one exit.
        NiuDataUtils.trickBdPhonePage(false);

    }

    private void listener() {
        //返回
        mBackView.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                showRedBag();
                dismiss();
            }
        });

        //输入手机号
        phoneNumEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDataUtils.trickEditPhone();
            }
        });

        //输入验证码
        phoneCodeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDataUtils.trickEditCode();
            }
        });

        //发送验证码
        mSendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isreCode) {
                    NiuDataUtils.trickReGetCode();
                } else {
                    NiuDataUtils.trickGetCode();
                }

                String phone = phoneNumEdit.getText().toString();
                // Needs a non-empty number that MyUtil.isMobileNO accepts; otherwise a toast is
                // shown and no request is made.
                if (phone.length() > 0 && MyUtil.isMobileNO(phone)) {
                    isPhoneBinded(phone);
                } else {
                    Toaster.toast(ResourceUtil.getString(getContext(), "hy_phone_err"));
                }
            }
        });

        mSendCodeView.setOnCountDownStopListeners(new CountDownTextView.OnCountDownStopListeners() {
            @Override
            public void countDownStop() {
                // When the countdown ends the view gets the iv_code_bg background back, and later
                // taps are reported as re-sends.
                isreCode = true;
                mSendCodeView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "iv_code_bg"));
            }
        });

        //保存
        saveBtn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                NiuDataUtils.trickSaveBtn();
                bdPhoneNum();
            }
        });

        //监听dialog关闭
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NiuDataUtils.trickCloseBdPhone();
                NiuDataUtils.trickBdPhonePage(true);
            }
        });
    }

    //判断手机是否绑定
    private void isPhoneBinded(String phone) {
        ServerCall.isPhoneBinded(context, phone, new SimpleServerCallBack<IsBandPhoneBean>() {
            @Override
            public void onSucceed(Context context, IsBandPhoneBean bean) {
                super.onSucceed(BDPhoneDialog.this.context, bean);
                String isBinded = bean.isBinded;
                /**
                 * 0未绑定；1已绑定
                 */
                if ("1".equals(isBinded)) {
                    Toaster.toast("手机号已绑定");
                } else if ("0".equals(isBinded)) {
                    //发送验证码
                    bdPhoneCode(phone);
                    // The countdown and the iv_code_cut_bg background start at once without
                    // waiting for getPhoneCode to answer, and focus then moves to the code field.
                    mSendCodeView.start();
                    mSendCodeView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "iv_code_cut_bg"));
                    phoneCodeEdit.requestFocus();
                }
            }

            @Override
            public void onError(Context context, String errorCode, String errorMsg) {
                super.onError(context, errorCode, errorMsg);
                Toaster.toast(errorMsg);
            }
        });
    }

    //发送验证码
    private void bdPhoneCode(String phone) {
        // Success needs no further action; on failure the server's message is toasted while the
        // countdown already started keeps running.
        ServerCall.getPhoneCode(context, phone, new SimpleServerCallBack<Object>() {
            @Override
            public void onSucceed(Context context, Object bean) {
                super.onSucceed(BDPhoneDialog.this.context, bean);
            }

            @Override
            public void onError(Context context, String errorCode, String errorMsg) {
                super.onError(context, errorCode, errorMsg);
                Toaster.toast(errorMsg);
            }
        });
    }

    //绑定手机号
    private void bdPhoneNum() {
        String phone = phoneNumEdit.getText().toString();
        String code = phoneCodeEdit.getText().toString();

        // Only the length is checked here: 10 characters are rejected and 11 or more pass, without
        // the isMobileNO test used when sending.
        if (phone.length() == 0 || phone.length() < 11) {
            Toaster.toast(ResourceUtil.getString(getContext(), "hy_phone_err"));
            return;
        }

        // The code is only checked for being non-empty; whether it is right is left to the server.
        if (code.length() == 0) {
            Toaster.toast(ResourceUtil.getString(getContext(), "hy_code_no_null"));
            return;
        }

        ServerCall.bindPhoneNumber(context, phone, code, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context context, LoginInfo loginInfo) {
                super.onSucceed(context, loginInfo);
                Toaster.toast("绑定成功");
                // The red bag check runs before dismiss, in the same order as the close button.
                showRedBag();
                dismiss();

            }

            @Override
            public void onError(Context context, String errorCode, String errorMsg) {
                super.onError(context, errorCode, errorMsg);
                Toaster.toast(errorMsg);

            }
        });
    }

    /**
     * Called from close and from a successful bind; when SPUtils.isFirstLogin() is false nothing
     * is shown.
     */
    private void showRedBag() {
        if (SPUtils.isFirstLogin()) {
            DialogUtil.alertRedBagDialog(mActivity);
        }
    }

}
