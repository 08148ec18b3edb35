/*
 * Checks the home screen's hot, new, follow and my page feeds against the backend server. The data
 * is seeded through TestSupport first (registered users, published clips, likes and follows), and
 * then startHome builds the activity. Rows are read with TestSupport.list and row, and assertions
 * wait through TestSupport.waitFor because the lists fill only after the activity is up. Some
 * tests hold the server's monitor so that requests overlap, and some stop the server or switch the
 * network off to reach kept data. One test captures standard error to look for date-parse
 * failures.
 */
package com.draravia.android;

import static com.draravia.android.TestSupport.drag;
import static com.draravia.android.TestSupport.list;
import static com.draravia.android.TestSupport.row;
import static com.draravia.android.TestSupport.setNetwork;
import static com.draravia.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.draravia.android.dialog.ShareVideo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.AppConstants;
import com.draravia.server.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;

/** The home feeds, run from the home screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * offlineShowsCachedListsOrRetry stops this server part-way through, and tearDown still calls
	 * stopServer on it afterwards.
	 */
	private BackendServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
	}

	/**
	 * setup runs create, start and resume, so the feeds start loading before this returns.
	 */
	private HomeFregmentActivity startHome() {
		ActivityController<HomeFregmentActivity> controller = Robolectric.buildActivity(HomeFregmentActivity.class)
				.setup();
		return controller.get();
	}

	@Test
	public void publishedVideosShowInHotAndNew() throws Exception {
		JSONObject a = TestSupport.register("alice");
		TestSupport.publish(a, "first clip");
		TestSupport.publish(a, "second clip");
		HomeFregmentActivity home = startHome();

		// In the hot list, row 0 is the carousel and later rows each hold two videos.
		ListView hot = list(home, R.id.hot_list);
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2);
		View pair = row(hot, 1);
		// In each pair, the newer clip is on the left.
		assertEquals("second clip", text(pair, R.id.user_name));
		assertEquals("first clip", text(pair, R.id.user_name2));
		// the carousel holds the tops
		assertEquals(2, ((android.support.v4.view.ViewPager) row(hot, 0).findViewById(R.id.top_viewPager))
				.getAdapter().getCount());
		// the right-hand video opens the detail pager on itself, after the tops
		pair.findViewById(R.id.top_img2).performClick();
		// The detail screen gets the whole feed as one SegmentList, and the test expects the
		// clicked video at index opened.getCount().
		SegmentList opened = (SegmentList) shadowOf(home).getNextStartedActivity()
				.getSerializableExtra("videoinfo");
		assertEquals("first clip", opened.getSegments().get(opened.getCount()).getSummary());

		home.findViewById(R.id.new_video).performClick();
		ListView news = list(home, R.id.new_list);
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 2);
		assertEquals("second clip", text(row(news, 0), R.id.play_title));
		assertEquals("alice", text(row(news, 1), R.id.user_name));
		// a row's share by mail goes out, though the video has no image to attach
		row(news, 0).findViewById(R.id.video_share).performClick();
		// The share screen finishing after item 7 is tapped shows that the mail share went out
		// without an attachment.
		ShareVideo share = TestSupport.next(home, ShareVideo.class);
		((GridView) share.findViewById(R.id.share_all)).performItemClick(null, 7, 7);
		TestSupport.waitFor(share::isFinishing);
	}

	@Test
	public void pullDownReloadsAndScrollLoadsNextPage() throws Exception {
		JSONObject a = TestSupport.register("alice");
		for (int i = 1; i <= 11; i++) {
			TestSupport.publish(a, "clip " + i);
		}
		HomeFregmentActivity home = startHome();
		ListView news = list(home, R.id.new_list);
		// There are 11 clips, but the first page holds 10.
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 10);

		TestSupport.publish(a, "fresh clip");
		// Requesting row 0 lays the list out at its top before the drag from y 100 to 600 pulls it
		// down.
		row(news, 0);
		drag(home.findViewById(R.id.new_list), 100, 600);
		TestSupport.waitFor(() -> "fresh clip".equals(text(row(news, 0), R.id.play_title)));
		// The pull reloads only the first page, with the fresh clip on top and still 10 rows.
		assertEquals(10, news.getAdapter().getCount());

		// near the end of the first page the next one comes in
		news.setSelection(8);
		// Selecting row 8 and laying it out brings the list near the end of its page, which starts
		// the next page's load.
		row(news, 8);
		// the short last page shows too: the list itself is told of it
		TestSupport.waitFor(() -> news.getCount() == 12);
	}

	@Test
	public void hotPullRefreshesAfterTheEndIsReached() throws Exception {
		JSONObject a = TestSupport.register("alice");
		for (int i = 1; i <= 5; i++) {
			TestSupport.publish(a, "clip " + i);
		}
		HomeFregmentActivity home = startHome();
		ListView hot = list(home, R.id.hot_list);
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
		TestSupport.publish(a, "fresh clip");
		// the backend answers late: at the end of the grid, then a pull down
		synchronized (server) {
			// Scrolling to the end and pulling down both happen while the test holds the server
			// object's monitor. The check after the block is that the pull still puts the fresh
			// clip in the first pair.
			hot.setSelection(3);
			row(hot, 3);
			row(hot, 0);
			drag(home.findViewById(R.id.hot_list), 100, 600);
		}
		TestSupport.waitFor(() -> "fresh clip".equals(text(row(hot, 1), R.id.user_name)));
	}

	@Test
	public void hotShortLastPageShows() throws Exception {
		JSONObject a = TestSupport.register("alice");
		for (int i = 1; i <= 13; i++) {
			TestSupport.publish(a, "clip " + i);
		}
		HomeFregmentActivity home = startHome();
		ListView hot = list(home, R.id.hot_list);
		// 13 clips give 6 hot rows on the first page and 8 once the next page arrives, with clip
		// 1, the oldest, in the last row.
		TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getCount() == 6);
		hot.setSelection(3);
		row(hot, 3);
		TestSupport.waitFor(() -> hot.getCount() == 8);
		assertEquals("clip 1", text(row(hot, 7), R.id.user_name));
	}

	@Test
	public void offlineShowsCachedListsOrRetry() throws Exception {
		JSONObject a = TestSupport.register("alice");
		TestSupport.publish(a, "cached clip");
		TestSupport.logIn(a);
		// This first session loads every list online, my page included, so there is data to keep.
		HomeFregmentActivity first = startHome();
		first.findViewById(R.id.home_mycenter).performClick();
		TestSupport.waitFor(() -> list(first, R.id.new_list).getAdapter().getCount() == 1
				&& list(first, R.id.hot_list).getAdapter().getCount() == 2
				&& "cached clip".equals(text(row(list(first, R.id.voide_list), 1), R.id.play_title)));

		// With the server stopped and wifi reported off, the second home can only show what the
		// first one kept.
		server.stop();
		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		HomeFregmentActivity home = startHome();
		home.findViewById(R.id.home_mycenter).performClick();
		TestSupport.waitFor(() -> list(home, R.id.new_list).getAdapter().getCount() == 1);
		assertEquals("cached clip", text(row(list(home, R.id.new_list), 0), R.id.play_title));
		assertEquals(2, list(home, R.id.hot_list).getAdapter().getCount());
		assertEquals("cached clip", text(row(list(home, R.id.voide_list), 1), R.id.play_title));
		// the follow tab had nothing to keep: it offers a retry
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.followvideo_list).getParent())
				.findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void videoPlaysAfterItsFileIsCached() throws Exception {
		JSONObject a = TestSupport.register("alice");
		String id = TestSupport.publish(a, "wifi clip");
		// Wifi is reported connected, so the row's video is downloaded into VIDEO_DIR before it
		// plays.
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		HomeFregmentActivity home = startHome();
		ListView news = list(home, R.id.new_list);
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
		row(news, 0);
		home.findViewById(R.id.new_video).performClick();

		View row = row(news, 0);
		com.draravia.android.view.MyVideoView video = (com.draravia.android.view.MyVideoView) row
				.findViewById(R.id.video_view);
		TestSupport.waitFor(() -> video.getVisibility() == View.VISIBLE);
		File cached = new File(shadowOf(video).getVideoPath());
		assertTrue(cached.getPath().startsWith(AppConstants.VIDEO_DIR));
		// The cached file holds exactly the body the server returned for this clip.
		assertEquals("video wifi clip", new String(java.nio.file.Files.readAllBytes(cached.toPath()), "UTF-8"));

		ShadowVideoView shadow = shadowOf(video);
		// Firing the prepared listener by hand counts one play, both in the row and in the
		// server's play_cnt.
		shadow.getOnPreparedListener().onPrepared(null);
		TestSupport.waitFor(() -> text(row, R.id.play_count).startsWith("1"));
		assertEquals(1, TestSupport.call("GET", "/medias/" + id, null).getInt("play_cnt"));
	}

	@Test
	public void followTabShowsRecommendedUsersThenFollowedVideos() throws Exception {
		JSONObject a = TestSupport.register("alice");
		JSONObject b = TestSupport.register("bob");
		TestSupport.publish(a, "alice clip");
		TestSupport.logIn(b);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured while the recommended list loads, and the finally block
		// restores it even on a timeout. The captured log must then not contain ParseException's
		// message text.
		System.setErr(new PrintStream(log, true));
		HomeFregmentActivity home = startHome();
		home.findViewById(R.id.follow_video).performClick();
		ListView recommended = (ListView) home.findViewById(R.id.recommend_list);
		try {
			TestSupport.waitFor(() -> recommended.getAdapter().getCount() == 1);
		} finally {
			System.setErr(err);
		}
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_recommend).getVisibility());
		// each recommended user comes with a time that parses
		assertFalse(log.toString().contains("Unparseable date"));

		// Bob follows alice through the API, and the broadcast tells the follow tab to reload; it
		// then shows alice's clip and hides the recommendations.
		TestSupport.call("POST", "/users/" + a.getString("user_id") + "/follow", TestSupport.as(b));
		app.sendBroadcast(new android.content.Intent("cn.draravia.follow"));
		ListView followed = list(home, R.id.followvideo_list);
		TestSupport.waitFor(() -> followed.getAdapter().getCount() == 1);
		assertEquals(View.GONE, home.findViewById(R.id.ll_recommend).getVisibility());
		assertEquals("alice clip", text(row(followed, 0), R.id.play_title));
	}

	@Test
	public void myPageListsMyVideosAndLikedVideos() throws Exception {
		JSONObject a = TestSupport.register("alice");
		JSONObject b = TestSupport.register("bob");
		TestSupport.publish(a, "mine");
		String bobs = TestSupport.publish(b, "bobs clip");
		TestSupport.call("POST", "/medias/" + bobs + "/like", TestSupport.as(a));
		TestSupport.logIn(a);
		HomeFregmentActivity home = startHome();
		home.findViewById(R.id.home_mycenter).performClick();
		// The my page layout becomes visible on the tab click, before any data arrives.
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_homeFragment).getVisibility());
		ListView mine = list(home, R.id.voide_list);
		// Waits until row 1 is a video row rather than a placeholder.
		TestSupport.waitFor(() -> mine.getAdapter().getCount() == 2 && row(mine, 1).findViewById(R.id.ll_newitem)
				.getVisibility() == View.VISIBLE);
		View header = row(mine, 0);
		assertEquals("alice", text(header, R.id.user_name));
		// zan_count shows the one like that alice gave.
		TestSupport.waitFor(() -> "1".equals(text(header, R.id.zan_count)));
		assertEquals("mine", text(row(mine, 1), R.id.play_title));
		// alice has no avatar: the header and her row show the default face
		ImageView face = (ImageView) header.findViewById(R.id.user_img);
		// Compares the resource id that Robolectric's drawable shadow recorded when it built the
		// image.
		assertEquals(R.drawable.default_face, shadowOf(face.getDrawable()).getCreatedFromResId());
		face = (ImageView) row(mine, 1).findViewById(R.id.user_head);
		assertEquals(R.drawable.default_face, shadowOf(face.getDrawable()).getCreatedFromResId());

		// mylink_video switches the list to liked videos, where bob's clip takes row 1.
		header.findViewById(R.id.mylink_video).performClick();
		TestSupport.waitFor(() -> "bobs clip".equals(text(row(mine, 1), R.id.play_title)));
	}

	@Test
	public void myPageLikedTabShowsOnlyItsOwnReply() throws Exception {
		JSONObject a = TestSupport.register("alice");
		JSONObject b = TestSupport.register("bob");
		TestSupport.publish(a, "mine");
		TestSupport.call("POST", "/medias/" + TestSupport.publish(b, "bobs clip") + "/like", TestSupport.as(a));
		TestSupport.logIn(a);
		HomeFregmentActivity home = startHome();
		home.findViewById(R.id.home_mycenter).performClick();
		ListView mine = list(home, R.id.voide_list);
		TestSupport.waitFor(() -> mine.getAdapter().getCount() == 2 && "mine".equals(text(row(mine, 1), R.id.play_title)));
		// the backend answers late: a pull on my videos, then the liked tab
		synchronized (server) {
			// The pull on my videos and the switch to the liked tab are both issued while the
			// server object's monitor is held, so their requests overlap.
			drag(home.findViewById(R.id.voide_list), 100, 600);
			row(mine, 0).findViewById(R.id.mylink_video).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		TestSupport.waitFor(() -> "bobs clip".equals(text(row(mine, 1), R.id.play_title)));
		// The sleep and idle let a late reply to the pull run after the liked list is shown; the
		// list must still be the liked one.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals("bobs clip", text(row(mine, 1), R.id.play_title));
	}

	@Test
	public void myPageAsksVisitorToLogIn() throws Exception {
		HomeFregmentActivity home = startHome();
		home.findViewById(R.id.home_mycenter).performClick();
		ListView mine = list(home, R.id.voide_list);
		// Without a log-in the list still has two rows: a header offering log-in and a placeholder
		// row.
		TestSupport.waitFor(() -> mine.getAdapter().getCount() == 2);
		View header = row(mine, 0);
		assertEquals(View.VISIBLE, header.findViewById(R.id.user_login).getVisibility());
		assertEquals("没有拍摄视频", text(row(mine, 1), R.id.no_data));
		// The log-in button is expected to start LoginActivity.
		header.findViewById(R.id.user_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
