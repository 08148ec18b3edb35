/*
 * Drives the home list of hot videos. Row 0 is a carousel built from topVideos, and each later row
 * shows two entries of videos side by side. initTopPager builds the carousel pages, their
 * indicator dots and an MViewPageAdapter, and that adapter reports each selected page to
 * pageHandler. setVideos and setTopVideos only swap the lists, so the caller must refresh the list
 * view afterwards. populateTopItems reuses topPager and dotContainer, which are set only by
 * initTopPager, so it must run after row 0 has been built.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.Logger;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.MyViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门视频 Adapter
 * 
 */
public class HotVideoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<SegmentInfo> videos;
	List<SegmentInfo> topVideos;
	String title;
	String key;
	Context context;
	com.android.volley.RequestQueue requestQueue;
	com.android.volley.toolbox.ImageLoader imageLoader;

	public HotVideoAdapter(Context context, List<SegmentInfo> list,
			List<SegmentInfo> toplist) {
		this.context = context;
		this.videos = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
		this.topVideos = toplist;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Row 0 is the carousel, and the rest hold pairs of videos, with an odd last video on a row of
	 * its own. With 4 videos, 4/2+1 gives 3 rows. With 5 videos, 5/2+2 gives 4 rows. With none,
	 * the count is 1 and only the carousel shows.
	 */
	@Override
	public int getCount() {
		// 第一项为轮播，其余每项显示两个视频
		if (videos.size() == 0) {
			return 1;
		} else {
			if (videos.size() % 2 == 0) {
				return videos.size() / 2 + 1;
			} else {
				return videos.size() / 2 + 2;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public void setKeyword(String keyword) {
		this.key = keyword;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setVideos(List<SegmentInfo> videos) {
		this.videos = videos;
	}

	public void setTopVideos(List<SegmentInfo> newToplist) {
		this.topVideos = newToplist;
	}

	/**
	 * This must be set before the carousel changes page, because onPageSelected sends to it
	 * without a null check.
	 */
	private Handler pageHandler;// 首页分页处理

	public void setPageHandler(Handler pageHandler) {
		this.pageHandler = pageHandler;
	}

	float downX;
	float downY;
	long downTime;

	View topItemLayout;
	TextView[] dots;
	public int currentPage = 0;
	View topItemView;

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	int startPosition = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// The carousel view is inflated again on each call for row 0, and it gets no tag. When
			// a later row receives it as convertView, the null-tag check below inflates a normal
			// row in its place.
			topItemView = inflater.inflate(R.layout.hot_topitem, null);
			if (topVideos.size() > 0) { // 只有当图片轮播有数据时才显示
				// With an empty topVideos the layout shows without pages or dots, and topPager
				// keeps whatever it held before.
				initTopPager(topItemView);
			}
			convertView = topItemView;
		} else {
			ViewHolder holder;
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.hot_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			// Row p shows videos 2p-2 and 2p-1. For example, row 1 shows indexes 0 and 1, and row
			// 3 shows indexes 4 and 5.
			SegmentInfo s = videos.get((position * 2) - 2);
			holder.lookNum.setText(StringUtils.formatCount(s.getDuration())
					+ "人看过");
			holder.userName.setText(s.getSummary() + "");

			// 头像按钮点击
			holder.userHead.setOnClickListener(new HotUserProfileClickListener(
					this, s));
			// The cover loads only when present; without one it is cleared, so a recycled row does
			// not keep the image of its previous video.
			if (!StringUtils.isEmpty(s.getDate())) {
				holder.topImg.setImageUrl(s.getDate() + "", imageLoader);
			} else {
				holder.topImg.setImageUrl(null, imageLoader);
			}
			// 头像：无头像或默认头像时显示本地默认图，当前用户使用本地保存的头像
			if (StringUtils.isEmpty(s.getArtist())) {
				holder.userHead.setDefaultImageResId(R.drawable.default_face);
				holder.userHead.setImageUrl(null, imageLoader);
			} else if (s.getArtist().equals(
					"http://cdn.example/system/avatars/0/original/missing.png-s1")) {
				holder.userHead.setDefaultImageResId(R.drawable.default_face);
				holder.userHead.setImageUrl(null, imageLoader);
			} else if (UserPrefs.getString(context, "UserId").equals(
					s.getNotes())) {
				holder.userHead.setImageUrl(UserPrefs.getString(context, "UserPic") + "", imageLoader);
			} else {
				holder.userHead.setImageUrl(s.getArtist() + "", imageLoader);
			}
			holder.topImg
					.setOnClickListener(new HotVideoDetailClickListener(this,
							position));

			// The right half is made visible again first, because a recycled row may have been
			// hidden for a previous odd last row.
			holder.topRow.setVisibility(View.VISIBLE);

			// With 5 videos, row 3 needs index 5, which is at least the size of 5, so the right
			// half is hidden and its old content stays unbound.
			if ((position * 2) - 1 >= videos.size()) {
				holder.topRow.setVisibility(View.INVISIBLE);
			} else {
				SegmentInfo s2 = videos.get((position * 2) - 1);
				holder.lookNum2.setText(StringUtils.formatCount(s2
						.getDuration()) + "人看过");
				holder.userName2.setText(s2.getSummary() + "");

				// 头像按钮点击
				holder.userHead2
						.setOnClickListener(new HotVideoUserClickListener(this,
								s2));

				if (!StringUtils.isEmpty(s2.getDate())) {
					holder.topImg2.setImageUrl(
							s2.getDate() + "", imageLoader);
				} else {
					holder.topImg2.setImageUrl(null, imageLoader);
				}
				if (StringUtils.isEmpty(s2.getArtist())) {
					holder.userHead2
							.setDefaultImageResId(R.drawable.default_face);
					holder.userHead2.setImageUrl(null, imageLoader);
				} else {
					holder.userHead2.setImageUrl(s2.getArtist() + "", imageLoader);
				}
				holder.topImg2
						.setOnClickListener(new HotVideoItemClickListener(this,
								position));
			}

		}
		return convertView;
	}

	/**
	 * This does nothing until initTopPager has created topPager. currentPage changes only when a
	 * pager exists.
	 */
	public void setCurrentPage(int page) {
		if (topPager != null) {
			topPager.setCurrentItem(page);
			currentPage = page;
		}
	}

	MyViewPage topPager;// Pager对象
	MViewPageAdapter pageAdapter;// Pager适配器对象

	List<View> topViews; // Pager列表
	ViewGroup dotContainer;

	/**
	 * 初始化首页轮播滚动图片
	 */
	private void initTopPager(View home) {
		topPager = (MyViewPage) home.findViewById(R.id.top_viewPager); // 图片轮播
		// This keeps up to 10 pages on each side attached, so carousel images are not rebuilt
		// while swiping.
		topPager.setOffscreenPageLimit(10);
		dotContainer = (ViewGroup) home.findViewById(R.id.viewGroup);
		topViews = new ArrayList<View>();
		for (int i = 0; i < topVideos.size(); i++) {
			topItemLayout = inflater.inflate(R.layout.hottop_item, null);// 轮播图片的listview的每一条
			// 轮播图片
			final NetworkImageView topImage = (NetworkImageView) topItemLayout
					.findViewById(R.id.top_img);

			if (!StringUtils.isEmpty(topVideos.get(i).getImageUrl())) {
				Logger.error("toplist.get(i).getImage_url()------", topVideos
						.get(i).getImageUrl()
						+ "");
				topImage.setImageUrl(topVideos
						.get(i).getImageUrl(), imageLoader);
			}

			// This asks the page layout not to intercept touches meant for the image.
			topImage.getParent().requestDisallowInterceptTouchEvent(true);

			TextView tvTitle = (TextView) topItemLayout
					.findViewById(R.id.txt_title_home_hot);
			tvTitle.setText(topVideos.get(i).getSummary());

			topViews.add(topItemLayout);
		}

		// Dots are 10dp squares with 2dp side margins and a 10dp bottom margin. The first one
		// starts highlighted, and onPageSelected moves the highlight.
		dots = new TextView[topVideos.size()];

		for (int i = 0; i < topVideos.size(); i++) {
			TextView dot = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ScreenUtils.dpToPx(context, 10),
					ScreenUtils.dpToPx(context, 10));
			params.setMargins(ScreenUtils.dpToPx(context, 2), 0,
					ScreenUtils.dpToPx(context, 2),
					ScreenUtils.dpToPx(context, 10));
			dot.setLayoutParams(params);
			dots[i] = dot;

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dian);
			} else {
				dots[i].setBackgroundResource(R.drawable.dian_hui);
			}
			dotContainer.addView(dots[i]);

		}

		pageAdapter = new MViewPageAdapter(topViews); // 创建Pager适配器
		topPager.setAdapter(pageAdapter);
		topPager.setOnPageChangeListener(pageAdapter);
		// This restores the page last reported by onPageSelected or setCurrentPage, since the
		// carousel is rebuilt whenever row 0 is drawn.
		topPager.setCurrentItem(currentPage);

		topPager.setOnTouchListener(new HotVideoTouchListener(this));

	}

	/**
	 * This rebuilds the pages from toplist. Unlike initTopPager, it uses getDate() for the image
	 * and getGenre() for the name, and it adds an avatar. Its dots are sized in raw pixels (15
	 * square, 5 margins) and are appended to the existing dotContainer.
	 */
	public void populateTopItems(List<SegmentInfo> toplist) {
		topViews = new ArrayList<View>();
		for (int i = 0; i < toplist.size(); i++) {
			topItemLayout = inflater.inflate(R.layout.hottop_item, null);// 轮播图片的listview的每一条
			// 轮播图片
			final NetworkImageView topImage = (NetworkImageView) topItemLayout
					.findViewById(R.id.top_img);
			if (!StringUtils.isEmpty(toplist.get(i).getDate())) {
				topImage.setImageUrl(toplist.get(i).getDate() + "", imageLoader);
			}

			// 头像
			NetworkImageView userHead = (NetworkImageView) topItemLayout
					.findViewById(R.id.user_head);
			if (StringUtils.isEmpty(toplist.get(i).getArtist())) {
				userHead.setDefaultImageResId(R.drawable.default_face);
			} else {
				userHead.setImageUrl(toplist.get(i).getArtist() + "", imageLoader);
			}

			// 名字
			TextView userName = (TextView) topItemLayout
					.findViewById(R.id.user_name);
			userName.setText(toplist.get(i).getGenre() + "");
			topItemLayout.setClickable(true);
			topViews.add(topItemLayout);
		}

		dots = new TextView[toplist.size()];

		for (int i = 0; i < toplist.size(); i++) {
			TextView dot = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.setMargins(5, 0, 5, 5);
			dot.setLayoutParams(params);
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dian);
			} else {
				dots[i].setBackgroundResource(R.drawable.dian_hui);
			}
			dotContainer.addView(dots[i]);

		}

		pageAdapter = new MViewPageAdapter(topViews); // 创建Pager适配器
		topPager.setAdapter(pageAdapter);
		topPager.setOnPageChangeListener(pageAdapter);
		// The pager is reset to page 0 here, but currentPage is left unchanged until the next page
		// selection.
		topPager.setCurrentItem(0);

	}

	/**
	 * 轮播图片滑动事件
	 * 
	 */
	public class MViewPageAdapter extends PagerAdapter implements
			OnPageChangeListener {

		private List<View> pageViews;

		public MViewPageAdapter(List<View> views) {
			this.pageViews = views;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inserted at index 0 of the container, and the same View object is
			// returned as the key that isViewFromObject compares by identity.
			container.addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// An out-of-range position skips the dot update, but it still updates currentPage and
			// is still sent to the handler.
			if (position < dots.length && position >= 0) {
				for (int i = 0; i < dots.length; i++) {
					dots[position].setBackgroundResource(R.drawable.dian);
					if (position != i) {
						dots[i].setBackgroundResource(R.drawable.dian_hui);
					}
				}
			}
			currentPage = position;

			// The handler gets what = 1000 and the page index in arg1, and currentPage has already
			// been updated by then.
			Message m = new Message();
			m.what = 1000;
			m.arg1 = position;

			pageHandler.sendMessage(m);
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * This caches the views of both halves of a row, so a recycled row skips findViewById. topRow
	 * is the right half that is hidden for an odd last video.
	 */
	class ViewHolder {
		TextView userName, userName2, lookNum, lookNum2;
		NetworkImageView topImg, topImg2, userHead, userHead2;
		RelativeLayout topRow;

		public ViewHolder(View convertView) {
			userName = (TextView) convertView.findViewById(R.id.user_name);
			lookNum = (TextView) convertView.findViewById(R.id.txt_look_num);
			userHead = (NetworkImageView) convertView
					.findViewById(R.id.user_head);

			topImg = (NetworkImageView) convertView.findViewById(R.id.top_img);
			userName2 = (TextView) convertView.findViewById(R.id.user_name2);
			lookNum2 = (TextView) convertView.findViewById(R.id.txt_look_num2);
			userHead2 = (NetworkImageView) convertView
					.findViewById(R.id.user_head2);

			topImg2 = (NetworkImageView) convertView
					.findViewById(R.id.top_img2);

			topRow = (RelativeLayout) convertView.findViewById(R.id.rl_toptwo);

		}
	}

}
