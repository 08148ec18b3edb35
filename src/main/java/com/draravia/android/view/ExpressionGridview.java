/*
 * Pages a list of ItemInfo items across GridViews in a ViewPager, with a row of dots that follows
 * the selected page. populate cuts the data into pageSize slices and builds a code-created grid
 * with an ExpressionAdapter for each. It then adds one dot per page and a listener that moves the
 * focused dot and records currentPage. The item click listener is copied onto the grids during
 * populate, so it must be set first.
 */
package com.draravia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draravia.android.R;
import com.draravia.android.adapter.ExpressionAdapter;
import com.draravia.android.adapter.PageAdapter;
import com.draravia.android.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表情的GRIDVIEW顶部显示小点
 */
public class ExpressionGridview extends LinearLayout {
	private View expressionView;
	private Context context;
	private AtomicInteger currentPage = new AtomicInteger(0);
	private ImageView[] indicators = null;
	private android.support.v4.view.ViewPager viewPager = null;
	ViewGroup indicatorContainer;
	private AdapterView.OnItemClickListener itemClickListener;

	public ExpressionGridview(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}

	public void populate(List<ItemInfo> data, int pageSize, int numColumns) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		expressionView = layoutInflater.inflate(R.layout.expression, null);
		viewPager = (ViewPager) expressionView.findViewById(R.id.adv_pager);
		indicatorContainer = (ViewGroup) expressionView.findViewById(R.id.viewGroup);
		List<View> views = new ArrayList<View>();
		//遍历数据创建list
		int num = (data.size() - 1) / pageSize;
		// num is the last page index: 7 items with pageSize 3 give 6 / 3 = 2, which makes pages of
		// 3, 3 and 1 items. An empty list still gives one empty page, and a pageSize of 0 throws
		// ArithmeticException.
		for (int i = 0; i <=num; i++) {
			GridView gridView = new GridView(context);
			int start = i*pageSize;
			int end = i*pageSize + pageSize;
			// Clamps only the last, shorter page so that subList stays in range.
			if(end >data.size()){
				end = data.size();
			}
			List<ItemInfo> subList = data.subList(start, end);
			gridView.setAdapter(new ExpressionAdapter(subList, context));
			// Read now, so a listener set after populate never reaches these grids.
			gridView.setOnItemClickListener(this.itemClickListener);
			gridView.setNumColumns(numColumns);
			views.add(gridView);
		}

		indicators = new ImageView[views.size()];
		createIndicators();

		viewPager.setAdapter(new PageAdapter(views));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Each call inflates and appends another layout rather than replacing the earlier one.
		this.addView(expressionView);
	}

	private void createIndicators() {
		for (int i = 0; i < indicators.length; i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is 15x15 pixels, with an 8-pixel gap before every dot, the first one
			// included.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 8;
			imageView.setLayoutParams(params);
			indicators[i] = imageView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.dian);
			} else {
				indicators[i].setBackgroundResource(R.drawable.dian_hui);
			}
			indicatorContainer.addView(indicators[i]);
		}
	}

	/**
	 * 设置ViewPager的位置 
	 */
	public void setVierPagerPostion(int index){
		// Needs populate to have run first, because viewPager is null before that.
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * 设置GRIDVIEW的ITEM点击事件
	 */
	public void setOnItemListerer(AdapterView.OnItemClickListener itemListener){
		this.itemClickListener = itemListener;
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
	}
	
	/**
	 * 获取当前页面index
	 */
	public int getCurrentPage(){
		return currentPage.get();
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			currentPage.getAndSet(index);
			// Marks the dot at index with dian and all others with dian_hui; index stays within
			// indicators because one dot is created per page.
			for (int i = 0; i < indicators.length; i++) {
				indicators[index].setBackgroundResource(R.drawable.dian);
				if (index != i) {
					indicators[i].setBackgroundResource(R.drawable.dian_hui);
				}
			}
		}
	}
}
