/*
 * Runs one detail page. A header view built once holds the video, its counts and buttons, and an
 * inline player; the rows after it come from items, set as comments, likers or a null end row.
 * Playback goes through play: a local file starts with the detail listeners, and otherwise the
 * activity downloads the cover URL while updateDownloadProgress shows the ring. setFileReady(true)
 * then plays the file or shows the button. Comment replies open and close in place by inserting
 * and removing nodes in items, and likes, follows and votes go out through post as signed POST
 * requests on the shared queue.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.LoginActivity;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.dialog.CommentSelect;
import com.draravia.android.dialog.ShareVideo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.model.MenuItem;
import com.draravia.android.model.MenuNode;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.RichTextRenderer;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.DownLoadProgressView;
import com.draravia.android.view.MyVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one detail page: the video as its header row, then either its comments (MenuNode
 * rows, replies indented by level) or the users who liked it (MediaInfo rows); a null row is the
 * end of the list.
 */
public class VideoDetailAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Package-private, with videoInfo, handler, requestQueue and headerHolder, for the listener
	 * classes that call back into this adapter.
	 */
	VideoDetailPageActivity activity;
	SegmentInfo videoInfo;
	Handler handler;
	RequestQueue requestQueue;
	VideoViewHolder headerHolder;
	private ImageLoader imageLoader;
	private View headerView;
	/**
	 * Holds mixed rows of MenuNode, MediaInfo or null. It starts empty, so getCount is 1 before
	 * any data arrives.
	 */
	private List<?> items = new ArrayList<Object>();
	/** The video's file is here; set by setFileReady. */
	private boolean fileReady;
	/**
	 * Whether a ready file starts on its own.
	 */
	private boolean autoPlay;

	public VideoDetailAdapter(VideoDetailPageActivity activity, SegmentInfo videoInfo, Handler handler,
			int fragmentType, boolean fileReady) {
		this.activity = activity;
		this.videoInfo = videoInfo;
		this.handler = handler;
		this.fileReady = fileReady;
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
		// True when the network type reads "WIFI" or when UserPrefs.isPlaying says so.
		autoPlay = "WIFI".equals(StringUtils.getInstance().getNetworkType(activity))
				|| UserPrefs.isPlaying(activity);
		// Inflated once and reused for row 0.
		headerView = View.inflate(activity, R.layout.comment_video, null);
		headerHolder = new VideoViewHolder(headerView);
		bindHeader();
	}

	/** Rows after the header: MenuNode comments or MediaInfo likers, null for the end row. */
	public void setData(List<?> data) {
		// toggleChildren later casts this to List<MenuNode> and inserts and removes in place, so a
		// comment list passed here must be mutable.
		items = data;
		notifyDataSetChanged();
	}

	public void setCommentList(ArrayList<MenuNode> nodes) {
		setData(nodes);
	}

	/**
	 * count must parse as an integer. Only the comment count is redrawn; the rest of the header
	 * keeps its old values.
	 */
	public void updateCommentCount(String count, SegmentInfo info) {
		videoInfo = info;
		headerHolder.commentCount.setText(StringUtils.formatCount(Integer.parseInt(count)));
	}

	/** Download progress of the video at url; shown while below the full ring. */
	public void updateDownloadProgress(int progress, int index, String url) {
		// Skipped while playing or for another video's url. The ring never shows below 5, so 2
		// becomes 5, and the play button is hidden while it shows.
		if (url != null && url.equals(videoInfo.getCover()) && !headerHolder.videoView.isPlaying()) {
			headerHolder.playButton.setVisibility(View.GONE);
			headerHolder.downloadProgress.setVisibility(View.VISIBLE);
			headerHolder.downloadProgress.setProgress(Math.max(progress, 5));
		}
	}

	public void setPlayIconVisible(boolean visible) {
		headerHolder.playButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** true: the file is here, so it plays when auto-play is on; else the play button shows. */
	public void setFileReady(boolean ready) {
		// false only records the flag and leaves the ring and the button as they are.
		fileReady = ready;
		if (ready) {
			headerHolder.downloadProgress.setVisibility(View.GONE);
			if (autoPlay) {
				play();
			} else {
				headerHolder.playButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void pauseVideo() {
		if (headerHolder.videoView.isPlaying()) {
			headerHolder.videoView.pause();
			headerHolder.playButton.setVisibility(View.VISIBLE);
		}
	}

	/** Goes on with a video that was paused part way. */
	public void resumeVideo() {
		// All four conditions must hold; a clip that never started sits at position 0 and is not
		// resumed.
		if (autoPlay && fileReady && headerHolder.videoView.getVisibility() == View.VISIBLE
				&& headerHolder.videoView.getCurrentPosition() > 10) {
			headerHolder.videoView.start();
			headerHolder.playButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the comment input's window token, so that field must be set on the activity.
	 */
	public void hideKeyboard() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
	}

	/** Plays the local file, or fetches it first with the ring shown. */
	private void play() {
		// The cover URL is what the activity downloads; the ring appears at 5 before any progress
		// arrives.
		if (!FileUtil.exists(videoInfo.getSource())) {
			activity.startDownload(videoInfo.getCover());
			updateDownloadProgress(5, 0, videoInfo.getCover());
			return;
		}
		headerHolder.downloadProgress.setVisibility(View.GONE);
		headerHolder.videoView.setVisibility(View.VISIBLE);
		// The listeners get this adapter and are set before the path is given.
		headerHolder.videoView.setOnPreparedListener(new DetailPreparedListener(this));
		headerHolder.videoView.setOnCompletionListener(new DetailCompletionListener(this));
		headerHolder.videoView.setOnErrorListener(new DetailErrorListener(this));
		headerHolder.videoView.setVideoPath(videoInfo.getSource());
	}

	private void bindHeader() {
		VideoViewHolder h = headerHolder;
		headerView.setOnClickListener(new CommentDismissClickListener(this));
		h.userName.setText(videoInfo.getGenre());
		h.userHead.setDefaultImageResId(R.drawable.default_face);
		// An empty artist becomes null, so the image view falls back to the default face.
		h.userHead.setImageUrl(TextUtils.isEmpty(videoInfo.getArtist()) ? null : videoInfo.getArtist(), imageLoader);
		h.time.setText(videoInfo.getPath());
		h.playCountText.setText(StringUtils.formatPlayCount(videoInfo.getDuration()));
		if (StringUtils.isEmpty(videoInfo.getSummary())) {
			h.title.setText(R.string.no_videotitle);
		} else {
			h.title.setText(videoInfo.getSummary());
		}
		h.location.setText(StringUtils.isEmpty(videoInfo.getAlbum()) ? "来自火星" : videoInfo.getAlbum());
		h.videoThumb.setImageUrl(TextUtils.isEmpty(videoInfo.getDate()) ? null : videoInfo.getDate(), imageLoader);
		h.favImage.setBackgroundResource(videoInfo.isFavorite() ? R.drawable.like_icon : R.drawable.nolike_icon);
		h.favCount.setText(StringUtils.formatCount(videoInfo.getSize()));
		h.commentCount.setText(StringUtils.formatCount(Integer.parseInt(videoInfo.getCommentCount())));
		// notes holds the author's id; on one's own video the follow button is hidden and gets no
		// listener.
		if (videoInfo.getNotes().equals(UserPrefs.getUserInfoString(activity, "UserId"))) {
			h.followView.setVisibility(View.GONE);
		} else {
			// isStarred holds whether one follows the author.
			h.followView.setBackgroundResource(videoInfo.isStarred() ? R.drawable.follow_press : R.drawable.follow);
			h.followView.setOnClickListener(new FollowListener(this, videoInfo, null, h.followView));
		}
		h.favImage.setOnClickListener(this);
		h.playLayout.setOnClickListener(this);
		h.playButton.setOnClickListener(this);
		h.shareView.setOnClickListener(this);
		h.commentIcon.setOnClickListener(new DetailCommentClickListener(this));
		// The author in MediaInfo form (tags = id, source = name, link = avatar), the same shape
		// as liker rows, so one listener class serves both.
		MediaInfo author = new MediaInfo();
		author.setTags(videoInfo.getNotes());
		author.setSource(videoInfo.getGenre());
		author.setLink(videoInfo.getArtist());
		h.userHead.setOnClickListener(new DetailUserHeadClickListener(this, author));
		// These two buttons reach onClick, which posts 20000 for fav_ivbt and 10000 for com_ivbt
		// to the handler.
		headerView.findViewById(R.id.fav_ivbt).setOnClickListener(this);
		headerView.findViewById(R.id.com_ivbt).setOnClickListener(this);
		// The ring stays hidden until a download starts.
		h.downloadProgress.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		// Example: 5 comments and an end row give 7 rows.
		return 1 + items.size();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? videoInfo : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// 0 is the header, 1 a comment, 2 a liker and 3 the end row; any other item also falls to
		// 3.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		return position == 0 ? 0 : item instanceof MenuNode ? 1 : item instanceof MediaInfo ? 2 : 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (position == 0) {
			// The same header view on every call; convertView is ignored.
			return headerView;
		} else if (item instanceof MenuNode) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.comment_list_item, null);
			}
			bindComment(convertView, (MenuNode) item);
		} else if (item instanceof MediaInfo) {
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.videozan_item, null);
			}
			bindLiker(convertView, (MediaInfo) item);
		} else if (convertView == null) {
			convertView = View.inflate(activity, R.layout.comment_layout, null);
			convertView.setOnClickListener(new EndRowClickListener(this));
		}
		return convertView;
	}

	private void bindComment(View row, MenuNode node) {
		MenuItem comment = node.getItem();
		// The indent grows 24 dp per level, so a level 2 reply gets 48 dp of space.
		row.findViewById(R.id.space).getLayoutParams().width = ScreenUtils.dp2px(activity, 24) * node.getLevel();
		NetworkImageView face = (NetworkImageView) row.findViewById(R.id.comment_face);
		face.setDefaultImageResId(R.drawable.default_face);
		face.setImageUrl(TextUtils.isEmpty(comment.getAvatar()) ? null : comment.getAvatar(), imageLoader);
		face.setOnClickListener(new CommentUserProfileClickListener(this, comment));
		TextView name = (TextView) row.findViewById(R.id.comment_name);
		name.setText(comment.getUserName());
		name.setOnClickListener(new CommentUserProfileClickListener(this, comment));
		((TextView) row.findViewById(R.id.comment_time)).setText(comment.getCreatedAt());
		TextView content = (TextView) row.findViewById(R.id.comment_content);
		content.setText(comment.getContent());
		// Without an emoji map the plain text set above stays.
		if (activity.emojiMap != null) {
			new RichTextRenderer(activity, activity.emojiMap, imageLoader).render(content, comment.getContent(), null);
		}
		ImageView children = (ImageView) row.findViewById(R.id.comment_children_btn);
		children.setVisibility(node.hasChildren() ? View.VISIBLE : View.GONE);
		// The button shows only for nodes with children, and shows the close icon while expanded.
		children.setImageResource(node.isExpanded() ? R.drawable.close_children : R.drawable.show_children);
		// The node rides on the button so that onClick can hand it to toggleChildren.
		children.setTag(node);
		children.setOnClickListener(this);
		ImageView ding = (ImageView) row.findViewById(R.id.comment_ding);
		// rated 1 marks an up vote and 2 a down vote; each button posts its own type.
		ding.setImageResource(comment.getRated() == 1 ? R.drawable.comment_ding_pressed : R.drawable.comment_ding);
		ding.setOnClickListener(new CommentVoteListener(1, ding, comment));
		ImageView cai = (ImageView) row.findViewById(R.id.comment_cai);
		cai.setImageResource(comment.getRated() == 2 ? R.drawable.comm_cai_pressed : R.drawable.comm_cai);
		cai.setOnClickListener(new CommentVoteListener(2, cai, comment));
		row.findViewById(R.id.comment_reply_other).setOnClickListener(new CommentReplyClickListener(this, comment));
		View layout = row.findViewById(R.id.item_layout);
		// onClick reads the comment back from this tag.
		layout.setTag(comment);
		layout.setOnClickListener(this);
	}

	private void bindLiker(View row, MediaInfo user) {
		NetworkImageView head = (NetworkImageView) row.findViewById(R.id.user_head);
		head.setDefaultImageResId(R.drawable.default_face);
		head.setImageUrl(TextUtils.isEmpty(user.getLink()) ? null : user.getLink(), imageLoader);
		head.setOnClickListener(new DetailUserHeadClickListener(this, user));
		TextView name = (TextView) row.findViewById(R.id.user_name);
		name.setText(user.getSource());
		name.setOnClickListener(new DetailUserNameClickListener(this, user));
		((TextView) row.findViewById(R.id.time)).setText(user.getSummary());
		View follow = row.findViewById(R.id.follow_iv);
		// tags holds the liker's id, so one's own row hides the follow button.
		if (user.getTags().equals(UserPrefs.getUserInfoString(activity, "UserId"))) {
			follow.setVisibility(View.GONE);
		} else {
			follow.setVisibility(View.VISIBLE);
			follow.setBackgroundResource(user.isFollowing() ? R.drawable.follow_press : R.drawable.follow);
			follow.setOnClickListener(new FollowListener(this, null, user, follow));
		}
	}

	/** Shows a comment's replies under it, or hides them with all theirs. */
	@SuppressWarnings("unchecked")
	private void toggleChildren(MenuNode node) {
		List<MenuNode> nodes = (List<MenuNode>) items;
		// indexOf finds the node by equals, so the node must already be in items.
		int index = nodes.indexOf(node);
		if (node.isExpanded()) {
			// Collapsing removes every following row that is deeper than the node, stopping at the
			// null end row or at a row of its level or higher. Each removed node is marked
			// collapsed, so opening it again shows one level only.
			while (index + 1 < nodes.size() && nodes.get(index + 1) != null
					&& nodes.get(index + 1).getLevel() > node.getLevel()) {
				nodes.get(index + 1).setExpanded(false);
				nodes.remove(index + 1);
			}
		} else {
			// Expanding inserts the direct children right after the node, one level deeper; a
			// level 0 node at index 3 with two children puts them at 4 and 5 as level 1.
			for (MenuNode child : node.getChildren()) {
				child.setLevel(node.getLevel() + 1);
				nodes.add(++index, child);
			}
		}
		// Flipped after the change, since the branch above reads the old state.
		node.setExpanded(!node.isExpanded());
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_play:
		case R.id.play_btn:
			// The same three-way choice as the user list: pause, resume past 10, or load.
			if (headerHolder.videoView.isPlaying()) {
				headerHolder.videoView.pause();
				headerHolder.playButton.setVisibility(View.VISIBLE);
			} else if (headerHolder.videoView.getCurrentPosition() > 10) {
				headerHolder.videoView.start();
				headerHolder.playButton.setVisibility(View.INVISIBLE);
			} else {
				// autoPlay is set so that, once a download finishes, setFileReady(true) plays at
				// once.
				autoPlay = true;
				play();
			}
			break;
		case R.id.fav_img:
			like();
			break;
		case R.id.com_ivbt:
			handler.sendEmptyMessage(10000);
			break;
		case R.id.fav_ivbt:
			handler.sendEmptyMessage(20000);
			break;
		case R.id.video_share:
			Intent share = new Intent(activity, ShareVideo.class);
			share.putExtra("videoinfo", videoInfo);
			activity.startActivity(share);
			break;
		case R.id.comment_children_btn:
			toggleChildren((MenuNode) v.getTag());
			break;
		case R.id.item_layout:
			// Copies the comment into a MediaInfo (title = id, tags = user id, source = name, link
			// = avatar, plus content) for CommentSelect, whose result comes back with request code
			// 1.
			MenuItem comment = (MenuItem) v.getTag();
			MediaInfo selected = new MediaInfo();
			selected.setTitle(comment.getId() + "");
			selected.setTags(comment.getUserId() + "");
			selected.setSource(comment.getUserName());
			selected.setLink(comment.getAvatar());
			selected.setContent(comment.getContent());
			Intent select = new Intent(activity, CommentSelect.class);
			select.putExtra("comment", selected);
			activity.startActivityForResult(select, 1);
			break;
		}
	}

	/** Likes the video, or takes the like back; ZanResponseListener applies the answer. */
	private void like() {
		// A logged-out user goes to login with logintype "VideoDetailPage_zan", and no request is
		// sent.
		if (!UserPrefs.isLoggedIn(activity)) {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("logintype", "VideoDetailPage_zan");
			activity.startActivity(intent);
			return;
		}
		// isFavorite picks unlike for a video already liked; getName goes into the URL.
		String url = videoInfo.isFavorite() ? ApiUrls.mediaUnlikeUrl(videoInfo.getName())
				: ApiUrls.mediaLikeUrl(videoInfo.getName());
		// ZanResponseListener gets the header holder and the time the request was sent.
		post(activity.signedUrl(url), new ZanResponseListener(this, headerHolder, System.currentTimeMillis()),
				new NetworkErrorListener(this));
	}

	void post(String url, com.android.volley.Response.Listener<org.json.JSONObject> listener,
			com.android.volley.Response.ErrorListener errorListener) {
		// Posts with a null body, a 5000 ms timeout and Volley's default retry count and backoff;
		// the tag allows cancelAll("MY_TAG").
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	/** The header's views; favCount and favImage are the like count and button. */
	public class VideoViewHolder {
		MyVideoView videoView;
		ImageView playButton;
		NetworkImageView videoThumb;
		DownLoadProgressView downloadProgress;
		TextView playCountText;
		TextView favCount;
		ImageView favImage;
		NetworkImageView userHead;
		TextView userName, time, title, location, commentCount, followView;
		View playLayout, shareView, commentIcon;

		VideoViewHolder(View v) {
			videoView = (MyVideoView) v.findViewById(R.id.video_view);
			playButton = (ImageView) v.findViewById(R.id.play_btn);
			videoThumb = (NetworkImageView) v.findViewById(R.id.video_play);
			downloadProgress = (DownLoadProgressView) v.findViewById(R.id.download_progress);
			playCountText = (TextView) v.findViewById(R.id.play_count);
			favCount = (TextView) v.findViewById(R.id.fav_count);
			favImage = (ImageView) v.findViewById(R.id.fav_img);
			userHead = (NetworkImageView) v.findViewById(R.id.user_head);
			userName = (TextView) v.findViewById(R.id.user_name);
			time = (TextView) v.findViewById(R.id.time);
			title = (TextView) v.findViewById(R.id.play_title);
			location = (TextView) v.findViewById(R.id.sf_tv);
			commentCount = (TextView) v.findViewById(R.id.comment_count);
			followView = (TextView) v.findViewById(R.id.follow_iv);
			playLayout = v.findViewById(R.id.rl_play);
			shareView = v.findViewById(R.id.video_share);
			commentIcon = v.findViewById(R.id.comment_iv);
		}
	}

	/** Follows the video's author (followVideo) or a liker (followComment), or stops following. */
	public class FollowListener implements View.OnClickListener {
		/**
		 * Exactly one of followVideo and followComment is set, and the other is null.
		 */
		final VideoDetailAdapter adapter;
		final SegmentInfo followVideo;
		final MediaInfo followComment;
		final View followView;

		FollowListener(VideoDetailAdapter adapter, SegmentInfo followVideo, MediaInfo followComment, View followView) {
			this.adapter = adapter;
			this.followVideo = followVideo;
			this.followComment = followComment;
			this.followView = followView;
		}

		@Override
		public void onClick(View v) {
			if (!UserPrefs.isLoggedIn(activity)) {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("logintype", "VideoDetailPage_follow");
				activity.startActivity(intent);
				return;
			}
			// The one that is set gives the user id and the current follow state, and following
			// picks unfollow.
			String userId = followVideo != null ? followVideo.getNotes() : followComment.getTags();
			boolean following = followVideo != null ? followVideo.isStarred() : followComment.isFollowing();
			post(activity.signedUrl(following ? ApiUrls.userUnfollowUrl(userId) : ApiUrls.userFollowUrl(userId)),
					new DetailFollowResponseListener(this), new DetailFollowErrorListener(this));
		}
	}

	/** Votes a comment up (voteType 1) or down (2). */
	public class CommentVoteListener implements View.OnClickListener {
		/**
		 * Passed to signedUrl as the "type" pair, next to the comment id in the vote URL.
		 */
		final int voteType;
		final ImageView voteButton;
		private final MenuItem comment;

		CommentVoteListener(int voteType, ImageView voteButton, MenuItem comment) {
			this.voteType = voteType;
			this.voteButton = voteButton;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			post(activity.signedUrl(ApiUrls.commentVoteUrl(comment.getId() + ""), "type", voteType + ""),
					new DingResponseListener(this), new DingErrorListener(this));
		}
	}
}
