/*
 * After the server accepts a favorite toggle, this flips the detail video's favorite flag and
 * moves its size counter by one in the same direction, then updates the count text and icon. It
 * broadcasts the updated video, stamps it with videoId, and posts it to the adapter's handler with
 * what 40000.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.os.Message;

import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;

import org.json.JSONObject;

class ZanResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailAdapter outer;
    private final VideoDetailAdapter.VideoViewHolder holder;
	private final long videoId;

    ZanResponseListener(final VideoDetailAdapter adapter, final VideoDetailAdapter.VideoViewHolder holder, final long videoId) {
        outer = adapter;
        this.holder = holder;
        this.videoId = videoId;
    }

    @Override
	public void onResponse(final JSONObject response) {
        try {
            Logger.e("response----------",response.toString());

            // The response body is only logged; the toggle is decided by the local favorite flag
            // alone.
            if (outer.videoInfo.isFavorite()) {
				outer.videoInfo.setFavorite(false);
				// size works as the favorite count: 10 becomes 9 on unfavorite and 11 on favorite,
				// and formatCount turns it into the text shown.
				outer.videoInfo.setSize(outer.videoInfo.getSize()-1);

				holder.favCount.setText(StringUtils.formatCount(outer.videoInfo.getSize()));
				holder.favImage.setBackgroundResource(R.drawable.nolike_icon);
			} else {
				outer.videoInfo.setFavorite(true);
				outer.videoInfo.setSize(outer.videoInfo.getSize()+1);

				holder.favCount.setText(StringUtils.formatCount(outer.videoInfo.getSize()));
				holder.favImage.setBackgroundResource(R.drawable.like_icon);
			}

            Intent favintent = new Intent();
	        favintent.setAction("cn.draravia.zan");
	        favintent.putExtra("videoInfo",outer.videoInfo);
	        outer.activity.sendBroadcast(favintent);

	        Message msg = new Message();
			// videoId is stored in the timestamp field of the shared videoInfo before it is
			// posted, so the handler receives the video carrying that id.
			outer.videoInfo.setTimestamp(videoId);
			msg.obj=outer.videoInfo;
			msg.what=40000;
			outer.handler.sendMessage(msg);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
