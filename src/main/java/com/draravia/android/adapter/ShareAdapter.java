/*
 * List adapter for a share menu that pairs an icon resource with a text label in each row. The two
 * parallel lists are held by reference, and position indexes both of them. Each row is inflated
 * from the share item layout.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravia.android.R;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Integer> icons;
	private List<String> labels;

	public ShareAdapter(Context context, List<Integer> icons, List<String> labels){
		inflater = LayoutInflater.from(context);
		this.icons = icons;
		this.labels = labels;
	}
	@Override
	public int getCount() {
		// The row count comes from the labels alone, so the icons list must be at least as long or
		// getView fails.
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, so callers should work from the position or id instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no views are
		// recycled; with a null parent the root's layout parameters are not applied.
		View v = inflater.inflate(R.layout.share_item, null);
		ImageView image = (ImageView)v.findViewById(R.id.share_iv);
		TextView label = (TextView)v.findViewById(R.id.share_tv);

		// The icon id is set as the background rather than as the image content.
		image.setBackgroundResource(icons.get(position));
		label.setText(labels.get(position));
		return v;
	}

}
