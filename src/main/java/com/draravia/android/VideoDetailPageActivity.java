/*
 * videos and fragments stay index-aligned: fragment i shows videos[i], and currentIndex is the
 * page on screen. Listener classes receive this activity and share its fields. The page-change
 * listener moves currentIndex, VideoDownloadListener follows the single FileDownloader, and the
 * comment listeners use isSending and the send views. In single-video mode onCreate only requests
 * the video, and initView later turns singleVideo into a one-page list. Paging replies come back
 * to this activity's own onResponse and onErrorResponse, with canLoadMore keeping it to one page
 * request at a time.
 */
package com.draravia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.FragAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.fragment.VideoDetailFragment;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.ItemInfo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.model.MenuItem;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.task.EmoticonLoader;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.DateUtils;
import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.ExpressionGridview;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Video detail pager: one VideoDetailFragment per video of the list it was opened from (extra
 * "videoinfo", position in its count) or for the single video "videoid" names. Swiping near the end
 * loads the next page of that list (extra "type"); the bar below sends comments and replies.
 */
public class VideoDetailPageActivity extends FragmentActivity implements View.OnClickListener,
		Response.Listener<JSONObject>, Response.ErrorListener {

	/**
	 * Receives a comment that was sent, together with the parent id it was sent under.
	 */
	public interface OnCommentListener {
		void onCommentResult(String parentId, MenuItem comment);
	}

	List<SegmentInfo> videos;
	List<Fragment> fragments;
	/**
	 * pendingPosition starts equal to currentIndex when the pages are built.
	 */
	int currentIndex, pendingPosition;
	/**
	 * canLoadMore is cleared when a page request goes out. It is set again by a reply that adds
	 * videos or by an error. isDownloading stops a second download from starting, and isSending
	 * blocks a second comment post.
	 */
	boolean ready = true, canLoadMore, isDownloading, isSending;
	ViewPager viewPager;
	public EditText commentInput;
	View faceButton, sendButton, sendLoading, scrollLayout;
	ExpressionGridview faceGrid;
	List<ItemInfo> itemList;
	public Map<String, String> emojiMap;
	String replyToId = "-1";
	/**
	 * Receives message 1000 from the face button, 200 ms after the keyboard is asked to close.
	 */
	Handler handler = new VideoDetailPageHandler(this);
	/** The logged-in user, null when nobody is logged in. */
	public DraftInfo userInfo;
	/**
	 * When set, initView builds a one-page list from it instead of using the intent's list.
	 */
	SegmentInfo singleVideo;

	private String type;
	/**
	 * page is the next page for loadMore, taken from the "page" extra (0 when missing). typein
	 * goes to the first fragments and defaults to 1.
	 */
	private int page, typein;
	/**
	 * Read only by loadMore, for types other than hot, new and follow, which need it to be
	 * present.
	 */
	private DraftInfo listUser;
	private FragAdapter pagerAdapter;
	private RequestQueue requestQueue;
	private FileDownloader downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_page);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		// The user is loaded before anything else because signedUrl and loadMore read userInfo.
		loadUser();
		type = getIntent().getStringExtra("type");
		page = getIntent().getIntExtra("page", 0);
		typein = getIntent().getIntExtra("typein", 1);
		listUser = (DraftInfo) getIntent().getSerializableExtra("userinfo");

		viewPager = (ViewPager) findViewById(R.id.video_page);
		viewPager.setOnTouchListener(new VideoDetailTouchListener(this));
		commentInput = (EditText) findViewById(R.id.edit_sendcomment);
		faceButton = findViewById(R.id.face_btn);
		sendButton = findViewById(R.id.send_comment);
		sendLoading = findViewById(R.id.send_loading);
		scrollLayout = findViewById(R.id.ll_scroll);
		faceGrid = (ExpressionGridview) findViewById(R.id.face);
		faceGrid.setOnItemListerer(new EmoticonItemClickListener(this));
		faceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.scroll_ok).setOnClickListener(this);
		// Emoticons load in the background, and EmoticonLoadCallback gets the result on this
		// activity.
		new EmoticonLoader(new EmoticonLoadCallback(this)).execute();

		downloader = new FileDownloader(this);
		downloader.setListener(new VideoDownloadListener(this));

		String videoId = getIntent().getStringExtra("videoid");
		if (videoId != null) {
			// In single-video mode only the fetch is sent here. videos stays null until initView
			// runs.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
					signedUrl(ApiUrls.mediaUrl(videoId)), null,
					new VideoDetailResponseListener(this), new VideoDetailErrorListener(this));
			// Each try waits 5000 ms, with Volley's default retries and backoff.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(request);
		} else {
			SegmentList list = (SegmentList) getIntent().getSerializableExtra("videoinfo");
			videos = list.getSegments();
			// The list's count carries the position of the tapped video, which becomes the first
			// page shown.
			currentIndex = list.getCount();
			// Paging is possible only when the caller named a list type.
			canLoadMore = type != null;
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a login made through LoginActivity from the comment bar is
		// picked up on return.
		loadUser();
	}

	private void loadUser() {
		userInfo = UserPrefs.isLoggedIn(this) ? UserPrefs.loadUser(this) : null;
	}

	/**
	 * Builds the pages, one fragment per video, and opens the one at currentIndex (the single
	 * video when one was fetched by id).
	 */
	void initView() {
		// A video fetched by id replaces any list and becomes one page at index 0.
		if (singleVideo != null) {
			videos = new ArrayList<SegmentInfo>();
			videos.add(singleVideo);
			currentIndex = 0;
		}
		pendingPosition = currentIndex;
		fragments = new ArrayList<Fragment>();
		for (SegmentInfo video : videos) {
			// Fragments are added in the same order as videos, so index i matches in both lists.
			fragments.add(new VideoDetailFragment(video, typein));
		}
		pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		VideoPageChangeListener pageListener = new VideoPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(currentIndex);
		// ViewPager reports no selection for the page it already shows.
		if (currentIndex == 0) {
			// Posted to run after the pager has handled setCurrentItem.
			viewPager.post(new FirstPageSelectTask(pageListener));
		}
	}

	/**
	 * The current page's video: plays its local file, or downloads it with the ring shown. Other
	 * pages stop playing.
	 */
	void updateFragmentLoading() {
		// Every fragment but the current one is paused, so only one video plays.
		for (int i = 0; i < fragments.size(); i++) {
			if (i != currentIndex) {
				((VideoDetailFragment) fragments.get(i)).pauseAdapter();
			}
		}
		SegmentInfo video = videos.get(currentIndex);
		VideoDetailFragment fragment = (VideoDetailFragment) fragments.get(currentIndex);
		// Whether the source file exists decides between playing now and downloading.
		if (FileUtil.exists(video.getSource())) {
			fragment.setFileReady(true);
		} else {
			// Only one download runs at a time. A page reached during another download shows the
			// ring but starts no download of its own.
			if (!isDownloading) {
				startDownload(video.getCover());
			}
			fragment.setFileReady(false);
		}
	}

	public void startDownload(String url) {
		// Set before the downloader starts, so updateFragmentLoading sees it at once.
		isDownloading = true;
		downloader.setDownloadUrl(url);
		downloader.start();
	}

	/** The next page of the list the videos came from. */
	void loadMore() {
		// Cleared first so that further swipes during the request do not send a second one.
		canLoadMore = false;
		JsonObjectRequest request;
		// hot and new build a list request with "1" and "2", hot with DateUtils.getInstanceDate()
		// and new with the media list URL. follow, mylike and any other type use a plain paged
		// request.
		if ("hot".equals(type)) {
			request = RequestFactory.buildListRequest(this, "1", userInfo, page,
					DateUtils.getInstanceDate(), this, this);
		} else if ("new".equals(type)) {
			request = RequestFactory.buildListRequest(this, "2", userInfo, page,
					ApiUrls.mediaListUrl(), this, this);
		} else if ("follow".equals(type)) {
			request = RequestFactory.buildPagedRequest(this, page, ApiUrls.followedMediaUrl(), this, this);
		} else if ("mylike".equals(type)) {
			request = RequestFactory.buildPagedRequest(this, page,
					ApiUrls.userLikedMediaUrl(listUser.getName()), this, this);
		} else {
			request = RequestFactory.buildPagedRequest(this, page,
					ApiUrls.userMediaUrl(listUser.getName()), this, this);
		}
		requestQueue.add(request);
	}

	/** A page of the list: new videos become new pages. */
	@Override
	public void onResponse(JSONObject response) {
		// A page may repeat videos already shown, and those whose name is already in videos are
		// dropped. more is walked backwards so that removals do not shift indexes still to check.
		// For example, videos A,B and a reply of B,C,A leave only C.
		List<SegmentInfo> more = JsonParser.parseMediaList(response.toString());
		for (SegmentInfo video : videos) {
			for (int i = more.size() - 1; i >= 0; i--) {
				if (more.get(i).getName().equals(video.getName())) {
					more.remove(i);
				}
			}
		}
		// An empty or all-duplicate page leaves canLoadMore false, so paging stops at the end of
		// the list.
		if (more.size() > 0) {
			for (SegmentInfo video : more) {
				videos.add(video);
				// Pages added here always use typein 1, not the extra.
				fragments.add(new VideoDetailFragment(video, 1));
			}
			pagerAdapter.notifyDataSetChanged();
			// page advances only when something was added, so it stays on the page just tried
			// otherwise.
			page++;
			canLoadMore = true;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed page lets the next swipe try the same page again.
		canLoadMore = true;
	}

	/** Opens the comment bar for a reply to parentId, or for a new comment when it is "-1". */
	public void replyTo(String parentId) {
		replyToId = parentId;
		// The input is focused before the keyboard is requested, because showSoftInput acts on the
		// focused view.
		commentInput.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentInput, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The face button toggles between the emoticon grid and the keyboard, swapping its own
			// icon each way.
			if (faceGrid.getVisibility() == View.VISIBLE) {
				faceGrid.setVisibility(View.GONE);
				faceButton.setBackgroundResource(R.drawable.face_selector);
				imm.showSoftInput(commentInput, 0);
			} else {
				imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
				faceButton.setBackgroundResource(R.drawable.keycode_selector);
				// The grid shows once the keyboard is down.
				handler.sendEmptyMessageDelayed(1000, 200);
			}
			break;
		case R.id.send_comment:
			sendComment();
			break;
		case R.id.scroll_ok:
			// Dismissing the scroll help is stored as false in UserPrefs, and the current page
			// then starts its video.
			UserPrefs.setScrollHelp(this, false);
			scrollLayout.setVisibility(View.GONE);
			updateFragmentLoading();
			break;
		}
	}

	/** Posts the typed comment on the current video, as a reply to replyToId unless it is "-1". */
	private void sendComment() {
		// Trimmed, so a comment of only spaces counts as empty.
		String content = commentInput.getText().toString().trim();
		// The login check comes first, so a logged-out user goes to LoginActivity, tagged by
		// logintype, even with an empty comment.
		if (!UserPrefs.isLoggedIn(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("logintype", "VideoDetailPage_comment");
			startActivity(intent);
			return;
		}
		if (StringUtils.isEmpty(content)) {
			ToastUtils.showToast(R.string.comment_null);
			return;
		}
		// While a post is under way, further taps are ignored.
		if (isSending) {
			return;
		}
		isSending = true;
		// The send button gives way to the loading ring for the duration of the post.
		sendButton.setVisibility(View.GONE);
		sendLoading.setVisibility(View.VISIBLE);
		String commentsUrl = ApiUrls.mediaCommentsUrl(videos.get(currentIndex).getName());
		// "-1" posts a top-level comment; any other value adds parent_id and makes it a reply.
		// Both forms are in the signed parameters.
		String url = "-1".equals(replyToId) ? signedUrl(commentsUrl, "content", content)
				: signedUrl(commentsUrl, "content", content, "parent_id", replyToId);
		// POST with no body, because content and parent_id travel in the signed query string.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
				new CommentSendResponseListener(this), new CommentSendErrorListener(this));
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	/**
	 * url with the params (name, value, ...), client_id, timestamp, the user's user_id and
	 * access_token, and the sign over them all in name order.
	 */
	public String signedUrl(String url, String... params) {
		// Starts from the user's parameters, then adds the name and value pairs.
		Map<String, String> query = RequestFactory.userParams(userInfo);
		// Pairs are read two at a time, so params must have an even length; an odd count throws on
		// the last name. For example, ("content","hi") adds content=hi before signing.
		for (int i = 0; i < params.length; i += 2) {
			// A later pair with the same name overwrites an earlier one or a user parameter.
			query.put(params[i], params[i + 1]);
		}
		return RequestFactory.signUrl(url, query);
	}

	/** CommentSelect answers 20000 with the comment to reply to, 30000 once it deleted one. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 20000 && data != null) {
			// The value from getTitle becomes the parent id of the reply.
			replyTo(((MediaInfo) data.getSerializableExtra("comment")).getTitle());
		} else if (resultCode == 30000) {
			((VideoDetailFragment) fragments.get(currentIndex)).refreshComments();
		}
	}

	/** Hands the videos, with any loaded here, and the one shown back to the list. */
	@Override
	public void onBackPressed() {
		// videos is null when a single-video fetch has not built the pages yet, and then no result
		// is set.
		if (videos != null) {
			SegmentList list = new SegmentList();
			list.setSegments(videos);
			// count carries the index shown, in the same way it arrived in onCreate.
			list.setCount(currentIndex);
			Intent data = new Intent();
			data.putExtra("videol", list);
			// 3000 covers the user lists and calls made with no type.
			int code = 3000;
			if ("hot".equals(type)) {
				code = 20000;
			} else if ("new".equals(type)) {
				code = 1000;
			} else if ("follow".equals(type)) {
				code = 4000;
			}
			setResult(code, data);
		}
		super.onBackPressed();
	}
}
