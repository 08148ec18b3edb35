/*
 * Backs a profile-page list whose row 0 is always a user header, followed by either video rows
 * (listType "myvideo" or "mylike") or draft rows ("mydraftbox"). getView chooses one of three
 * holder types for each row and binds it. Video holders are stored in `holders` by list index, so
 * playVideo and updateDownloadProgress can reach a row later. Playback state is shared through
 * playingHolder, lastPlayingHolder, playIndex and selectedHolders. playCurrent either plays a
 * locally cached file or sends Handler message 321 and waits for a later playVideo call. Header
 * radio taps send 10000, 20000 or 30000 to the same Handler, so setHandler must be called before
 * those tabs are used.
 */
package com.draravia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.FansActivity;
import com.draravia.android.FollowActivity;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.LoginActivity;
import com.draravia.android.OtherUserActivity;
import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.dialog.SeclectHead;
import com.draravia.android.dialog.ShareVideo;
import com.draravia.android.interaction.FollowClickListener;
import com.draravia.android.interaction.ZanClickListener;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.DraftItem;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.DownLoadProgressView;
import com.draravia.android.view.MyImageView;
import com.draravia.android.view.MyVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心列表适配器：用户头部、我的视频/赞的视频列表以及草稿箱
 */
public class MyVideoAdapter extends BaseAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 上下文 */
	Context context;
	/** 视频列表 */
	List<SegmentInfo> videos;
	/** 草稿列表 */
	List<DraftItem> drafts;
	/** 缩略图解码参数 */
	BitmapFactory.Options decodeOptions;
	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 图片加载器 */
	ImageLoader imageLoader;
	/** UserInfo */
	private DraftInfo userInfo;
	/** 查看的列表类型 */
	String listType;
	/** UserHeaderHolder */
	private UserHeaderHolder userHeader = null;
	/** 上传列表 */
	private List<DraftItem> uploadingDrafts;
	/** PublishHolder */
	PublishHolder currentPublishHolder;
	/** VideoPlaying*/
	VideoHolder playingHolder;
	/** LastVideoPlaying*/
	private VideoHolder lastPlayingHolder;
	/** PublishHolder*/
	PublishHolder lastPublishHolder;
	/** 当前草稿 */
	private DraftItem currentDraft;
	/** 进度 */
	private int uploadProgress;
	/** 上传状态 */
	private int uploadState;
	/** 选中的holder */
	private List<VideoHolder> selectedHolders;
	private boolean manualMode = false;
	/** 请求 */
	RequestQueue requestQueue;
	/** 播放第几个视频 */
	int playIndex;
	/** handler */
	Handler handler;
	/** 列表的总数 */
	private int totalCount;
	/** 空布局的样式 */
	private int emptyStyle = 1;
	/** 请求的当前页号 */
	private int page = 0;
	/** 按位置保存的视频 holder */
	private List<VideoHolder> holders;
	/**
	 * A value of 2 makes an empty video list show a "no data" text. Any other value shows the
	 * loading layout instead.
	 */
	public void setEmptyStyle(int emptyStyle) {
		this.emptyStyle = emptyStyle;
	}
	/**
	 * listType drives getCount, getItemViewType, the row bindings and the extras sent to the
	 * detail page. Nothing is refreshed here, so the caller must call notifyDataSetChanged.
	 */
	public void setListType(String listType){
		this.listType = listType;
	}
	
	public void setManualMode(boolean mode){
		this.manualMode = mode;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Sent only as the "count" extra in openVideoDetail.
	 */
	public void setTotalCount(int count){
		this.totalCount = count;
	}
	
	/**
	 * Sent only as the "page" extra in openVideoDetail.
	 */
	public void setPage(int page){
		this.page = page;
	}
	/**
	 * Moves the download bar of the row that playCurrent is fetching. position is a list index
	 * that excludes the header. Values under 5 are dropped. The update goes through only when
	 * cover equals the cover of the video at playIndex and that row's bar is already visible.
	 * Example: progress 40, position 2, playIndex 2 and a matching cover set holder 2's bar to 40.
	 */
	public void updateDownloadProgress(int progress, int position, String cover){
		if (videos != null && videos.size() > 0 && videos.size() > playIndex) {
			if (holders != null && holders.size() > 0 && progress >= 5 && holders.size() > position && !TextUtils.isEmpty(cover)) {
				Logger.e("", "dbg::updateProgress:  "+progress + "    " + position + "    " + playIndex);
				// The visibility check limits updates to a bar that playCurrent turned on. A
				// recycled row whose bar is hidden is not revived.
				if (playIndex < videos.size() && cover.equals(videos.get(playIndex).getCover()) && holders.get(position).downloadProgress.getVisibility() == View.VISIBLE) {
					playingHolder = holders.get(position);
					playingHolder.downloadProgress.setVisibility(View.VISIBLE);
					playingHolder.downloadProgress.setProgress(progress);
				}
			}
		}
	}
	
	/**
	 * position is a list index without the header, matching the slots in `holders`. Passing true
	 * to playCurrent means a video that is already playing keeps playing instead of being paused.
	 */
	public void playVideo(int position, String url) {
		if (holders != null && holders.size() > 0 && holders.size() > position) {
			playingHolder = holders.get(position);
			playIndex = position;
			Logger.e("", "dbg::playVideo:"+playIndex);
			playCurrent(true);
		}
	}
	
	/**
	 * Has effect only while the video is playing. The cover is shown again on top of the paused
	 * frame.
	 */
	public void pauseVideo() {
		if (playingHolder != null && playingHolder.videoView.isPlaying()) {
			playingHolder.videoView.pause();
			playingHolder.coverImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Acts only when the current video view is visible. It resets the row to its idle look: cover
	 * and play button shown, video and download bar hidden.
	 */
	public void stopVideo() {
		if (playingHolder != null && playingHolder.videoView.getVisibility() == View.VISIBLE) {
			playingHolder.videoView.stopPlayback();
			playingHolder.videoView.setVisibility(View.INVISIBLE);
			playingHolder.playButton.setVisibility(View.VISIBLE);
			playingHolder.downloadProgress.setVisibility(View.GONE);
			playingHolder.coverImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the adapter's own list, not a copy. Changes made by the caller affect playVideo and
	 * updateDownloadProgress.
	 */
	public List<VideoHolder> getHolders(){
		return holders;
	}
	
	public List<VideoHolder> getSelectedHolders() {
		return selectedHolders;
	}
	
	/**
	 * playCurrent calls size() on this list, so it must not be null when playback starts.
	 */
	public void setSelectedHolders(List<VideoHolder> holders) {
		selectedHolders = holders;
	}
	/**
	 * listType starts as "myvideo". drafts stays null until setDrafts is called or getCount runs
	 * on the draft tab. An inSampleSize of 4 makes BitmapFactory decode draft thumbnails at a
	 * quarter of their width and height.
	 */
	public MyVideoAdapter(Context context, List<SegmentInfo> videos, DraftInfo info) {
		super();
		this.context = context;
		this.videos = videos;
		this.listType = "myvideo";
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		imageLoader = PlayshotApplication.getInstance().getImageLoader();
		selectedHolders = new ArrayList<VideoHolder>();
		holders = new ArrayList<VideoHolder>();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 4;
		this.userInfo = info;
	}

	/**
	 * Returns one header row plus one row per item. An empty list still yields two rows, so the
	 * placeholder row can show "no data" or loading. Example: 3 videos give 4 rows and 0 videos
	 * give 2. Any other listType always gives 2. On the video tabs, videos must not be null.
	 */
	@Override
	public int getCount() {
		if ("myvideo".equals(listType) || "mylike".equals(listType)) {
			return videos.size() == 0 ? 2 : videos.size() + 1;
		} else if ("mydraftbox".equals(listType)) {
			// Creates an empty list so that this size check, and the draft binding in getView,
			// always have a list to read.
			if (drafts == null) {
				drafts = new ArrayList<DraftItem>();
			}
			return drafts.size() == 0 ? 2 : drafts.size() + 1;
		} else {
			return 2;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does not refresh the list and leaves `holders` as it is. The caller must call
	 * notifyDataSetChanged.
	 */
	public void setVideos(List<SegmentInfo> videos) {
		this.videos = videos;
	}

	/**
	 * Clears the current selection before the swap, so holders selected under the old list are not
	 * kept.
	 */
	public void setDrafts(List<DraftItem> drafts) {
		if (selectedHolders != null) {
			selectedHolders.clear();
		}
		this.drafts = drafts;
	}

	public void setUploadingDrafts(List<DraftItem> uploadingDrafts) {
		this.uploadingDrafts = uploadingDrafts;
		notifyDataSetChanged();
	}

	public void setCurrentDraft(DraftItem draft) {
		currentDraft = draft;
		notifyDataSetChanged();
	}

	/**
	 * State 1 means an upload is running. progress feeds the upload bar shown above the first
	 * draft row.
	 */
	public void setUploadState(int state, int progress) {
		this.uploadProgress = progress;
		this.uploadState = state;
		notifyDataSetChanged();
	}

	/**
	 * Type 0 is the header, 1 is a video row and 2 is a draft row. Type 2 is also used for any
	 * listType that is not a video tab.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			if ("myvideo".equals(listType) || "mylike".equals(listType)) {
				return 1;
			} else if ("mydraftbox".equals(listType)) {
				return 2;
			} else {
				return 2;
			}
		}
	}

	/**
	 * Must cover every value getItemViewType can return (0 to 2) so ListView recycles views only
	 * within the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {

		VideoHolder holder = null;
		View view;
		int type = getItemViewType(position);

		// A new header view also replaces userHeader, so bindUserHeader and the tab methods act on
		// the row that was just built.
		if (convertView == null) {
			switch (type) {
			case 0: {
				view = inflater.inflate(R.layout.mycenter_top, null);
				setUserHeader(new UserHeaderHolder(view));
				view.setTag(getUserHeader());
			}
				break;
			case 1: {
				view = inflater.inflate(R.layout.usernew_item, null);
				holder = new VideoHolder(view);
				view.setTag(holder);
			}
				break;
			case 2: {
				view = inflater.inflate(R.layout.publsvideo_item, null);
				currentPublishHolder = new PublishHolder(view);
				view.setTag(currentPublishHolder);
			}
				break;
			default:
				view = convertView;
			}

		} else {
			// For types 1 and 2 the tag is checked before the cast. If a recycled view carries
			// another holder type, a fresh row is inflated instead.
			switch (type) {
			case 0: {
				view = convertView;
				// Points userHeader at the recycled header's holder so later header updates reach
				// the view on screen.
				setUserHeader((UserHeaderHolder) convertView.getTag());
			}
				break;
			case 1: {
				if(convertView.getTag() instanceof VideoHolder){
					view = convertView;
					holder = (VideoHolder) convertView.getTag();
				}else{
					view = inflater.inflate(R.layout.usernew_item, null);
					holder = new VideoHolder(view);
					view.setTag(holder);
				}

			}
				break;
			case 2: {
				if(convertView.getTag() instanceof PublishHolder){
					view = convertView;
					currentPublishHolder = (PublishHolder) convertView.getTag();
				}else{
					view = inflater.inflate(R.layout.publsvideo_item, null);
					currentPublishHolder = new PublishHolder(view);
					view.setTag(currentPublishHolder);
				}

			}
				break;
			default:
				view = convertView;
			}
		}

		if (type == 0) {
			bindUserHeader();
		} else {
			if (type == 1) {
				// With no videos, the only row after the header is a placeholder. emptyStyle 2
				// shows a text chosen by listType, and any other style shows the loading layout.
				if (videos.size() == 0) {
					if (emptyStyle == 2) {
						holder.itemLayout.setVisibility(View.GONE);
						holder.loadingLayout.setVisibility(View.GONE);
						holder.noDataText.setVisibility(View.VISIBLE);
						if (listType.equals("myvideo")) {
							holder.noDataText.setText("没有拍摄视频");
						} else if (listType.equals("mylike")) {
							holder.noDataText.setText("没有赞的视频");
						}
						view.setClickable(false);
					} else {
						holder.itemLayout.setVisibility(View.GONE);
						holder.noDataText.setVisibility(View.GONE);
						holder.loadingLayout.setVisibility(View.VISIBLE);
						view.setClickable(false);
					}
				} else {
					holder.itemLayout.setVisibility(View.VISIBLE);
					holder.noDataText.setVisibility(View.GONE);
					holder.loadingLayout.setVisibility(View.GONE);
					view.setClickable(true);
					// holders is read by list index (position - 1) in playVideo and
					// updateDownloadProgress. A row past the current size is appended, otherwise its
					// slot is overwritten with the holder now showing it.
					if (position-1>=holders.size()) {
						holders.add(holder);
					} else {
						holders.set(position-1, holder);
					}
					// position counts the header, so the last video row has position equal to
					// videos.size(). Example: with 3 videos, position 3 binds videos.get(2) and
					// hides emptyText. Every other row shows it.
					if (position==videos.size()) {
						holder.emptyText.setVisibility(View.GONE);
					} else {
						holder.emptyText.setVisibility(View.VISIBLE);
					}
					// Getters are used as the model stores them. Genre becomes the author name,
					// summary the title, size the like count, duration the play count, album the
					// source text, date the cover URL, artist the avatar URL, notes the author id
					// and path the time text.
					SegmentInfo info = videos.get(position - 1);
					holder.userName.setText(info.getGenre() + "");
					if (StringUtils.isEmpty(info.getSummary())) {
						holder.title.setText(R.string.no_videotitle);
					} else {
						holder.title.setText(info.getSummary() + "");
					}
					holder.playButton.setVisibility(View.VISIBLE);
					// Integer.parseInt throws on a value that is not a decimal integer, so
					// getCommentCount() must hold a number here.
					holder.commentCount.setText(StringUtils.formatCount(Integer
							.parseInt(info.getCommentCount())));
					// The comment-count listener gets the row position including the header. The
					// play tags below store position - 1.
					holder.commentCount
							.setOnClickListener(new VideoActionClickListener(
									this, position));
					// A negative like count is shown as "0" and is never formatted.
					if (info.getSize() < 0) {
						holder.favCount.setText("0");
					} else {
						holder.favCount.setText(StringUtils.formatCount(info.getSize()));
					}

					holder.commentIcon
							.setOnClickListener(new CommentIconClickListener(
									this, position));

					holder.favCount.setOnClickListener(new VideoOptionClickListener(this, position));
					holder.playCount.setText(StringUtils.formatPlayCount(info.getDuration()));

					// An empty album shows a fixed fallback text.
					if (StringUtils.isEmpty(info.getAlbum())) {
						holder.sfText.setText("来自火星");
					} else {
						holder.sfText.setText(info.getAlbum());
					}

					holder.playCount.setVisibility(View.VISIBLE);
					// The cover URL comes from getDate. An empty value leaves the cover view as it
					// was.
					if (!StringUtils.isEmpty(info.getDate())) {
						holder.coverImage.setImageUrl(
								info.getDate() + "", imageLoader);
					}
					// An empty avatar URL, or the fixed placeholder URL, shows the default face.
					// setImageUrl(null) makes NetworkImageView drop any earlier request and show
					// its default image.
					if (StringUtils.isEmpty(info.getArtist())
							|| info.getArtist()
									.equals("http://cdn.example/system/avatars/0/original/missing.png-s1")) {
						holder.headImage
								.setDefaultImageResId(R.drawable.default_face);
						holder.headImage.setImageUrl(null, imageLoader);
					} else {
						// When the author id equals the logged-in user's id, the avatar comes from
						// the saved "UserPic" pref instead of the video's URL.
						if (UserPrefs.getUserInfoString(context, "UserId")
								.equals(info.getNotes())) {
							holder.headImage
									.setImageUrl(UserPrefs.getUserInfoString(context,
											"UserPic") + "", imageLoader);
						} else {
							holder.headImage.setImageUrl(info.getArtist() + "", imageLoader);
						}
					}
					// On the user's own videos the follow button is hidden, and the avatar and
					// name are not clickable. For other authors those views get follow and profile
					// listeners.
					if (info.getNotes().equals(
							UserPrefs.getUserInfoString(context, "UserId"))) {
						holder.headImage.setClickable(false);
						holder.userName.setClickable(false);
						holder.followText.setVisibility(View.GONE);						
					} else {
						holder.headImage.setClickable(true);
						holder.userName.setClickable(true);
						holder.followText.setVisibility(View.VISIBLE);

						if (info.isStarred()) {
							holder.followText
									.setBackgroundResource(R.drawable.follow_press);
						} else {
							holder.followText
									.setBackgroundResource(R.drawable.follow);
						}
						holder.followText
								.setOnClickListener(new FollowClickListener(
										context, holder.followText,
										info, null, requestQueue, listType));

						holder.userName
								.setOnClickListener(new AuthorNameClickListener(
										this, info));

						holder.headImage
								.setOnClickListener(new HeadImageClickListener(
										this, info));

					}

					// Tags hold the list index and the holder, so onClick can restore playIndex
					// and playingHolder without searching `holders`.
					holder.playLayout.setOnClickListener(this);
					holder.playLayout.setTag(R.id.tag_position, position - 1);
					holder.playButton.setTag(R.id.tag_position, position - 1);
					holder.playLayout.setTag(R.id.tag_video_holder, holder);
					holder.playButton.setTag(R.id.tag_video_holder, holder);
					holder.time.setText(info.getPath() + "");

					// Each bind resets the row to show the cover and hide the video, so a recycled
					// row does not keep a previous video on screen.
					holder.coverImage.setVisibility(View.VISIBLE);
					holder.videoView.setVisibility(View.GONE);
					if (info.isFavorite()) {
						holder.favIcon
								.setBackgroundResource(R.drawable.like_icon);
					} else {
						holder.favIcon
								.setBackgroundResource(R.drawable.nolike_icon);
					}
					// onClick reads this tag as an index into videos for the share screen.
					holder.shareLayout.setTag(R.id.tag_position, position - 1);
					holder.favIcon.setOnClickListener(new ZanClickListener(
							context, holder.favIcon, info,
							holder.favCount, requestQueue, listType));

				}
			} else if (type == 2) {
				// The draft tab is checked on every draft bind. setChecked fires onCheckedChanged
				// only when the state actually changes, so message 30000 is not resent while the
				// tab is already checked.
				selectDraftBoxTab(); 
				if (drafts.size() == 0) {
					currentPublishHolder.itemLayout.setVisibility(View.GONE);
					currentPublishHolder.noDataText.setVisibility(View.VISIBLE);
					currentPublishHolder.noDataText.setText("草稿箱没有视频");
					currentPublishHolder.itemRoot.setVisibility(View.GONE);
				} else {
					currentPublishHolder.itemLayout.setVisibility(View.VISIBLE);
					currentPublishHolder.noDataText.setVisibility(View.GONE);
					DraftItem item = drafts.get(position - 1);
					currentPublishHolder.itemRoot.setVisibility(View.VISIBLE);
					currentPublishHolder.stateIcon
							.setOnClickListener(new UploadStateClickListener(this));
					// The upload row appears only on the first draft row and only while
					// uploadState is 1. It decodes currentDraft's file at full size, so
					// currentDraft must be set whenever the state is 1.
					if (position == 1) {
						if (uploadState == 1) { // 正在上传
							currentPublishHolder.itemRoot
									.setVisibility(View.VISIBLE);
							currentPublishHolder.uploadProgressBar
									.setProgress(uploadProgress);
							currentPublishHolder.titleImage
									.setImageBitmap(BitmapFactory
											.decodeFile(currentDraft.path));
						} else {
							currentPublishHolder.itemRoot
									.setVisibility(View.GONE);
						}
					} else {
						currentPublishHolder.itemRoot.setVisibility(View.GONE);
					}

					// The draft being uploaded, matched by path, hides its own item because the
					// upload row above stands for it. Example: if draft 2 is uploading, row 2
					// shows only its frame and row 1 shows the bar.
					if (uploadState == 1
							&& item.path.equals(currentDraft.path)) { // 上传中
						currentPublishHolder.itemLayout
								.setVisibility(View.GONE);
					} else {
						// The publish and more buttons are reset to enabled before the check
						// because holders are recycled. A draft found by path in uploadingDrafts
						// then gets the wait icon and both buttons disabled.
						currentPublishHolder.publishIcon
								.setImageResource(R.drawable.publish_icon);
						currentPublishHolder.publishIcon.setEnabled(true);
						currentPublishHolder.moreButton.setEnabled(true);
						if (uploadingDrafts != null
								&& uploadingDrafts.size() > 0) {
							for (DraftItem draft : uploadingDrafts) {
								if (draft.path.equals(item.path)) {
									currentPublishHolder.publishIcon
											.setImageResource(R.drawable.publish_icon_wait);
									currentPublishHolder.publishIcon
											.setEnabled(false);
									currentPublishHolder.moreButton
											.setEnabled(false);
								}
							}
						}
						// The thumbnail is decoded with decodeOptions, at a quarter of its width
						// and height.
						currentPublishHolder.thumbView.setImage(item.path,
								decodeOptions);
						currentPublishHolder.playLayout.setTag(
								R.id.tag_position, position - 1);
						currentPublishHolder.videoView.setTag(
								R.id.tag_position, position - 1);
						currentPublishHolder.playLayout.setTag(
								R.id.tag_video_holder, currentPublishHolder);
						currentPublishHolder.videoView.setTag(
								R.id.tag_video_holder, currentPublishHolder);
						currentPublishHolder.timeText.setText(item.title);
						if (TextUtils.isEmpty(item.note)) {
							currentPublishHolder.publishInfo
									.setVisibility(View.GONE);
						} else {
							currentPublishHolder.publishInfo
									.setVisibility(View.VISIBLE);
							currentPublishHolder.publishInfo
									.setText(item.note);
						}
						if (TextUtils.isEmpty(item.location)) {
							currentPublishHolder.cityText
									.setVisibility(View.GONE);
						} else {
							currentPublishHolder.cityText
									.setVisibility(View.VISIBLE);
							currentPublishHolder.cityText
									.setText(item.location);
						}
						// The splitter appears only when at least one of note and location is
						// shown. Example: an empty note with the location set keeps it visible.
						if (currentPublishHolder.publishInfo
								.getVisibility() == View.GONE
								&& currentPublishHolder.cityText
										.getVisibility() == View.GONE) {
							currentPublishHolder.splitter
									.setVisibility(View.GONE);
						} else {
							currentPublishHolder.splitter
									.setVisibility(View.VISIBLE);
						}
						currentPublishHolder.userNameText
								.setVisibility(View.GONE);
						// These listeners get the header-inclusive position, while the tags above
						// hold position - 1.
						currentPublishHolder.playLayout
								.setOnClickListener(new VideoSwitchClickListener(
										this, position));
						currentPublishHolder.moreButton
								.setOnClickListener(new DeleteVideoListener(
										MyVideoAdapter.this, position));
						currentPublishHolder.publishIcon
								.setOnClickListener(new PublishClickListener(
										this, position));
					}
				}
			}
		}

		return view;
	}

	/**
	 * Does nothing until a header row has been created. When logged in, it reloads the user from
	 * prefs on every call. That replaces the info given to the constructor, which the follow, fans
	 * and detail screens then receive. Url is the avatar, path the name, and progress, duration
	 * and length are the follow, fan and like counts. Negative counts show "0".
	 */
	public void bindUserHeader() {
		Logger.e("userHolder------------", getUserHeader() + "");
		if (getUserHeader() == null) {
			return;
		} else {
			if (!UserPrefs.isLoggedIn(context)) {
				userHeader.userImage.setDefaultImageResId(R.drawable.default_face);
				userHeader.userImage.setImageUrl(null, imageLoader);
				userHeader.userLayout.setVisibility(View.GONE);
				userHeader.loginText.setVisibility(View.VISIBLE);
			} else {
				userInfo = UserPrefs.loadUser(context);
				this.getUserHeader().userLayout.setVisibility(View.VISIBLE);
				this.getUserHeader().loginText.setVisibility(View.GONE);
				if (userInfo.getUrl()
						.equals("http://cdn.example/system/avatars/0/original/missing.png-s1")) {
					this.getUserHeader().userImage
							.setDefaultImageResId(R.drawable.default_face);
					this.getUserHeader().userImage.setImageUrl(null, imageLoader);
				} else {
					this.getUserHeader().userImage.setImageUrl(userInfo.getUrl() + "", imageLoader);
				}
				this.getUserHeader().userName.setText(userInfo.getPath());
				if (userInfo.getProgress() < 0) {
					this.getUserHeader().followCount.setText("0");
				} else {
					this.getUserHeader().followCount.setText(StringUtils.formatCount(userInfo
							.getProgress()));
				}
				if (userInfo.getDuration() < 0) {
					this.getUserHeader().fansCount.setText("0");
				} else {
					this.getUserHeader().fansCount.setText(StringUtils.formatCount(userInfo
							.getDuration()));
				}
				if (userInfo.getLength() < 0) {
					this.getUserHeader().zanCount.setText("0");
				} else {
					this.getUserHeader().zanCount.setText(StringUtils.formatCount(userInfo
							.getLength()));
				}
			}
		}
	}

	/**
	 * 打开视频详情页
	 * 
	 * @param typein
	 *            typein: 1 opens the comments, 2 the likers
	 * @param position
	 *            列表中的位置（含头部）
	 */
	public void openVideoDetail(int typein, int position, View view) {
		// Tracking is sent only for the "follow" and "new" list types. The detail page gets the
		// whole video list with count set to the list index. Example: tapping row 3 sends count 2.
		// context must be an Activity because the result is requested with code 2000.
		Intent intent = new Intent();
		if ("follow".equals(listType)) { // 关注页统计
			HomeFregmentActivity.getTrackingHelper().clickComment(
					"FollowListPage_comment",
					view.getId());
			HomeFregmentActivity.getTrackingHelper().videoDetailSource(
					"FollowListPage_comment", view.getId());
		} else if ("new".equals(listType)) { // 最新页统计
			HomeFregmentActivity.getTrackingHelper().clickComment(
					"NewListPage_comment",
					view.getId());
			HomeFregmentActivity.getTrackingHelper().videoDetailSource(
					"NewListPage_comment", view.getId());
		}
		intent.setClass(context, VideoDetailPageActivity.class);
		intent.putExtra("typein", typein);
		SegmentList list = new SegmentList();
		list.setSegments(videos);
		list.setCount(position - 1);
		intent.putExtra("videoinfo", list);
		intent.putExtra("count", totalCount);	
		intent.putExtra("type", listType);
		intent.putExtra("page", page);
		intent.putExtra("userinfo", userInfo);
		((Activity) context).startActivityForResult(intent, 2000);
	}

	/**
	 * 打开其他人的主页
	 * 
	 * @param info
	 *            视频信息
	 */
	public void openUserProfile(SegmentInfo info) {
		// Started with startActivity, so no result comes back to the caller.
		Intent intent = new Intent();
		intent.setClass(context, OtherUserActivity.class);
		// The other user's page gets a DraftInfo built from the video: notes go into name, genre
		// into path and artist into url.
		DraftInfo user = new DraftInfo();
		user.setName(info.getNotes());
		user.setPath(info.getGenre());
		user.setUrl(info.getArtist());
		intent.putExtra("userinfo", user);
		context.startActivity(intent);
	}

	/**
	 * The adapter is the shared click handler for header views and video rows, and it dispatches
	 * on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_play:
		case R.id.play_btn:
			// Both values come from the tags set in getView. playCurrent(false) lets a second tap
			// pause a playing video.
			playIndex = (Integer) v.getTag(R.id.tag_position);
			playingHolder = (VideoHolder) v.getTag(R.id.tag_video_holder);
			playCurrent(false);
			break;
		case R.id.video_share:
			int currentItem = (Integer) v.getTag(R.id.tag_position);
			Intent intent = new Intent();
			intent.setClass(context, ShareVideo.class);
			intent.putExtra("videoinfo", videos.get(currentItem));
			context.startActivity(intent);
			break;
		// A logged-out user is sent to login with "mycenterpage" as the login type. A logged-in
		// user opens SeclectHead.
		case R.id.user_img:
			if (!UserPrefs.isLoggedIn(context)) {
				Intent intent2 = new Intent();
				intent2.setClass(context, LoginActivity.class);
				intent2.putExtra("logintype", "mycenterpage");
				context.startActivity(intent2);
			} else {
				Intent image = new Intent(context, SeclectHead.class);
				context.startActivity(image);
			}
			break;
		case R.id.ll_follow:
			Intent follow = new Intent();
			follow.setClass(context, FollowActivity.class);
			follow.putExtra("userinfo", userInfo);
			context.startActivity(follow);
			break;
		case R.id.ll_fans:
			Intent fans = new Intent();
			fans.setClass(context, FansActivity.class);
			fans.putExtra("userinfo", userInfo);
			context.startActivity(fans);
			break;
		case R.id.user_login:
			HomeFregmentActivity.getTrackingHelper().clickLoginBtn( // 个人中心 未登录点击统计
					v.getId());
			Intent intent4 = new Intent();
			intent4.setClass(context, LoginActivity.class);
			intent4.putExtra("logintype", "mycenterpage");
			context.startActivity(intent4);
			break;
		// Only the logged-out case is handled here. Logged-in follow taps on video rows go to
		// FollowClickListener.
		case R.id.follow:
			if (!UserPrefs.isLoggedIn(context)) {
				Intent intent3 = new Intent();
				intent3.setClass(context, LoginActivity.class);
				intent3.putExtra("logintype", "mycenterpage");
				context.startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * outside is true when playback is started through playVideo and false when a row is tapped.
	 * Only a tap can pause a playing video. Callers must set playingHolder and playIndex first.
	 */
	private void playCurrent(boolean outside) {
		if (videos == null || videos.size() == 0) {
			return;
		}
		// Stops and hides the previous row when another row starts, so only one video plays at a
		// time.
		if (lastPlayingHolder != null && !lastPlayingHolder.equals(playingHolder)) {
			lastPlayingHolder.videoView.stopPlayback();
			lastPlayingHolder.videoView.setVisibility(View.INVISIBLE);
			lastPlayingHolder.coverImage.setVisibility(View.VISIBLE);
		}
		// Both branches leave selectedHolders holding exactly one holder: the current one.
		if (selectedHolders.size() > 0) {
			selectedHolders.clear();
			selectedHolders.add(playingHolder);
		} else {
			selectedHolders.add(playingHolder);
		}
		playingHolder.coverImage.setVisibility(View.INVISIBLE);
		if (playingHolder.videoView.isPlaying()) { // 当前视频正在播放
			Logger.e("", "dbg:ssss:isPlaying:playVideo:");
			if (!outside) {
				playingHolder.playButton.setVisibility(View.VISIBLE);
				playingHolder.videoView.pause();
			}
			
		} else {		
			playingHolder.playButton.setVisibility(View.GONE);
			// 播放
			if (playingHolder.videoView.getCurrentPosition() > 10) { 
				// 当前视频暂停播放
				playingHolder.videoView.start();
			} else { 
				Logger.e("", "dbg:ssss:playVideo:" + playIndex);
				// The cover stays visible and the download bar starts while the source is
				// prepared.
				playingHolder.playButton.setVisibility(View.INVISIBLE);
				playingHolder.coverImage.setVisibility(View.VISIBLE);
				playingHolder.downloadProgress.setVisibility(View.VISIBLE);
				// The progress shown never starts below 5. updateDownloadProgress ignores values
				// under 5, so the bar's start and its first accepted update line up.
				if (playingHolder.downloadProgress.getProgress() < 5.0F) {
					playingHolder.downloadProgress.setProgress(5.0F);
				}
				// If the file named by getSource exists, it plays directly at the height from
				// ScreenUtils.
				if (playIndex < videos.size() && FileUtil.exists(videos.get(playIndex).
					getSource())) { 
					playingHolder.downloadProgress.setVisibility(View.GONE);
					Logger.e("", "dbg:ssss:checkFile:playVideo:" + videos.get(playIndex).
					getSource() + "   " + playingHolder);
					// 本地已有缓存文件，直接播放
					playingHolder.videoView.setVisibility(View.VISIBLE);
					playingHolder.coverImage.setVisibility(View.VISIBLE);
					playingHolder.videoView.setVideoPath(videos.get(playIndex).getSource());
					playingHolder.videoView.getLayoutParams().height = ScreenUtils.getVideoHeight(context);
				} else {
					// Otherwise only message 321 is sent, with arg1 set to playIndex, and no
					// playback starts here. If no Handler is set, nothing happens beyond the
					// visibility changes.
					if (handler != null) {
						Message msg = new Message();
						msg.what = 321;
						msg.arg1 = playIndex;
						handler.sendMessage(msg);
					}
				}
			}
		}
		// Remembers this row so the next call can stop it. Listeners are attached again on every
		// call.
		lastPlayingHolder = playingHolder;
		playingHolder.videoView.setOnPreparedListener(new VideoPreparedListener(this));
		playingHolder.videoView.setOnCompletionListener(new VideoCompletionListener(this));
		playingHolder.videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	/**
	 * 是否处于非 WIFI 网络且未允许播放的状态
	 * 
	 * @return
	 */
	public boolean shouldWarnMobile() {
		// True only when the context exists, the "isPlaying" pref is false and the network type is
		// not "WIFI".
		return context != null && !UserPrefs.isPlaying(context)
				&& !"WIFI".equals(StringUtils.getInstance().getNetworkType(context));
	}

	/**
	 * Looks up a video row's views once per inflated row. shareLayout clicks go to the adapter's
	 * onClick. The favIcon listener set here is replaced by a ZanClickListener each time getView
	 * binds the row.
	 */
	public class VideoHolder {
		public TextView userName;
		public TextView time;
		public TextView title;
		public NetworkImageView headImage;
		public NetworkImageView coverImage;
		public TextView playCount;
		public TextView favCount;
		public ImageView favIcon;
		public TextView commentCount;
		public MyVideoView videoView;
		public ImageView playButton;
		public RelativeLayout shareLayout;
		public RelativeLayout playLayout;
		public TextView sfText;
		public ImageView locationIcon;
		public LinearLayout addressLayout;
		public TextView followText;
		public LinearLayout itemLayout;
		public TextView noDataText;
		public LinearLayout loadingLayout;
		public DownLoadProgressView downloadProgress;
		public TextView emptyText;
		public ImageView commentIcon;

		public VideoHolder(View view) {
			userName = (TextView) view.findViewById(R.id.user_name);
			time = (TextView) view.findViewById(R.id.time);
			title = (TextView) view.findViewById(R.id.play_title);
			headImage = (NetworkImageView) view.findViewById(R.id.user_head);
			coverImage = (NetworkImageView) view.findViewById(R.id.video_play);
			coverImage.setVisibility(View.VISIBLE);
			playCount = (TextView) view.findViewById(R.id.play_count);
			favCount = (TextView) view.findViewById(R.id.fav_count);
			favIcon = (ImageView) view.findViewById(R.id.fav_img);
			commentCount = (TextView) view.findViewById(R.id.comment_count);
			videoView = (MyVideoView) view.findViewById(R.id.video_view);
			playButton = (ImageView) view.findViewById(R.id.play_btn);
			shareLayout = (RelativeLayout) view.findViewById(R.id.video_share);
			playLayout = (RelativeLayout) view.findViewById(R.id.rl_play);
			sfText = (TextView) view.findViewById(R.id.sf_tv);
			locationIcon = (ImageView) view.findViewById(R.id.lo_iv);
			favIcon.setOnClickListener(MyVideoAdapter.this);
			shareLayout.setOnClickListener(MyVideoAdapter.this);
			followText = (TextView) view.findViewById(R.id.follow_iv);
			addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_newitem);
			noDataText = (TextView) view.findViewById(R.id.no_data);
			loadingLayout = (LinearLayout) view.findViewById(R.id.rl_loading);
			downloadProgress = (DownLoadProgressView) view
					.findViewById(R.id.download_progress);
			emptyText = (TextView) view.findViewById(R.id.emtp);
			commentIcon = (ImageView) view.findViewById(R.id.comment_iv);

		}
	}

	/**
	 * Holds the views of a draft row, including the upload row at the top. stopLastPlayback uses
	 * its video view, thumbnail and play button.
	 */
	class PublishHolder {
		LinearLayout itemLayout;
		TextView cityText;
		TextView publishInfo;
		TextView userNameText;
		TextView timeText;
		MyVideoView videoView;
		ImageView playButton; // 播放按钮
		ImageView moreButton; // 更多
		ImageView publishIcon; // 左边发布按钮
		MyImageView thumbView; // 缩略视图
		View splitter;
		RelativeLayout playLayout; // 点击播放容器
		TextView noDataText;
		RelativeLayout itemRoot;
		ImageView titleImage;
		ProgressBar uploadProgressBar;
		ImageView stateIcon;

		public PublishHolder(View view) {
			moreButton = (ImageView) view.findViewById(R.id.image_more);
			playLayout = (RelativeLayout) view.findViewById(R.id.rl_play);
			publishIcon = (ImageView) view.findViewById(R.id.textpublish);
			timeText = (TextView) view.findViewById(R.id.txt_time);
			videoView = (MyVideoView) view.findViewById(R.id.video_view);
			publishInfo = (TextView) view.findViewById(R.id.txt_publishinfo);
			cityText = (TextView) view.findViewById(R.id.text_city);
			userNameText = (TextView) view.findViewById(R.id.user_name);
			thumbView = (MyImageView) view.findViewById(R.id.video_thume);
			playButton = (ImageView) view.findViewById(R.id.play_btn);
			splitter = view.findViewById(R.id.view_splite);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_newitem);
			noDataText = (TextView) view.findViewById(R.id.no_data);
			itemRoot = (RelativeLayout) view
					.findViewById(R.id.publish_item_layout);
			titleImage = (ImageView) view.findViewById(R.id.img_title);
			uploadProgressBar = (ProgressBar) view
					.findViewById(R.id.progress_upload);
			stateIcon = (ImageView) view.findViewById(R.id.txt_state_pro);
		}
	}

	/**
	 * Holds the header views. Taps on follow, fans, avatar and login go to onClick, and the three
	 * tab radios report to onCheckedChanged.
	 */
	public class UserHeaderHolder {
		private TextView followCount;
		private LinearLayout followLayout;
		private TextView fansCount;
		private LinearLayout fansLayout;
		private TextView zanCount;
		private NetworkImageView userImage;
		public TextView userName;
		private RadioButton likedVideoRadio;
		private RadioButton myVideoRadio;
		private RadioButton publishRadio;
		LinearLayout userLayout;
		private TextView loginText;

		public UserHeaderHolder(View view) {
			followLayout = (LinearLayout) view.findViewById(R.id.ll_follow);
			followCount = (TextView) view.findViewById(R.id.follow_count);
			followLayout.setOnClickListener(MyVideoAdapter.this);

			fansLayout = (LinearLayout) view.findViewById(R.id.ll_fans);
			fansCount = (TextView) view.findViewById(R.id.fans_count);
			fansLayout.setOnClickListener(MyVideoAdapter.this);
			zanCount = (TextView) view.findViewById(R.id.zan_count);
			userImage = (NetworkImageView) view.findViewById(R.id.user_img);
			userImage.setOnClickListener(MyVideoAdapter.this);
			userName = (TextView) view.findViewById(R.id.user_name);
			myVideoRadio = (RadioButton) view.findViewById(R.id.my_video);
			likedVideoRadio = (RadioButton) view.findViewById(R.id.mylink_video);
			myVideoRadio.setOnCheckedChangeListener(MyVideoAdapter.this);
			likedVideoRadio.setOnCheckedChangeListener(MyVideoAdapter.this);
            userLayout = (LinearLayout) view.findViewById(R.id.ll_user);      
            loginText = (TextView) view.findViewById(R.id.user_login);
            loginText.setOnClickListener(MyVideoAdapter.this);            
            publishRadio = (RadioButton) view.findViewById(R.id.pulish_video);
            publishRadio.setOnCheckedChangeListener(MyVideoAdapter.this);
		}
	}

	/**
	 * Reads the header holder without a null check, so the header row must be built before any
	 * draft row is bound.
	 */
	public void selectDraftBoxTab() {
		getUserHeader().likedVideoRadio.setChecked(false);
		getUserHeader().myVideoRadio.setChecked(false);
		getUserHeader().publishRadio.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button turning on is handled. Each case unchecks the other two by hand, and
		// those unchecks arrive here with isChecked false and are ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.my_video:
				getUserHeader().likedVideoRadio.setChecked(false);
				getUserHeader().publishRadio.setChecked(false);
				// The video tabs stop any draft playback. The draft tab stops the current video
				// with stopVideo instead.
				handler.sendEmptyMessage(10000);
				stopLastPlayback();
				break;
			case R.id.mylink_video:
				getUserHeader().myVideoRadio.setChecked(false);
				getUserHeader().publishRadio.setChecked(false);
				handler.sendEmptyMessage(20000);
				stopLastPlayback();
				break;
			case R.id.pulish_video:
				getUserHeader().likedVideoRadio.setChecked(false);
				getUserHeader().myVideoRadio.setChecked(false);
				handler.sendEmptyMessage(30000);
				stopVideo();
				break;
			default:
				break;
			}
		}
	}

	public UserHeaderHolder getUserHeader() {
		return userHeader;
	}

	public void setUserHeader(UserHeaderHolder userHeader) {
		this.userHeader = userHeader;
	}

	/**
	 * Does nothing while lastPublishHolder is null. Otherwise it stops the draft video and shows
	 * its thumbnail and play button again.
	 */
	public void stopLastPlayback() {
		if (lastPublishHolder != null) {
			lastPublishHolder.videoView.stopPlayback();
			lastPublishHolder.videoView.setVisibility(View.INVISIBLE);
			lastPublishHolder.thumbView.setVisibility(View.VISIBLE);
			lastPublishHolder.playButton.setVisibility(View.VISIBLE);
		}
	}
}
