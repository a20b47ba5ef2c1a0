/*
 * Builds a side tab menu in code. A FragmentHostTabGroup holds a vertical strip with two tabs,
 * user account and settings, and sits beside a blank strip whose click closes the screen. Each tab
 * switch runs handleVeiw, which shows the chosen tab's underline and reports the switch through
 * NiuDataUtils. A receiver registered in onCreate and unregistered in onDestroy lets other code
 * switch to the settings tab and start a withdraw or binding step, or hide the tab strip during
 * binding. Custom transitions are applied on entry and on every finish.
 */
package com.quatatec.enter.ativity;

import android.support.v4.app.FragmentActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatec.enter.Utils.DensityUtil;
import com.quatatec.enter.Utils.NotchUtils;
import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.ativity.fragment.SettingFragment;
import com.quatatec.enter.ativity.fragment.UserAccountFragment;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.provider.NiuDataUtils;
import com.quatatec.enter.viewmodel.OnThrottleClickListener;
import com.quatatec.enter.viewmodel.tab.BaseTabGroup;
import com.quatatec.enter.viewmodel.tab.FragmentHostTabGroup;

/**
 * 自定义侧边TAB菜单
 */
public class XNMenuActivity extends FragmentActivity {
    /**
     * Width in dp of the tab strip and of each tab item, also used as the item's base height; it
     * is converted to pixels with DensityUtil before use.
     */
    private static final int LANDSCAPE_TAB_WIDTH = 55;

