/*
 * Builds and shows modal dialogs on a host Activity: a progress indicator, a coin-reward dialog
 * with a countdown and a native template ad, a rules dialog, a logout confirmation and a binding
 * prompt. The public dialog methods return early when the Activity is null or finishing. Each then
 * configures a DefineDialog, calls initOnCreate before show, and finds child views by resource
 * name through ResourceUtil. The reward path starts with a server gold request, moves to the main
 * thread on success, and ties the countdown, ad callbacks and tracking events to the close view
 * and to dismissal.
 */
package com.quatatec.enter.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatatec.enter.XNSDK;
import com.quatatec.enter.base.DefineDialog;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.ServerCall;
import com.quatatec.enter.http.request.GoldRequest;
import com.quatatec.enter.im.IClickListener;
import com.quatatec.enter.im.ITimeCount;
import com.quatatec.enter.im.IXNSDKAdListener;
import com.quatatec.enter.im.IXNSDKGoldListener;
import com.quatatec.enter.loading.DialogMaker;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.others.DownTimer;

import java.text.DecimalFormat;

public class DialogUtil {

    /**
     * 显示loading效果和文案
     * @param context
     */
    public static void loadBefore(Context context, String strLoading, boolean canCancel){
        // Shows a progress dialog through DialogMaker with the given text and passes canCancel
        // through unchanged; loadAfter is the matching call that dismisses it.
        DialogMaker.showProgressDialog(context, strLoading, canCancel);
    }

    public static void loadAfter(){
        DialogMaker.dismissProgressDialog();
    }


