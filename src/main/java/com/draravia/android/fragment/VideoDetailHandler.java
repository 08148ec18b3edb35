/*
 * Switches the detail list between the comment and liker tabs, builds the root view on demand, and
 * keeps likers in step with a like toggle. A tab switch swaps the adapter's data. It then either
 * locks the list to top pulls when that tab is fully loaded or requests the next page if no load
 * is running. The view-building cases fetch the activity lazily and give up silently when none is
 * attached. Like changes prepend or remove the current user in likers, and the adapter is
 * refreshed at once only on the likers tab.
 */
package com.draravia.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draravia.android.R;
import com.draravia.android.VideoDetailPageActivity;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handler for the video detail page. 10000 and 20000 switch tabs; 50000, 60000 and 70000 build
 * views and load; 40000 applies a like or unlike; 80000 passes fileReady to the adapter.
 */
class VideoDetailHandler extends Handler {
    final VideoDetailFragment fragment;

    VideoDetailHandler(VideoDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);


        // fragmentType 1 shows the comments, 2 shows the users who liked the video
        switch (msg.what) {
            case 10000:
                // Repeated 10000 messages are ignored while the comments tab is already shown, so
                // no duplicate load starts.
                if (fragment.fragmentType != 1) {
                    fragment.fragmentType = 1;
                    fragment.listView.onRefreshComplete();

                    // Comment rows live in commentNodes; likers holds the
                    // liked-user entries shown for type 2.
                    fragment.adapter.setData(fragment.commentNodes);

                    // showFooter is set once comment paging has ended, so only top pulls stay
                    // allowed; otherwise page loadCounter is loaded unless a load is running.
                    if (fragment.showFooter) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        if (!fragment.loading) {
                            fragment.loadComments(fragment.loadCounter);
                        }
                    }
                }
                break;
            case 20000:
                // As with comments, a repeated switch to the likers tab does nothing.
                if (fragment.fragmentType != 2) {
                    fragment.listView.onRefreshComplete();
                    fragment.adapter.setData(fragment.likers);
                    fragment.fragmentType = 2;

                    // likersLoaded plays the same all-loaded role for the liker list that
                    // showFooter plays for comments.
                    if (fragment.likersLoaded) {
                        // With all likers loaded only top pulls are allowed; otherwise page
                        // pageCounter is requested unless a load is running.
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        if (!fragment.loading) {
                            fragment.loadPage(fragment.pageCounter);
                        }
                    }
                }
                break;
            case 50000:
                // Views are built when there is no root view yet or when the root's detail_list
                // view differs from the fragment's listView.
                if (fragment.rootView == null || fragment.rootView.findViewById(R.id.detail_list) != fragment.listView) {
                    // getActivity() returns null while the fragment is not attached; in that case
                    // the message is dropped without building or loading.
                    if (fragment.activity == null) {
                        fragment.activity = (VideoDetailPageActivity) fragment.getActivity();
                    }

                    if (fragment.activity == null) {
                        break;
                    }
                    // An existing root view is reused, and only a missing one is inflated.
                    if (fragment.rootView == null) fragment.rootView = View.inflate(fragment.activity, R.layout.videodetail, null);
                    fragment.initViews(fragment.rootView);
                }
                // Each tab is judged by its own list, commentNodes or likers.
                if ((fragment.fragmentType == 1 ? fragment.commentNodes : fragment.likers).size() == 0) {
                    // An empty tab triggers its first load unless that tab is already marked fully
                    // loaded.
                    if (fragment.fragmentType == 1) {
                        if (!fragment.showFooter) {
                            fragment.loadComments(fragment.loadCounter);
                        }
                    } else {
                        if (!fragment.likersLoaded) {
                            fragment.loadPage(fragment.pageCounter);
                        }
                    }
                }
                break;
            // Case 60000 only makes sure the views exist and are initialised; it starts no load.
            case 60000:
                if (fragment.rootView == null) {
                    if (fragment.activity == null) {
                        fragment.activity = (VideoDetailPageActivity) fragment.getActivity();
                    }
                    if (fragment.activity == null) {
                        break;
                    }
                    fragment.rootView = View.inflate(fragment.activity, R.layout.videodetail, null);
                }
                // initViews runs on every 60000, even when the root view already existed.
                fragment.initViews(fragment.rootView);
                break;
            // Case 70000 builds the views like 60000, then always loads the current tab's next
            // page, without checking loading or the all-loaded flags.
            case 70000:
                if (fragment.rootView == null) {
                    if (fragment.activity == null) {
                        fragment.activity = (VideoDetailPageActivity) fragment.getActivity();
                    }
                    if (fragment.activity == null) {
                        break;
                    }
                    fragment.rootView = View.inflate(fragment.activity, R.layout.videodetail, null);
                }
                fragment.initViews(fragment.rootView);
                if (fragment.fragmentType == 1) {
                    fragment.loadComments(fragment.loadCounter);

                } else {
                    fragment.loadPage(fragment.pageCounter);
                }
                break;
            case 40000:
                // msg.obj must carry the SegmentInfo that was liked or unliked; a message without
                // one is ignored.
                SegmentInfo segment = (SegmentInfo) msg.obj;
                if (segment == null) {
                    break;
                }

