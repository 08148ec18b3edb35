/*
 * Shows a pull-to-refresh list of hot videos fetched page by page, with a separate set of top
 * videos that rotate on a timer. Requests go out through loadPage, and onResponse or
 * onErrorResponse handle the result on this fragment, merging new items into the shared videos
 * list that the adapter displays. The first successful response also stores the top videos, starts
 * the rotation and saves the raw JSON under "hot_data", which initViews reads back when there is
 * no network. A broadcast receiver keeps the list in step with deletions, logins, follows and
 * count changes made elsewhere in the app.
 */
package com.draravia.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.adapter.HotVideoAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.DateUtils;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends Fragment implements
		View.OnClickListener, Response.ErrorListener,
		Response.Listener<JSONObject> {
	private RequestQueue requestQueue;
	com.android.volley.toolbox.ImageLoader imageLoader;
	private Context context;
	private PullToRefreshListView listView;
	HotVideoAdapter adapter;
	View rootView;
	List<SegmentInfo> videos;
	List<SegmentInfo> cachedVideos;
	/**
	 * Next page to request; it starts at 1 and is reset to 1 on a manual reload or a login change,
	 * and both response callbacks read it to decide whether the whole list is replaced.
	 */
	int page = 1;
	/**
	 * Taken fresh on every loadPage call and handed both to the adapter as its keyword and to the
	 * request builder.
	 */
	String requestDate;
	/**
	 * Only while this is true does a response refresh the top videos, totalCount and the saved
	 * cache; it is cleared after the first response and set again on login and logout.
	 */
	boolean firstLoad = true;
	/**
	 * Set by loadPage and cleared when a response, error or parse failure arrives, except in the
	 * short-page branch, which chains another request.
	 */
	boolean loading = false;
	ActionReceiver actionReceiver;
	private RelativeLayout noNetworkLayout;
	private TextView updateDataView;
	private DraftInfo userInfo;
	private LinearLayout loadingLayout;

	int totalCount;
	int pendingCount;

	/**
	 * Shared with the adapter and the rotation task; onPause and the login branch remove both
	 * scrollRunnable and message 2000 from it.
	 */
	Handler handler = new HotHandler(this);

	public int autoScrollIndex = 0;
	public Runnable scrollRunnable = new HotRotateTask(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		rootView = View.inflate(context, R.layout.hotfragment_main, null);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.draravia.deletevideo");
		filter.addAction("cn.draravia.login");
		filter.addAction("cn.draravia.outlogin");
		filter.addAction("cn.draravia.follow");
		filter.addAction("cn.draravia.playcount");
		filter.addAction("cn.draravia.zan");
		filter.addAction("cn.draravia.updatahead");

		actionReceiver = new ActionReceiver();
		// Registered here and unregistered in onDestroyView, so it lives as long as the view;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app.
		context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		this.noNetworkLayout = (RelativeLayout) rootView
				.findViewById(R.id.no_network);
		this.loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.rl_loading);
		this.updateDataView = (TextView) rootView
				.findViewById(R.id.update_data);
		updateDataView.setOnClickListener(this);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.hot_list);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
		videos = new ArrayList<SegmentInfo>();
		cachedVideos = new ArrayList<SegmentInfo>();
		// The adapter is given the same list objects, so later changes to videos and cachedVideos
		// reach it once notified.
		adapter = new HotVideoAdapter(context, videos, cachedVideos);
		adapter.setTitle("hot");
		adapter.setPageHandler(handler);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new HotRefreshListener(HotFragment.this));
		listView.setOnScrollListener(new HotScrollListener(HotFragment.this));
		if (UserPrefs.isLoggedIn(context)) {
			userInfo = UserPrefs.loadUser(context);
		}
		if (StringUtils.getInstance().isNetworkConnected(context)) {
			loadPage(page);
		} else {
			// Offline: show the last cached response
			String json = UserPrefs.getData(context, "hot_data");
			// Both lists come from the same saved response, the one written by the first
			// successful onResponse.
			List<SegmentInfo> videos = JsonParser.parseMediaList(json);
			List<SegmentInfo> topVideos = JsonParser
					.parseTopMediaList(json);
			if (topVideos != null && topVideos.size() > 0) {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				// Replaces the field with the parsed list, so onResume will start the rotation if
				// more than one top video was cached.
				cachedVideos = topVideos;
				adapter.setTopVideos(cachedVideos);
			}
			if (videos != null && videos.size() > 0) {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				adapter.setVideos(videos);
				adapter.notifyDataSetChanged();
			} else {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void loadPage(int page) {
		loading = true;
		requestDate = DateUtils.getInstanceDate();
		if (adapter != null) {
			adapter.setKeyword(requestDate);
		}
		com.android.volley.toolbox.JsonObjectRequest listRequest = RequestFactory.buildListRequest(context,
				"1", userInfo, page, requestDate, this, this);
		requestQueue.add(listRequest);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the rotation while paused; onResume posts it again after 3000 ms.
		handler.removeCallbacks(scrollRunnable);
		handler.removeMessages(2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A single top video is never rotated.
		if (cachedVideos.size() > 1)
			handler.postDelayed(scrollRunnable, 3000);
	}

	

	@Override
	public void onDestroyView() {
		if (actionReceiver != null && context != null)
			context.unregisterReceiver(actionReceiver);
			context = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			if (StringUtils.getInstance().isNetworkConnected(context)) {
				// Page 1 responses clear the list as well, so a reload always starts empty.
				videos.clear();
				page = 1;
				loadPage(page);
			} else {
				ToastUtils.show(R.string.network_error);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listView.onRefreshComplete();
		loading = false;
		// A failed first page empties both lists and shows the no-network view; a failed later
		// page keeps what is shown and only toasts.
		if (page == 1) {
			videos.clear();
			cachedVideos.clear();
			adapter.setTopVideos(cachedVideos);
			adapter.setVideos(videos);
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.INVISIBLE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.show(R.string.network_error);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			Logger.e("hotresponse----------", response.toString());
			if (page == 1) {
				videos.clear();
			}
			List<SegmentInfo> videoList = JsonParser.parseMediaList(response
					.toString());
			// The JSON is parsed a second time here only to read total_count, which defaults to 0.
			if (firstLoad) {
				JSONObject json = new JSONObject(response.toString());
				totalCount = json.optInt("total_count", 0);
				firstLoad = false;
				cachedVideos = JsonParser.parseTopMediaList(response
						.toString());
				if (cachedVideos != null && cachedVideos.size() > 0) {
					adapter.setTopVideos(cachedVideos);
					autoScrollIndex = 0;
					if (cachedVideos.size() > 1) {
						handler.postDelayed(scrollRunnable, 3000);
					}
				}
				if (context != null) {
					UserPrefs.saveData(context, response.toString(),
							"hot_data");
				}
			}

			if (videoList != null && videoList.size() > 0) {
				noNetworkLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);
				// Drop items that are already in the list
				for (int i = 0; i < videos.size(); i++) {
					for (int j = videoList.size() - 1; j >= 0; j--) {
						if (videoList.get(j).getName()
								.equals(videos.get(i).getName())) {
							videoList.remove(j);
						}
					}
				}
				// Too few new items left: fetch the next page right away
				if(videoList.size()<=3){
					videos.addAll(videoList);
					adapter.notifyDataSetChanged();
					page++ ;
					loadPage(page);
					return;
				}
				videos.addAll(videoList);
				if (videos != null && videos.size() > 0) {
					adapter.setVideos(videos);
					adapter.notifyDataSetChanged();
					// The page advances only here or in the short-page branch; the adapter then
					// receives the new page number as its start position.
					page++;
				}
				adapter.setStartPosition(page);
				listView.onRefreshComplete();
			} else {
				// An empty page ends the refresh and leaves the page number unchanged.
				listView.onRefreshComplete();
			}
			if (videos.size() > 0) {
				HomeFregmentActivity.getTrackingHelper().clickHotListVideo(videos.size(),
						listView.getId());
			}

			loading = false;
		} catch (JSONException e) {
			// Clearing the flag here lets later loads proceed after a parse failure.
			loading = false;
			listView.onRefreshComplete();
		}
	}

	public void appendVideos(SegmentList newVideos) throws Exception {
		List<SegmentInfo> list = newVideos.getSegments();
		if (list != null && cachedVideos != null) {
			// The first cachedVideos.size() entries are skipped as the top videos, and the rest
			// becomes the regular list.
			videos = list.subList(cachedVideos.size(), list.size());

			// Example: count 25 with 5 top videos gives pos 20; with 20 remaining items page
			// becomes 20 / 10 + 1 = 3 and the list selects position 11.
			int pos = newVideos.getCount() - cachedVideos.size();
			Logger.e("pos-------------", pos + "");
			if (pos > 1 && listView != null) {
				adapter.setVideos(videos);
				adapter.notifyDataSetChanged();

				page = videos.size() / 10 + 1;
				try {
					listView.getRefreshableView()
							.setSelection(pos / 2 + 1);
				} catch (Exception e) {
					// Falls back to pos / 2 if the first selection throws.
					listView.getRefreshableView()
							.setSelection(pos / 2);
				}
			}

		}

	}

	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cont, Intent intent) {
			String action = intent.getAction();
			// Removes only the first item whose name matches the deleted video.
			if (action.equals("cn.draravia.deletevideo")) {
				SegmentInfo videoInfo = (SegmentInfo) intent
						.getSerializableExtra("videoInfo");
				if (videos != null && videos.size() > 0 && videoInfo != null) {
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getName()
								.equals(videoInfo.getName())) {
							videos.remove(i);
							if (adapter != null) {
								adapter.setVideos(videos);
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}

				}
			} else if (action.equals("cn.draravia.login")) {
				userInfo = UserPrefs.loadUser(cont);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);

				// Resetting firstLoad makes the next response reload the top videos and the cache;
				// the rotation is stopped before page 1 is requested again.
				firstLoad = true;

				handler.removeCallbacks(scrollRunnable);
				handler.removeMessages(2000);
				page = 1;
				loadPage(page);

			} else if (action.equals("cn.draravia.outlogin")) {
				// Logout clears the user so the reload is built without user info.
				userInfo = null;
				firstLoad = true;
				handler.removeCallbacks(scrollRunnable);

				page = 1;
				loadPage(page);

			} else if (action.equals("cn.draravia.playcount")
					|| action.equals("cn.draravia.zan")) {
				SegmentInfo videoInfo = (SegmentInfo) intent
						.getSerializableExtra("videoInfo");
				if (videos != null && videos.size() > 0 && videoInfo != null) {
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getName()
								.equals(videoInfo.getName())) {
							// The updated copy is put back at the same index, so its place in the
							// list is kept.
							videos.remove(i);
							videos.add(i, videoInfo);
							adapter.setVideos(videos);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if (action.equals("cn.draravia.follow")) {
				DraftInfo info = (DraftInfo) intent
						.getSerializableExtra("userinfo");
				if (videos != null && videos.size() > 0 && info != null) {
					for (int i = 0; i < videos.size(); i++) {
						// Every item whose notes equal the followed user's name gets its starred
						// flag from isPublished.
						if (videos.get(i).getNotes().equals(info.getName())) {
							videos.get(i).setStarred(info.isPublished());
						}
					}
					if (adapter != null) {
						adapter.setVideos(videos);
					}
				}
			} else if (action.equals("cn.draravia.updatahead")) {
				// Only redraws the list; the data itself is unchanged.
				adapter.notifyDataSetChanged();
			}

		}
	}

}
