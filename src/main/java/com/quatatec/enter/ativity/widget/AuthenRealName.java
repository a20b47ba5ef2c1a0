/*
 * A real-name entry view whose layout is chosen by screen orientation when it is constructed. The
 * confirm button works in two taps. While not yet authenticated it checks the name with
 * isChinaName and the ID with cardCodeVerify; on success it switches to the success panel. Once
 * switched, a tap calls callBackUserDone.userAuthDone. No server call is made here; the result is
 * only the local state change and the callback.
 */
package com.quatatec.enter.ativity.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quatatec.enter.Utils.MyUtil;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.im.ICallBackUserDone;
import com.quatatec.enter.viewmodel.toast.Toaster;

public class AuthenRealName extends LinearLayout {

    private Button startGameBtn;
    /**
     * Becomes true after the first fully valid submission and then stays true for the life of this
     * view.
     */
    private boolean isAuth = false;
    ICallBackUserDone callBackUserDone;
    private View viewContent;
    private View viewContentSucc;

    public void setCallBackUserDone(ICallBackUserDone callBackUserDone) {
        this.callBackUserDone = callBackUserDone;
    }

    public AuthenRealName(Context context){
        this(context,null);
    }

    public AuthenRealName(Context context, AttributeSet attrs){
        super(context,attrs);
        // Orientation is read once from XNConstant; a later rotation does not change the inflated
        // layout.
        if (XNConstant.sScreenOrientation == Configuration.ORIENTATION_LANDSCAPE){
            int viewId = ResourceUtil.getLayoutId(context, "view_authen_name");
            LayoutInflater.from(context).inflate(viewId, this);
        }else {
            int viewId = ResourceUtil.getLayoutId(context, "vo_view_authen_name");
            LayoutInflater.from(context).inflate(viewId,this);
        }

        viewContent = getViewById("view_content");
        viewContentSucc = getViewById("auth_content_succ");

        EditText userNameEdit = getViewById("user_name");
        EditText userCodeEdit = getViewById("user_code");
        // TYPE_CLASS_TEXT lets the ID field accept letters as well as digits.
        userCodeEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        startGameBtn = getViewById("to_next_btn");

        View viewAccLine = getViewById("acc_line");
        View viewCodeLine = getViewById("code_line");
        // Links each field to its underline view through MyUtil's focus listener.
        MyUtil.editFocusListener(userNameEdit,viewAccLine,null);
        MyUtil.editFocusListener(userCodeEdit,viewCodeLine,null);

        startGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAuth){
                    // setCallBackUserDone must have been called before this tap, since the field
                    // is used without a null check.
                    callBackUserDone.userAuthDone();
                }else {

                    // Trimming means surrounding spaces alone never pass or fail a check.
                    String realName = userNameEdit.getText().toString().trim();
                    String idCode = userCodeEdit.getText().toString().trim();

                    // On failure, focus moves to the first invalid field before the toast, so the
                    // user lands on the field to correct.
                    if (realName.length() == 0 || !MyUtil.isChinaName(realName)){
                        userNameEdit.requestFocus();
                        Toaster.toast(ResourceUtil.getString(getContext(),"hy_name_form_err"));
                        return;
                    }

                    if (idCode.length() == 0 || !MyUtil.cardCodeVerify(idCode)){
                        userCodeEdit.requestFocus();
                        Toaster.toast(ResourceUtil.getString(getContext(),"hy_idcard_form_err"));
                        return;
                    }

                    // Valid input shows the success view; the next tap tells callBackUserDone.
                    isAuth = true;
                    viewContent.setVisibility(View.GONE);
                    viewContentSucc.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Resolves a child by resource name; the return type is inferred from the assignment.
     */
    public<T extends View>T getViewById(String idname){

        return ResourceUtil.getViewById(getContext(), this, idname);
    }

}
