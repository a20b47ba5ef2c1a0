/*
 * A dialog fragment that shows account and settings pages in a swipeable pager. onCreate sets the
 * dialog style, which it finds by name at run time. onCreateView inflates the menu layout, finds
 * its ViewPager and fills it with a UserAccountFragment and a SettingFragment through a
 * CustomViewpagerAdapter. The adapter uses the child fragment manager, so both pages are nested
 * inside this dialog. The string constants are shared with other classes, and SettingFragment
 * sends some of them as broadcast actions.
 */
package com.quatatec.enter.ativity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatatec.enter.Utils.ResourceUtil;
import com.quatatec.enter.ativity.widget.CustomViewpagerAdapter;
import com.quatatec.enter.viewmodel.tab.FragmentHostTabGroup;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends DialogFragment {

	public Activity activity;

	public static final String NEED_TURN = "need_turn";
	/**
	 * SettingFragment sends BAND_PHONE, BAND_ZFB and TURN_REST as broadcast Intent actions when it
	 * opens a binding panel or returns to its summary panel.
	 */
	public static final String BAND_PHONE = "band_phone";
	public static final String BAND_ZFB = "band_zfb";
	public static final String TURN_REST = "turn_rest";
	public static final String TURN_REST_BAND_PHONE = "turn_rest_band_phone";
	public static final String TURN_REST_BAND_ZFB = "turn_rest_band_zfb";

	private FragmentHostTabGroup fragmentHostTabGroup;
	private ImageView[] lines = new ImageView[4];

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		setStyle(DialogFragment.STYLE_NORMAL,
				ResourceUtil.getStyleId(activity, "NoTitleStyleTran"));
	}

	private LinearLayout mContainerLy;
	private static final int LANDSCAPE_TAB_WIDTH = 55;
	private String needTurn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int menu_layout = ResourceUtil.getLayoutId(getActivity(),
				"menu_fragment_dialog");

		View view = inflater.inflate(menu_layout, container);

		ViewPager viewPager = ResourceUtil.getViewById(getActivity(), view,
				"viewpager");

		// List order sets page order: page 0 is the account page and page 1 is the settings page.
		List<Fragment> list = new ArrayList<>();
		list.add(new UserAccountFragment());
		list.add(new SettingFragment());
		// The child fragment manager ties the page fragments to this dialog rather than to the
		// activity.
		CustomViewpagerAdapter adapter = new CustomViewpagerAdapter(
				getChildFragmentManager(), list);
		viewPager.setAdapter(adapter);

		return view;
	}

	/**
	 * 指针线还原：只显示第 index 条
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
	}
}
