/*
 * Shows one video's detail list, with the video, its likers and a tree of comments, in a
 * pull-to-refresh list backed by VideoDetailAdapter. onCreateView inflates the layout and creates
 * the comment lists. initViews must then bind the list, adapter and request queue before loadPage
 * or loadComments run. Both loads send signed Volley GET requests whose results go to separate
 * listener classes holding this fragment, and delayed work is posted as numbered messages to a
 * VideoDetailHandler. Comments from JSON become MenuItem trees, and onCommentResult splices a new
 * comment into that tree and rebuilds the flat MenuNode list the adapter draws.
 */
package com.draravia.android.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.adapter.VideoDetailAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.EndpointInfo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.model.MenuItem;
import com.draravia.android.model.MenuNode;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailFragment extends Fragment  implements View.OnClickListener,
View.OnTouchListener,VideoDetailPageActivity.OnCommentListener {
	View rootView;
	VideoDetailPageActivity activity;
	PullToRefreshListView listView;
	VideoDetailAdapter adapter;
	List<MediaInfo> likers;
	/**
	 * List kind passed to the adapter; it is 1 unless the two-argument constructor or setVideo
	 * sets it.
	 */
	int fragmentType = 1;

	/**
	 * Both counters start at 1 and initViews resets them; loadCounter is the comment page that
	 * refreshComments restarts from.
	 */
	int pageCounter = 1;
	int loadCounter = 1;
	
	
	private RequestQueue requestQueue;
	LinearLayout loadingView;

	
	/**
	 * Set to true by loadPage and loadComments when a request starts.
	 */
	boolean loading = false;
	/**
	 * Value handed to the adapter by initViews; setFileReady and setPlayIconVisible both overwrite
	 * it.
	 */
	boolean fileReady = false;

	int commentTotal = 0;
	int commentsLoaded = 0;
	int likerTotal;
	/**
	 * When true, onCommentResult appends a null entry after the rebuilt comment nodes, and
	 * setVideo stops changing fragmentType; refreshComments sets it back to false.
	 */
	boolean showFooter = false;
	/**
	 * Together with showFooter, this keeps setVideo from changing fragmentType once it is set.
	 */
	boolean likersLoaded = false;
	/**
	 * Top-level comments in display order, each holding its replies as children; commentNodes is
	 * the flat list built from it for the adapter.
	 */
	ArrayList<MenuItem> rawComments;
	ArrayList<MenuNode> commentNodes;
	/**
	 * Receives this fragment's numbered messages (50000, 60000, 70000, 80000), which
	 * VideoDetailHandler acts on; initViews also gives the same handler to the adapter.
	 */
	private Handler handler = new VideoDetailHandler(this);
	
	/**
	 * Public no-argument constructor that Android uses when it recreates the fragment; videoInfo
	 * is then null and fragmentType stays 1.
	 */
	public VideoDetailFragment(){
		
	}
	
	public VideoDetailFragment(SegmentInfo info,int type){
		fragmentType = type;
		videoInfo = info;
		Logger.debug("datastate1-----------",fragmentType+"");
	}
	/**
	 * Only posts message 70000 for a first load or 60000 otherwise; the work happens later in
	 * VideoDetailHandler on the handler's thread.
	 */
	public void setFirstLoad(boolean isFirst){
		Logger.debug("isfrist----------",isFirst+"");
		if(isFirst){
			handler.sendEmptyMessage(70000);
		}else{
			handler.sendEmptyMessage(60000);
		}
	}
	/**
	 * When the file is ready, message 80000 is posted after 500 ms. Otherwise the adapter is told
	 * progress 5 for row 0 with the video's cover, so videoInfo must be set once the adapter
	 * exists.
	 */
	public void setFileReady(boolean fileReady){
		this.fileReady = fileReady;
		if(fileReady){
			handler.sendEmptyMessageDelayed(80000, 500);
		}else{
			if(adapter != null){
				adapter.updateDownloadProgress(5,0, videoInfo.getCover());
			}
		}
	}
	/**
	 * Overwrites fileReady, not showFooter.
	 */
	public void setPlayIconVisible(boolean visible){
		
		// Before initViews the adapter is null, so only the field changes, and initViews later
		// hands that value to the new adapter.
		fileReady = visible;
		if(adapter != null){
			adapter.setPlayIconVisible(visible);
		}
	}
	
	public void pauseAdapter(){
		if(adapter != null){
			adapter.pauseVideo();
		}
	}
	
	/**
	 * Calls made before initViews are ignored, as in pauseAdapter and resumeAdapter.
	 */
	public void updateDownloadProgress(int progress,int index,String coverPath){
		if(adapter != null){
			adapter.updateDownloadProgress(progress, index, coverPath);
		}
	}
	
	public void resumeAdapter(){
		if(adapter != null){
			adapter.resumeVideo();
		}
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a VideoDetailPageActivity, or this cast throws ClassCastException.
		activity = (VideoDetailPageActivity) getActivity();
		rootView = View.inflate(activity, R.layout.videodetail, null); //加载各式的界面
		// The comment lists are created here and not in initViews, so refreshComments and
		// onCommentResult need onCreateView to have run.
		commentNodes = new ArrayList<MenuNode>();
		rawComments = new ArrayList<MenuItem>();
		return rootView;
	}

	
	 

	/**
	 * Must run before loadPage or loadComments, which use listView and requestQueue. Resets the
	 * counters and the media list. The adapter takes fileReady as it is at this call.
	 */
	public void initViews(View v) {
		// Shared queue from the application; loadPage and loadComments add their requests to it.
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		listView = (PullToRefreshListView) v.findViewById(R.id.detail_list);
		// BOTH lets the list be pulled from the top and from the bottom; loadPage and loadComments
		// set it again for page 1.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setPullToRefreshOverScrollEnabled(false);

		loadingView = (LinearLayout) v.findViewById(R.id.vd_loading);
		loadingView.setVisibility(View.GONE);
		

		likers = new ArrayList<MediaInfo>();
		// Both counters start again at 1, so the next loads begin with the first page.
		loadCounter = 1;
		pageCounter = 1;
		Logger.debug("datastate2-----------", "datastate2-----------" + fragmentType);
		if (fragmentType == 1) {
			adapter = new VideoDetailAdapter(activity, videoInfo,
					handler, fragmentType,fileReady);
		} else {
			adapter = new VideoDetailAdapter(activity, videoInfo,
					handler, fragmentType,fileReady);
		}

		listView.setAdapter(adapter);

		// Both listeners hold a reference to this fragment.
		listView.setOnRefreshListener(new VideoDetailRefreshListener(this));
		listView.setOnScrollListener(new VideoDetailScrollListener(this));
		

	}

	

	/**
	 * The video shown; loadPage reads its name without a null check, while loadComments sends
	 * nothing when it is null.
	 */
	private SegmentInfo videoInfo;

	/**
	 * Replaces the video and chooses auto-play by network and preference, then posts message 50000
	 * one second later; cancelPendingLoad can remove that message before it fires.
	 */
	public void setVideo(SegmentInfo video,int type) {
		videoInfo = video;
		// The new type is taken only while no footer is shown and likers are not loaded, so a list
		// that is already filled keeps its kind.
		if (showFooter==false&&likersLoaded==false) {
			fragmentType = type;
		}
		// activity is null before onCreateView and after onDestroyView, so it is looked up again
		// here.
		if(activity == null){
			activity = (VideoDetailPageActivity) getActivity();
		}
		// On a network reported as "WIFI", auto-play is always on; on other networks it follows
		// UserPrefs.isPlaying. Without an adapter the choice is not kept anywhere.
		if(StringUtils.getInstance().getNetworkType(activity).equals("WIFI")){
			if(adapter != null){
				adapter.setAutoPlay(true);
			}
		}else{
			if(UserPrefs.isPlaying(activity)){
				if(adapter != null){
					adapter.setAutoPlay(true);
				}
			}else{
				if(adapter != null){
					adapter.setAutoPlay(false);
				}
			}
		}
		
		handler.sendEmptyMessageDelayed(50000, 1000);
	}
	
	
	/** Loads the comments again from the first page, as a pull from the top does. */
	public void refreshComments() {
		// Clearing showFooter first keeps onCommentResult from adding the null footer entry to the
		// new list until something sets the flag again.
		showFooter = false;
		commentNodes.clear();
		rawComments.clear();
		loadCounter = 1;
		loadComments(loadCounter);
	}

	public void cancelPendingLoad(){
		handler.removeMessages(50000);
	}
	
	public void loadPage(int page){
		loading = true;
		// For page 1 the list is set back to pulling from both ends.
		if(page == 1){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// Seconds since the epoch as a decimal string; the same value is signed and sent.
		String timestamp = System.currentTimeMillis()/1000+"";
		String clientId = "YOUR_CLIENT_ID";
		String clientSecret = "YOUR_CLIENT_SECRET";
		String clientStr = "";
		String sign = "";
		// Likes endpoint for this video's name; this needs videoInfo to be non-null.
		Uri.Builder builder = Uri.parse(ApiUrls.mediaLikesUrl(videoInfo.getName())).buildUpon();

		// signature input: the parameters in name order followed by the client secret
		if (activity.userInfo == null) {
			// Pairs are joined with no separators. For page 2 with no user, the input is
			// "client_id=" + id + "page=2per_page=10timestamp=" + timestamp + secret.
			clientStr = "client_id="+clientId+"page="+page+"per_page="+10+"timestamp="+timestamp+clientSecret;
		}else{
			// With a user, access_token (from userInfo.getCover()) and user_id (from
			// userInfo.getName()) join the signed string in name order. They are also sent as
			// query parameters, so the server receives the same values that were signed.
			clientStr ="access_token="+activity.userInfo.getCover()+"client_id="+clientId+
					"page="+page+"per_page="+10+"timestamp="+timestamp+"user_id="+activity.userInfo.getName()+clientSecret;
			builder.appendQueryParameter("user_id", activity.userInfo.getName()+"");
			builder.appendQueryParameter("access_token", activity.userInfo.getCover()+"");
		}
		String temp="";
		try {
			// The hash is taken over the URL-encoded string, in which each "=" becomes %3D; UTF-8
			// is always supported, so the catch is not expected to run.
			temp = URLEncoder.encode(clientStr,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sign = ApiUrls.md5Hex(temp);
		// The order of query parameters does not affect the signature, which depends only on the
		// order in clientStr.
		builder.appendQueryParameter("client_id", clientId);
		builder.appendQueryParameter("timestamp", timestamp+"");
		
		builder.appendQueryParameter("page", page+"");
		
		builder.appendQueryParameter("per_page", 10+"");
		builder.appendQueryParameter("sign", sign);
		
		// The like response and error listeners each receive this fragment.
		JsonObjectRequest request = new JsonObjectRequest (Request.Method.GET, builder.toString(), null,new VideoDetailLikeResponseListener(this),new VideoDetailLikeErrorListener(this));
	    // 在这里设置重试次数
	    int socketTimeout = 5000;//5秒
	    // Volley grows the timeout by timeout × multiplier on each retry, up to its default retry
	    // count.
	    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	    request.setRetryPolicy(policy);
	    // Only like requests carry this tag, so cancelling "MY_TAG" on the queue leaves comment
	    // requests running.
	    request.setTag("MY_TAG");
	    requestQueue.add(request);
	}
	
	/**
	 * Wraps each top-level item in a MenuNode in the same order; null input gives an empty list.
	 */
	ArrayList<MenuNode> toNodes(ArrayList<MenuItem> items) {
		ArrayList<MenuNode> result = new ArrayList<MenuNode>();
		if (items != null) {
			for (MenuItem item : items) {
				MenuNode node = new MenuNode(item);
				result.add(node);
			}
		}
		return result;
	}
	/**
	 * Returns null for null or empty text, and an empty list when "comments" is empty. It also
	 * returns null if the text is not JSON or lacks "comments" or "total_count", because those
	 * throw before the list exists. A comment that throws while being read is skipped through
	 * continue and never added.
	 */
	public static ArrayList<MenuItem> parseComments(String content) {
		 
		if (!TextUtils.isEmpty(content)) {
			ArrayList<MenuItem> itemList = null;
			try {

				JSONObject json = new JSONObject(content);
				JSONArray array = json.getJSONArray("comments");
				int totalCount = json.getInt("total_count");
				if (array != null && array.length() > 0) {
					// Every item on this page records the page's item count and the overall
					// total_count; for 10 comments out of 57, each gets subCount 10 and totalCount
					// 57.
					int subCount = array.length();
					itemList = new ArrayList<MenuItem>();

					for (int i = 0; i < array.length(); i++) {
						MenuItem item = new MenuItem();
						JSONObject itemJson = array.getJSONObject(i);
						if (itemJson != null) {
							try {
								item.setSubCount(subCount);
								item.setTotalCount(totalCount);
								if(itemJson.has("anonymous")){
									item.setAnonymous(itemJson.getBoolean("anonymous"));
								}else{
									item.setAnonymous(false);
								}
								// isNull is true for a missing key as well as for JSON null, so
								// either one gives a null client type.
								if(itemJson.isNull("client_type") || itemJson.getString("client_type") == JSONObject.NULL){
									item.setClientType(null);
								}else{
									item.setClientType(itemJson.getString("client_type"));
								}
								
								// These fields are required: getInt and getString throw when a key
								// is missing, and the catch below then drops the whole comment.
								item.setRated(itemJson.getInt("rated"));
								item.setContent(itemJson.getString("content"));
								item.setCreatedAt(StringUtils.formatDate(itemJson.getString("created_at")));
								// face_id is optional; when it is absent or null, the item's face
								// id is left unset.
								if(itemJson.has("face_id")){
									if(!itemJson.isNull("face_id")){
										if(itemJson.getString("face_id") != JSONObject.NULL){
											item.setFaceId(itemJson.getString("face_id"));
										}
										
									}
								}
								
								item.setFloor(itemJson.getInt("floor"));
								item.setId(itemJson.getInt("id"));
								item.setNeg(itemJson.getInt("neg"));
								item.setPos(itemJson.getInt("pos"));
								item.setScore(itemJson.getInt("score"));
								item.setStatus(itemJson.getString("status"));
								// Without a user object the comment gets a fixed anonymous-user
								// name and no id or avatar.
								if(itemJson.has("user") && !itemJson.isNull("user") && itemJson.getString("user") != JSONObject.NULL){
									item.setUserId(itemJson.getJSONObject("user").getInt("id"));
									item.setUserName(itemJson.getJSONObject("user").getString("login"));
									item.setAvatar(itemJson.getJSONObject("user").getString("avatar"));
								}else{
									item.setUserName("匿名用户");
								}
								
								
								// Only "image" and "audio" attachments are kept; a null, missing
								// or other type leaves the comment without one.
								if(itemJson.isNull("attachment_type") || itemJson.getString("attachment_type") == JSONObject.NULL){
									
								}else if(itemJson.getString("attachment_type").equals("image")){
									String attachment = itemJson.getString("attachment");
									item.setHasImage(true);
									item.setImageUrl(attachment);
								}else if(itemJson.getString("attachment_type").equals("audio")){
									String attachment = itemJson.getString("attachment");
									item.setHasAudio(true);
									EndpointInfo info = new EndpointInfo();
									// The duration label is getAudioLength() followed by the ″
									// mark, so 12 becomes "12″"; no length is read from the JSON
									// here.
									String timeLen = item.getAudioLength()+"″";
									info.setDuration(timeLen);
									info.setUrl(attachment);
									item.setAudio(info);
								}
								// A comment without "children" has no replies.
								JSONArray subArray = itemJson.optJSONArray("children");
								if (subArray != null && subArray.length() != 0) {
								// Replies are parsed with the same rules by parseCommentArray,
								// which recurses once per nesting level.
								item.setChildren(parseCommentArray(subArray));
								}
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
						}
						itemList.add(item);
					}
				}else{
					itemList = new ArrayList<MenuItem>();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return itemList;
		}
		return null;
	}
	
	/**
	 * Reads reply arrays with the same field rules as parseComments but sets no subCount or
	 * totalCount. It returns null for a null or empty array, and a reply that throws is skipped,
	 * so the list can be shorter than the array.
	 */
	public static ArrayList<MenuItem> parseCommentArray(JSONArray array) {		 
		if (array != null && array.length() != 0) {
			ArrayList<MenuItem> itemList = null;
			try {

					itemList = new ArrayList<MenuItem>();

					for (int i = 0; i < array.length(); i++) {
						MenuItem item = new MenuItem();
						JSONObject itemJson = array.getJSONObject(i);
						if (itemJson != null) {
							try {
								if(itemJson.has("anonymous")){
									item.setAnonymous(itemJson.getBoolean("anonymous"));
								}else{
									item.setAnonymous(false);
								}
								if(itemJson.isNull("client_type") || itemJson.getString("client_type") == JSONObject.NULL){
									item.setClientType(null);
								}else{
									item.setClientType(itemJson.getString("client_type"));
								}
								
								item.setRated(itemJson.getInt("rated"));
								item.setContent(itemJson.getString("content"));
								item.setCreatedAt(StringUtils.formatDate(itemJson.getString("created_at")));
								if(itemJson.has("face_id")){
									if(!itemJson.isNull("face_id")){
										if(itemJson.getString("face_id") != JSONObject.NULL){
											item.setFaceId(itemJson.getString("face_id"));
										}
										
									}
								}
								
								item.setFloor(itemJson.getInt("floor"));
								item.setId(itemJson.getInt("id"));
								item.setNeg(itemJson.getInt("neg"));
								item.setPos(itemJson.getInt("pos"));
								item.setScore(itemJson.getInt("score"));
								item.setStatus(itemJson.getString("status"));
								if(itemJson.has("user") && !itemJson.isNull("user") && itemJson.getString("user") != JSONObject.NULL){
									item.setUserId(itemJson.getJSONObject("user").getInt("id"));
									item.setUserName(itemJson.getJSONObject("user").getString("login"));
									item.setAvatar(itemJson.getJSONObject("user").getString("avatar"));
								}else{
									item.setUserName("匿名用户");
								}
								
								
								if(itemJson.isNull("attachment_type") || itemJson.getString("attachment_type") == JSONObject.NULL){
									
								}else if(itemJson.getString("attachment_type").equals("image")){
									String attachment = itemJson.getString("attachment");
									item.setHasImage(true);
									item.setImageUrl(attachment);
								}else if(itemJson.getString("attachment_type").equals("audio")){
									String attachment = itemJson.getString("attachment");
									item.setHasAudio(true);
									EndpointInfo info = new EndpointInfo();
									String timeLen = item.getAudioLength()+"″";
									info.setDuration(timeLen);
									info.setUrl(attachment);
									item.setAudio(info);
								}
								JSONArray subArray = itemJson.optJSONArray("children");
								if (subArray != null && subArray.length() != 0) {
								item.setChildren(parseCommentArray(subArray));
								}
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}
						}
						itemList.add(item);
					}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return itemList;
		}
		return null;
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" string into a short label. Entries from today become "今天
	 * HH:mm", others from the current year "MM-dd HH:mm", and older ones "yyyy-MM-dd HH:mm". Input
	 * that cannot be parsed falls back to the current time.
	 */
	public static String formatTime(String created_at) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now2 = new Date();
		try {
			now2 = dateFormat.parse(created_at);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Today's date comes from a Time in GMT+8, while the formatters use the device's default
		// zone.
		Time now1 = new Time("GMT+8");
	    now1.setToNow();
	    int year = now1.year;
	    int month = now1.month +1;
	    int day = now1.monthDay;
	    String monthStr ="";
		// Month and day are zero-padded to match the formatted string, so month 3 gives "03".
		if(month<10){
			monthStr ="0"+month;
		}else{
			monthStr =month+"";
		}
		String dayStr ="";
		if(day<10){
			dayStr ="0"+day;
		}else{
			dayStr =day+"";
		}
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeTemp = dateFormat1.format(now2);
		if(timeTemp.contains(year+"-"+monthStr+"-"+dayStr)){
			timeTemp ="今天 "+new SimpleDateFormat("HH:mm").format(now2);
		}else if(timeTemp.contains(year+"")){
			timeTemp = new SimpleDateFormat("MM-dd HH:mm").format(now2);
			
		}
		return timeTemp;
	}
	
	/**
	 * Requests one page of this video's comments, signed the same way as loadPage; when videoInfo
	 * is null, no request is sent.
	 */
	public void loadComments(int page){
		
		loading = true;
		if (page == 1) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		String timestamp = "";
		if(videoInfo != null){
			// The URL already ends in "?", and the builder appends the query parameters after it.
			String url = ApiUrls.mediaListUrl()+"/"+videoInfo.getName()+"/comments"+"?";
			Uri.Builder builder = Uri.parse(url) .buildUpon();

			timestamp = System.currentTimeMillis()/1000+"";
			String clientSecret = "YOUR_CLIENT_SECRET";
			String sign = "";
			String clientStr = "";
			String clientId = "YOUR_CLIENT_ID";
			builder.appendQueryParameter("timestamp", timestamp+"");
			builder.appendQueryParameter("page", page+"");
			builder.appendQueryParameter("client_id", clientId);
			builder.appendQueryParameter("per_page", 10+"");
			// The signed string mirrors loadPage: pairs in name order without separators, then the
			// secret. With a user, access_token and user_id are both signed and sent.
			if (activity.userInfo == null) {
			
				clientStr = "client_id="+clientId+"page="+page+"per_page="+10+"timestamp="+timestamp+clientSecret;
				
			}else{
				clientStr ="access_token="+activity.userInfo.getCover()+"client_id="+clientId+
						"page="+page+"per_page="+10+"timestamp="+timestamp+"user_id="+activity.userInfo.getName()+clientSecret;
				builder.appendQueryParameter("user_id", activity.userInfo.getName()+"");
				builder.appendQueryParameter("access_token", activity.userInfo.getCover()+"");
				
			}
			String temp="";
			try {
				temp = URLEncoder.encode(clientStr,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sign = ApiUrls.md5Hex(temp);
			builder.appendQueryParameter("sign", sign);
			
			// Results go to the comment response and error listeners, each given this fragment;
			// this request has no tag, unlike the like request.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
					new VideoDetailCommentResponseListener(this),
					new VideoDetailCommentErrorListener(this));
			    // 在这里设置重试次数
			    int socketTimeout = 5000;//5秒
			    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
			    request.setRetryPolicy(policy);
			
			// 加入队列
			requestQueue.add(request);
			 
		}
	}

	/**
	 * Video playback in the adapter follows the fragment lifecycle: it is paused here and resumed
	 * in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(adapter != null){
			adapter.pauseVideo();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(adapter != null){
			adapter.resumeVideo();
		}
		
	}

	@Override
	public void onDestroyView() {
		try {
			// After this, methods that use activity directly, such as loadPage and onTouch, need
			// it set again; setVideo reads it back from getActivity().
			activity = null;
			rootView = null;
		} catch (Exception e) {
		}
		
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	

	/**
	 * parentId "-1" adds a top-level comment; any other value must parse as an int and names the
	 * comment being replied to. The video's comment count must be a numeric string, since it is
	 * parsed and raised by one.
	 */
	@Override
	public void onCommentResult(String parentId, MenuItem comment) {
		if(parentId.equals("-1")){
			// The new comment goes first, ahead of the existing top-level comments, and the nodes
			// are rebuilt from the new list.
			ArrayList<MenuItem> topItems = new ArrayList<MenuItem>();
			topItems.add(comment);
			topItems.addAll(rawComments);
			rawComments = topItems;
			commentNodes = toNodes(rawComments);
			videoInfo.setCommentCount((Integer.parseInt(videoInfo.getCommentCount()) + 1)+"");
			adapter.updateCommentCount(videoInfo.getCommentCount(), videoInfo);
			// A null entry is appended last while showFooter is true.
			if(showFooter){
				commentNodes.add(null);
			}
			adapter.setCommentList(commentNodes);
		}else{
			// subItems starts with the reply and becomes the parent's children list: collectMatch
			// appends the old children to it, so a parent with replies [a, b] ends with [new, a,
			// b].
			ArrayList<MenuItem> subItems = new ArrayList<MenuItem>();
			subItems.add(comment);
			for (MenuItem item : rawComments) {
				// Stops at the first top-level tree that contains the parent id; if none matches,
				// no tree changes but the count still rises.
				if (collectMatch(item, Integer.parseInt(parentId), subItems)) {
					break;
				}
			}
			// Rebuilds the flat list and expands every node on the path down to the parent, so the
			// new reply is shown.
			commentNodes = toNodesWithReply(rawComments, comment, Integer.parseInt(parentId));
			videoInfo.setCommentCount((Integer.parseInt(videoInfo.getCommentCount()) + 1)+"");
			adapter.updateCommentCount(videoInfo.getCommentCount(), videoInfo);
			if(showFooter){
				commentNodes.add(null);
			}
			adapter.setCommentList(commentNodes);
		}
	}
	
	/**
	 * Wraps the top-level items and numbers their positions, then finds the first one whose
	 * subtree holds replyTo and expands the path to it. The numbering loop starts at index 1, so
	 * node 0 keeps the position MenuNode gives it.
	 */
	private ArrayList<MenuNode> toNodesWithReply(ArrayList<MenuItem> items,MenuItem commentItem,int replyTo) {
		ArrayList<MenuNode> result = new ArrayList<MenuNode>();
		if (items != null) {
			for (MenuItem item : items) {
				MenuNode node = new MenuNode(item);
				result.add(node);
			}
		}
				
		
		for(int i = 1;i<result.size();i++){
			result.get(i).setPosition(i);
		}
		selectedIds = new ArrayList<Integer>();
		for(int i=0;i<result.size();i++){
			MenuNode node = result.get(i);
			// matchNode records the ids below this node on the path, deepest first, and this
			// node's id is added last; for top T, child A and parent P, the list is [P, A, T].
			if (matchNode(node, replyTo)) {
				selectedIds.add(node.getItem().getId());
				expandSelected(result);
				break;
			}
		}
		return result;
	}
	private ArrayList<Integer> selectedIds = null; 
	/**
	 * Expands one recorded node per pass and scans from the start each time. The first list node
	 * whose id is still recorded is expanded and its id removed, then the method recurses until no
	 * ids remain. With [P, A, T], T is expanded first, which puts A in the list, then A, then P.
	 */
	private void expandSelected(ArrayList<MenuNode> items) {
		
		for(int i=0;i<items.size();i++){
			MenuNode node = items.get(i);
			if (selectedIds.contains(node.getItem().getId())) {
				removeSelected(node.getItem().getId());
				if(selectedIds.size()== 0){
					// The last id removed is the replied-to parent, so selectedFloor holds its
					// position in the flat list.
					selectedFloor = node.getPosition();
				}
				node.setExpanded(true);
				int indent = node.getLevel() + 1;
				ArrayList<MenuNode> children = node.getChildren();
				for(int j=0;j<children.size();j++){
					MenuNode child = children.get(j);
					child.setLevel(indent);
					child.setExpanded(false);
					// Children are inserted just after the parent using its stored position, so
					// positions must match list indexes; a parent at 3 with two children puts them
					// at 4 and 5.
					items.add(node.getPosition()+j+1,child);
				}
				// Every node after the parent is renumbered to its new index, which keeps
				// positions correct for the next pass.
				for(int j=node.getPosition()+1;j<items.size();j++){
					items.get(j).setPosition(j);
				}
				if (selectedIds.size() > 0) {
					expandSelected(items);
				}
				break;
			}
		}
		
	}

	/**
	 * Removes only the first occurrence of id; the Integer is unboxed for the comparison.
	 */
	private void removeSelected(int id) {
		for (int i = 0; i < selectedIds.size(); i++) {
			if (selectedIds.get(i) == id) {
				selectedIds.remove(i);
				break;
			}
		}
	}

	/**
	 * Depth-first search for id. When a child's subtree matches, that child's id is appended to
	 * selectedIds on the way back up, so the node passed in is not recorded here.
	 */
	private boolean matchNode(MenuNode node, int id) {
		boolean result = false;
		if (node.getItem().getId() == id) {
			result = true;
		} else {
			if (node.hasChildren()) {
				int size = node.getChildren().size();
				for (int i=0;i<size;i++) {
					MenuNode child = node.getChildren().get(i);
					if (matchNode(child, id)) {
						selectedIds.add(child.getItem().getId());
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Searches the item tree depth-first for id and appends the matching item's existing children
	 * to colletor, then makes colletor that item's children; returns true on the first match.
	 */
	private boolean collectMatch(MenuItem item, int id,
			ArrayList<MenuItem> colletor) {
		boolean result = false;
		if (item.getId() == id) {
			if (item.getChildren() != null) {
				colletor.addAll(item.getChildren());
			}
			item.setChildren(colletor);
			result = true;
		} else if (item.getChildren() != null) {
			for (MenuItem sub : item.getChildren()) {
				if (collectMatch(sub, id, colletor)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	/**
	 * Flat-list position of the last node expanded by expandSelected; only that method sets it.
	 */
	private int selectedFloor = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch hides the soft keyboard for the activity's comment input, and returning false
		// lets the touch go on to the view; activity must not be null.
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0); 
		return false;
	} 
	
}
