package com.quatatec.enter.viewmodel.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab group whose pages are fragments, shown in a frame beside the tab bar. A page is made on its
 * first selection and detached while another tab is shown, so it resumes again when reselected.
 */
public class FragmentHostTabGroup extends BaseTabGroup {

    private final FragmentManager mFragmentManager;
    private FrameLayout mContent;
    private final List<Class<? extends Fragment>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();

    public FragmentHostTabGroup(FragmentActivity activity) {
        super(activity);
        mFragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    protected void onSetup() {
        mContent = new FrameLayout(getContext());
        mContent.setId(generateViewId());
        addView(mContent, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void addTab(Class<? extends Fragment> fragmentClass, Bundle args) {
        mClasses.add(fragmentClass);
        mArgs.add(args);
    }

    @Override
    protected int getTabCount() {
        return mClasses.size();
    }

    @Override
    protected void onTabSelected(int oldTab, int newTab) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldTab >= 0) {
            Fragment old = mFragmentManager.findFragmentByTag(tag(oldTab));
            if (old != null) {
                ft.detach(old);
            }
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(tag(newTab));
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), mClasses.get(newTab).getName(), mArgs.get(newTab));
            ft.add(mContent.getId(), fragment, tag(newTab));
        } else {
            ft.attach(fragment);
        }
        // Done at once, so the caller may use the page's views right after selecting it.
        ft.commitNowAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return mCurrentTab < 0 ? null : mFragmentManager.findFragmentByTag(tag(mCurrentTab));
    }

    private String tag(int tabId) {
        return "tab_" + tabId;
    }
}
