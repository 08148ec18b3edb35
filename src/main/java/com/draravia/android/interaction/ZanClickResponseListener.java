/*
 * Success callback for ZanClickListener's request; it works on that listener's video, views and
 * list type through outer. The server's uped and ups_count take priority. When they are missing,
 * the flag falls back to the flipped local state and the count to the old value.
 */
package com.draravia.android.interaction;

import android.content.Intent;

import com.android.volley.Response;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.util.StringUtils;

import org.json.JSONObject;

/**
 * Turns a list row's like icon and count after the server answered and tells the other lists
 * (cn.draravia.zan, with the video and the list type).
 */
class ZanClickResponseListener implements Response.Listener<JSONObject> {
	final ZanClickListener outer;

	ZanClickResponseListener(ZanClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Example: a liked video and a reply without uped gives optBoolean's default of !true, so
		// the video becomes unliked.
		outer.video.setFavorite(response.optBoolean("uped", !outer.video.isFavorite()));
		outer.video.setSize(response.optInt("ups_count", outer.video.getSize()));
		// Reads back the value just stored, so the text shows either the server count or the
		// unchanged old one.
		outer.favCount.setText(StringUtils.formatCount(outer.video.getSize()));
		if (outer.video.isFavorite()) {
			HomeFregmentActivity.getTrackingHelper().clickZan(outer.listType, outer.favImage.getId());
			outer.favImage.setBackgroundResource(R.drawable.like_icon);
		} else {
			HomeFregmentActivity.getTrackingHelper().cancelZan(outer.listType, outer.favImage.getId());
			outer.favImage.setBackgroundResource(R.drawable.nolike_icon);
		}
		// Sent after the row is updated; the broadcast carries the whole updated video and the
		// list type the change came from.
		Intent intent = new Intent("cn.draravia.zan");
		intent.putExtra("videoInfo", outer.video);
		intent.putExtra("type", outer.listType);
		outer.context.sendBroadcast(intent);
	}
}
