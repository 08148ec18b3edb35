/*
 * Pages a list of ShareContent items across GridViews in a ViewPager, each grid showing its slice
 * through a TitledImageAdapter, with a row of dots that tracks the selected page. populate slices
 * the data and builds the grids from the gridview_video layout. It then adds one dot per page and
 * a listener that moves the focused dot and records currentPage. The item click listener is copied
 * onto the grids during populate, so it must be set first.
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
import com.draravia.android.adapter.PageAdapter;
import com.draravia.android.adapter.TitledImageAdapter;
import com.draravia.android.model.ShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表情的GRIDVIEW顶部显示小点 带图片
 */
public class ExpressionImgGridview extends LinearLayout {
	private View expressionView;
	private Context context;
	private AtomicInteger currentPage = new AtomicInteger(0);
	private ImageView[] indicators = null;
	private android.support.v4.view.ViewPager viewPager = null;
	ViewGroup indicatorContainer;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Reassigned for every page in populate, so afterwards it refers to the last page's grid only.
	 */
	private GridView gridView;

	public ExpressionImgGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void populate(List<ShareContent> data, int pageSize, int numColumns) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		expressionView = layoutInflater.inflate(R.layout.expression, null);
		viewPager = (ViewPager) expressionView.findViewById(R.id.adv_pager);
		indicatorContainer = (ViewGroup) expressionView
				.findViewById(R.id.viewGroup);
		indicatorContainer.setBackgroundResource(R.color.transparent);
		List<View> views = new ArrayList<View>();
		// 遍历数据创建list
		int num = (data.size() - 1) / pageSize;
		// num is the last page index: 8 items with pageSize 8 give 7 / 8 = 0, one full page, while
		// 9 items give 1, a second page holding one item. An empty list still gives one empty
		// page, and a pageSize of 0 throws ArithmeticException.
		for (int i = 0; i <= num; i++) {
			gridView = (GridView) layoutInflater.inflate(R.layout.gridview_video, null);
			int start = i * pageSize;
			int end = i * pageSize + pageSize;
			// Clamps only the final page, keeping subList within data.
			if (end > data.size()) {
				end = data.size();
			}
			List<ShareContent> subList = data.subList(start, end);
			gridView.setAdapter(new TitledImageAdapter(context,subList));
			// Read at this point, so a listener set after populate does not reach these grids.
			gridView.setOnItemClickListener(this.itemClickListener);
			gridView.setNumColumns(numColumns);
			views.add(gridView);
		}
		
		indicators = new ImageView[views.size()];
		createIndicators();
		viewPager.setAdapter(new PageAdapter(views));
		viewPager.setOnPageChangeListener(new ImgPageChangeListener());
		// Each call inflates and appends another layout, adding a second pager rather than
		// replacing the first.
		this.addView(expressionView);
	}

	private void createIndicators() {
		for (int i = 0; i < indicators.length; i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is 20x20 pixels with 5 pixels on each side; only the first starts focused,
			// matching page 0.
			LayoutParams ll = new LayoutParams(20, 20);
			ll.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(ll);
			imageView.setPadding(5, 5, 5, 5);
			indicators[i] = imageView;
			if (i == 0) {
				indicators[i]
						.setBackgroundResource(R.drawable.video_banner_dian_focus);
			} else {
				indicators[i]
						.setBackgroundResource(R.drawable.video_banner_dian_blur);
			}
			indicatorContainer.addView(indicators[i]);
		}
	}

	/**
	 * 设置GRIDVIEW的ITEM点击事件
	 */
	public void setOnItemListerer(AdapterView.OnItemClickListener itemListener) {
		this.itemClickListener = itemListener;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	/**
	 * 获取当前页面index
	 */
	public int getCurrentPage() {
		return currentPage.get();
	}

	private final class ImgPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			currentPage.getAndSet(index);
			// Focuses the dot at index and blurs the rest; index falls within indicators because
			// one dot is created per page.
			for (int i = 0; i < indicators.length; i++) {
				indicators[index]
						.setBackgroundResource(R.drawable.video_banner_dian_focus);
				if (index != i) {
					indicators[i]
							.setBackgroundResource(R.drawable.video_banner_dian_blur);
				}
			}
		}
	}
}
