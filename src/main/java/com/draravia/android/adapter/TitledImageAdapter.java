/*
 * Feeds a grid from a list of ShareContent. Each cell is a grid_item layout whose image view shows
 * the bitmap decoded from the item's file path, and position serves as both index and id.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draravia.android.R;
import com.draravia.android.model.ShareContent;

import java.util.List;

/**
 * One grid page of the editor's image or text-bubble materials, each shown by its image file.
 */
public class TitledImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<ShareContent> items;

	public TitledImageAdapter(Context context, List<ShareContent> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; with no holder, the image view is looked up again
		// on every bind.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.grid_item, null);
		((ImageView) view.findViewById(R.id.image)).setImageBitmap(
				BitmapFactory.decodeFile(items.get(position).getImage()));
		return view;
	}
}
