/*
 * Shows a paged, pull-to-refresh list of video segments fetched with Volley and keeps it in step
 * with app-wide broadcasts. Requests go out from loadPage, and their replies come back to this
 * fragment's onResponse or onErrorResponse, which merge pages into videoList, the list shared with
 * VideoListAdapter. The first non-empty page is cached in UserPrefs under "new_data" so that
 * initViews can show it when offline. The hidden flag set by onHiddenChanged gates auto-play,
 * preloading and scroll-driven playback, and isPlaying stops a second download from starting while
 * one is running.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.R;
import com.draravia.android.adapter.VideoListAdapter;
import com.draravia.android.adapter.VideoListAdapter.ViewHolder;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.Logger;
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
 * Acts as its own click, Volley error and Volley response listener, which is why loadPage passes
 * this for both callbacks.
 */
public class NewFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
		Response.Listener<JSONObject> {

	private PullToRefreshListView listView;
	VideoListAdapter adapter;
	Activity activity;
	/**
	 * Passed to the adapter in initViews, so rows can post messages back to this fragment.
	 */
	Handler handler = new NewFragmentHandler(this);
	/**
	 * Mirrors the last onHiddenChanged argument; playback, auto-play and the preload thread only
	 * start while it is true.
	 */
	boolean hidden;
	boolean resumed;
	/**
	 * The same list object is handed to the adapter; code that replaces the reference must call
	 * adapter.setVideoList again.
	 */
	List<SegmentInfo> videoList;
	/**
	 * Index of the row chosen for playback; -1 means no row should play.
	 */
	int playPosition;
	private DraftInfo userInfo;
	private RequestQueue requestQueue;
	private LinearLayout loadingLayout;
	private RelativeLayout noNetworkLayout;
	private TextView updateButton;
	private ActionReceiver receiver;
	private FileDownloader downloader;
	private int firstVisiblePosition;
	private String playUrl;
	/**
	 * While non-null, startPreloadThread refuses to start another thread; checkVisibleItems resets
	 * it to null.
	 */
	Thread preloadThread;
	private static String ACTION_COMPLETE = "com.download.video.newfragment.complete";
	/**
	 * Number of the next page to request; it only advances after a response that adds items.
	 */
	int page = 1;
	private int totalCount;
	/**
	 * Stays true until a non-empty response has cached its JSON and read total_count.
	 */
	boolean firstPage = true;
	boolean loading = false;
	/**
	 * Set when the downloader is started and cleared only when the fragment leaves the hidden
	 * state.
	 */
	boolean isPlaying;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("", " download onCreateView: ");
		activity = getActivity();
		View view = View.inflate(activity, R.layout.newfragment_main, null);

		// Every action added here is handled by ActionReceiver.onReceive; an action left out here
		// is never delivered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.draravia.comment");
		filter.addAction("cn.draravia.deletevideo");
		filter.addAction("cn.draravia.playcount");
		filter.addAction("cn.draravia.zan");
		filter.addAction("cn.draravia.follow");
		filter.addAction("cn.draravia.login");
		filter.addAction("cn.draravia.outlogin");
		filter.addAction("cn.draravia.updatahead");
		receiver = new ActionReceiver();

		downloader = new FileDownloader(activity);
		downloader.setListener(new NewFragmentDownloadListener(this));

		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the matching unregister is
		// in onDestroyView.
		activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.new_list);
		videoList = new ArrayList<SegmentInfo>();

		adapter = new VideoListAdapter(activity, videoList);

		adapter.setListType("new");
		adapter.setHandler(handler);
		listView.setAdapter(adapter);

		requestQueue = PlayshotApplication.getInstance().getRequestQueue();

		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.no_network);
		loadingLayout = (LinearLayout) view.findViewById(R.id.rl_loading);
		updateButton = (TextView) view.findViewById(R.id.update_data);
		updateButton.setOnClickListener(this);

		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new NewFragmentRefreshListener(this));

		listView.setOnScrollListener(new NewFragmentScrollListener(this));

		// The user is loaded before the first request because loadPage sends userInfo with it.
		if (UserPrefs.isLoggedIn(activity)) {
			userInfo = UserPrefs.loadUser(activity);
		}
		if (StringUtils.getInstance().isNetworkConnected(activity)) {
			loadPage(page);
		} else {
			// Offline: show the cached first page
			videoList = JsonParser.parseMediaList(UserPrefs.getData(activity, "new_data"));
			// Covers a null result from the parser as well as an empty cache; the parsed list
			// replaces videoList, so it is handed to the adapter explicitly.
			if (videoList != null && videoList.size() > 0) {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				adapter.setVideoList(videoList);
				adapter.notifyDataSetChanged();
			} else {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns false once activity is null, so after onDestroyView the checks that use it no longer
	 * block playback.
	 */
	public boolean isNotOnWifi() {
		return activity != null && !UserPrefs.isPlaying(activity) && !"WIFI".equals(StringUtils.getInstance().getNetworkType(activity));
	}

	/**
	 * Picks the row to play from the on-screen Y of the first visible row's user head view.
	 * Example: with a screen height of 1920 px and 200 dp = 600 px, 50 dp = 150 px, Y=400 plays
	 * that row, Y=900 sets playPosition to -1 and stops playback, and Y=-1000 (outside -960..1320)
	 * plays the row above it.
	 */
	void checkVisibleItems(AbsListView view) {
		int[] firstLocation;
		int screenHeight = ScreenUtils.getScreenHeight(activity);
		int startNextY = ScreenUtils.dpToPx(activity, 200.0F);
		if (view != null) {
			firstVisiblePosition = view.getFirstVisiblePosition();
		}
		firstLocation = new int[2];

		int[] lastLocation = new int[2];

		// Clamps the index into 0..size-1; an empty list gives -1 and then 0.
		if (firstVisiblePosition >= videoList.size()) {
			firstVisiblePosition = videoList.size() - 1;
		}
		if (firstVisiblePosition <= 0) {
			firstVisiblePosition = 0;
		}
		ViewHolder currentHolder = null;
		Logger.log("", "show this firstVisiblePosition :" + firstVisiblePosition);
		currentHolder = adapter.getHolder(firstVisiblePosition);
		if (currentHolder != null) {
			currentHolder.userHeadView.getLocationOnScreen(firstLocation);

			if (firstLocation[1] <= screenHeight - startNextY && firstLocation[1] >= -screenHeight / 2) {

				if (firstLocation[1] < startNextY + ScreenUtils.dpToPx(activity, 50.0F)) {
					playPosition = firstVisiblePosition;
					// Off Wi-Fi nothing new starts playing; the current video is stopped only when
					// a different row was chosen.
					if(isNotOnWifi()){
						if(playPosition != adapter.getPlayingPosition()){
							stopCurrentVideo();
						}
						return;
					}
					if (hidden) {
						adapter.playVideo(firstVisiblePosition, "");
					}
				} else {
					playPosition = -1;
					stopCurrentVideo();
				}
			} else {

				if (firstVisiblePosition != 0) {
					playPosition = firstVisiblePosition - 1;
				} else {
					playPosition = 0;
				}
				if (isNotOnWifi()){
					if(playPosition != adapter.getPlayingPosition()){
					stopCurrentVideo();
					}
					return;
				}
				if (hidden) {
					adapter.playVideo(playPosition, "");
				}
			}
			if (isNotOnWifi()){
				return;
			}
			autoPlayNext();
			Logger.log("", "show this firstX :" + firstLocation[0] + "   firstY " + firstLocation[1] + "   firstX-1 :" + lastLocation[0] + "   firstY-1 " + lastLocation[1]);
			// Clearing the field lets the next startPreloadThread call create a fresh thread.
			preloadThread = null;
		}
	}
	
	/**
	 * Treats the first holder in the adapter's holder list as the playing one and restores its
	 * cover and play button. It then swaps in an empty holder list, so a repeated call does
	 * nothing until the adapter registers a holder again.
	 */
	public void stopCurrentVideo() {
		if (adapter != null && adapter.getHolderList() != null && adapter.getHolderList().size() > 0) {
			adapter.getHolderList().get(0).videoView.stopPlayback();
			adapter.getHolderList().get(0).videoView.setVisibility(View.INVISIBLE);
			adapter.getHolderList().get(0).downloadProgressView.setVisibility(View.INVISIBLE);
			adapter.getHolderList().get(0).videoPlayView.setVisibility(View.VISIBLE);
			adapter.getHolderList().get(0).playButton.setVisibility(View.VISIBLE);
			List<ViewHolder> holder = new ArrayList<ViewHolder>();
			adapter.setHolderList(holder);
		}
	}
	
	public void releaseAdapterHolder(){
		if (adapter != null && adapter.getHolderList() != null && adapter.getHolderList().size() > 0) {
			adapter.pauseVideo();
		}
	}

	/**
	 * The first-page reset checks the field page, not the parameter; every caller passes the
	 * field, so the two agree. The request is asynchronous, and its result lands in onResponse or
	 * onErrorResponse.
	 */
	public void loadPage(int page) {

		loading = true;
		String url = ApiUrls.mediaListUrl();
		if (this.page == 1) {
			firstPage = true;
			listView.setMode(Mode.BOTH);
		}
		com.android.volley.toolbox.JsonObjectRequest request = RequestFactory.buildListRequest(activity, "2", userInfo, page, url, this, this);
		requestQueue.add(request);
	}

	@Override
	public void onPause() {
		Logger.log("n", "onPause");
		resumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.log("n", "onResume");
		resumed = true;
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Any exception from unregistering is swallowed, so a receiver that was never registered
		// does not crash teardown.
		try {
			activity.unregisterReceiver(receiver);
			activity = null;
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			// Retrying clears the list and restarts from page 1; offline, only a toast is shown.
			if (StringUtils.getInstance().isNetworkConnected(activity)) {
				videoList.clear();
				page = 1;
				loadPage(page);
			} else {
				ToastUtils.showToast(R.string.network_error);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		loading = false;
		listView.onRefreshComplete();
		if (page == 1) {
			videoList.clear();
			adapter.setVideoList(videoList);
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.INVISIBLE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.showToast(R.string.network_error);
		}
		// The error types get no separate handling
		if (error instanceof com.android.volley.NetworkError) {
		} else if (error instanceof com.android.volley.ServerError) {
		} else if (error instanceof com.android.volley.AuthFailureError) {
		} else if (error instanceof com.android.volley.ParseError) {
		} else if (error instanceof com.android.volley.NoConnectionError) {
		} else if (error instanceof com.android.volley.TimeoutError) {
		}
	}

	@Override
	public void onResponse(JSONObject response) {

		try {
			Logger.log("newresponse----------", response.toString());
			loading = false;
			// Page 1 replaces the list instead of appending to it.
			if (page == 1) {
				videoList.clear();
			}
			List<SegmentInfo> list = JsonParser.parseMediaList(response.toString());
			if (list != null && list.size() > 0) {
				loadingLayout.setVisibility(View.INVISIBLE);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				if (firstPage) {
					// Saves the raw JSON of the first non-empty page, which the offline branch of
					// initViews parses back.
					UserPrefs.saveData(activity, response.toString(), "new_data");
					totalCount = response.optInt("total_count", 0);
					firstPage = false;
					adapter.setVideoCount(totalCount);
					videoList.clear();
				}
				// Drop items that are already in the list
				for (int i = 0; i < videoList.size(); i++) {
					for (int j = list.size() - 1; j >= 0; j--) {
						if (list.get(j).getName().equals(videoList.get(i).getName())) {
							list.remove(j);
						}
					}
				}
				// Too few new items: fetch the next page right away
				if (list.size() <= 3) {
					videoList.addAll(list);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					page++;
					adapter.setPage(page);
					loadPage(page);
					return;
				}
				videoList.addAll(list);
				listView.onRefreshComplete();
				if (videoList != null && videoList.size() > 0) {
					adapter.setVideoList(videoList);
					adapter.notifyDataSetChanged();
					// The page only advances when items were added; an empty response leaves page
					// and the views untouched.
					page++;
				}
				if(hidden && !isPlaying){
					autoPlayNext();
				}
				if (videoList.size() > 0) {
					HomeFregmentActivity.getTrackingHelper().clickNewListVideo(videoList.size(), listView.getId());
				}
			}
			adapter.setPage(page);
			if (hidden) {
				startPreloadThread();
			}
		} catch (Exception e) {
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Starts the first item whose source has no local file and which is not hidden, then stops. It
	 * does nothing off Wi-Fi or while a download is already running.
	 */
	final void autoPlayNext() {
		if(isNotOnWifi()){
			return;
		}
		if(isPlaying) return;
		if(videoList != null){
			for(int i = 0; i < videoList.size(); i++){
				SegmentInfo segmentInfo = videoList.get(i);
				if(!FileUtil.hasLocalFile(segmentInfo.getSource()) && !segmentInfo.isHidden()){
					playVideo(segmentInfo.getCover(), segmentInfo.getSource(), segmentInfo.getName());
					return;
				}
			}
		}
	}

	/**
	 * Only a cover URL reaches the downloader: normally the cover argument, but the cover at
	 * playPosition replaces it when that index is valid and its source is not downloaded yet.
	 * isPlaying becomes true only when the URL is non-empty.
	 */
	final void playVideo(String cover, String source, String name) {
		if (videoList == null || videoList.size() <= 0) {
			return;
		}
		playUrl = cover;
		if (playPosition >= 0 && playPosition < videoList.size()
				&& !FileUtil.isDownloaded(videoList.get(playPosition).getSource())) {
			playUrl = videoList.get(playPosition).getCover();
		}

		if (!StringUtils.isEmpty(playUrl)) {
			downloader.setDownloadUrl(playUrl);
			downloader.start();
			isPlaying = true;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.log("", "dev::NEW:onHiddenChanged:" + hidden);
		this.hidden = hidden;
		if (hidden) {
			startPreloadThread();
			if(!isPlaying){
				autoPlayNext();
			}
		} else {
			stopCurrentVideo();
			isPlaying = false;
		}
		super.onHiddenChanged(hidden);
	}

	private void startPreloadThread() {
		if (preloadThread != null)
			return;
		preloadThread = new Thread(new NewFragmentDelayTask(this));
		preloadThread.start();
	}

	/**
	 * Replaces the list with the given segments and uses its count as the row to scroll to. The
	 * page is recomputed assuming 10 items per page: 25 items give page 3. When the view is not
	 * created yet, only the fields change.
	 */
	public void showSegments(SegmentList body) {
		videoList = body.getSegments();
		firstVisiblePosition = body.getCount();
		if (listView != null) {
			adapter.setVideoList(videoList);
			adapter.notifyDataSetChanged();
			page = (videoList.size() / 10) + 1;
			final ListView lv = listView.getRefreshableView();
			lv.setSelection(firstVisiblePosition + 1);
		}
	}
	/**
	 * Finds items by name (by notes for follow events) and edits videoList in place, then updates
	 * the adapter.
	 */
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.log("NewFragmentonReceive-------", action + "");
			// Swaps in the broadcast copy at the same index. A type of "new" updates the data
			// without redrawing; an empty or other type redraws. Only the first match is replaced.
			if (action.equals("cn.draravia.comment") || action.equals("cn.draravia.playcount") || action.equals("cn.draravia.zan")) {
				SegmentInfo info = (SegmentInfo) intent.getSerializableExtra("videoInfo");
				String type = null;
				if (intent.getSerializableExtra("type") != null) {
					type = (String) intent.getSerializableExtra("type");
				}
				// Without a payload or a loaded list there is nothing to match, so the event is
				// dropped.
				if (info == null || videoList == null || videoList.size() <= 0) {
					return;
				}
				for (int i = 0; i < videoList.size(); i++) {
					if (videoList.get(i).getName().equals(info.getName())) {
						videoList.remove(i);
						videoList.add(i, info);

						adapter.setVideoList(videoList);
						if (StringUtils.isEmpty(type)) {
							adapter.notifyDataSetChanged();
							break;
						}
						if (type.equals("new")) {
							break;
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (action.equals("cn.draravia.deletevideo")) {
				SegmentInfo info = (SegmentInfo) intent.getSerializableExtra("videoInfo");
				if (info == null || videoList == null || videoList.size() <= 0) {
					return;
				}
				for (int i = 0; i < videoList.size(); i++) {
					if (videoList.get(i).getName().equals(info.getName())) {
						videoList.remove(i);
						if (adapter != null) {
							adapter.setVideoList(videoList);
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
			} else if (action.equals("cn.draravia.follow")) {
				DraftInfo info = (DraftInfo) intent.getSerializableExtra("userinfo");
				String type = null;
				if (intent.getSerializableExtra("type") != null) {
					type = (String) intent.getSerializableExtra("type");
				}
				if (videoList == null || videoList.size() <= 0) {
					return;
				}
				if (info == null) {
					return;
				}
				// Every row whose notes equal the user's name gets the starred flag from
				// isPublished, not just the first match.
				for (int i = 0; i < videoList.size(); i++) {
					if (videoList.get(i).getNotes().equals(info.getName())) {
						videoList.get(i).setStarred(info.isPublished());
					}
				}
				if (adapter != null) {
					adapter.setVideoList(videoList);
					if(StringUtils.isEmpty(type)) {
						adapter.notifyDataSetChanged();
						return;
					}
					if (type.equals("new")) {
						return;
					}
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("cn.draravia.login")) {
				// A login reloads from page 1 with the new user's info and marks the next response
				// as the first page again.
				userInfo = UserPrefs.loadUser(context);
				noNetworkLayout.setVisibility(View.INVISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);
				firstPage = true;
				page = 1;
				loadPage(page);
			} else if (action.equals("cn.draravia.outlogin")) {
				// A logout drops the user and reloads page 1 without user info.
				userInfo = null;
				firstPage = true;
				page = 1;
				loadPage(page);
			}else if(action.equals("cn.draravia.updatahead")){
				adapter.notifyDataSetChanged();
			}
		}

	}

}
