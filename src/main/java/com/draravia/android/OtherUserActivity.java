/*
 * Shows another user's profile and their video list, with pull-to-refresh and auto-play as the
 * list scrolls. The activity reads the user from the launching intent, then requests the user's
 * details and the first page of videos over Volley. Each page reply is appended to the shared
 * videos list, which also drives the page counter, the adapter's empty state and auto-play.
 * Auto-play keeps its state in isPlaying, isVisible and playingPosition: playNext picks a segment,
 * playVideo starts the downloader, and the download-complete receiver chooses the next one.
 * Returning from a screen started with request code 3000 can replace the list and the page
 * counter.
 */
package com.draravia.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.draravia.android.adapter.UserVideoListAdapter;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Page requests from loadPage report back to this activity's onResponse and onErrorResponse; the
 * user details request uses its own listeners.
 */
public class OtherUserActivity extends Activity implements OnClickListener, Listener<JSONObject>, ErrorListener {
	 private PullToRefreshListView listView;
	 UserVideoListAdapter adapter;
	 List<SegmentInfo> videos;
	 private RequestQueue requestQueue;
	 private TextView backButton;
		/**
		 * Updated on every reply of list type 1; firstTotalCount is set only once, from the first
		 * reply, and is the value given to the adapter.
		 */
		int totalCount;
		int firstTotalCount;
	 /**
	  * Next page to request; it starts at 1 and goes up only when a reply brings at least one
	  * video.
	  */
	 int page=1;
	 /**
	  * Selects the endpoint in loadPage: 1 is the user's media and any other value the liked
	  * media; onResponse tracks 1 and 2 separately.
	  */
	 int listType=1;
	 boolean isFirstLoad=true;
	 LoginReceiver loginReceiver;
	 private int firstVisiblePosition;
		private Thread refreshThread;
		private long spareTimestamp;
		/**
		 * Set in onResume and cleared in onStop; auto-play and the refresh thread start only while
		 * it is true.
		 */
		boolean isVisible;
		int playingPosition;
		/**
		 * Set when playVideo starts a download and cleared by the download-complete broadcast, so
		 * playNext starts at most one download at a time.
		 */
		boolean isPlaying;
		private String playingUrl;
		private long downloadId;
		int topOffset;
	 DraftInfo user;
	  RelativeLayout titleLayout;
		private FileDownloader downloader;
		com.android.volley.toolbox.ImageLoader imageLoader;
		Handler handler = new OtherUserHandler(this);
	 TextView titleView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.other_user);
		IntentFilter intentFilter= new IntentFilter();  
		intentFilter.addAction("cn.draravia.login"); 
		loginReceiver = new LoginReceiver();
		// RECEIVER_NOT_EXPORTED keeps other apps from sending this action; onDestroy unregisters
		// the receiver.
		registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		initViews();
	}
	
	private void initViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title); 
		titleView= (TextView)findViewById(R.id.other_title);
		requestQueue=PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
			listView = (PullToRefreshListView )findViewById(R.id.usercenter_scroll);
		// Both ends of the list can be pulled.
		listView.setMode(Mode.BOTH);
		topOffset=  ScreenUtils.dp2px(this, 36);
	     backButton= (TextView)findViewById(R.id.rl_back);
	    backButton.setOnClickListener(this); 
		videos=new ArrayList<SegmentInfo>();
		// Without the "userinfo" extra, adapter, listeners and downloader are never set and
		// nothing is loaded.
		if(getIntent().getSerializableExtra("userinfo")!=null){
		user=(DraftInfo)	getIntent().getSerializableExtra("userinfo");
		adapter=new UserVideoListAdapter(OtherUserActivity.this, videos,user);
		adapter.setListType("myvideo");
		adapter.setHandler(handler);
		// Empty states used here: 3 while loading, 2 for no network, an error or an empty list,
		// and 1 once videos exist.
		adapter.setEmptyState(3);//加载中
		listView.setAdapter(adapter);
		  // Both requests are sent only when a network is available; the listeners and downloader
		  // are set up either way.
		  if(StringUtils.getInstance().isNetworkAvailable(this)){
			   loadUserVideos();
			   loadPage(page);
		   }else{	   
				adapter.setEmptyState(2);
		   }
		
		listView.setOnRefreshListener(new OtherUserRefreshListener(this));
		listView.setOnScrollListener(new OtherUserScrollListener(this));
		downloader = new FileDownloader(this);
		downloader.setListener(new DownloadListener(this));
		
		
		}
	}
	
	  public  void loadUserVideos() {
		  // Requests the user's details, not the video pages; the reply goes to
		  // UserDetailResponseListener.
		  String baseUrl=ApiUrls.userUrl(user.getName());
		  Uri uri = Uri.parse(baseUrl);
	     // Seconds since the epoch; the same string goes into the query and the signature so both
	     // agree.
	     String  timestamp=System.currentTimeMillis() / 1000+"";
	     Uri.Builder uriBuilder = uri.buildUpon() ;
	     uriBuilder.appendQueryParameter("client_id", "YOUR_CLIENT_ID")  ;
	     // String concatenation turns a missing preference into the text "null" instead of
	     // throwing.
	     uriBuilder.appendQueryParameter("user_id", UserPrefs.getUserInfoString(this, "UserId")+"")  ;
	     uriBuilder.appendQueryParameter("timestamp", timestamp+"")  ; 
	     uriBuilder.appendQueryParameter("access_token", UserPrefs.getUserInfoString(this, "Token")+"")  ;
	      // the sign is the md5 of the url-encoded parameters in key order followed by the client secret
	      String tempSign="access_token="+UserPrefs.getUserInfoString(this, "Token")+ "client_id="+"YOUR_CLIENT_ID"+"timestamp="+timestamp+"user_id="+UserPrefs.getUserInfoString(this, "UserId")+"YOUR_CLIENT_SECRET";
	      String sign="";
	      try {
			// utf-8 is always supported by Java, so the catch is not reached in practice.
			sign= URLEncoder.encode(tempSign, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	      sign= ApiUrls.md5Hex(sign);
	        Logger.e("MD5Sign--------------", sign+"");
	        uriBuilder.appendQueryParameter("sign", sign)  ;
	     String customReqUrl=  uriBuilder.toString();
	     com.android.volley.toolbox.JsonObjectRequest request= new com.android.volley.toolbox.JsonObjectRequest(Method.GET, customReqUrl, null, new UserDetailResponseListener(this),new UserDetailErrorListener(this));
	        // Five-second timeout with Volley's default retry count and backoff.
	        request.setRetryPolicy(new DefaultRetryPolicy(5*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		  	// This tag differs from the activity tag on page requests, so cancelAll(this) in
		  	// loadPage leaves this request alone.
		  	request.setTag("MY_TAG");
	    	requestQueue.add(request);
	    }
		public  void loadPage(int page) {
			String url;
			if(listType==1){
				url = ApiUrls.userMediaUrl(user.getName());
			}else{
				url = ApiUrls.userLikedMediaUrl(user.getName());
			}
		 com.android.volley.toolbox.JsonObjectRequest request = RequestFactory.buildPagedRequest(this,page,url,this,this);
			 	request.setTag(this);
			 	// A page reply still on its way is dropped, so that one for the other tab or for the
			 	// list before a pull is not added to this one.
			 	requestQueue.cancelAll(this);
	        	requestQueue.add(request);
	    }
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;

			default:
				break;
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			listView.onRefreshComplete();
			// An existing list stays on screen after a failed page; the error state appears only
			// when nothing is loaded yet.
			if(videos.size()==0){
				adapter.setEmptyState(2);
				adapter.notifyDataSetChanged();
			}
			ToastUtils.showToast(R.string.network_error);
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
			Logger.e("response----------", response.toString());
	    		// The video list and the total count are read from two separate parses of the same
	    		// reply text.
	    		List<SegmentInfo> pagedVideos= JsonParser.parseMediaList(response.toString());
	    		JSONObject json=new JSONObject(response.toString());
	    		if(listType==1)
	    		totalCount=json.optInt("total_count",0);//加载全部数量
	    		// Only the first successful reply sets firstTotalCount, whichever list type it was
	    		// for.
	    		if(isFirstLoad){
	    			firstTotalCount=json.optInt("total_count",0);//加载全部数量
	    			isFirstLoad=false;
	    			}
	    		// Ends the pull indicator before the list is updated.
	    		listView.onRefreshComplete();
                // An empty page leaves page unchanged, so the next pull asks for the same page; a
                // first page of 10 videos moves page from 1 to 2.
                if (null!=pagedVideos && pagedVideos.size() > 0) {
                	if (videos==null){
                		videos = new ArrayList<SegmentInfo>();
                	}
                    videos.addAll(pagedVideos);
                    adapter.setTotalCount(firstTotalCount);
                    adapter.setVideos(videos);
                   
                    page++;
                }else{
                	adapter.setVideos(videos);
                }
                adapter.setPage(page);
                if(videos.size()==0){
					adapter.setEmptyState(2);
				}else{
					adapter.setEmptyState(1);
				}
                 adapter.notifyDataSetChanged();
                 // A new page can start auto-play when nothing is playing yet.
                 if (isVisible && !isPlaying) {
     				playNext();
     			}
     			if (isVisible) {
     				
     				// Does nothing while a refresh thread is already kept.
     				startRefreshThread();
     			}
     			if (videos.size()>0) {
     				if (listType==1) {
     					 HomeFregmentActivity.getTrackingHelper().clickOtherVideoList(videos.size(), listView.getId());
     				}else if (listType==2) {
     					 HomeFregmentActivity.getTrackingHelper().clickOtherZanListVideo(videos.size(), listView.getId());
     				}
 					
     			}
	    	
			} catch (Exception e) {
				// Any parse or adapter exception is printed and dropped; the list keeps its
				// earlier contents.
				e.printStackTrace();
			} }
		@Override
		protected void onPause() {
			super.onPause();
			  com.umeng.analytics.MobclickAgent.onPause(this);
		}
		@Override
		protected void onResume() {
			super.onResume();
			com.umeng.analytics.MobclickAgent.onResume(this);
			// onResume also runs right after onCreate, so auto-play is tried before the first page
			// arrives; with an empty list playNext finds nothing.
			isVisible = true;
			startRefreshThread();
			if (!isPlaying) {
				playNext();
			}
		}
		

		private class LoginReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("cn.draravia.login")) {
					// Updates the header in the adapter after a login broadcast.
					adapter.bindUserHeader();
				}
			}
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			try {
				// unregisterReceiver throws when the receiver is not registered; that exception is
				// swallowed.
				unregisterReceiver(loginReceiver);
			} catch (Exception s) {

			}
		}

	
		

		final void playNext() {
			// Returns without work when cellular playback is not allowed, a download is already
			// running, or there is no list.
			if (isCellular() || isPlaying || videos == null)
				return;
			// Picks the first segment that is neither downloaded nor hidden. If item 0 is
			// downloaded and item 1 is hidden, item 2 is chosen; each call starts at most one.
			for (int pos = 0; pos < videos.size(); pos++) {
				SegmentInfo segment = videos.get(pos);
				if (!FileUtil.isDownloaded(segment.getSource())&&!segment.isHidden()) {
					playVideo(segment.getCover(), segment.getSource(),
							segment.getName());
					break;
				}
			}
		}

		public void stopPlaying() {
			if (adapter != null && adapter.getPlayedHolders() != null
					&& adapter.getPlayedHolders().size() > 0) {
				// Only the first played holder is stopped and shown with its cover and play icon
				// again.
				adapter.getPlayedHolders().get(0).videoView.stopPlayback();
				adapter.getPlayedHolders().get(0).videoView
						.setVisibility(View.INVISIBLE);
				adapter.getPlayedHolders().get(0).coverView
						.setVisibility(View.VISIBLE);
				adapter.getPlayedHolders().get(0).playIcon
						.setVisibility(View.VISIBLE);
				List<UserVideoListAdapter.VideoItemHolder> playedHolders = new ArrayList<UserVideoListAdapter.VideoItemHolder>();
				// A fresh empty list tells the adapter that nothing is playing.
				adapter.setPlayedHolders(playedHolders);
			}
		}

		// true when the user setting does not allow it and the network is not Wi-Fi
		final boolean isCellular() {
			return !UserPrefs.isPlaying(this)
					&& !"WIFI".equals(StringUtils.getInstance().getNetworkType(
							this));
		}
		public void releasePlayers() {
	        if (adapter != null && adapter.getPlayedHolders() != null
	                && adapter.getPlayedHolders().size() > 0) {
	            // Pauses through the adapter only when some holder has played.
	            adapter.pauseVideo();
	        }
		}
	 
		void updatePlayingVideo(AbsListView absListView) {
			// Clearing the reference on every path lets startRefreshThread create a new thread next
			// time. Otherwise it would stay blocked forever.
			refreshThread = null;
			if (isCellular()) {
				stopPlaying();
				return;
			}
			final int screenHeight = ScreenUtils.getScreenHeight(this);
			
				final int deltaY = ScreenUtils.dp2px(this, 250);
				if (absListView != null) {
					// With a null list view, as from the download receiver, the last stored
					// position is used again.
					firstVisiblePosition = absListView.getFirstVisiblePosition();
					// The first visible row is shifted back by one, then clamped into 0 to size-1
					// of the visible holders.
					firstVisiblePosition=firstVisiblePosition - 1;
				}
					final List<UserVideoListAdapter.VideoItemHolder> showingHolders = adapter
							.getVisibleHolders();
					// When no holders are visible, nothing is played and playNext is not called.
					if (showingHolders.size() > 0) {
						int[] firstShowingLocation = new int[2];
						if (firstVisiblePosition >= showingHolders.size()) {
							firstVisiblePosition = showingHolders.size()-1;
						}
						if (firstVisiblePosition <= 0) {
							firstVisiblePosition = 0;
						}
						Logger.e("",
								"show this firstVisiblePosition :"
										+ firstVisiblePosition);
						showingHolders.get(firstVisiblePosition).userHead.getLocationOnScreen(firstShowingLocation);
							// The row's user head must lie between minus half the screen and 250
							// dp above the bottom. With a 1920 px screen at density 3 that is -960
							// to 1170 px; y=400 is under 900 px (300 dp) and plays that row,
							// y=1000 stops playback, and y=1500 plays the row before it.
							if (  firstShowingLocation[1]<= screenHeight-deltaY
									&& firstShowingLocation[1] >=  -screenHeight/2) {
								if (firstShowingLocation[1] < ScreenUtils.dp2px(this, 50) + deltaY) {
									playingPosition = firstVisiblePosition;
									adapter.playVideo( firstVisiblePosition, "");
								} else {
									stopPlaying();
									
								}
							} else {
								if (firstVisiblePosition != 0) {
									playingPosition = firstVisiblePosition - 1;
								} else {
									playingPosition = 0;
								}
								adapter.playVideo( playingPosition, "");

							}
						
						Logger.e(
								"",
								"show this firstX :" + firstShowingLocation[0]
										+ "   firstY: "
										+ firstShowingLocation[1]
										+ "   firstVisiblePosition :"
										+ firstVisiblePosition
										+ "  nowplayPostion: "
										+ playingPosition);
						// After choosing a row, the next segment to download is started if none is
						// running.
						playNext();
					}
			}

		final void playVideo(String httpUrl,String source,String name) {
			if (videos != null && videos.size() > 0) {
				// httpUrl is the cover address passed by playNext; when the current position's
				// source is not cached, that position's cover is used instead.
				playingUrl=httpUrl;
				if(playingPosition>=0&&playingPosition<videos.size())
					if(!FileUtil.isCached(videos.get(playingPosition).getSource())){
					playingUrl=videos.get(playingPosition).getCover();}
				
				// Empty strings and the literal "null" start nothing, and isPlaying stays false,
				// so a later playNext tries again.
				if (!TextUtils.isEmpty(playingUrl)&&!("null").equals(playingUrl)) {
					downloader.setDownloadUrl(playingUrl);
					downloader.start();
					isPlaying = true;
				}
			}
		}
		
		protected void onStop() {
			// Clearing isVisible stops the refresh thread and auto-play from starting on later
			// replies.
			isVisible = false;
			stopPlaying();
			super.onStop();
		}
		private class DownloadCompleteReceiver extends BroadcastReceiver {
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					// Cleared before the visibility check, so onResume can start the next download
					// after the screen returns.
					isPlaying = false;
					if (!isVisible) {
						return;
					}
					long id = intent.getLongExtra(
							DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					
					Log.e("", " download complete! id : " + id
							+ "     downloadId::" + downloadId
							+"     nowplayPostion::"+playingPosition);
					// When cellular playback is not allowed, the current row is still played from
					// what is on hand and no new download starts.
					if (isCellular()) {
						adapter.playVideo(playingPosition, "");
						return;
					}
					// When the finished download is the tracked one, or the current row's source
					// is already cached, the row is chosen again from the stored position and the
					// position is reset to -1.
					if (downloadId == id
							|| playingPosition>=0&&videos.size()>0&&playingPosition<videos.size()
							&& FileUtil.isCached(videos.get(playingPosition).getSource())) {
						updatePlayingVideo(null);
						playingPosition = -1;
					}

					playNext();
				}
			}
		}
		private void startRefreshThread() {
			// At most one thread is kept while the reference is set; updatePlayingVideo clears it.
			if (refreshThread == null) {
				refreshThread = new Thread(new DelayedRefreshTask(this));
				refreshThread.start();
			}
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			 // Only a result with request and result code 3000 that carries a "videol" list
			 // replaces the current videos.
			 if(requestCode==3000&&data!=null){
				 SegmentList videol=(SegmentList)data.getSerializableExtra("videol") ;
				  if(resultCode==3000&&videol!=null){
					  videos=videol.getSegments();
					  int firstVisiblePosition=videol.getCount();
					  if(listView!=null){
						  
						// With fewer than 10 videos, page is set to 2 and the adapter keeps its
						// current list.
						if(videos.size()< 10){
						 page=2;
						}else{
							adapter.setVideos( videos);
							adapter.notifyDataSetChanged();
						    // This assumes 10 items per page. 20 returned videos give page 3 and
						    // 25 give page 4, so the next load continues after them.
						    page=(videos.size()+9)/10+1;
						}
					  // Scrolls to the returned count plus two rows.
					  listView.getRefreshableView().setSelection(firstVisiblePosition+1+1);
					  }
					}
			 }
		}
}
