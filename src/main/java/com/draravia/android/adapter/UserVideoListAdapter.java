/*
 * Drives another user's page as one list: row 0 is a header view built once in the constructor,
 * and every later row binds videos.get(row - 1). An empty list shows a single loading or no-data
 * row, chosen by emptyState. Playback is inline: binding records each row's holder by video index
 * in visibleHolders, and a tap or playVideo sets currentHolder and currentPosition and then calls
 * playCurrent. playedHolders keeps the one playing row, so the next start can stop it, and a clip
 * not on disk is asked for through the handler while updateProgress fills that row's ring. Header
 * taps, the tab radio buttons and the follow button all route back through this adapter.
 */
package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.FansActivity;
import com.draravia.android.FollowActivity;
import com.draravia.android.LoginActivity;
import com.draravia.android.LookHeadActivity;
import com.draravia.android.OtherUserActivity;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.DownLoadProgressView;
import com.draravia.android.view.MyVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他用户主页列表适配器：第 0 行是用户头部，其后是他的视频或他赞的视频
 */
public class UserVideoListAdapter extends BaseAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Package-private, like videos, listType and requestQueue, for the listener classes that call
	 * back into this adapter.
	 */
	Context context;
	List<SegmentInfo> videos;
	private DraftInfo user;
	/**
	 * "mylike" marks the liked-videos list, which changes the empty text and where a row's avatar
	 * leads; any other value is treated as his own videos.
	 */
	String listType;
	private Handler handler;
	/** 1 列表，2 无数据，3 加载中 */
	private int emptyState = 3;
	/**
	 * totalCount and page are only handed on to the detail page by openVideoDetail.
	 */
	private int totalCount;
	private int page;
	RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Built once; getView returns its root for row 0 on every call, so it is never recycled.
	 */
	private HeaderHolder headerHolder;
	/** 按视频下标保存的 holder */
	private List<VideoItemHolder> visibleHolders;
	/** 正在播放的 holder（至多一个） */
	private List<VideoItemHolder> playedHolders;
	/**
	 * Set together with currentPosition, either by onClick from the tapped view's tags or by
	 * playVideo, and then read by playCurrent.
	 */
	VideoItemHolder currentHolder;
	int currentPosition;

	public UserVideoListAdapter(Context context, List<SegmentInfo> videos, DraftInfo user) {
		this.context = context;
		this.videos = videos;
		this.user = user;
		inflater = LayoutInflater.from(context);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
		visibleHolders = new ArrayList<VideoItemHolder>();
		playedHolders = new ArrayList<VideoItemHolder>();
		// The header exists from the start, so the scroll listener can read its position at once.
		headerHolder = new HeaderHolder(inflater.inflate(R.layout.usercenter_top, null));
		// bindUserHeader reads user at once, so the user passed in must not be null and must have
		// a name.
		bindUserHeader();
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public void setListName(String listName) {
		setListType(listName);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setEmptyState(int state) {
		this.emptyState = state;
	}

	public void setLoadState(int state) {
		setEmptyState(state);
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Swaps the list without redrawing; rows change only once the list view calls getView again.
	 */
	public void setVideos(List<SegmentInfo> videos) {
		this.videos = videos;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Changes only the field: the header shows the new user after refreshHeader, and the follow
	 * button's listener keeps the user it was built with.
	 */
	public void setUser(DraftInfo user) {
		this.user = user;
	}

	public HeaderHolder getHeaderHolder() {
		return headerHolder;
	}

	/**
	 * Handed out live, so the caller can read and change which row counts as playing.
	 */
	public List<VideoItemHolder> getPlayedHolders() {
		return playedHolders;
	}

	public void setPlayedHolders(List<VideoItemHolder> playedHolders) {
		this.playedHolders = playedHolders;
	}

	public List<VideoItemHolder> getVisibleHolders() {
		return visibleHolders;
	}

	/**
	 * Example: 3 videos give 4 rows, and no videos give 2, the header and the placeholder.
	 */
	@Override
	public int getCount() {
		// Row 0 is the header; an empty list keeps one row for the loading or no-data text.
		return videos.size() == 0 ? 2 : videos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item; callers read videos directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The header is type 0 and every other row type 1, so a recycled view handed to getView is
	 * always a usernew_item row.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public void refreshHeader() {
		bindUserHeader();
	}

	/**
	 * Counts come from DraftInfo fields: progress holds follows, duration fans and length likes.
	 * Math.max turns a negative value such as -1 into 0 before formatting.
	 */
	public void bindUserHeader() {
		HeaderHolder header = headerHolder;
		header.userImage.setDefaultImageResId(R.drawable.default_face);
		header.userImage.setImageUrl(user.getUrl(), imageLoader);
		header.userName.setText(user.getPath());
		header.followCount.setText(StringUtils.formatCount(Math.max(0, user.getProgress())));
		header.fansCount.setText(StringUtils.formatCount(Math.max(0, user.getDuration())));
		header.zanCount.setText(StringUtils.formatCount(Math.max(0, user.getLength())));
		// Nobody follows himself: the button shows on other people's pages only.
		if (user.getName().equals(UserPrefs.getUserInfoString(context, "UserId"))) {
			header.followButton.setVisibility(View.GONE);
		} else {
			header.followButton.setVisibility(View.VISIBLE);
			// isPublished holds whether the viewer already follows him, shown as follow_press;
			// otherwise the plain follow drawable is shown.
			header.followButton.setBackgroundResource(user.isPublished() ? R.drawable.follow_press
					: R.drawable.follow);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// Ignores convertView: the same header view is returned on every call.
			return headerHolder.rootView;
		}
		VideoItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.usernew_item, null);
			holder = new VideoItemHolder(convertView);
			// The holder rides in the view's tag, so a recycled row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (VideoItemHolder) convertView.getTag();
		}
		if (videos.size() == 0) {
			holder.itemLayout.setVisibility(View.GONE);
			// Only state 2 shows the no-data text; states 1 and 3 both show the loading row.
			if (emptyState == 2) {
				holder.loadingLayout.setVisibility(View.GONE);
				holder.noDataText.setVisibility(View.VISIBLE);
				holder.noDataText.setText("mylike".equals(listType) ? R.string.no_zanvoide
						: R.string.no_voide);
			} else {
				holder.noDataText.setVisibility(View.GONE);
				holder.loadingLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		holder.itemLayout.setVisibility(View.VISIBLE);
		holder.noDataText.setVisibility(View.GONE);
		holder.loadingLayout.setVisibility(View.GONE);
		// visibleHolders is read by video index (position - 1).
		if (position - 1 >= visibleHolders.size()) {
			// Appended when the index is bound for the first time, so playVideo and updateProgress
			// can look the holder up by video index.
			visibleHolders.add(holder);
		} else {
			visibleHolders.set(position - 1, holder);
		}
		SegmentInfo info = videos.get(position - 1);
		// Fields map as genre = author name, summary = title, path = time, duration = plays, size
		// = likes, album = source, artist = avatar URL and date = cover URL.
		holder.userName.setText(info.getGenre());
		holder.title.setText(StringUtils.isEmpty(info.getSummary()) ? context
				.getString(R.string.no_videotitle) : info.getSummary());
		holder.time.setText(info.getPath());
		holder.playCountView.setText(StringUtils.formatPlayCount(info.getDuration()));
		holder.favCount.setText(StringUtils.formatCount(Math.max(0, info.getSize())));
		// getCommentCount must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException on anything else, null or "" included.
		holder.commentCount.setText(StringUtils.formatCount(Integer.parseInt(info
				.getCommentCount())));
		// An empty album shows the fixed text meaning "from Mars".
		holder.sourceText.setText(StringUtils.isEmpty(info.getAlbum()) ? "来自火星" : info
				.getAlbum());
		holder.favIcon.setBackgroundResource(info.isFavorite() ? R.drawable.like_icon
				: R.drawable.nolike_icon);
		// The follow text is always hidden in this list.
		holder.followText.setVisibility(View.GONE);
		holder.userHead.setDefaultImageResId(R.drawable.default_face);
		holder.userHead.setImageUrl(info.getArtist(), imageLoader);
		holder.coverView.setImageUrl(info.getDate(), imageLoader);
		// New listeners on every bind carry position - 1, so a recycled row acts on the video it
		// now shows.
		holder.commentIcon.setOnClickListener(new VideoCommentsClickListener(this, position - 1));
		holder.commentCount.setOnClickListener(new VideoCommentsClickListener(this, position - 1));
		holder.favCount.setOnClickListener(new VideoLikesClickListener(this, position - 1));
		// On his own videos the head shows his avatar large; liked videos lead to their authors.
		if ("mylike".equals(listType)) {
			holder.userHead.setOnClickListener(new UserVideoAuthorHeadClickListener(this, info));
			holder.userName.setOnClickListener(new UserVideoAuthorNameClickListener(this, info));
		} else {
			holder.userHead.setOnClickListener(new UserProfileClickListener(this, info));
			// Clears any listener left from a "mylike" bind of this recycled row, so the name does
			// nothing on this list.
			holder.userName.setOnClickListener(null);
		}
		// onClick reads these two tags to learn which video and which holder were tapped.
		holder.playLayout.setTag(R.id.tag_position, position - 1);
		holder.playLayout.setTag(R.id.tag_video_holder, holder);
		holder.playIcon.setTag(R.id.tag_position, position - 1);
		holder.playIcon.setTag(R.id.tag_video_holder, holder);
		// Every bind resets the row to its cover, so a recycled row never keeps an earlier clip.
		if (!playedHolders.contains(holder)) {
			// A holder in playedHolders is left as it is, so the playing row keeps its video view;
			// every other row goes back to its cover and play icon.
			holder.coverView.setVisibility(View.VISIBLE);
			holder.videoView.setVisibility(View.GONE);
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void playVideo(int position, String url) {
		// Does nothing until that index has been bound; outside true means a row that is already
		// playing keeps playing.
		if (visibleHolders.size() > position) {
			currentHolder = visibleHolders.get(position);
			currentPosition = position;
			playCurrent(true);
		}
	}

	/** Plays the row at position, as playVideo does. */
	public void updateItem(int position, String url) {
		playVideo(position, url);
	}

	public void pauseVideo() {
		// Acts only on a playing video, and shows the cover and icon again over the paused frame.
		if (currentHolder != null && currentHolder.videoView.isPlaying()) {
			currentHolder.videoView.pause();
			currentHolder.coverView.setVisibility(View.VISIBLE);
			currentHolder.playIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows download progress on the row at position, from 5 on, while that row shows the video
	 * being fetched.
	 */
	public void updateProgress(int percent, int position, String url) {
		// Example: percent 40 for position 2, with five videos, three bound holders and url equal
		// to videos.get(2).getCover(), sets the ring to 40 if it is shown. Below 5 nothing
		// changes.
		if (percent >= 5 && visibleHolders.size() > position && position < videos.size()
				&& url != null && url.equals(videos.get(position).getCover())) {
			VideoItemHolder holder = visibleHolders.get(position);
			if (holder.progressBar.getVisibility() == View.VISIBLE) {
				holder.progressBar.setProgress(percent);
			}
		}
	}

	/**
	 * Plays currentHolder at currentPosition: from the local file when it is there, else the
	 * activity is asked (321) to fetch it. A tap (outside false) on a playing row pauses it.
	 */
	private void playCurrent(boolean outside) {
		// Guards the videos.get(currentPosition) call further down.
		if (videos.size() == 0 || currentPosition >= videos.size()) {
			return;
		}
		// Keeps a single row playing: a different row played before is stopped and shown as its
		// cover again.
		if (playedHolders.size() > 0 && playedHolders.get(0) != currentHolder) {
			VideoItemHolder last = playedHolders.get(0);
			last.videoView.stopPlayback();
			last.videoView.setVisibility(View.INVISIBLE);
			last.coverView.setVisibility(View.VISIBLE);
			last.playIcon.setVisibility(View.VISIBLE);
		}
		// Now holds only currentHolder, which getView leaves untouched on rebind.
		playedHolders.clear();
		playedHolders.add(currentHolder);
		if (currentHolder.videoView.isPlaying()) {
			// A tap pauses the clip; playVideo (outside true) leaves it running.
			if (!outside) {
				currentHolder.videoView.pause();
				currentHolder.playIcon.setVisibility(View.VISIBLE);
			}
		} else if (currentHolder.videoView.getCurrentPosition() > 10) {
			currentHolder.playIcon.setVisibility(View.GONE);
			currentHolder.coverView.setVisibility(View.INVISIBLE);
			currentHolder.videoView.start();
		} else {
			String source = videos.get(currentPosition).getSource();
			currentHolder.playIcon.setVisibility(View.INVISIBLE);
			currentHolder.progressBar.setVisibility(View.VISIBLE);
			// The ring starts at no less than 5, the same floor updateProgress uses, so it is
			// visible from the first moment.
			if (currentHolder.progressBar.getProgress() < 5.0F) {
				currentHolder.progressBar.setProgress(5.0F);
			}
			// A local file plays at once; the prepared, completion and error listeners all get
			// this adapter.
			if (FileUtil.exists(source)) {
				currentHolder.progressBar.setVisibility(View.GONE);
				currentHolder.videoView.setVisibility(View.VISIBLE);
				currentHolder.videoView.getLayoutParams().height = ScreenUtils.getVideoHeight(context);
				currentHolder.videoView.setOnPreparedListener(new PreparedPlayerListener(this));
				currentHolder.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
				currentHolder.videoView.setOnErrorListener(new PlaybackErrorListener(this));
				currentHolder.videoView.setVideoPath(source);
			} else if (handler != null) {
				// Otherwise message 321, with arg1 holding the video index, asks the handler for
				// the file. With no handler nothing starts and the ring stays up.
				Message msg = new Message();
				msg.what = 321;
				msg.arg1 = currentPosition;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Opens the detail page on the video at position: typein 1 shows its comments, 2 its likes.
	 * The page hands the list back with request code 3000.
	 */
	public void openVideoDetail(int typein, int position, View view) {
		Intent intent = new Intent(context, VideoDetailPageActivity.class);
		intent.putExtra("typein", typein);
		// The SegmentList carries the whole list with the tapped index in count; the total, list
		// type, page and page user go along as separate extras.
		SegmentList list = new SegmentList();
		list.setSegments(videos);
		list.setCount(position);
		intent.putExtra("videoinfo", list);
		intent.putExtra("count", totalCount);
		intent.putExtra("type", listType);
		intent.putExtra("page", page);
		intent.putExtra("userinfo", user);
		((Activity) context).startActivityForResult(intent, 3000);
	}

	public void openUserPage(SegmentInfo info) {
		// Builds the author from the video: notes = id, genre = name, artist = avatar. The follow
		// state is left unset.
		DraftInfo author = new DraftInfo();
		author.setName(info.getNotes());
		author.setPath(info.getGenre());
		author.setUrl(info.getArtist());
		Intent intent = new Intent(context, OtherUserActivity.class);
		intent.putExtra("userinfo", author);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_play:
		case R.id.play_btn:
			// Tags set in getView give the video index and its holder.
			currentPosition = (Integer) v.getTag(R.id.tag_position);
			currentHolder = (VideoItemHolder) v.getTag(R.id.tag_video_holder);
			playCurrent(false);
			break;
		case R.id.user_img:
			// A tap on the header avatar shows the page's user in LookHeadActivity.
			Intent head = new Intent(context, LookHeadActivity.class);
			head.putExtra("userinfo", user);
			context.startActivity(head);
			break;
		case R.id.ll_follow:
			Intent follow = new Intent(context, FollowActivity.class);
			follow.putExtra("userinfo", user);
			context.startActivity(follow);
			break;
		case R.id.ll_fans:
			Intent fans = new Intent(context, FansActivity.class);
			fans.putExtra("userinfo", user);
			context.startActivity(fans);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 10000 shows his videos, 20000 the videos he liked.
		if (isChecked && handler != null) {
			// Stops a playing clip before the handler switches lists. The isChecked test skips the
			// button being unchecked, because a radio group calls the listener for both buttons.
			pauseVideo();
			handler.sendEmptyMessage(buttonView.getId() == R.id.my_video ? 10000 : 20000);
		}
	}

	public class HeaderHolder {
		public View rootView;
		NetworkImageView userImage;
		TextView userName;
		TextView followButton;
		TextView followCount;
		TextView fansCount;
		TextView zanCount;

		HeaderHolder(View view) {
			rootView = view;
			userImage = (NetworkImageView) view.findViewById(R.id.user_img);
			userName = (TextView) view.findViewById(R.id.user_name);
			followButton = (TextView) view.findViewById(R.id.follow);
			followCount = (TextView) view.findViewById(R.id.follow_count);
			fansCount = (TextView) view.findViewById(R.id.fans_count);
			zanCount = (TextView) view.findViewById(R.id.zan_count);
			userImage.setOnClickListener(UserVideoListAdapter.this);
			view.findViewById(R.id.ll_follow).setOnClickListener(UserVideoListAdapter.this);
			view.findViewById(R.id.ll_fans).setOnClickListener(UserVideoListAdapter.this);
			// Captures user and fansCount now, so a later setUser does not change whom the button
			// follows.
			followButton.setOnClickListener(new FollowClickListener(context, user, fansCount,
					followButton, UserVideoListAdapter.this));
			((RadioButton) view.findViewById(R.id.my_video))
					.setOnCheckedChangeListener(UserVideoListAdapter.this);
			((RadioButton) view.findViewById(R.id.mylink_video))
					.setOnCheckedChangeListener(UserVideoListAdapter.this);
		}
	}

	/**
	 * One per inflated usernew_item row, kept in that row's tag.
	 */
	public class VideoItemHolder {
		public MyVideoView videoView;
		public NetworkImageView coverView;
		public ImageView playIcon;
		public NetworkImageView userHead;
		DownLoadProgressView progressBar;
		TextView playCountView;
		TextView userName;
		TextView title;
		TextView time;
		TextView favCount;
		ImageView favIcon;
		TextView commentCount;
		ImageView commentIcon;
		TextView sourceText;
		TextView followText;
		RelativeLayout playLayout;
		LinearLayout itemLayout;
		LinearLayout loadingLayout;
		TextView noDataText;

		VideoItemHolder(View view) {
			videoView = (MyVideoView) view.findViewById(R.id.video_view);
			coverView = (NetworkImageView) view.findViewById(R.id.video_play);
			playIcon = (ImageView) view.findViewById(R.id.play_btn);
			userHead = (NetworkImageView) view.findViewById(R.id.user_head);
			progressBar = (DownLoadProgressView) view.findViewById(R.id.download_progress);
			playCountView = (TextView) view.findViewById(R.id.play_count);
			userName = (TextView) view.findViewById(R.id.user_name);
			title = (TextView) view.findViewById(R.id.play_title);
			time = (TextView) view.findViewById(R.id.time);
			favCount = (TextView) view.findViewById(R.id.fav_count);
			favIcon = (ImageView) view.findViewById(R.id.fav_img);
			commentCount = (TextView) view.findViewById(R.id.comment_count);
			commentIcon = (ImageView) view.findViewById(R.id.comment_iv);
			sourceText = (TextView) view.findViewById(R.id.sf_tv);
			followText = (TextView) view.findViewById(R.id.follow_iv);
			playLayout = (RelativeLayout) view.findViewById(R.id.rl_play);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_newitem);
			loadingLayout = (LinearLayout) view.findViewById(R.id.rl_loading);
			noDataText = (TextView) view.findViewById(R.id.no_data);
			// The cover area and the play icon both go to onClick, which reads their tags.
			playLayout.setOnClickListener(UserVideoListAdapter.this);
			playIcon.setOnClickListener(UserVideoListAdapter.this);
		}
	}

	/**
	 * Follows or unfollows user (isPublished holds whether one follows him already) for the logged
	 * in user; FollowResponseListener turns the button and the fans count.
	 */
	public static class FollowClickListener implements View.OnClickListener {
		final Context context;
		final DraftInfo user;
		final TextView countView;
		final View followButton;
		final UserVideoListAdapter adapter;

		public FollowClickListener(Context context, DraftInfo user, TextView countView,
				View followButton, UserVideoListAdapter adapter) {
			this.context = context;
			this.user = user;
			this.countView = countView;
			this.followButton = followButton;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// A logged-out user goes to login with logintype "otheruserpage", and no request is
			// sent.
			if (!UserPrefs.isLoggedIn(context)) {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("logintype", "otheruserpage");
				context.startActivity(intent);
				return;
			}
			// isPublished picks unfollow for someone already followed, follow otherwise; getName
			// supplies the user id.
			String url = user.isPublished() ? ApiUrls.userUnfollowUrl(user.getName()) : ApiUrls
					.userFollowUrl(user.getName());
			JsonObjectRequest request = RequestFactory.buildUserRequest(context,
					Request.Method.POST, url, new FollowResponseListener(this),
					new FollowErrorListener(this));
			// The tag lets all such requests be cancelled together with
			// requestQueue.cancelAll("MY_TAG").
			request.setTag("MY_TAG");
			adapter.requestQueue.add(request);
		}
	}
}