    /**
     * Runs a DownTimer for timeCount seconds at a one-second interval and forwards ticks and
     * completion to callback; a timeCount of 3 gives a 3000 ms span ticked every 1000 ms. context
     * must be an Activity, because each tick casts it to check isFinishing.
     */
    private static synchronized void countDown(Context context, int timeCount, final ITimeCount callback) {
        new DownTimer(timeCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the tick when the host is null or finishing, so no view of a closing
                // screen is updated.
                if (context == null || ((Activity) context).isFinishing()) {
                    return;
                }

                // Integer division truncates the remaining time, so 2999 ms left is shown as 2.
                int time = (int) (millisUntilFinished / 1000);
                callback.timeCount(time);
            }

            @Override
            public void onFinish() {
                callback.timeOver();
            }
        };
    }

    /**
     * Shows the remaining seconds in adLookTime while the timer runs; when it finishes, the
     * countdown text is hidden and closeDlg is made visible.
     */
    private static void countDownTimeView(final Activity activity, int timeCount, final TextView adLookTime, final View closeDlg) {
        countDown(activity, timeCount, new ITimeCount() {
            @Override
            public void timeCount(int time) {
                adLookTime.setText(String.valueOf(time));
            }

            @Override
            public void timeOver() {
                adLookTime.setVisibility(View.GONE);
                closeDlg.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * 请求金币红包接口
     * @param activity
     */
    public static void alertRedBagDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Requests gold from the server with fixed GoldRequest arguments; the reward dialog is
        // built only from the success callback.
        ServerCall.increaseGold(activity, new GoldRequest("10041001", "1"), new IXNSDKGoldListener() {
            @Override
            public void onFailed(String code, String msg) {
                // The failure code "3204" still saves the first-login flag, as success does; other
                // failures save nothing and show no dialog.
                if("3204".equals(code)){
                    SPUtils.saveFirstLogin();
                }
            }

            @Override
            public void onSuccess(final int originGold, float value) {
                // Posting to the main Looper makes the flag save and dialog creation run on the UI
                // thread, whatever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SPUtils.saveFirstLogin();
                        showNewUserDialog(activity, originGold);
                    }
                });

            }
        });
    }

    /**
     * Builds the reward dialog for originGold coins, starts a 3-second countdown on adLookTime and
     * closeDlg, loads a native template ad into root_fl, and ties tracking to showing, ad
     * callbacks, closing and dismissal.
     */
    private static void showNewUserDialog(final Activity activity, int originGold) {
        DefineDialog dlg = new DefineDialog(activity);
        dlg.setContentView(ResourceUtil.getLayoutId(activity, "obtain_coin_dialog"));
        // Neither outside touches nor back presses close this dialog, so the closeDlg click
        // listener is its own way out.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setGravityLayout(2);
        dlg.setWidthDialog(0.9);
        dlg.setHeightDialogdp(ViewGroup.LayoutParams.WRAP_CONTENT);
        dlg.initOnCreate();
        dlg.show();

        // The tracking call with false here is paired with trickRedBagPage(true) in the dismiss
        // listener.
        NiuDataUtils.trickRedBagPage(false);

        final ImageView closeDlg = ResourceUtil.getViewById(activity, dlg, "closeDlg");
        TextView adLookTime = ResourceUtil.getViewById(activity, dlg,"ad_look_time");
        TextView obtainCoinCount = ResourceUtil.getViewById(activity, dlg,"obtain_coin_count");
        TextView totalCoinCountTv = ResourceUtil.getViewById(activity, dlg,"total_coin_count_tv");
        ImageView coinDoubleTv = ResourceUtil.getViewById(activity, dlg,"coin_double_tv");
        TextView tvCoinStr = ResourceUtil.getViewById(activity, dlg,"tv_coin_str");
        ImageView llAdAnim = ResourceUtil.getViewById(activity, dlg,"ll_ad_anim");
        final FrameLayout adContainer = ResourceUtil.getViewById(activity, dlg,"root_fl");

        tvCoinStr.setText("恭喜获得");
        int timeCount = 3;

        countDownTimeView(activity, timeCount, adLookTime, closeDlg);
        obtainCoinCount.setText("" + originGold);
        try {
            // Converts coins at 10000 per 元 with at least one integer digit and two decimals: 2500
            // gives "2500≈0.25元", and 123 gives 0.0123, shown as "0.01". Any exception leaves this
            // text unchanged.
            totalCoinCountTv.setText(  originGold + "≈" + new DecimalFormat("##0.00").format(originGold / 10000.0f) + "元");
        } catch (Exception e) {}

        //加载广告
        MidasAdUtils.showNativeTemplateAd(activity, XNConstant.redBagAdPosition, adContainer, new IXNSDKAdListener() {
            @Override
            public void onError(int code, String msg) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow(AdData data) {
                // Stores the shown ad's data on the close view, so its click handler can report a
                // close for that same ad.
                closeDlg.setTag(data);
                NiuDataUtils.trickADShow("get_coin_page",data);
            }

            @Override
            public void onAdClick(AdData data) {
                NiuDataUtils.trickADClick("get_coin_page",data);
            }

            @Override
            public void onAdClose(AdData data) {
                NiuDataUtils.trickADClose("get_coin_page",data);
            }

            @Override
            public void onReward(AdData data) {

            }
        });

        closeDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the close and dismisses the dialog, then reports an ad close using the
                // AdData that onAdShow put on this view.
                NiuDataUtils.trickCloseRedBag();
                dlg.dismiss();
                NiuDataUtils.trickADClose("get_coin_page",(AdData) v.getTag());
            }
        });
        // Runs on every dismissal of this dialog: it records the page tracking with true and tells
        // the listener registered with XNSDK that gold has changed.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NiuDataUtils.trickRedBagPage(true);
                XNSDK.getInstance().getIXNSDKGoldChangeListener().onGoldChange();
            }
        });
    }

    /**
     * 显示活动说明弹框
     * @param activity
     */
    public static void alertActivityRule(final Activity activity){
        if(activity==null||activity.isFinishing()){
            return;
        }
        // Opening records trickEnterActRule; the dialog closes on back press, outside touch or a
        // tap on fl_view, and only the fl_view tap records trickCloseActRule.
        final DefineDialog dlg=new DefineDialog(activity);
        dlg.setContentView(ResourceUtil.getLayoutId(activity,"huod_rule_dialog"));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setGravityLayout(2);
        dlg.setWidthDialog(0.77f);
        dlg.setHeightDialog(0.565f);
        dlg.initOnCreate();
        dlg.show();
        NiuDataUtils.trickEnterActRule();
        ResourceUtil.getViewById(activity,dlg,"fl_view").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NiuDataUtils.trickCloseActRule();
                dlg.dismiss();
            }
        });
    }


    /**
     * 退出登录提醒
     * @param activity
     */
    public static void logoutDlog(final Activity activity, final IClickListener listener){
        if(activity==null||activity.isFinishing()){
            return;
        }
        // Each button dismisses first and then calls clickOKBtn or cancelBtn on listener, which
        // may be null; a back press or outside touch dismisses without calling listener.
        final DefineDialog dlg=new DefineDialog(activity);
        dlg.setContentView(ResourceUtil.getLayoutId(activity,"dialog_logout"));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setGravityLayout(2);
        dlg.setHeightDialogdp(203f);
        dlg.setWidthDialogdp(285f);
        dlg.initOnCreate();
        dlg.show();
        View tvOK=ResourceUtil.getViewById(activity,dlg,"tv_ok");
        ResourceUtil.getViewById(activity,dlg,"tv_cancle").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if(listener!=null){
                    listener.cancelBtn();
                }
            }
        });
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if(listener!=null){
                    listener.clickOKBtn();
                }
            }
        });
    }

    /**
     * 绑定微信
     * @param activity
     * @param listener
     */
    public static void bandWxDlog(final Activity activity, final IClickListener listener){
        if(activity==null||activity.isFinishing()){
            return;
        }
        // tv_ok dismisses, calls listener.clickOKBtn when listener is set, and then broadcasts an
        // Intent with action "turn_rest"; cancelling by back press or outside touch does neither.
        final DefineDialog dlg=new DefineDialog(activity);
        dlg.setContentView(ResourceUtil.getLayoutId(activity,"dialog_bandwx"));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setGravityLayout(2);
        dlg.setHeightDialogdp(200f);
        dlg.setWidthDialogdp(284f);
        dlg.initOnCreate();
        dlg.show();
        ResourceUtil.getViewById(activity,dlg,"tv_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if(listener!=null){
                    listener.clickOKBtn();
                }
                activity.sendBroadcast(new Intent("turn_rest"));
            }
        });
    }
}
