/*
 * A dialog built in code: a spinner above a text, in a vertical layout that is centred and padded
 * by 16 density-independent pixels. The message can be set before or after the dialog is shown.
 */
package com.quatatec.enter.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with a message under it.
 */
public class EasyProgressDialog extends Dialog {
    /**
     * Kept so that a message set before onCreate still shows once the view exists.
     */
    private String mMessage;
    private TextView mMessageView;

    public EasyProgressDialog(Context context, String message) {
        super(context);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels; for example, a density of 2 gives 32.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(getContext()));
        mMessageView = new TextView(getContext());
        mMessageView.setText(mMessage);
        root.addView(mMessageView);
        setContentView(root);
    }

    public void setMessage(String message) {
        mMessage = message;
        // The text view exists only after onCreate; until then the message is only stored.
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    public void updateLoadingMessage(String message) {
        setMessage(message);
    }
}
