/*
 * Asks the user to confirm logging out. Exit dismisses the dialog and then calls onLogoutClick on
 * the user listener from XNSDK, while cancel only dismisses. The static show reuses the stored
 * instance if one exists and otherwise creates it.
 */
package com.quatatec.enter.ativity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.base.DefineDialog;

public class ExitLoginDialog extends DefineDialog {

    private View mTvExit;
    private View mTvCancel;
    private Activity mActivity;

    private static ExitLoginDialog sExitLoginDialog;

    public static void show(Activity activity) {
        if (sExitLoginDialog != null) {
            // A stored instance keeps the Activity it was built with, so a call with another
            // activity shows the old dialog until it has detached.
            sExitLoginDialog.show();
        } else {
            sExitLoginDialog = new ExitLoginDialog(activity);
            sExitLoginDialog.show();
        }
    }

    private ExitLoginDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(context, "dialog_exit_login"));
        setGravityLayout(2);
        setWidthDialog(0.8);
        setHeightDialogdp(202);
        initOnCreate();
        initView();
        setListener();
    }

    private void initView() {
        mTvExit = findViewById(ResourceUtil.getId(context, "tvExit"));
        mTvCancel = findViewById(ResourceUtil.getId(context, "tvCancel"));
    }

    private void setListener() {
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                XNSDK.getInstance().getIXNSDKUserListener().onLogoutClick();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach so the next show builds a new dialog rather than reusing one whose
        // window is gone.
        sExitLoginDialog = null;
    }

}
