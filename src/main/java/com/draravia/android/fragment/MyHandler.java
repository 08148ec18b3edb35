/*
 * Switches the personal page between its tabs and starts playback on request. Messages 10000 and
 * 20000 reset the list to an empty page 1. Then, for a logged-in user, they either fetch the user
 * and the first page online or fall back to cached JSON with pulling turned off. 30000 clears the
 * list and shows the drafts, 1004 is passed to messageHandler, and 321 plays the row at arg1 on a
 * cellular connection.
 */
package com.draravia.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.draravia.android.model.SegmentInfo;
import com.draravia.android.util.JsonParser;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.List;

class MyHandler extends Handler {

    final MyFragment fragment;

    MyHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //我的
            case 10000:
                // Style 3 is shown while the tab reloads; the branches below switch to style 2
                // when nothing can be shown.
                fragment.adapter.setEmptyStyle(3);
                fragment.adapter.setListType("myvideo");
                // refresh and page 1 mark a fresh load, and tabType 1 records the my-videos tab
                // (20000 sets 2).
                fragment.refresh  = true;
                fragment.tabType  = 1;
                fragment.page     = 1;
                // Clearing and rebinding the list empties the screen at once, so rows from the
                // previous tab disappear before new data arrives.
                fragment.videos.clear();
                fragment.adapter.setVideos(fragment.videos);
                fragment.adapter.notifyDataSetChanged();
                // Logged-in state is checked on each switch, and userInfo is reloaded from
                // preferences before any request.
                if (UserPrefs.isLoggedIn(fragment.context)) {
                    fragment.userInfo = UserPrefs.loadUser(fragment.context);
                    if (StringUtils.getInstance().isNetworkAvailable(fragment.context)) {
                        // Online, both the user info and page 1 are requested.
                        fragment.requestUserInfo();
                        fragment.loadPage(fragment.page);
                    } else {
                        // Offline, pulling is turned off because no page can be fetched, and the
                        // rows come from the cached myvideo_data JSON.
                        fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        List<SegmentInfo> myVideos = JsonParser.parseMediaList(UserPrefs.getData(fragment.context, "myvideo_data"));
                        // A null or empty parse falls back to empty style 2.
                        if (myVideos != null && myVideos.size() > 0) {
                            fragment.adapter.setVideos(myVideos);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.adapter.setEmptyStyle(2);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Logged out: empty style 2 and a rebound header, with no request and no cache
                    // read.
                    fragment.adapter.setEmptyStyle(2);
                    fragment.adapter.bindUserHeader();
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            //喜欢
            case 20000:
                fragment.adapter.setEmptyStyle(3);
                fragment.adapter.setListType("mylike");
                fragment.refresh = true;
                fragment.tabType = 2;
                fragment.page = 1;
                fragment.videos.clear();
                fragment.adapter.setVideos(fragment.videos);
                fragment.adapter.notifyDataSetChanged();
                if (UserPrefs.isLoggedIn(fragment.context)) {
                    fragment.userInfo = UserPrefs.loadUser(fragment.context);
                    if (StringUtils.getInstance().isNetworkAvailable(fragment.context)) {
                        fragment.requestUserInfo();
                        fragment.loadPage(fragment.page);
                    } else {
                        //无网络时禁用上拉
                        fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        // The same as the my-videos tab, but the cache key is myzanvideo_data.
                        List<SegmentInfo> myVideos = JsonParser.parseMediaList(UserPrefs.getData(fragment.context, "myzanvideo_data"));
                        if (myVideos != null && myVideos.size() > 0) {
                            fragment.adapter.setVideos(myVideos);
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.adapter.setEmptyStyle(2);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    fragment.adapter.setEmptyStyle(2);
                    fragment.adapter.bindUserHeader();
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            // Draft tab: the video list is emptied first, then the draft box is shown.
            case 30000:
                fragment.videos.clear();
                fragment.adapter.setVideos(fragment.videos);
                fragment.adapter.notifyDataSetChanged();
                fragment.showDraftBox();
                break;
            // Passes the message on to messageHandler, whose 1004 case opens the login dialog with
            // request code 1100.
            case 1004:
                fragment.messageHandler.sendEmptyMessage(1004);
                break;
            case 321:
                // Playback starts only on a cellular connection; otherwise message 321 does
                // nothing.
                if (fragment.isCellular()) {
                    // On cellular with no usable network, a toast is shown and nothing plays.
                    if (!StringUtils.getInstance().isNetworkAvailable(fragment.context)) {
                        ToastUtils.showLongToast("无网络,播放失败!");
                        return;
                    }
                    // arg1 is the list position and must be within the range of videos, or get
                    // throws.
                    fragment.playPosition = msg.arg1;
                    SegmentInfo video = fragment.videos.get(fragment.playPosition);
                    // The row's cover, source and name are passed to the player.
                    fragment.playVideo(video.getCover(), video.getSource(), video.getName());
                }
                break;
        }
    }
}
