/*
 * Binds SegmentInfo entries to list rows that each hold a cover image, an inline video player, a
 * download ring and counters, and runs inline playback for one row at a time. getView records each
 * bound row's ViewHolder in holderMap under its position string and wires the per-row click
 * listeners. A tap on the play area reaches onClick, and outside callers use playVideo; both set
 * currentHolder and playingPosition and then call startPlayback. startPlayback resumes or pauses a
 * row, loads a local file, or sends the handler message 321 for a file that is not yet stored, and
 * updateDownloadProgress moves that row's ring. The player callbacks and the click listeners read
 * the package-private fields directly, so those fields are their shared state.
 */
package com.draravia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.R;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.dialog.ShareVideo;
import com.draravia.android.interaction.FollowClickListener;
import com.draravia.android.interaction.ZanClickListener;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.DownLoadProgressView;
import com.draravia.android.view.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The detail-screen listeners cast this to Activity to call startActivityForResult.
     */
    Context context;

    /**
     * The listeners read adapter.videoList at click time, so a list swapped in by setVideoList is
     * what they pass on.
     */
    List<SegmentInfo> videoList;
    RequestQueue requestQueue;
    ImageLoader imageLoader;
    /**
     * playingPosition is the row startPlayback works on; the player callbacks compare it with
     * videoList.size() before indexing.
     */
    int playingPosition, lastPosition;
    /**
     * Reassigned by updateDownloadProgress, playVideo and onClick, and read by all the player
     * callbacks.
     */
    ViewHolder currentHolder; // 当前正在进行播放操作的holder
    /**
     * Set at the end of each startPlayback; when a different row starts next, this row's player is
     * stopped first.
     */
    private ViewHolder playingHolder; // 当前处于播放状态的对象
    /**
     * The values tested here are "follow", "new", "myvideo" and "mylike". getView calls equals on
     * it, so it has to be set before the first row is bound.
     */
    String listType;
    private LayoutInflater inflater;

    /**
     * After startPlayback runs, it holds only the last started holder.
     */
    private List<ViewHolder> holderList;

    /**
     * Consulted only when listType is "myvideo".
     */
    private boolean headClickDisabled = false;
    /**
     * Receives the download request from startPlayback; when it is null, no request is sent.
     */
    private Handler handler;
    /**
     * Keyed by position as a decimal string, such as "3". A recycled holder stays under its old
     * key until that position is bound again, so two keys can point at the same holder.
     */
    private Map<String, ViewHolder> holderMap;
    /**
     * videoCount and page are passed as extras by the detail and profile listeners.
     */
    int videoCount;
    int page = 0;

    /**
     * The Volley request queue and image loader are shared objects taken from the application
     * singleton.
     */
    public VideoListAdapter(Context context, List<SegmentInfo> videoList) {
        super();
        this.context = context;
        this.videoList = videoList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestQueue = PlayshotApplication.getInstance().getRequestQueue();
        imageLoader = PlayshotApplication.getInstance().getImageLoader();
        holderList = new ArrayList<ViewHolder>();
        holderMap = new HashMap<String, ViewHolder>();
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setHeadClickDisabled(boolean headClickDisabled) {
        this.headClickDisabled = headClickDisabled;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * True only when a context exists, UserPrefs.isPlaying returns false, and the network type is
     * not "WIFI". A null context gives false.
     */
    public boolean isNotWifi() {
        if (context != null && !com.draravia.android.util.UserPrefs.isPlaying(context) && !"WIFI".equals(StringUtils.getInstance().getNetworkType(context))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新下载进度
     */
    public void updateDownloadProgress(int downloadedLength, int position,
                                       String cover) {
        // The position must index videoList, and the progress must be at least 5, the floor
        // startPlayback sets when it shows the ring; a call with 3, for example, is ignored.
        if (videoList != null && videoList.size() > 0 && videoList.size() > position && holderMap != null) {
            if (downloadedLength >= 5 && !TextUtils.isEmpty(cover)) {
                // currentHolder is reassigned here even if the checks below fail, so the player
                // callbacks follow this row from now on.
                currentHolder = holderMap.get(position + "");
                // Progress is applied only if the row still shows the video with this cover, so a
                // row rebound to another video keeps its own ring.
                if (currentHolder != null && cover.equals(videoList.get(position).getCover())) {
                    // Only a ring already made visible by startPlayback is moved.
                    if (currentHolder.downloadProgressView.getVisibility() == View.VISIBLE) {
                        currentHolder.downloadProgressView
                                .setVisibility(View.VISIBLE);
                        currentHolder.playButton.setVisibility(View.GONE);
                        currentHolder.downloadProgressView
                                .setProgress(downloadedLength);
                    }
                }
            }
        }
    }

    /**
     * 开始播放
     */
    public void playVideo(int positionIndex, String fullUrl) {
        // Only a position currently recorded in holderMap can play. keepPlaying true means a row
        // that is already playing keeps running instead of pausing.
        if (holderMap != null) {
            currentHolder = holderMap.get(positionIndex + "");// 不要使用remove
            if (currentHolder != null) {
                playingPosition = positionIndex;
                Logger.e("", "fanxw::playVideo:" + playingPosition);
                startPlayback(true);
            }
        }
    }

    public ViewHolder getPlayingHolder() {
        return playingHolder;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        // Acts only while the current row's player is visible. It stops the player and returns the
        // row to cover state with the play button shown.
        if (currentHolder != null
                && currentHolder.videoView.getVisibility() == View.VISIBLE) {
            currentHolder.playButton.setVisibility(View.INVISIBLE);
            currentHolder.downloadProgressView.setVisibility(View.GONE);
            currentHolder.videoView.stopPlayback();
            currentHolder.videoView.setVisibility(View.INVISIBLE);
            currentHolder.videoPlayView.setVisibility(View.VISIBLE);
            currentHolder.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // Pauses only a player that is actually playing and brings the cover and play button back.
        // The player keeps its position, so a later startPlayback resumes it once that position is
        // past 10.
        if (currentHolder != null && currentHolder.videoView.isPlaying()) {
            currentHolder.videoView.pause();
            currentHolder.videoPlayView.setVisibility(View.VISIBLE);
            currentHolder.playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    public List<ViewHolder> getHolderList() {
        return holderList;
    }

    public void setHolderList(List<ViewHolder> holderList) {
        this.holderList = holderList;
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView and the listeners index videoList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Existing listeners read the new list too, because they hold the adapter rather than the
     * list.
     */
    public void setVideoList(List<SegmentInfo> videoList) {
        this.videoList = videoList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Logger.e("position-------------", "   " + position);

        // A new row is inflated without a parent, and its ViewHolder is kept in the view's tag for
        // reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This position's key now points at the holder showing it, so playVideo and
        // updateDownloadProgress find the recycled holder rather than the earlier one.
        if (holderMap.containsKey(position + "")) {
            holderMap.remove(position + "");
        }
        holderMap.put(position + "", holder);

        // 设置显示数据
        SegmentInfo video = videoList.get(position);

        // Concatenating with an empty string turns a null genre into the text "null" instead of
        // throwing.
        holder.userNameView.setText(video.getGenre() + "");
        if (StringUtils.isEmpty(video.getSummary())) {
            holder.titleView.setText(R.string.no_videotitle);
        } else {
            holder.titleView.setText(video.getSummary() + "");
        }

        // Every bound row starts in cover state with the play button showing and its ring emptied,
        // as a recycled view may still hold another row's progress or video.
        holder.playButton.setVisibility(View.VISIBLE);
        holder.downloadProgressView.setVisibility(View.GONE);
        holder.downloadProgressView.setProgress(0);

        // Each bind creates new listeners that capture this position.
        holder.commentIconView.setOnClickListener(new CommentClickListener(this, position));

        // getCommentCount must hold a decimal integer here. Anything else makes Integer.parseInt
        // throw NumberFormatException, and the row fails to bind.
        holder.commentCountView.setText(StringUtils.formatCount(Integer.parseInt(video.getCommentCount())));
        holder.commentCountView.setOnClickListener(new CommentCountClickListener(this, position));

        // A negative like count shows as "0"; for example, -1 displays "0".
        if (video.getSize() < 0) {
            holder.favCountView.setText("0");
        } else {
            holder.favCountView.setText(video.getSize() + "");
        }

        holder.favCountView.setOnClickListener(new FavCountClickListener(this, position));

        holder.playCountView.setText(StringUtils.formatPlayCount(video.getDuration()));

        // A row without an album shows a fixed fallback text.
        if (StringUtils.isEmpty(video.getAlbum())) {
            holder.sourceView.setText("来自火星");
        } else {
            holder.sourceView.setText(video.getAlbum());
        }

        holder.playCountView.setVisibility(View.VISIBLE);
        // getDate holds the cover image URL. Without one the bitmap is cleared, so a recycled row
        // does not keep the previous cover.
        if (!TextUtils.isEmpty(video.getDate())) {
            holder.videoPlayView.setImageUrl(video.getDate() + "", imageLoader);
        } else {
            holder.videoPlayView.setImageBitmap(null);
        }
        // startPlayback compares this tag with the name of videoList's entry to check that the
        // holder still shows playingPosition.
        holder.videoPlayView.setTag(video.getName());
        // A missing URL or one fixed URL shows the default face. The signed-in user's own rows use
        // the stored UserPic, and all other rows load getArtist.
        if (TextUtils.isEmpty(video.getArtist())) {
            holder.userHeadView.setDefaultImageResId(R.drawable.default_face);
            holder.userHeadView.setImageUrl(null, imageLoader);
        } else if (video.getArtist().equals("http://cdn.example/system/avatars/0/original/missing.png-s1")) {
            holder.userHeadView.setDefaultImageResId(R.drawable.default_face);
            holder.userHeadView.setImageUrl(null, imageLoader);
        } else if (UserPrefs.getUserInfoString(context, "UserId").equals(
                video.getNotes())) {
            holder.userHeadView
                    .setImageUrl(UserPrefs.getUserInfoString(context, "UserPic")
                            + "", imageLoader);
        } else {
            holder.userHeadView.setImageUrl(video.getArtist() + "", imageLoader);
        }

        // Only the "myvideo" list opens LookHeadActivity; every other list type opens
        // OtherUserActivity.
        if (listType.equals("myvideo")) {
            if (!headClickDisabled) {
                holder.userHeadView.setOnClickListener(new UserHeadClickListener(this, video));

                holder.userNameView.setOnClickListener(new UserNameClickListener(this, video));
            } else {
                holder.userHeadView.setOnClickListener(null);
            }
        } else {
            holder.userNameView.setOnClickListener(new OtherUserNameClickListener(this, video));

            holder.userHeadView.setOnClickListener(new OtherUserHeadClickListener(this, video));
        }

        // Position and holder are stored as tags so that the shared onClick can find the row that
        // was tapped.
        holder.playLayout.setOnClickListener(this);
        holder.playLayout.setTag(R.id.tag_position, position);
        holder.playButton.setTag(R.id.tag_position, position);
        holder.playLayout.setTag(R.id.tag_video_holder, holder);
        holder.playButton.setTag(R.id.tag_video_holder, holder);

        holder.timeView.setText(video.getPath() + "");
        // 重置播放view
        holder.videoPlayView.setVisibility(View.VISIBLE);
        // Binding always returns the row to cover state, whether or not its holder was playing for
        // another position.
        holder.videoView.setVisibility(View.GONE);

        // isFavorite decides which like icon is shown.
        if (video.isFavorite()) {
            holder.favImageView.setBackgroundResource(R.drawable.like_icon);
        } else {
            holder.favImageView.setBackgroundResource(R.drawable.nolike_icon);
        }
        holder.shareView.setTag(R.id.tag_position, position);

        // This replaces the adapter listener set in the ViewHolder constructor, so likes go
        // through ZanClickListener.
        holder.favImageView.setOnClickListener(new ZanClickListener(context, holder.favImageView, video, holder.favCountView, requestQueue, listType));

        // The follow button appears only in "new" and "mylike" lists, and never on rows whose
        // notes equal the signed-in UserId.
        if (listType.equals("new") || listType.equals("mylike")) {
            if (video.getNotes().equals(
                    UserPrefs.getUserInfoString(context, "UserId"))) {
                holder.followView.setVisibility(View.GONE);
            } else {
                holder.followView.setVisibility(View.VISIBLE);
                if (video.isStarred()) {
                    holder.followView
                            .setBackgroundResource(R.drawable.follow_press);
                } else {
                    holder.followView.setBackgroundResource(R.drawable.follow);
                }
                holder.followView
                        .setOnClickListener(new FollowClickListener(context,
                                holder.followView, video, null, requestQueue, listType));
            }
        } else {
            // Other list types hide the button and reset its background, so a recycled view shows
            // no pressed state.
            holder.followView.setBackgroundResource(R.drawable.follow);
            holder.followView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position;
        switch (v.getId()) {
            // keepPlaying false means a second tap on a row that is playing pauses it.
            case R.id.rl_play:
            case R.id.play_btn:
                position = (Integer) v.getTag(R.id.tag_position);
                currentHolder = (ViewHolder) v.getTag(R.id.tag_video_holder);

                playingPosition = position;
                startPlayback(false);
                break;

            // Share opens ShareVideo with the row's SegmentInfo; the position comes from the tag
            // set in getView.
            case R.id.video_share:
                position = (Integer) v.getTag(R.id.tag_position);
                Intent intent = new Intent();
                intent.setClass(context, ShareVideo.class);
                intent.putExtra("videoinfo", videoList.get(position));
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 重新排列holder，实现当前点击的holder始终在第一个设配器的概念
     *
     * @param keepPlaying true表示始终保持播放状态，false允许停止播放状态
     */
    private void startPlayback(boolean keepPlaying) {
        // 如果没有视频数据就不进行播放操作
        if (videoList.size() == 0 || videoList == null) {
            return;
        }
        // Stopping the previously started row before acting on a different one keeps two inline
        // players from running at once.
        if (playingHolder != null && !playingHolder.equals(currentHolder)) {
            playingHolder.videoView.stopPlayback();
        }

        Logger.e("", "fanxw:nssss:" + currentHolder.videoPlayView.getTag().toString() + "    " + videoList.get(playingPosition).getName());

        // Proceeds only if the holder still shows the video at playingPosition. A holder recycled
        // to another row fails this check, and nothing happens.
        if (videoList.get(playingPosition).getName().equals(currentHolder.videoPlayView.getTag().toString())) {

            // In both branches holderList ends up holding just currentHolder.
            if (holderList.size() > 0) {
                holderList.clear();
                holderList.add(currentHolder);
            } else {
                holderList.add(currentHolder);
            }

            currentHolder.videoPlayView.setVisibility(View.INVISIBLE);
            if (currentHolder.videoView.isPlaying()) {
                // A tap pauses the row and shows the play button; playVideo leaves it playing.
                if (!keepPlaying) {
                    currentHolder.playButton.setVisibility(View.VISIBLE);
                    currentHolder.videoView.pause();
                }
            } else {
                // 判断是否存在文件,存在则播放视频，不存在则进行下载
                currentHolder.playButton.setVisibility(View.GONE);
                // A position past 10 means this player was started and then paused, so it resumes
                // in place instead of loading again.
                if (currentHolder.videoView.getCurrentPosition() > 10) {
                    currentHolder.videoView.start();
                } else {
                    currentHolder.videoPlayView.setVisibility(View.VISIBLE);
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.downloadProgressView.setVisibility(View.VISIBLE);
                    // A fresh ring at 0 is raised to 5, the same floor updateDownloadProgress
                    // requires.
                    if (currentHolder.downloadProgressView.getProgress() < 5) {
                        currentHolder.downloadProgressView.setProgress(5);
                    }
                    Logger.e("", "fanxw:ssss:playVideo:" + playingPosition);
                    // When the file at getSource exists, the player is shown, sized by
                    // ScreenUtils, and given the path; the PreparedListener installed below starts
                    // playback once the player is ready.
                    if (playingPosition < videoList.size() && FileUtil.fileExists(videoList.get(playingPosition).getSource())) {
                        Logger.e("", "fanxw:ssss:checkFile:playVideo:" + videoList.get(playingPosition).getSource() + "   " + currentHolder);
                        currentHolder.downloadProgressView
                                .setVisibility(View.GONE);
                        currentHolder.videoView.setVisibility(View.VISIBLE);
                        currentHolder.videoView.setVideoPath(videoList.get(playingPosition).getSource());
                        currentHolder.videoView.getLayoutParams().height = ScreenUtils.getVideoHeight(context);
                    } else {
                        // When there is no local file, the handler gets message 321 with arg1 set
                        // to the row position, and nothing plays yet.
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 321;
                            msg.arg1 = playingPosition;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }

            // Recorded whichever branch ran, so the next start on a different row stops this one.
            playingHolder = currentHolder;

            // The callbacks are installed on every start, and each reads currentHolder and
            // playingPosition at the moment it fires.
            currentHolder.videoView.setOnPreparedListener(new PreparedListener(this));
            currentHolder.videoView.setOnCompletionListener(new CompletionListener(this));
            currentHolder.videoView.setOnErrorListener(new PlayErrorListener(this));

        }
    }

    /**
     * Returns the holder last bound to this position, or null if the position was never bound;
     * after recycling, that holder may show another row.
     */
    public ViewHolder getHolder(int position) {

        if (holderMap.containsKey(position + "")) {
            return holderMap.get(position + "");
        } else {
            return null;
        }
    }

    /**
     * Caches one row's views. It is created once per inflated row and reused through the view tag.
     */
    public class ViewHolder {
        public LinearLayout addressLayout;
        public ImageView locationIcon;
        public TextView sourceView; // 来源

        public TextView userNameView;
        public TextView titleView;
        public NetworkImageView userHeadView;
        public NetworkImageView videoPlayView;
        public DownLoadProgressView downloadProgressView;
        public TextView timeView;// 视频发布时间
        public TextView playCountView;// 播放次数
        public TextView favCountView;// 赞的次数
        public ImageView favImageView;// 赞的图片
        public TextView commentCountView;// 评论数量
        public ImageView commentIconView;// 评论图标

        public RelativeLayout shareView;// 分享
        public MyVideoView videoView;
        public ImageView playButton;
        public RelativeLayout playLayout; // 视频播放控制区域
        public TextView followView;// 关注

        public ViewHolder(View itemView) {
            this.userNameView = (TextView) itemView
                    .findViewById(R.id.user_name);
            this.timeView = (TextView) itemView.findViewById(R.id.time);
            this.titleView = (TextView) itemView.findViewById(R.id.play_title);
            this.userHeadView = (NetworkImageView) itemView
                    .findViewById(R.id.user_head);
            this.videoPlayView = (NetworkImageView) itemView
                    .findViewById(R.id.video_play);

            this.downloadProgressView = (DownLoadProgressView) itemView
                    .findViewById(R.id.download_progress);
            // The cover starts visible, so a new row shows its image before any playback.
            videoPlayView.setVisibility(View.VISIBLE);
            this.playCountView = (TextView) itemView
                    .findViewById(R.id.play_count);
            this.favCountView = (TextView) itemView.findViewById(R.id.fav_count);
            this.favImageView = (ImageView) itemView.findViewById(R.id.fav_img);
            this.commentCountView = (TextView) itemView
                    .findViewById(R.id.comment_count);
            this.videoView = (MyVideoView) itemView
                    .findViewById(R.id.video_view);
            this.playButton = (ImageView) itemView.findViewById(R.id.play_btn);
            this.shareView = (RelativeLayout) itemView
                    .findViewById(R.id.video_share);
            this.playLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play);

            this.sourceView = (TextView) itemView.findViewById(R.id.sf_tv);
            this.locationIcon = (ImageView) itemView.findViewById(R.id.lo_iv);

            // The adapter is the first listener for likes and shares. getView later replaces the
            // like listener, while shares keep reaching the video_share case in onClick.
            favImageView.setOnClickListener(VideoListAdapter.this);
            shareView.setOnClickListener(VideoListAdapter.this);
            this.followView = (TextView) itemView.findViewById(R.id.follow_iv);

            this.addressLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_address);
            this.commentIconView = (ImageView) itemView.findViewById(R.id.comment_iv);
        }

    }
}
