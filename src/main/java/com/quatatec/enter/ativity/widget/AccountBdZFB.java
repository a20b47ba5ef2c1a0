/*
 * A form that binds a zfb account by collecting a real name, an ID code and the account, then
 * calling ServerCall.bindAccZfb. Each field logs a tracking event when clicked. The save button
 * validates in order and sends the bind request. Success or the back button reports
 * SettingFragment.BDZFB to the listener from setIClickListener. onPageStart and onPageEnd log a
 * paired page event, with the end logged only after a start.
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
import com.quatatec.enter.bean.LoginInfo;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.SimpleServerCallBack;
import com.quatatec.enter.im.IClickCallBackListener;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.toast.Toaster;

public class AccountBdZFB extends LinearLayout {
    private ImageView mBackView;
    private EditText nameEdit;
    private EditText mIdCodeEdit;
    private Button saveBtn;
    private IClickCallBackListener clickListener;
    private boolean isBdPhone = false;
    private String bdPhoneNum;
    private Context context;
    private int state;
    boolean pageStart;
    private EditText zfbCodeEdit;

    public AccountBdZFB(Context context) {
        this(context, null);
    }


    public AccountBdZFB(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        int zfbViewId = ResourceUtil.getLayoutId(context, "vo_dialog_bind_zfb");
        LayoutInflater.from(context).inflate(zfbViewId, this);

        mBackView = getViewById("back_view");

        nameEdit = getViewById("name_edit");
        mIdCodeEdit = getViewById("id_code_edit");
        zfbCodeEdit = getViewById("zfb_code_edit");
        saveBtn = getViewById("to_next_btn");

        // Field clicks only log tracking events; OnThrottleClickListener limits how often rapid
        // taps reach them.
        nameEdit.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                NiuDataUtils.trickEditName();
            }
        });

        mIdCodeEdit.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                NiuDataUtils.trickEditIdCard();
            }
        });

        zfbCodeEdit.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                NiuDataUtils.trickEditZfbAcc();
            }
        });

        saveBtn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                NiuDataUtils.trickSaveZfb();
                bdZfbAcc();
            }
        });

        mBackView.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View view) {
                NiuDataUtils.trickCloseBdzfb();
                if (clickListener!=null){

                    clickListener.onResult(SettingFragment.BDZFB,"");

                }
            }
        });

    }

    public void setIClickListener(IClickCallBackListener clickListener){

        this.clickListener = clickListener;

    }


    /**
     * Validates name, then ID, then account, stopping at the first failure with a toast. Only the
     * name gets a format check (validateChineseName); the ID and account need only be non-empty.
     */
    private void bdZfbAcc(){

        String realName = nameEdit.getText().toString();
        String idCode = mIdCodeEdit.getText().toString();
        String zfbCode = zfbCodeEdit.getText().toString();

        if (realName.length() == 0 || !MyUtil.validateChineseName(realName)){
            Toaster.toast("请输入合法的姓名");
            return;
        }

        if (idCode.length() == 0){
            Toaster.toast("身份证号格式不正确");
            return;
        }

        if (zfbCode.length() == 0){
            Toaster.toast("请输入合法的支付宝账号(手机号或邮箱)");
            return;
        }
        // Arguments go in the order account, name, ID, which differs from the order the fields are
        // read.
        ServerCall.bindAccZfb(context, zfbCode, realName, idCode, new SimpleServerCallBack<LoginInfo>() {
            @Override
            public void onSucceed(Context context, LoginInfo loginInfo) {

                super.onSucceed(context, loginInfo);

                Toaster.toast("绑定成功");

                // A successful bind reports the same BDZFB result as the back button.
                clickListener.onResult(SettingFragment.BDZFB,"");
            }

            @Override
            public void onError(Context context, String code, String message) {
                super.onError(context, code, message);
                Toaster.toast(message);
            }
        });


    }

    public <T extends View> T getViewById(String idname) {

        return ResourceUtil.getViewById(getContext(),this,idname);
    }

    /**
     * Marks the page as started so the next onPageEnd logs exactly one end event.
     */
    public void onPageStart(){
        pageStart = true;
        NiuDataUtils.trickBdZfbPage(false);
    }

    public void onPageEnd(){

        if (pageStart){
            NiuDataUtils.trickBdZfbPage(true);
            pageStart = false;
        }
    }

}
