/*
 * Takes the recommended-users response and swaps the loading and no-network views for the
 * recommend layout. It then parses the users and, if there are any, caches the raw JSON and passes
 * the list to the adapter. An empty or null result, or any exception, shows the no-network view on
 * top.
 */
package com.draravia.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
import com.draravia.android.util.UserPrefs;

import org.json.JSONObject;

/**
 * 推荐成功回调
 *
 */
class FollowRecommendListener implements Response.Listener<JSONObject> {

    final FollowFragment fragment;

    FollowRecommendListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Logger.e("getrecommends----------", response.toString());
            fragment.noNetworkLayout.setVisibility(View.INVISIBLE);
            fragment.loadingLayout.setVisibility(View.INVISIBLE);
            fragment.recommendLayout.setVisibility(View.VISIBLE);
            // The parsed list is stored on the fragment even when it is empty.
            fragment.recommendUsers = JsonParser.parseFollowUsers(response.toString());
            // Null and empty results are handled alike, and recommendLayout stays visible under
            // the no-network view.
            if (fragment.recommendUsers == null || fragment.recommendUsers.size() <= 0) {
                fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                //把推荐列表缓存下来
                UserPrefs.saveData(fragment.activity, response.toString(), "recommend_data");
                fragment.recommendAdapter.setData(fragment.recommendUsers);
            }
        } catch (Exception e) {
            // Any exception from parsing, caching or the adapter lands here.
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }
}
