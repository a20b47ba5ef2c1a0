/*
 * Provides a UI-less fragment, attached to a FragmentManager under a fixed tag, whose only job is
 * to forward its onResume and onPause to an ADLifeCallback, so ad code can follow the host's
 * lifecycle. getSplashAdFragment reuses the tagged instance when one is found. Otherwise it adds a
 * new one with commitAllowingStateLoss, which does not throw after state is saved.
 */
package com.quatatec.enter.Utils;

import android.app.Fragment;
import android.app.FragmentManager;

public class SplashAdFragment extends Fragment {

    public static SplashAdFragment getSplashAdFragment(FragmentManager fragmentManager) {

        String tag = "SplashAdFragment";
        SplashAdFragment fragment = (SplashAdFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new SplashAdFragment();
            fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    private ADLifeCallback mAdCallback;

    public interface ADLifeCallback {
        void onPause();

        void onResume();
    }

    /**
     * Only one callback is held. A later call replaces the earlier one, and null stops forwarding.
     */
    public void setAdCallback(ADLifeCallback adLifeCallback) {
        mAdCallback = adLifeCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdCallback != null) {
            mAdCallback.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdCallback != null) {
            mAdCallback.onPause();
        }
    }
}
