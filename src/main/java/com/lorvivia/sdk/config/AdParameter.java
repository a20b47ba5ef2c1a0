/*
 * Holds the caller's display inputs for one ad: the host activity, the position string, the layout
 * resource id, the view container and the ad type. Instances are made through the nested Builder.
 * Its constructors take the activity and position, setViewContainer and setLayoutId are chained,
 * and build copies every field into a new AdParameter.
 */
package com.lorvivia.sdk.config;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.lorvivia.sdk.ad.entity.AdType;

public final class AdParameter {

    Activity   activity;
    String     position;
    int        mLayoutId;
    ViewGroup  mViewContainer;
    AdType     mAdType;


    AdParameter(Builder builder) {
        this.activity = builder.activity;
        this.position = builder.position;
        this.mViewContainer = builder.mViewContainer;
        this.mLayoutId = builder.mLayoutId;
        this.mAdType = builder.mAdType;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * This is the only setter, so the activity can be swapped after building while the other
     * fields stay fixed.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns 0 when setLayoutId was never called. The self-render inflate in YLHProxy then
     * throws, and the ad is reported as a show failure.
     */
    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * Returns null unless setViewContainer was called. The splash, banner and native paths in
     * YLHProxy dereference it.
     */
    public ViewGroup getViewContainer() {
        return mViewContainer;
    }

    public static class Builder {
        Activity   activity;
        AdType  mAdType;
        String     position;
        int        mLayoutId;
        ViewGroup  mViewContainer;

        /**
         * This constructor leaves the ad type null.
         */
        public Builder(Activity activity, String position) {
            this.activity = activity;
            this.position = position;
        }

        public Builder(Activity activity, AdType adType, String position) {
            this.activity = activity;
            this.mAdType = adType;
            this.position = position;
        }

        public Builder setViewContainer(ViewGroup container) {
            mViewContainer = container;
            return this;
        }

        public Builder setLayoutId(@LayoutRes int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public AdParameter build() {
            return new AdParameter(this);
        }
    }

}
