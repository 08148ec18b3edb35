/*
 * Pages a ViewPager through a caller-supplied list of fragments, and adds fragments to that list
 * at run time.
 */
package com.draravia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment切换
 */
public class FragAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	/**
	 * This constructor leaves the list null, so getItem, getCount and addFragment need the
	 * two-argument constructor.
	 */
	public FragAdapter(FragmentManager fm) {
		super(fm);

	}

	public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void addFragment(int location, Fragment f) {
		// The list is changed in place, and notifyDataSetChanged makes the pager read the new
		// count.
		fragments.add(location, f);
		this.notifyDataSetChanged();
	}

	public void addFragment(Fragment f) {
		fragments.add(f);
		this.notifyDataSetChanged();
	}

}
