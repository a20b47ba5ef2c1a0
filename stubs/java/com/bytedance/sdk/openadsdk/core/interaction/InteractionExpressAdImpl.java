// Stand-in for the CSJ ad SDK's express interstitial (outside code): shows the express view in a
// dialog; closing it, by back or by its close mark, dismisses the ad.
package com.bytedance.sdk.openadsdk.core.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TTNativeExpressAdImpl;

public class InteractionExpressAdImpl extends TTNativeExpressAdImpl {
    private Dialog dialog;

    public InteractionExpressAdImpl(Context context, MaterialMeta materialMeta, AdSlot adSlot) {
        super(context, materialMeta, adSlot);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onCloseClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
