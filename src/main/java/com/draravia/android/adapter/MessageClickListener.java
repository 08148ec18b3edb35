/*
 * Built anew on every bind with that row's message and the adapter, whose context starts whichever
 * activity onClick picks.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.ZanActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.TaskInfo;

/**
 * A tap on a message: the like summary opens the likes received; the sender's head, or a follow
 * notice, opens the sender's page; a like or comment notice opens the video on its likes
 * (typein 2) or comments (typein 1).
 */
class MessageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final TaskInfo message;

	MessageClickListener(MessageAdapter adapter, TaskInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (message.getType() == 0) {
			intent.setClass(adapter.context, ZanActivity.class);
		} else if (v.getId() == R.id.user_head || message.getType() == 3) {
			// Packs the sender into a DraftInfo in the shape UserListAdapter reads: name holds the
			// id, path the login, url the avatar, and published whether one follows him.
			DraftInfo user = new DraftInfo();
			user.setName(message.getOperatorId());
			user.setPath(message.getOperatorLogin());
			user.setUrl(message.getOperatorAvatar());
			user.setPublished(message.isFollowing());
			intent.setClass(adapter.context, OtherUserActivity.class);
			intent.putExtra("userinfo", user);
		} else {
			intent.setClass(adapter.context, VideoDetailPageActivity.class);
			intent.putExtra("videoid", message.getTargetId());
			// Example: a like notice (type 1) opens with typein 2, and a comment notice (type 2)
			// with typein 1.
			intent.putExtra("typein", message.getType() == 1 ? 2 : 1);
		}
		adapter.context.startActivity(intent);
	}
}
