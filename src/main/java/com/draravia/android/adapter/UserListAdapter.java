/*
 * Shows DraftInfo users in one row layout, user_firstitem, for both modes: the avatar comes from
 * url, the name from path, and a time line is shown only in mode 1. setData swaps the list and
 * redraws at once. Each bind gives the row a fresh UserItemClickListener for its own user.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;

import java.util.List;

/**
 * 用户列表适配器：mode 1 是赞过我的人（带时间），mode 2 是粉丝、关注和搜索结果。点一行进入他的主页
 */
public class UserListAdapter extends BaseAdapter {
	/**
	 * Package-private so UserItemClickListener can start activities from it.
	 */
	Context context;
	List<DraftInfo> users;
	private final int mode;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public UserListAdapter(Context context, List<DraftInfo> users, int mode) {
		this.context = context;
		this.users = users;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
	}

	public void setData(List<DraftInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	/**
	 * Same as setData, redraw included.
	 */
	public void setUsers(List<DraftInfo> users) {
		setData(users);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_firstitem, null);
		}
		DraftInfo user = users.get(position);
		NetworkImageView head = (NetworkImageView) convertView.findViewById(R.id.user_head);
		head.setDefaultImageResId(R.drawable.default_face);
		head.setImageUrl(user.getUrl(), imageLoader);
		((TextView) convertView.findViewById(R.id.user_name)).setText(user.getPath());
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// Any mode other than 1 hides the time; the text is set either way, so a recycled row
		// never keeps an earlier user's time.
		time.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		time.setText(user.getTime());
		// A new listener on each bind, so a recycled row opens the user it now shows, not the one
		// it first held.
		convertView.setOnClickListener(new UserItemClickListener(this, user));
		return convertView;
	}
}
