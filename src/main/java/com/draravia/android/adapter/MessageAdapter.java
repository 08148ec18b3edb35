/*
 * Turns a list of TaskInfo notifications into rows of two layouts. An entry of type 0 shows only a
 * formatted like count. Every other entry shows the sender's avatar, login and time, plus a fixed
 * phrase picked by its type. getItemViewType drives both the layout choice in getView and the list
 * view's recycling, so a recycled row always has the layout it needs. Each bind attaches a fresh
 * MessageClickListener holding that row's message, and the listener decides from the type and the
 * tapped view which screen to open.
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
import com.draravia.android.model.TaskInfo;
import com.draravia.android.util.StringUtils;

import java.util.List;

/**
 * 消息列表适配器：第一页开头是赞的汇总行（只有赞数），其后每行一条通知（1 赞、2 评论、3 关注）
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Package-private so MessageClickListener can start activities from it.
	 */
	Context context;
	List<TaskInfo> messages;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public MessageAdapter(Context context, List<TaskInfo> messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
	}

	/**
	 * Replaces the list reference only; getCount and getView read the new list from their next
	 * call on.
	 */
	public void setData(List<TaskInfo> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay 2: getItemViewType returns only 0 and 1, and the list view keeps a separate
		// pool of recycled rows for each type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The like summary is the only entry without an activity type.
		return messages.get(position).getType() == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskInfo message = messages.get(position);
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_one_item, null);
			}
			((TextView) convertView.findViewById(R.id.zan_number)).setText(StringUtils
					.formatCount(message.getLikeCount()));
			convertView.setOnClickListener(new MessageClickListener(this, message));
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, null);
		}
		NetworkImageView head = (NetworkImageView) convertView.findViewById(R.id.user_head);
		head.setDefaultImageResId(R.drawable.default_face);
		head.setImageUrl(message.getOperatorAvatar(), imageLoader);
		// The avatar gets its own listener, so MessageClickListener sees the user_head id and
		// opens the sender's page even on a like or comment notice.
		head.setOnClickListener(new MessageClickListener(this, message));
		((TextView) convertView.findViewById(R.id.user_name)).setText(message.getOperatorLogin());
		((TextView) convertView.findViewById(R.id.time)).setText(message.getTime());
		TextView text = (TextView) convertView.findViewById(R.id.title);
		// Example: type 2 gives "commented on your video"; any type other than 1 and 2, such as 3,
		// falls through to "followed you".
		if (message.getType() == 1) {
			text.setText("赞了你的视频");
		} else if (message.getType() == 2) {
			text.setText("评论了你的视频");
		} else {
			text.setText("关注了你");
		}
		convertView.setOnClickListener(new MessageClickListener(this, message));
		return convertView;
	}
}
