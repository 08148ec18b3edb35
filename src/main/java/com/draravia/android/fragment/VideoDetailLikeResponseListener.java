/*
 * Merges one page of liked users into VideoDetailFragment's likers and decides whether more pages
 * remain. It clears loading, parses the users through JsonParser and advances pageCounter after
 * each non-empty page. Once likers holds at least likerTotal entries, it appends a null end row,
 * sets likersLoaded and allows only top pulls.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

class VideoDetailLikeResponseListener implements Response.Listener<JSONObject> {
    final VideoDetailFragment fragment;

    VideoDetailLikeResponseListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("zanresponse----------", response.toString());
            fragment.loading = false;
            fragment.loadingView.setVisibility(View.GONE);
            // total_count is read only on page 1 and kept in likerTotal as the expected total.
            // Page 1 replaces the likers that the list held, such as me added by a like on the
            // comments tab.
            if (fragment.pageCounter == 1) {
                fragment.likers.clear();
                JSONObject json = new JSONObject(response.toString());
                // getInt throws when total_count is missing, which sends the page to the catch
                // block with likers already cleared.
                fragment.likerTotal = json.getInt("total_count");
            }
            List<MediaInfo> users = JsonParser.parseLikedUsers(response
                    .toString());

            // A null or empty page adds nothing and leaves pageCounter as it is.
            if (users != null && users.size() > 0) {
                fragment.likers.addAll(users);
                fragment.adapter.setData(fragment.likers);
                fragment.adapter.notifyDataSetChanged();
                fragment.pageCounter++;
            }

            // everything loaded once the list holds the total count
            if (fragment.likers.size() >= fragment.likerTotal) {
                fragment.likersLoaded = true;
                fragment.likers.add(null);
                fragment.adapter.setData(fragment.likers);
                fragment.listView.onRefreshComplete();
                fragment.listView
                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                fragment.pageCounter++;
            } else {
                fragment.likersLoaded = false;
                fragment.adapter.setData(fragment.likers);
                fragment.listView.onRefreshComplete();
            }
        } catch (Exception e) {
            // On any failure, loading and the refresh animation are reset, while likersLoaded and
            // pageCounter keep their values.
            fragment.loading = false;
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
        }

    }
}
