package com.quatatec.enter.viewmodel.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row made of a tab bar (the child whose id is android:id/tabs) and the page it selects.
 * Tab i is the i-th child of the bar; tapping it selects tab i.
 */
public abstract class BaseTabGroup extends LinearLayout {

    public interface TabChangedListener {
        void onTabChanged(int tabId);
    }

    private ViewGroup mTabWidgetBar;
    private TabChangedListener mTabChangedListener;
    protected int mCurrentTab = -1;

    public BaseTabGroup(Context context) {
        super(context);
    }

    /**
     * Finds the tab bar among the children and makes its first tabCount items select their tab.
     */
    public void setup(int tabCount) {
        mTabWidgetBar = findViewById(android.R.id.tabs);
        int count = Math.min(tabCount, mTabWidgetBar.getChildCount());
        for (int i = 0; i < count; i++) {
            final int tabId = i;
            mTabWidgetBar.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(tabId);
                }
            });
        }
        onSetup();
    }

    public View getTabWidgetBar() {
        return mTabWidgetBar;
    }

    public void setOnTabChangeListener(TabChangedListener listener) {
        mTabChangedListener = listener;
    }

    /**
     * Selects a tab. Selecting the current tab or a tab without page does nothing.
     */
    public void setCurrentTab(int tabId) {
        if (tabId == mCurrentTab || tabId < 0 || tabId >= getTabCount()) {
            return;
        }
        int old = mCurrentTab;
        mCurrentTab = tabId;
        onTabSelected(old, tabId);
        if (mTabChangedListener != null) {
            mTabChangedListener.onTabChanged(tabId);
        }
    }

    /** Called at the end of setup, once the tab bar is known. */
    protected abstract void onSetup();

    protected abstract int getTabCount();

    /** Shows the page of newTab in place of the page of oldTab (-1 when none was shown). */
    protected abstract void onTabSelected(int oldTab, int newTab);
}
