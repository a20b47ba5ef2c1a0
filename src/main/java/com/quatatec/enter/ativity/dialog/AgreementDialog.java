/*
 * Shows a web page in a dialog with a title, a close view and an optional agree section, and
 * reports agreement through OnAgreementListener. The static show method tracks one instance: it
 * dismisses any earlier one and builds a new dialog. That dialog's onCreate loads the layout,
 * finds the views and wires the listeners. Closing only dismisses, while tapping agree dismisses
 * and then calls onAgree.
 */
package com.quatatec.enter.ativity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.base.DefineDialog;

public class AgreementDialog extends DefineDialog {

    private WebView mWebView;
    private final String mUrl;
    private final String mTitle;
    private TextView mTvTitle;
    private View mIvClose;
    private View mLayAgreement;
    private CheckBox mCbAgreement;
    private View mTvAgree;
    private OnAgreementListener mAgreementListener;

    private boolean mIsShowButton;

    /**
     * Last dialog created by show; set to null in onDetachedFromWindow so a dismissed dialog is
     * not held.
     */
    private static AgreementDialog sAgreementDialog;

    public static void show(Activity activity, String url, String title, boolean isShowButton,
            OnAgreementListener listener) {

        // An earlier dialog is dismissed before the new one replaces it, so two calls in a row
        // leave one on screen.
        if (sAgreementDialog != null) {
            sAgreementDialog.dismiss();
        }
        sAgreementDialog = new AgreementDialog(activity, url, title, isShowButton, listener);
        sAgreementDialog.show();
    }

    private AgreementDialog(Activity context, String url, String title, boolean isShowButton,
            OnAgreementListener listener) {
        super(context);
        mUrl = url;
        mTitle = title;
        mIsShowButton = isShowButton;
        mAgreementListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(context, "dialog_agreement"));
        setGravityLayout(2);
        setWidthDialog(0.8);
        setHeightDialogdp(507);
        initOnCreate();
        // Not cancelable, so the back key and touches outside do not close it; only the close and
        // agree views do.
        setCancelable(false);
        // initView must run after setContentView, because findViewById only sees views of the set
        // layout, and before setListener, which uses the fields it fills.
        initView();
        setListener();
    }

    private void initView() {
        mWebView = findViewById(ResourceUtil.getId(context, "webview"));
        mIvClose = findViewById(ResourceUtil.getId(context, "close"));
        mTvTitle = findViewById(ResourceUtil.getId(context, "tvTitle"));
        mLayAgreement = findViewById(ResourceUtil.getId(context, "layAgreement"));
        mCbAgreement = findViewById(ResourceUtil.getId(context, "cbAgreement"));
        mTvAgree = findViewById(ResourceUtil.getId(context, "tvAgree"));

        // With isShowButton false the agree section is GONE and takes no space.
        if (mIsShowButton) {
            mLayAgreement.setVisibility(View.VISIBLE);
        } else {
            mLayAgreement.setVisibility(View.GONE);
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is turned on before loadUrl so scripts in the page run from the first load.
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
        mTvTitle.setText(mTitle);
    }

    private void setListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, then the listener runs; with a null listener the tap only
                // closes the dialog.
                dismiss();
                if (mAgreementListener != null) {
                    mAgreementListener.onAgree();
                }
            }
        });

        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The agree view is enabled only while the box is checked; unchecking turns it off
                // again.
                if (isChecked) {
                    mTvAgree.setEnabled(true);
                } else {
                    mTvAgree.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sAgreementDialog = null;
    }

    public interface OnAgreementListener {

        void onAgree();
    }
}
