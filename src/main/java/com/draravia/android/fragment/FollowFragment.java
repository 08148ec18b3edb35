/*
 * Shows videos from followed users in a pull-to-refresh list, and falls back to recommended users
 * when there is no login, no network or an empty first page. loadFollowPage sends paged requests
 * whose replies arrive in onResponse, which merges new items and advances page, and firstPage
 * marks the next reply as a fresh start. The scroll listeners call autoPlayVideo, which picks
 * playingPosition from where a row's avatar sits on screen. playPendingVideo then starts at most
 * one download, guarded by played. The receiver registered in onCreateView is unregistered in
 * onDestroyView.
 */
package com.draravia.android.fragment;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.draravia.android.R;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.adapter.VideoListAdapter;
import com.draravia.android.adapter.VideoListAdapter.ViewHolder;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Downloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注页：关注用户的视频，没有时显示推荐用户
 */
public class FollowFragment extends Fragment implements View.OnClickListener,
		Response.Listener<JSONObject> {

	Activity activity;
	/**
	 * Given to the adapter so it can post messages that PlayMessageHandler handles for this
	 * fragment.
	 */
	Handler handler = new PlayMessageHandler(this);
	boolean hidden;
	boolean resumed;
	/**
	 * Set once a download starts and cleared by stopVideo, so only one pending download starts in
	 * between.
	 */
	boolean played;
	/**
	 * True when the next reply should replace the list rather than extend it; every reset path
	 * also sets page back to 1.
	 */
	boolean firstPage = true;
	boolean loading;
	/**
	 * Next page to request, advanced by one after each non-empty reply.
	 */
	int page = 1;
	/**
	 * Row chosen for playback, or -1 when the avatar sits too low and playback stops.
	 */
	int playingPosition;
	List<SegmentInfo> videos;
	VideoListAdapter videoAdapter;
	UserListAdapter recommendAdapter;
	List<DraftInfo> recommendUsers;
	View loadingLayout;
	View noNetworkLayout;
	View recommendLayout;
	/**
	 * Started in onHiddenChanged only while it is null.
	 */
	Thread refreshThread;
	private PullToRefreshListView listView;
	private RequestQueue requestQueue;
	private Downloader downloader;
	private ActionReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = View.inflate(activity, R.layout.followfragment_main, null);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.draravia.login");
		filter.addAction("cn.draravia.outlogin");
		filter.addAction("cn.draravia.follow");
		receiver = new ActionReceiver();
		// Login, logout and follow broadcasts all reload from page 1; as a non-exported receiver
		// it gets only this app's broadcasts.
		activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		downloader = new Downloader(activity);
		downloader.setListener(new FollowDownloadListener(this));
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();

		listView = (PullToRefreshListView) view.findViewById(R.id.followvideo_list);
		videos = new ArrayList<SegmentInfo>();
		videoAdapter = new VideoListAdapter(activity, videos);
		videoAdapter.setListType("follow");
		videoAdapter.setHandler(handler);
		listView.setAdapter(videoAdapter);
		// Pull is allowed from both ends; FollowRefreshListener decides what each pull does.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new FollowRefreshListener(this));
		listView.setOnScrollListener(new FollowScrollListener(this));

		loadingLayout = view.findViewById(R.id.rl_loading);
		noNetworkLayout = view.findViewById(R.id.no_network);
		recommendLayout = view.findViewById(R.id.ll_recommend);
		view.findViewById(R.id.update_data).setOnClickListener(this);
		view.findViewById(R.id.update_recommend).setOnClickListener(this);
		recommendUsers = new ArrayList<DraftInfo>();
		recommendAdapter = new UserListAdapter(activity, recommendUsers, 2);
		((ListView) view.findViewById(R.id.recommend_list)).setAdapter(recommendAdapter);

		if (StringUtils.getInstance().isNetworkConnected(activity)) {
			loadFollowPage(page);
		} else {
			// Offline: show the cached recommended users
			recommendUsers = JsonParser.parseFollowUsers(UserPrefs.getData(activity, "recommend_data"));
			// Offline, the video list stays empty: cached recommendations show if any parse,
			// otherwise the no-network view does.
			loadingLayout.setVisibility(View.INVISIBLE);
			if (recommendUsers != null && recommendUsers.size() > 0) {
				recommendLayout.setVisibility(View.VISIBLE);
				// recommendUsers now refers to the parsed list, so the adapter is given it
				// explicitly.
				recommendAdapter.setData(recommendUsers);
			} else {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/** Followed users' videos need a login; without one the recommended users show. */
	public void loadFollowPage(int page) {
		if (!UserPrefs.isLoggedIn(activity)) {
			// Ends any pull in progress, since no followed-videos reply will come to end it.
			listView.onRefreshComplete();
			loadRecommend();
			return;
		}
		// onResponse clears this again.
		loading = true;
		requestQueue.add(RequestFactory.buildPagedRequest(activity, page, ApiUrls.followedMediaUrl(), this,
				new FollowErrorListener(this)));
	}

	private void loadRecommend() {
		// Always page 1: only the first page of recommended users is requested.
		requestQueue.add(RequestFactory.buildPagedRequest(activity, 1, ApiUrls.recommendedUsersUrl(),
				new FollowRecommendListener(this), new FollowErrorListener(this)));
	}

	@Override
	public void onResponse(JSONObject response) {
		loading = false;
		// Every reply ends the pull, even one that adds nothing.
		listView.onRefreshComplete();
		List<SegmentInfo> list = JsonParser.parseMediaList(response.toString());
		if (firstPage) {
			firstPage = false;
			videos.clear();
			// An empty first page means nothing to show, so the list hides and recommended users
			// load instead.
			if (list == null || list.size() == 0) {
				listView.setVisibility(View.GONE);
				loadRecommend();
				return;
			}
			// total_count is read only from the first page, and a missing field counts as 0.
			videoAdapter.setVideoCount(response.optInt("total_count", 0));
		}
		if (list == null || list.size() == 0) {
			// A later empty page changes nothing and leaves page as it is, so the next request
			// asks for the same page again.
			return;
		}
		loadingLayout.setVisibility(View.INVISIBLE);
		noNetworkLayout.setVisibility(View.INVISIBLE);
		recommendLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Drop items that are already in the list
		for (int i = 0; i < videos.size(); i++) {
			// Walking the new list backwards keeps indices valid while removing; videos [a, b] and
			// a reply [b, c] add only c.
			for (int j = list.size() - 1; j >= 0; j--) {
				if (list.get(j).getName().equals(videos.get(i).getName())) {
					list.remove(j);
				}
			}
		}
		videos.addAll(list);
		videoAdapter.setVideoList(videos);
		videoAdapter.notifyDataSetChanged();
		// page advances even when every item was a duplicate, as long as the reply itself had
		// items.
		page++;
		videoAdapter.setPage(page);
		// Starts a pending download after a reply when hidden is set and nothing has started yet.
		if (hidden && !played) {
			playPendingVideo();
		}
	}

	public boolean isMobileNetwork() {
		// True only with an activity, with isPlaying false and with a network type other than
		// "WIFI"; a true result keeps auto-play from starting.
		return activity != null && !UserPrefs.isPlaying(activity)
				&& !"WIFI".equals(StringUtils.getInstance().getNetworkType(activity));
	}

	/** Plays the row whose head is in the upper part of the screen, as NewFragment does. */
	void autoPlayVideo(AbsListView view) {
		int screenHeight = ScreenUtils.getScreenHeight(activity);
		int startNextY = ScreenUtils.dpToPx(activity, 200.0F);
		// With no view, the last chosen row is checked again; the index is clamped into the list,
		// and an empty list gives 0.
		int first = view != null ? view.getFirstVisiblePosition() : playingPosition;
		if (first >= videos.size()) {
			first = videos.size() - 1;
		}
		if (first <= 0) {
			first = 0;
		}
		ViewHolder holder = videoAdapter.getHolder(first);
		if (holder == null) {
			return;
		}
		int[] location = new int[2];
		holder.userHeadView.getLocationOnScreen(location);
		// With a 1920 px screen at 3 px per dp the window runs from −960 to 1320: an avatar at 300
		// plays this row, one at 900 (past 750) stops playback, and one at 1500 or −1000 falls
		// back to the row before.
		if (location[1] <= screenHeight - startNextY && location[1] >= -screenHeight / 2) {
			if (location[1] >= startNextY + ScreenUtils.dpToPx(activity, 50.0F)) {
				playingPosition = -1;
				stopCurrentVideo();
				return;
			}
			playingPosition = first;
		} else {
			// Row 0 has no row before it, so it stays 0.
			playingPosition = first != 0 ? first - 1 : 0;
		}
		// On mobile data nothing new plays; only a change of row stops the current video.
		if (isMobileNetwork()) {
			if (playingPosition != videoAdapter.getPlayingPosition()) {
				stopCurrentVideo();
			}
			return;
		}
		if (hidden) {
			videoAdapter.playVideo(playingPosition, "");
		}
		playPendingVideo();
	}

	/** Downloads the first video whose file is not cached yet. */
	void playPendingVideo() {
		// played limits this to one download until stopVideo resets it.
		if (isMobileNetwork() || played || videos == null) {
			return;
		}
		for (SegmentInfo info : videos) {
			if (!FileUtil.hasLocalFile(info.getSource()) && !info.isHidden()) {
				playVideo(info.getCover(), info.getSource(), info.getName());
				return;
			}
		}
	}

	void playVideo(String cover, String source, String name) {
		if (videos == null || videos.size() <= 0) {
			return;
		}
		String url = cover;
		// When the chosen row is valid and not downloaded, its cover replaces the passed cover;
		// source and name are not used here.
		if (playingPosition >= 0 && playingPosition < videos.size()
				&& !FileUtil.isDownloaded(videos.get(playingPosition).getSource())) {
			url = videos.get(playingPosition).getCover();
		}
		if (!StringUtils.isEmpty(url)) {
			downloader.setDownloadUrl(url);
			downloader.start();
			// Set only when a non-empty URL actually started the downloader.
			played = true;
		}
	}

	public void stopCurrentVideo() {
		// Only the first holder is reset, then the list is replaced by an empty one, so a second
		// call does nothing.
		if (videoAdapter != null && videoAdapter.getHolderList() != null && videoAdapter.getHolderList().size() > 0) {
			ViewHolder holder = videoAdapter.getHolderList().get(0);
			holder.videoView.stopPlayback();
			holder.videoView.setVisibility(View.INVISIBLE);
			holder.downloadProgressView.setVisibility(View.INVISIBLE);
			holder.videoPlayView.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.VISIBLE);
			videoAdapter.setHolderList(new ArrayList<ViewHolder>());
		}
	}

	public void stopVideo() {
		stopCurrentVideo();
		played = false;
	}

	public void restoreVideos(SegmentList body) {
		videos = body.getSegments();
		if (listView != null) {
			videoAdapter.setVideoList(videos);
			videoAdapter.notifyDataSetChanged();
			// Derived as if pages held ten items: 25 restored videos give page 3.
			page = videos.size() / 10 + 1;
			listView.getRefreshableView().setSelection(body.getCount() + 1);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		this.hidden = hidden;
		if (hidden) {
			// Runs only while refreshThread is null, so repeated calls do not start a second
			// thread.
			if (refreshThread == null) {
				refreshThread = new Thread(new FollowDelayedRefreshTask(this));
				refreshThread.start();
			}
			playPendingVideo();
		} else {
			// stopVideo also clears played, so a download can start again on the next change.
			stopVideo();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView.
		activity.unregisterReceiver(receiver);
		activity = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			if (StringUtils.getInstance().isNetworkConnected(activity)) {
				loadingLayout.setVisibility(View.VISIBLE);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				// Resets to a fresh first page so the reply replaces the list.
				firstPage = true;
				page = 1;
				loadFollowPage(page);
			} else {
				// Offline, the views stay as they are and only a toast shows.
				ToastUtils.showToast(R.string.network_error);
			}
			break;
		case R.id.update_recommend:
			loadRecommend();
			break;
		default:
			break;
		}
	}

	/** Login, logout and follow changes reload the list from page 1. */
	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting both makes the coming reply replace the list rather than append to it.
			firstPage = true;
			page = 1;
			loadFollowPage(page);
		}
	}
}
