/*
 * Runs the profile screen: a header with the user's details, the user's own or liked videos, and a
 * draft box that also drives publishing. tabType chooses the content, and tab 3 shows drafts from
 * PublishDao and ignores list replies. Publishing is a chain: a queued draft arrives through
 * messageHandler, fetchUploadToken gets a token, uploadVideo and uploadImage send the files under
 * its key, publish posts the paths, and refreshList ends the run and sends the next draft.
 * initData must run before onCreateView, whose receiver and database onDestroyView releases.
 */
package com.draravia.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.R;
import com.draravia.android.SerchActivity;
import com.draravia.android.SettingActivity;
import com.draravia.android.adapter.MyVideoAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.db.PublishDao;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.model.TokenInfo;
import com.draravia.android.net.DataHandler;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心：用户头部、我的视频、赞的视频、草稿箱和发布队列
 */
public class MyFragment extends Fragment implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {

	Context context;
	MyVideoAdapter adapter;
	PullToRefreshListView listView;
	List<SegmentInfo> videos;
	DraftInfo userInfo;
	/**
	 * tabType is 1 for own videos, 2 for liked videos and 3 for the draft box; page is the next
	 * page to request; playPosition is -1 when no row should play.
	 */
	int page, tabType, playPosition, uploadProgress, avatarSize;
	/**
	 * playing is set once a download starts and cleared when hidden turns false; refresh makes the
	 * next reply replace the list; uploadCancelled is set by the stop sheet and reset by
	 * fetchUploadToken.
	 */
	boolean hidden, resumed, playing, refresh, loading, uploadCancelled;
	View searchLayout;
	TextView titleView;
	Thread scrollThread;
	/**
	 * handler takes messages 10000 and 20000, which the receiver picks for tabs 1 and 2, and is
	 * handed to the adapter; messageHandler takes queued drafts as message 1001.
	 */
	Handler handler = new MyHandler(this);
	Handler messageHandler = new MyMessageHandler(this);
	DraftItem currentDraft;
	/**
	 * pendingDrafts works first in, first out: refreshList takes one draft from the front per
	 * finished upload.
	 */
	List<DraftItem> drafts, pendingDrafts;
	PublishDao draftDb;
	/**
	 * uploadVideo and uploadImage need this set, and both use its key and token.
	 */
	TokenInfo tokenInfo;
	/**
	 * videoUrl and coverUrl must hold the uploaded paths before publish runs.
	 */
	String appTag = "draravia", videoUrl, coverUrl;
	private FileDownloader downloader;
	// Uploads go to the backend's upload endpoint, each file in one form post whatever its size,
	// its host resolved as any other.
	private UploadManager uploadManager = new UploadManager(new Configuration.Builder()
			.zone(new Zone(new ServiceAddress(ApiUrls.uploadUrl()), new ServiceAddress(ApiUrls.uploadUrl())))
			.putThreshhold(Integer.MAX_VALUE).dns(null).build());
	private ActionReceiver receiver;

