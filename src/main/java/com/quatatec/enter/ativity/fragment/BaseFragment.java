/*
 * Base fragment that, when created, stores its host activity and the display metrics in public
 * fields, and finds views in a layout by their resource name string instead of by generated ids.
 */
package com.quatatec.enter.ativity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.quatatec.enter.Utils.ResourceUtil;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {

	public Activity mActivity;
	public float fontScale;
	public float density;// 屏幕密度
	public int screenWidth;
	public int screenHeight;
	public DisplayMetrics dm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		dm = new DisplayMetrics();
		// The metrics are read once, when the fragment is created, and this class never refreshes
		// them.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		fontScale = dm.scaledDensity;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	/**
	 * The view type is taken from the caller's assignment target, so callers write
	 * getViewById(root, "name") with no cast.
	 */
	public <T extends View> T getViewById(View view, String str) {
		return ResourceUtil.getViewById(getActivity(), view, str);
	}

}
