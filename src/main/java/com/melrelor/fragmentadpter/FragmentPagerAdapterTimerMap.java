/*
 * Supplies a two-page view pager: position 0 gets a new FragmentTimer, position 1 a new
 * FragmentMap, and each page's tab title is the matching entry of tabTitles.
 */
package com.melrelor.fragmentadpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrelor.fragmnet.FragmentMap;
import com.melrelor.fragmnet.FragmentTimer;

public class FragmentPagerAdapterTimerMap extends FragmentPagerAdapter {
	private String tabTitles[] = new String[]{"Timer", "Map"};
	final int PAGE_COUNT = 2;
	public FragmentPagerAdapterTimerMap(FragmentManager fm,
			Context context) {
		super(fm);

	}




	@Override
	public int getCount() {
		 return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null; 

		// The two checks are independent, so a position other than 0 or 1 matches neither and the
		// method returns null.
		if (position == 0)
			fragment= FragmentTimer.newInstance();
		if (position == 1)
			fragment= FragmentMap.newInstance();


		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

}
