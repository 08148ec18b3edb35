/*
 * Splits a list of items into pages of a fixed size, puts each page in its own GridView inside a
 * ViewPager, and shows one dot per page that tracks the selected page. setupExpressions builds the
 * whole view once. It reads itemClickListener at that moment, so setOnItemListerer has to be
 * called first for the grids to react to clicks. The inner page listener writes the selected index
 * into currentPage and restyles the dots.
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

public class ExpressionTextGridview extends LinearLayout {
	private View expressionView;
	ViewGroup dotGroup;
	
	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;

	private AtomicInteger currentPage = new AtomicInteger(0);
	private ImageView[] dots = null;
	private ViewPager viewPager = null;

	public ExpressionTextGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setupExpressions(List<ShareContent> items,int everyPageContent,
			int columns_sample) {
		LayoutInflater li = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		expressionView = li.inflate(R.layout.expression, null);
		viewPager = (ViewPager) expressionView.findViewById(R.id.adv_pager);
		dotGroup = (ViewGroup) expressionView.findViewById(R.id.viewGroup);
		dotGroup.setBackgroundResource(R.color.transparent);
		List<View> views = new ArrayList<View>();
		GridView gridView;
		// The page count is (size - 1) / everyPageContent + 1. For example, 10 items at 4 per page
		// gives (9 / 4) = 2, so there are pages 0..2 and the last one holds items 8..9. An empty
		// list gives -1 / 4 = 0, which still builds one empty page. A page size of zero throws
		// ArithmeticException.
		for (int i = 0; i <= (items.size() - 1) / everyPageContent; i++) {
			gridView = (GridView) li.inflate(R.layout.gridview_video, null);
			// The end index is clamped so the last, partial page takes only the items that remain.
			int endIndex = i * everyPageContent + everyPageContent;
			if (endIndex > items.size()) {
				endIndex = items.size();
			}
			gridView.setAdapter(new TitledImageAdapter(this.context, items.subList(
					i * everyPageContent, endIndex)));
			// This binds the listener as it is now; a later setOnItemListerer call does not reach
			// grids that already exist.
			gridView.setOnItemClickListener(itemClickListener);
			gridView.setNumColumns(columns_sample);

			views.add(gridView);
		}
		// There is one dot per page, and initDots fills this array, so the array must be sized
		// before that call.
		dots = new ImageView[views.size()];
		initDots();
		
		viewPager.setAdapter(new PageAdapter(views));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		this.addView(expressionView);
	}
	
	/**
	 * This only works after setupExpressions has created viewPager.
	 */
	public void setVierPagerPostion(int position){
		viewPager.setCurrentItem(position);
	}

	/**
	 * Adds a 20x20 px dot to dotGroup for each page. Only the first dot is focused, matching the
	 * pager's starting page 0.
	 */
	private void initDots() {

		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(this.context);
			LinearLayout.LayoutParams params = new LayoutParams(20, 20);

			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setPadding(5, 5, 5, 5);

			dots[i] = imageView;

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.video_banner_dian_focus);
			} else {
				dots[i].setBackgroundResource(R.drawable.video_banner_dian_blur);
			}
			dotGroup.addView(dots[i]);
		}
		
	}

	public void setOnItemListerer(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}
	
	/**
	 * Returns the last index reported by onPageSelected, or 0 if no page has been selected yet.
	 */
	public int getCurrentPage(){
		return currentPage.get();
	}

	 /**
	  * Keeps currentPage and the dot styles in step with the page the user lands on.
	  */
	 private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		    @Override
		    public void onPageScrolled(int arg0, float arg1, int arg2) {
		    }

		    @Override
		    public void onPageSelected(int pos) {
		    	currentPage.getAndSet(pos);
		        // The selected dot gets the focus drawable and every other dot gets the blur
		        // drawable.
		        for (int i = 0; i < dots.length; i++) {

		            dots[pos].setBackgroundResource(R.drawable.video_banner_dian_focus);
		            if (pos != i) {
		                dots[i]
		                        .setBackgroundResource(R.drawable.video_banner_dian_blur);
		            }
		        }
		    }

		    @Override
		    public void onPageScrollStateChanged(int arg0) {
		    }

		}
}