                // On the comments tab likers is edited without touching the adapter, which is
                // showing commentNodes then; the break below skips the refresh path.
                if (fragment.fragmentType == 1) {
                    if (segment.isFavorite()) {
                        MediaInfo mediaInfo = new MediaInfo();
                        // When the activity has no userInfo, the user saved in preferences
                        // supplies the name, URL and path, which go into tags, link and source.
                        if (fragment.activity.userInfo == null) {
                            DraftInfo draftInfo = UserPrefs.loadUser(fragment.activity);
                            mediaInfo.setTags(draftInfo.getName());
                            mediaInfo.setLink(draftInfo.getUrl());
                            mediaInfo.setSource(draftInfo.getPath());
                        } else {
                            mediaInfo.setTags(fragment.activity.userInfo.getName());
                            mediaInfo.setLink(fragment.activity.userInfo.getUrl());
                            mediaInfo.setSource(fragment.activity.userInfo.getPath());
                        }

                        // The summary counts whole seconds since the segment's timestamp, and a
                        // zero count is written as 1. Example: a timestamp 4500 ms ago gives
                        // 4500/1000 = 4, and one 800 ms ago gives 0, which is shown as 1.
                        long createTime = segment.getTimestamp();
                        long currentTime = System.currentTimeMillis();
                        String timeString;
                        if ((int) ((currentTime - createTime) / 1000) == 0) {
                            timeString = "1秒前";
                        } else {
                            timeString = (currentTime - createTime) / 1000 + "秒前";
                        }
                        mediaInfo.setSummary(timeString);
                        // The new liker goes to index 0, ahead of any null end row.
                        fragment.likers.add(0, mediaInfo);
                    } else {
                        // An unlike removes the first entry whose tags equal the stored UserId,
                        // then stops; the null end-of-list row is passed over.
                        for (int cindex = 0; cindex < fragment.likers.size(); cindex++) {
                            if (fragment.activity == null) {
                                fragment.activity = (VideoDetailPageActivity) fragment.getActivity();
                            }
                            if (fragment.likers.get(cindex) != null && fragment.likers.get(cindex).getTags()
                                    .equals(UserPrefs.getUserInfoString(fragment.activity, "UserId"))) {
                                fragment.likers.remove(cindex);
                                break;
                            }
                        }
                    }
                    break;
                }

                // On the likers tab the same entry is built and inserted, then the adapter gets
                // likers again and is notified so the row shows at once.
                if (segment.isFavorite()) {
                    MediaInfo mediaInfo = new MediaInfo();
                    if (fragment.activity.userInfo == null) {
                        DraftInfo draftInfo = UserPrefs.loadUser(fragment.activity);
                        mediaInfo.setTags(draftInfo.getName());
                        mediaInfo.setLink(draftInfo.getUrl());
                        mediaInfo.setSource(draftInfo.getPath());
                    } else {
                        mediaInfo.setTags(fragment.activity.userInfo.getName());
                        mediaInfo.setLink(fragment.activity.userInfo.getUrl());
                        mediaInfo.setSource(fragment.activity.userInfo.getPath());
                    }

                    long createTime = segment.getTimestamp();
                    long currentTime = System.currentTimeMillis();
                    String timeString;
                    if ((int) ((currentTime - createTime) / 1000) == 0) {
                        timeString = "1秒前";
                    } else {
                        timeString = (currentTime - createTime) / 1000 + "秒前";
                    }
                    mediaInfo.setSummary(timeString);
                    fragment.likers.add(0, mediaInfo);
                    fragment.adapter.setData(fragment.likers);

                    fragment.adapter.notifyDataSetChanged();
                } else {
                    // An unlike on the likers tab matches the same way as on the comments tab, but
                    // refreshes the adapter right after the removal.
                    for (int cindex = 0; cindex < fragment.likers.size(); cindex++) {
                        if (fragment.likers.get(cindex) != null && fragment.likers.get(cindex).getTags()
                                .equals(UserPrefs.getUserInfoString(fragment.activity, "UserId"))) {
                            fragment.likers.remove(cindex);

                            fragment.adapter.setData(fragment.likers);
                            fragment.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 80000:
                // fileReady is passed only when the adapter exists; otherwise the message has no
                // effect.
                if(fragment.adapter!=null){
                    fragment.adapter.setFileReady(fragment.fileReady);
                }
                break;
        }
    }
}
