/*
 * Shows a fixed list of prebuilt views as ViewPager pages. Each view is added when the pager asks
 * for its position and removed when the page is destroyed. The view itself is the page key.
 */
package com.draravia.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

// ViewPager 页面适配器
public class PageAdapter extends PagerAdapter {

	// 页面列表
	private List<View> pages = null;

	/**
	 * The list is kept by reference, so changing it later changes what getCount and
	 * instantiateItem see.
	 */
	public PageAdapter(List<View> list) {
		pages = list;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state, and restoreState ignores whatever
		// it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