	/** Called by the home screen before the fragment is added. */
	public void initData() {
		// onCreateView hands videos to the adapter, so these lists must exist before it runs.
		videos = new ArrayList<SegmentInfo>();
		drafts = new ArrayList<DraftItem>();
		pendingDrafts = new ArrayList<DraftItem>();
		page = 1;
		tabType = 1;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = View.inflate(context, R.layout.myfragment_main, null);
		// PublishActivity hands its queued drafts (message 1001) to this handler.
		PlayshotApplication.getInstance().setMainHandler(messageHandler);
		draftDb = new PublishDao(context);
		downloader = new FileDownloader(context);
		downloader.setListener(new MyFragmentDownloadListener(this));
		// 50 dp in pixels, for example 150 at 3 px per dp.
		avatarSize = ScreenUtils.dpToPx(context, 50.0F);

		listView = (PullToRefreshListView) view.findViewById(R.id.voide_list);
		searchLayout = view.findViewById(R.id.ll_search);
		titleView = (TextView) view.findViewById(R.id.user_title);
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.search).setOnClickListener(this);
		// userInfo stays null when logged out, and requestUserInfo and loadPage call getName on
		// it, so they need a login.
		if (UserPrefs.isLoggedIn(context)) {
			userInfo = UserPrefs.loadUser(context);
		}
		adapter = new MyVideoAdapter(context, videos, userInfo);
		adapter.setHandler(handler);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new MyRefreshListener(this));
		listView.setOnScrollListener(new MyFragmentScrollListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.draravia.login");
		filter.addAction("cn.draravia.outlogin");
		filter.addAction("cn.draravia.updatahead");
		filter.addAction("cn.draravia.deletepublish");
		receiver = new ActionReceiver();
		// Not exported; onDestroyView unregisters it.
		context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// The same message the receiver sends for tab 1, so the first load runs through handler.
		handler.sendEmptyMessage(10000);
		return view;
	}

	/** The user's details for the header; pulling works again after the offline list or drafts. */
	void requestUserInfo() {
		listView.setMode(Mode.BOTH);
		JsonObjectRequest request = RequestFactory.buildPagedRequest(context, 1,
				ApiUrls.userUrl(userInfo.getName()), new MyFragmentUserInfoListener(this),
				new MyFragmentUserInfoErrorListener(this));
		PlayshotApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * One page of my videos (tab 1) or of the videos I liked (tab 2). A reply still on its way is
	 * dropped, so that one for the other tab is not shown in this one.
	 */
	void loadPage(int page) {
		String url = tabType == 2 ? ApiUrls.userLikedMediaUrl(userInfo.getName())
				: ApiUrls.userMediaUrl(userInfo.getName());
		JsonObjectRequest request = RequestFactory.buildPagedRequest(context, page, url, this, this);
		// Tagging with the fragment lets cancelAll match only this fragment's page requests, not
		// others in the shared queue.
		request.setTag(this);
		RequestQueue queue = PlayshotApplication.getInstance().getRequestQueue();
		queue.cancelAll(this);
		queue.add(request);
	}

	@Override
	public void onResponse(JSONObject response) {
		listView.onRefreshComplete();
		// Tab 3 shows drafts, so a late list reply only ends the pull.
		if (tabType == 3) {
			return;
		}
		List<SegmentInfo> list = JsonParser.parseMediaList(response.toString());
		if (refresh) {
			refresh = false;
			videos.clear();
			// The raw first-page reply is cached under one key per tab.
			UserPrefs.saveData(context, response.toString(), tabType == 2 ? "myzanvideo_data" : "myvideo_data");
			adapter.setTotalCount(response.optInt("total_count", 0));
		}
		// page advances whenever the reply had items, even if all of them turn out to be
		// duplicates.
		if (list != null && list.size() > 0) {
			// Drop items that are already in the list
			for (int i = 0; i < videos.size(); i++) {
				// Walking backwards keeps the remaining indices valid: videos [a, b] and a reply
				// [b, c] add only c.
				for (int j = list.size() - 1; j >= 0; j--) {
					if (list.get(j).getName().equals(videos.get(i).getName())) {
						list.remove(j);
					}
				}
			}
			videos.addAll(list);
			page++;
		}
		if (videos.size() == 0) {
			adapter.setEmptyStyle(2);
		}
		adapter.setPage(page);
		adapter.setVideos(videos);
		adapter.notifyDataSetChanged();
		// Starts a pending download after each reply while hidden is set and nothing plays yet.
		if (hidden && !playing) {
			autoPlayNext();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listView.onRefreshComplete();
		// An empty list switches the adapter to the empty style; a list with items is left as it
		// is.
		if (videos.size() == 0) {
			adapter.setEmptyStyle(2);
			adapter.notifyDataSetChanged();
		}
		if (hidden) {
			ToastUtils.showToast(R.string.network_error);
		}
	}

	boolean isCellular() {
		// True only with a context, with isPlaying false and with a network type other than
		// "WIFI"; a true result blocks auto-play.
		return context != null && !UserPrefs.isPlaying(context)
				&& !"WIFI".equals(StringUtils.getInstance().getNetworkType(context));
	}

	void playVideo(String cover, String source, String name) {
		if (videos == null || videos.size() <= 0) {
			return;
		}
		String url = cover;
		// A valid chosen row that is not downloaded gives its own cover in place of the passed
		// one; source and name go unused.
		if (playPosition >= 0 && playPosition < videos.size()
				&& !FileUtil.isDownloaded(videos.get(playPosition).getSource())) {
			url = videos.get(playPosition).getCover();
		}
		if (!StringUtils.isEmpty(url)) {
			downloader.setDownloadUrl(url);
			downloader.start();
			// Set only when the downloader really started, which blocks autoPlayNext until it is
			// cleared.
			playing = true;
		}
	}

	/** Downloads the first video whose file is not cached yet. */
	void autoPlayNext() {
		// Skipped on mobile data, while something plays, and in the draft box.
		if (isCellular() || playing || tabType == 3) {
			return;
		}
		for (SegmentInfo info : videos) {
			if (!FileUtil.hasLocalFile(info.getSource()) && !info.isHidden()) {
				playVideo(info.getCover(), info.getSource(), info.getName());
				return;
			}
		}
	}

	void pauseVideo() {
		// Only the first selected holder is reset, then the selection is emptied, so a second call
		// does nothing.
		if (adapter != null && adapter.getSelectedHolders().size() > 0) {
			MyVideoAdapter.VideoHolder holder = adapter.getSelectedHolders().get(0);
			holder.videoView.stopPlayback();
			holder.videoView.setVisibility(View.INVISIBLE);
			holder.downloadProgress.setVisibility(View.INVISIBLE);
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.VISIBLE);
			adapter.setSelectedHolders(new ArrayList<MyVideoAdapter.VideoHolder>());
		}
	}

	/** The draft box plays only on a tap: a stopped scroll stops its player. */
	void stopLastPlayback() {
		adapter.stopLastPlayback();
	}

	/** Plays the video row whose head is in the upper part of the screen; row 0 is the header. */
	void updatePlayingVideo(AbsListView view) {
		// Row 0 is the header, so list position 1 is video 0; with no view, the last choice is
		// checked again.
		int index = view != null ? view.getFirstVisiblePosition() - 1 : playPosition;
		if (index >= videos.size()) {
			index = videos.size() - 1;
		}
		// Returns when the index is negative (the header at the top, or an empty list) or has no
		// holder yet.
		if (index < 0 || index >= adapter.getHolders().size()) {
			return;
		}
		int screenHeight = ScreenUtils.getScreenHeight(context);
		int startNextY = ScreenUtils.dpToPx(context, 200.0F);
		int[] location = new int[2];
		adapter.getHolders().get(index).headImage.getLocationOnScreen(location);
		// With a 1920 px screen at 3 px per dp the window runs from −960 to 1320: an avatar at 300
		// plays this row, one at 900 (past 750) stops playback, and outside the window the next
		// row is chosen.
		if (location[1] <= screenHeight - startNextY && location[1] >= -screenHeight / 2) {
			if (location[1] >= startNextY + ScreenUtils.dpToPx(context, 50.0F)) {
				playPosition = -1;
				pauseVideo();
				return;
			}
			playPosition = index;
		} else {
			// The last row has no next row, so it stays chosen.
			playPosition = index + 1 < videos.size() ? index + 1 : index;
		}
		// On mobile data the choice is kept but nothing starts.
		if (isCellular()) {
			return;
		}
		if (hidden) {
			adapter.playVideo(playPosition, "");
		}
		autoPlayNext();
	}

	/** Tab 3: the drafts on this device and the upload queue. */
	void showDraftBox() {
		tabType = 3;
		pauseVideo();
		// Pulling is off in the draft box, and requestUserInfo turns it back on.
		listView.setMode(Mode.DISABLED);
		// Drafts are read from the database again on each call, so deletions show.
		drafts = draftDb.getDrafts();
		adapter.setListType("mydraftbox");
		adapter.setDrafts(drafts);
		adapter.setUploadingDrafts(pendingDrafts);
	}

	/** Ends one upload (done or failed) and starts the next queued one. */
	void refreshList() {
		// Clears the busy flag and the upload bar before any next draft is sent.
		loading = false;
		adapter.setUploadState(0, 0);
		if (pendingDrafts.size() > 0) {
			Message msg = new Message();
			msg.what = 1001;
			// Taking from the front publishes drafts in the order they were queued, and an empty
			// queue ends the chain.
			msg.obj = pendingDrafts.remove(0);
			messageHandler.sendMessage(msg);
		}
		if (tabType == 3) {
			// The draft box is redrawn only if it is showing.
			showDraftBox();
		}
	}

	/** Deletes a published draft's folder off the UI thread. */
	void deleteInBackground(String dir) {
		new Thread(new MyDeleteFileTask(this, dir)).start();
	}

	void processUpdateProgress(int progress) {
		// State 1 with a percentage shows the bar; refreshList sets 0, 0 to clear it.
		adapter.setUploadState(1, progress);
	}

	void updateLoadingProgress(int progress) {
		processUpdateProgress(progress);
	}

	void fetchUploadToken() {
		// Each upload run starts uncancelled; onActivityResult sets this to stop one.
		uploadCancelled = false;
		PlayshotApplication.getInstance().getRequestQueue().add(RequestFactory.buildPagedRequest(context, 1,
				ApiUrls.uploadTokenUrl(), new MyFragmentResponseListener(this), new MyPublishErrorListener(this)));
	}

	TokenInfo parseUploadToken(String json) throws JSONException {
		// A reply without "token" or "key" throws JSONException here rather than giving a partial
		// token.
		JSONObject object = new JSONObject(json);
		TokenInfo info = new TokenInfo();
		info.setToken(object.getString("token"));
		info.setKey(object.getString("key"));
		return info;
	}

	void uploadVideo(String path) {
		// Progress restarts at 0 for each video.
		uploadProgress = 0;
		// The video is stored as the token key plus ".mp4", and the cover uses the same key with
		// ".jpg".
		uploadManager.put(path, tokenInfo.getKey() + ".mp4", tokenInfo.getToken(),
				new MyVideoUploadCompleteListener(this),
				new UploadOptions(null, "video/mp4", false, new MyUploadProgressListener(this), new MyUploadCancelCheck(this)));
	}

	void uploadImage(String path) {
		uploadManager.put(path, tokenInfo.getKey() + ".jpg", tokenInfo.getToken(),
				new MyImageUploadCompleteListener(this),
				new UploadOptions(null, "image/jpeg", false, new MyImageUploadProgressListener(this),
						new MyImageUploadCancelCheck(this)));
	}

	/** Publishes the uploaded video and cover with the draft's text and place. */
	void publish() {
		// TreeMap keeps the parameters in key order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("user_id", UserPrefs.getUserInfoString(context, "UserId"));
		params.put("access_token", UserPrefs.getUserInfoString(context, "Token"));
		params.put("media_path", videoUrl);
		params.put("thumbnail_url", coverUrl);
		// A missing description or address is sent as an empty string rather than left out.
		params.put("description", currentDraft.description == null ? "" : currentDraft.description);
		params.put("location", currentDraft.address == null ? "" : currentDraft.address);
		JsonObjectRequest request = RequestFactory.buildSignedRequest(Request.Method.POST,
				ApiUrls.mediaListUrl(), params, new DataHandler(new MyPublishCallback(this)),
				new MyPublishErrorListener(this));
		// Uses the same tag as ShareVideo's report request.
		request.setTag("MY_TAG");
		PlayshotApplication.getInstance().getRequestQueue().add(request);
	}

	public void applyVideoPage(SegmentList body) {
		videos = body.getSegments();
		if (listView != null) {
			adapter.setVideos(videos);
			adapter.notifyDataSetChanged();
			// Derived as if pages held ten items: 25 videos give page 3.
			page = videos.size() / 10 + 1;
			listView.getRefreshableView().setSelection(body.getCount() + 1);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		this.hidden = hidden;
		if (hidden) {
			// Started only while scrollThread is null and the fragment is attached.
			if (scrollThread == null && getActivity() != null) {
				scrollThread = new Thread(new MyDelayedRefreshTask(this));
				scrollThread.start();
			}
			autoPlayNext();
		} else {
			pauseVideo();
			// Cleared after the pause so autoPlayNext can start again.
			playing = false;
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
		context.unregisterReceiver(receiver);
		// Closes the database opened in onCreateView.
		draftDb.close();
		super.onDestroyView();
	}

	/** "停止上传" in the sheet that message 1004 opens cancels the running upload. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1100 with a true "isexit" cancels; any other result is ignored.
		if (requestCode == 1100 && data != null && data.getBooleanExtra("isexit", false)) {
			uploadCancelled = true;
			// The queue is emptied before refreshList, so that call ends this run without sending
			// another draft.
			pendingDrafts.clear();
			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting) {
			startActivity(new Intent(context, SettingActivity.class));
		} else if (v.getId() == R.id.search) {
			startActivity(new Intent(context, SerchActivity.class));
		}
	}

	/** Login and logout reload the current tab; a deleted draft reloads the draft box. */
	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context cont, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.draravia.deletepublish")) {
				// A deletion only matters while the draft box is showing.
				if (tabType == 3) {
					showDraftBox();
				}
			} else if (action.equals("cn.draravia.updatahead")) {
				adapter.bindUserHeader();
			} else if (tabType != 3) {
				handler.sendEmptyMessage(tabType == 2 ? 20000 : 10000);
			}
		}
	}
}
