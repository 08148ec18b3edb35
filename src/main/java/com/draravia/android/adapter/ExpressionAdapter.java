/*
 * Fills a grid of expression cells from a list of ItemInfo. Each cell holds a network image and a
 * caption, and both are loaded through the application's shared Volley request queue and image
 * loader.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.ItemInfo;

import java.util.List;

/**
 * 表情 gridViewAdapter
 * 
 */
public class ExpressionAdapter extends BaseAdapter {

	private List<ItemInfo> expressions;
	private Context context;
	com.android.volley.RequestQueue requestQueue;
	com.android.volley.toolbox.ImageLoader imageLoader;
	public ExpressionAdapter(List<ItemInfo> expressions, Context context) {
		this.expressions = expressions;
		this.context = context;
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
	}

	@Override
	public int getCount() {
		return expressions.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null for every position, so callers must read items from the list they
		// passed in, not from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so cells are never
		// recycled.
		View view = View.inflate(context,
				R.layout.grid_item_expression, null);
		NetworkImageView imgeView = (NetworkImageView) view
				.findViewById(R.id.img_expression);
		// The URL is the string form of the item's isVisible() value, and the caption below is the
		// string form of getImageView().
		imgeView.setImageUrl(expressions.get(position).isVisible()+"", imageLoader);

		TextView tv_text = (TextView) view.findViewById(R.id.img_tv);
		tv_text.setText(expressions.get(position).getImageView()+"");

		return view;
	}
}
