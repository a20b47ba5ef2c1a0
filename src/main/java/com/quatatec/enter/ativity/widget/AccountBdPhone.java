/*
 * A phone-binding form that inflates its layout by name and drives a two-step flow. Tapping the
 * count-down view checks the entered number on the server. Only a reply of "0" (not bound)
 * requests a verification code, starts the countdown and moves focus to the code field. The save
 * button sends number and code to bindPhoneNumber; success or the back button reports
 * SettingFragment.BDPHONE to the listener set by setIClickListener. The host calls onPageStart and
 * onPageEnd in pairs to log the page event and to reset which code-request event is logged.
 */
package com.quatatec.enter.ativity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatatec.enter.Utils.MyUtil;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.ativity.fragment.SettingFragment;
import com.quatatec.enter.bean.IsBandPhoneBean;
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.im.IClickCallBackListener;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.others.CountDownTextView;
import com.quatatec.enter.viewmodel.toast.Toaster;

public class AccountBdPhone extends LinearLayout {

    private ImageView mBackView;
    private EditText phoneNumEdit;
    /**
     * False until the first countdown finishes; then code-button taps log as re-requests until
     * onPageStart clears it.
     */
    private boolean isreCode;
    private EditText phoneCodeEdit;
    private CountDownTextView mSendCodeView;
    private Button saveBtn;
    private IClickCallBackListener clickListener;
    private boolean isBdPhone = false;
    private String bdPhoneNum;
    private Context context;
    private int state;
    /**
     * Set by onPageStart so onPageEnd logs the end event only once per start.
     */
    boolean pageStart;

    public AccountBdPhone(Context context) {
        this(context, null);
    }


    public AccountBdPhone(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        int phoneViewId = ResourceUtil.getLayoutId(context, "vo_dialog_bind_phone");
        LayoutInflater.from(context).inflate(phoneViewId, this);

        mBackView = getViewById("back_view");

        phoneNumEdit = getViewById("phone_unm_edit");
        phoneNumEdit.setEnabled(true);
        phoneCodeEdit = getViewById("phone_code_edit");
        mSendCodeView = getViewById("count_down_tv");
        // The count-down view is given the phone field so it can read the entered number.
        mSendCodeView.setPhoneEditText(phoneNumEdit);
        saveBtn = getViewById("to_next_btn");

        phoneNumEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDataUtils.trickEditPhone();
            }
        });

        phoneCodeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDataUtils.trickEditCode();
            }
        });

        mSendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isreCode){
                    NiuDataUtils.trickReGetCode();
                }else {
                    NiuDataUtils.trickGetCode();
                }
                String phoneNum = phoneNumEdit.getText().toString();
                // Emptiness is checked before isMobileNO; a number that fails the check only shows
                // an error toast and makes no server call.
                if (phoneNum.length() > 0 && MyUtil.isMobileNO(phoneNum)){
                    isPhoneBinded(phoneNum);
                }else {
                    Toaster.toast(ResourceUtil.getString(getContext(),"hy_phone_err"));
                }
            }
        });

        mSendCodeView.setOnCountDownStopListeners(new CountDownTextView.OnCountDownStopListeners() {
            @Override
            public void countDownStop() {

                isreCode = true;
            }
        });

        saveBtn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                NiuDataUtils.trickSaveBtn();
                bdPhoneNumFirst();
            }
        });

        mBackView.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View view) {
                NiuDataUtils.trickCloseBdPhone();
                if (clickListener!=null){

                    clickListener.onResult(SettingFragment.BDPHONE,"");

                }
            }
        });

    }

    public void setIClickListener(IClickCallBackListener clickListener){

        this.clickListener = clickListener;

    }


    /**
     * Branches on the server's isBinded string: "1" toasts that the number is already bound; "0"
     * continues to the code request. Any other value, including null, does nothing.
     */
    private void isPhoneBinded(String phoneNum){

        ServerCall.isPhoneBinded(context, phoneNum, new SimpleServerCallBack<IsBandPhoneBean>() {
            @Override
            public void onSucceed(Context context, IsBandPhoneBean bean) {
                super.onSucceed(AccountBdPhone.this.context, bean);
                String isBinded = bean.isBinded;

                if ("1".equals(isBinded)){

                    Toaster.toast("手机号已绑定");

                }else if ("0".equals(isBinded)){

                    bdPhoneCode(phoneNum);
                    // The countdown starts as soon as the code request is sent, without waiting
                    // for its reply.
                    mSendCodeView.start();
                    phoneCodeEdit.requestFocus();

                }

            }

            @Override
            public void onError(Context context, String code, String message) {
                super.onError(context, code, message);
                Toaster.toast(message);
            }
        });

    }
    /**
     * A successful code request needs no further action; on error the server message is toasted.
     */
    private void bdPhoneCode(String phoneNum){

        ServerCall.getPhoneCode(context, phoneNum, new SimpleServerCallBack<Object>() {

            @Override
            public void onSucceed(Context context, Object o) {
                super.onSucceed(AccountBdPhone.this.context, o);

            }

            @Override
            public void onError(Context context, String code, String message) {
                super.onError(context, code, message);
                Toaster.toast(message);
            }
        });

    }

    /**
     * Save checks only the length of the number (at least 11 characters) and that the code is
     * non-empty. For example, "138" is rejected here, while any 11-character text passes on to the
     * server.
     */
    private void bdPhoneNumFirst(){

        String newPhoneNum = phoneNumEdit.getText().toString();
        String newPhoneCode = phoneCodeEdit.getText().toString();

        if (newPhoneNum.length() == 0||newPhoneNum.length()<11){

            Toaster.toast(ResourceUtil.getString(getContext(),"hy_phone_err"));
            return;
        }

        if (newPhoneCode.length() == 0){

            Toaster.toast(ResourceUtil.getString(getContext(),"hy_code_no_null"));
            return;
        }
        ServerCall.bindPhoneNumber(context, newPhoneNum, newPhoneCode, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context context, LoginInfo loginInfo) {
                super.onSucceed(context, loginInfo);
                Toaster.toast("绑定成功");
                // On success the listener gets the same BDPHONE result as the back button, so the
                // host handles both alike.
                clickListener.onResult(SettingFragment.BDPHONE,"");
            }

            @Override
            public void onError(Context context, String code, String message) {
                super.onError(context, code, message);

                Toaster.toast(message);
            }
        });

    }

    /**
     * Looks a child up by resource name; T is inferred from the assignment target.
     */
    public <T extends View> T getViewById(String idname) {

        return ResourceUtil.getViewById(getContext(),this,idname);
    }

    /**
     * Resets isreCode so the first code request of each visit logs as a first request.
     */
    public void onPageStart(){
        isreCode = false;
        pageStart = true;
        NiuDataUtils.trickBdPhonePage(false);
    }

    public void onPageEnd(){

        if (pageStart){
            NiuDataUtils.trickBdPhonePage(true);
            pageStart = false;
        }
    }

}