    private LinearLayout mContainerLy;
    private FragmentHostTabGroup fragmentHostTabGroup;
    /**
     * Underline image per tab, filled by buildTabItemView for ids 0 and 1 only; slots 2 and 3 stay
     * null, and handleVeiw skips null slots.
     */
    private ImageView lines[] = new ImageView[4];
    private MyBroadcastReceiver broadcastReceiver;
    public static final String BAND_ZFB = "band_zfb";
    public static final String BAND_PHONE = "band_phone";
    public static final String TURN_REST = "turn_rest";
    public static final String TURN_REST_BAND_PHONE = "turn_rest_band_phone";
    public static final String TURN_REST_BAND_ZFB = "turn_rest_band_zfb";
    public static final String NEED_TURN = "need_turn";
    private String needTurn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(NotchUtils.hasNotchScreen(this)){
            NotchUtils.openFullScreenModel(this);
        }
        loadPendingInAnim();
        // The receiver is registered before the views exist; its handler uses
        // fragmentHostTabGroup, and any exception it hits is swallowed there.
        registerBroadCast();
        initViews();
        // Only the exact value "1" selects the settings tab; a missing extra or any other value
        // leaves tab 0, which initViews already selected.
        needTurn = getIntent().getStringExtra(NEED_TURN);
        if (!TextUtils.isEmpty(needTurn) && needTurn.equals("1")) {
            fragmentHostTabGroup.setCurrentTab(1);
        }
    }

    // 注册广播的一些监听器
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BAND_ZFB);
        filter.addAction(BAND_PHONE);
        filter.addAction(TURN_REST);
        filter.addAction(TURN_REST_BAND_PHONE);
        filter.addAction(TURN_REST_BAND_ZFB);
        broadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
    }

    private void initViews() {
        mContainerLy = new LinearLayout(this);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContainerLy.setLayoutParams(layoutparams);
        setContentView(mContainerLy);

        this.fragmentHostTabGroup = new FragmentHostTabGroup(this);
        int leftTabImageResId = ResourceUtil.getDrawableId(this, "bgcolor");
        fragmentHostTabGroup.setBackgroundResource(leftTabImageResId);
        // The container's hash code serves as the tab group's view id, so the group gets an id
        // without a layout resource.
        fragmentHostTabGroup.setId(mContainerLy.hashCode());
        LinearLayout finishLy = new LinearLayout(this);
        mContainerLy.removeAllViews();

        // The strip takes the platform id android:id/tabs, looked up by name at runtime.
        int tabsResId = getResources().getIdentifier("tabs", "id", "android");
        LinearLayout tabsllspace = new LinearLayout(this);
        tabsllspace.setId(tabsResId);
        mContainerLy.setOrientation(LinearLayout.HORIZONTAL);
        tabsllspace.setOrientation(LinearLayout.VERTICAL);

        // Weights split the width between the tab group and the closing strip: landscape gives 5
        // of 8 parts (62.5%) to the menu and 3 to the strip, portrait gives 8 of 9 and 1 of 9. A
        // width of 0 lets the weights alone set each width.
        if (XNConstant.sScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏的
            mContainerLy.setWeightSum(8);

            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tabParams.weight = 5;
            mContainerLy.addView(fragmentHostTabGroup, tabParams);

            LinearLayout.LayoutParams finishParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT);
            finishParams.weight = 3;
            mContainerLy.addView(finishLy, finishParams);
        } else {
            mContainerLy.setWeightSum(9);//占多少份

            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            tabParams.weight = 8;
            mContainerLy.addView(fragmentHostTabGroup, tabParams);

            LinearLayout.LayoutParams finishParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT);
            finishParams.weight = 1;

            mContainerLy.addView(finishLy, finishParams);
        }
        // The tab strip inside the group has a fixed width of 55 dp, for example 110 px at density
        // 2.
        int tabWidth = DensityUtil.dip2px(this, LANDSCAPE_TAB_WIDTH);

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(tabWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fragmentHostTabGroup.addView(tabsllspace, parms);
        int meTabImageResId = ResourceUtil.getDrawableId(this, "iv_tab_user_account");
        // Only the first tab is built with isTop set, which gives it a 42 dp top margin.
        buildTabItemView(0, true, tabsllspace, meTabImageResId);//我的页面
        int mySetImageResId = ResourceUtil.getDrawableId(this, "iv_tab_set_bg");
        buildTabItemView(1, tabsllspace, mySetImageResId);//设置页面
        fragmentHostTabGroup.setup(3);

        int tabBg = ResourceUtil.getDrawableId(this, "tab_bg_white");
        tabsllspace.setBackgroundResource(tabBg);

        // Tabs are added in the same order as the items built above, so index 0 is the account
        // page and 1 the settings page; the receiver relies on index 1.
        fragmentHostTabGroup.addTab(UserAccountFragment.class, null);
        fragmentHostTabGroup.addTab(SettingFragment.class, null);
        fragmentHostTabGroup.setCurrentTab(0);
        // The change listener is attached only below, so the initial selection is handled here
        // directly to show the first underline and report the first tab.
        handleVeiw(0);
        // Tapping the blank strip closes the menu; the throttled listener limits repeated taps.
        finishLy.setOnClickListener(new OnThrottleClickListener() {
            @Override
            protected void onThrottleClick(View v) {
                finish();
            }
        });
        fragmentHostTabGroup.setOnTabChangeListener(new BaseTabGroup.TabChangedListener() {
            @Override
            public void onTabChanged(int tabId) {
                handleVeiw(tabId);
            }
        });
    }

    private void buildTabItemView(int tabId, LinearLayout parent, int resId) {
        buildTabItemView(tabId, false, parent, resId);
    }

    /**
     * Makes only the underline at index visible and hides the others; any index other than 0 is
     * reported as the settings tab.
     */
    private void handleVeiw(int index) {
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                if (index == i) {
                    lines[i].setVisibility(View.VISIBLE);
                } else {
                    lines[i].setVisibility(View.GONE);
                }
            }
        }
        if (index == 0) {
            NiuDataUtils.trickMeTab();
        } else {
            NiuDataUtils.trickSetTab();
        }
    }

    /**
     * Inflates common_tab_item and sets text, colour and underline only for tab 0 or 1, so other
     * ids keep the layout defaults and get no underline. The view is wrapped in a clickable
     * RelativeLayout, centred at 55 dp height, and added with a slot height of 55 dp plus a sixth;
     * at density 2 the item is 110 px and the slot 110 + 18 = 128 px.
     */
    private void buildTabItemView(int tabId, boolean isTop, LinearLayout parent, int resId) {
        int dipWidth = DensityUtil.dip2px(this, LANDSCAPE_TAB_WIDTH);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dipWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (isTop) {
            params.topMargin = DensityUtil.dip2px(this, 42);
        } else {
            params.topMargin = 0;
        }
        int tabMinHeight = DensityUtil.dip2px(this, LANDSCAPE_TAB_WIDTH);
        LayoutInflater mInflater = LayoutInflater.from(this);
        int layoutId = ResourceUtil.getLayoutId(this, "common_tab_item");
        View view = mInflater.inflate(layoutId, null);
        ImageView iv_image = view.findViewById(ResourceUtil.getId(this, "tab_iv_image"));
        TextView tv_image_name = view.findViewById(ResourceUtil.getId(this, "tab_name"));
        ImageView iv_line_img = view.findViewById(ResourceUtil.getId(this, "tab_line_img"));
        if (tabId == 0) {//我的
            tv_image_name.setText(ResourceUtil.getString(this, "hy_tab_me"));
            tv_image_name.setTextColor(Color.parseColor("#FF8E23"));
            lines[0] = iv_line_img;
        } else if (tabId == 1) {//设置
            tv_image_name.setText(ResourceUtil.getString(this, "hy_tab_set"));
            tv_image_name.setTextColor(Color.parseColor("#409BE8"));
            lines[1] = iv_line_img;
        }
        iv_image.setImageResource(resId);
        RelativeLayout tabItem = new RelativeLayout(this);
        tabItem.setClickable(true);
        RelativeLayout.LayoutParams layoutParamsRe = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tabMinHeight);
        layoutParamsRe.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabItem.addView(view, layoutParamsRe);
        params.height = tabMinHeight + (tabMinHeight / 6);

        parent.addView(tabItem, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // super.finish runs first, then the exit transition replaces the default closing animation
        // on every close path, including the strip tap and the receiver's callers.
        super.finish();
        loadPendingOutAnim();
    }

    // 入场动画
    private void loadPendingInAnim() {
        this.overridePendingTransition(ResourceUtil.getAnimId(this, "a_to_b_of_in"),
                ResourceUtil.getAnimId(this, "a_to_b_of_out"));
    }

    public void loadPendingOutAnim() {
        this.overridePendingTransition(ResourceUtil.getAnimId(this, "a_back_b_of_in"),
                ResourceUtil.getAnimId(this, "a_back_b_of_out"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCast in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Handles the five actions from registerBroadCast. The three TURN_REST actions show the tab
     * bar, switch to tab 1 and cast the current fragment to SettingFragment before calling it; the
     * two BAND actions hide the tab bar. Any exception, such as a failed cast or a null action, is
     * caught and ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (intent.getAction().equals(TURN_REST)) {//跳转到设置页面，并获取提现信息
                    fragmentHostTabGroup.getTabWidgetBar().setVisibility(View.VISIBLE);
                    fragmentHostTabGroup.setCurrentTab(1);
                    SettingFragment settingFragment = (SettingFragment) fragmentHostTabGroup.getCurrentFragment();
                    settingFragment.getWithdrawInfo();
                } else if (intent.getAction().equals(TURN_REST_BAND_PHONE)) {//跳转到设置页面，并直接打开绑定手机
                    fragmentHostTabGroup.getTabWidgetBar().setVisibility(View.VISIBLE);
                    fragmentHostTabGroup.setCurrentTab(1);
                    SettingFragment settingFragment = (SettingFragment) fragmentHostTabGroup.getCurrentFragment();
                    settingFragment.doBdPhone();
                } else if (intent.getAction().equals(TURN_REST_BAND_ZFB)) {//跳转到设置页面，并直接打开绑定支付宝
                    fragmentHostTabGroup.getTabWidgetBar().setVisibility(View.VISIBLE);
                    fragmentHostTabGroup.setCurrentTab(1);
                    SettingFragment settingFragment = (SettingFragment) fragmentHostTabGroup.getCurrentFragment();
                    settingFragment.doBdZfb();
                } else if (action.equals(BAND_PHONE)) {//绑定手机，控制菜单的隐藏
                    fragmentHostTabGroup.getTabWidgetBar().setVisibility(View.GONE);
                } else if (action.equals(BAND_ZFB)) {//绑定支付宝，控制菜单的隐藏
                    fragmentHostTabGroup.getTabWidgetBar().setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }
}
