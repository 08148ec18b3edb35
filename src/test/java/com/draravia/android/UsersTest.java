/*
 * Runs the people screens, including the user page, fans and follow lists, user search, messages
 * and avatar picking, against a real backend started for each test. Each test builds its own data
 * with TestSupport's signed calls (register, publish, follow, like), stores the viewing user with
 * logIn where a screen needs one, then opens activities with an intent that names the shown user.
 * Replies land on network threads, so assertions follow waitFor, and list rows are reached through
 * row, which lays the list out first. A few tests stop the server part way through to check the
 * no-network and failure paths, and stopServer in tearDown still runs afterwards.
 */
package com.draravia.android;

import static com.draravia.android.TestSupport.as;
import static com.draravia.android.TestSupport.call;
import static com.draravia.android.TestSupport.drag;
import static com.draravia.android.TestSupport.list;
import static com.draravia.android.TestSupport.logIn;
import static com.draravia.android.TestSupport.next;
import static com.draravia.android.TestSupport.publish;
import static com.draravia.android.TestSupport.register;
import static com.draravia.android.TestSupport.row;
import static com.draravia.android.TestSupport.setNetwork;
import static com.draravia.android.TestSupport.text;
import static com.draravia.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.draravia.android.dialog.SeclectHead;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.MyVideoView;
import com.draravia.server.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Other users' pages, fans and follows, search, messages and avatars, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	/**
	 * Started before every test; some tests stop it themselves to make later requests fail.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
	}

	/**
	 * setup() runs the whole start-up (create, start, resume, visible) before the activity is
	 * returned.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent userIntent(JSONObject user) throws Exception {
		// Screens take the shown user under the "userinfo" extra, with the user id in name, the
		// user name in path and an empty avatar URL.
		DraftInfo info = new DraftInfo();
		info.setName(user.getString("user_id"));
		info.setPath(user.getString("user_name"));
		info.setUrl("");
		return new Intent().putExtra("userinfo", info);
	}

	private static void enter(EditText edit, String text) {
		// The search screens search on the Enter key, so setting the text alone starts no request.
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void followFromUserPageThenFansListShowsFollower() throws Exception {
		JSONObject alice = register("alice");
		publish(alice, "first clip");
		publish(alice, "second clip");
		JSONObject bob = register("bob");
		// The first user follows the second here, so on her page the follows count becomes 1 and
		// the fans count stays 0.
		call("POST", "/users/" + bob.getString("user_id") + "/follow", as(alice));
		logIn(bob);

		OtherUserActivity page = start(OtherUserActivity.class, userIntent(alice));
		ListView videos = list(page, R.id.usercenter_scroll);
		// Three items are the header row plus her two videos; row 1 is the video published last,
		// so the newest comes first.
		waitFor(() -> videos.getAdapter().getCount() == 3);
		assertEquals("second clip", text(row(videos, 1), R.id.play_title));
		View header = row(videos, 0);
		// the profile comes in its own request: her follows count shows once it has
		waitFor(() -> "1".equals(text(header, R.id.follow_count)));
		assertEquals("0", text(header, R.id.fans_count));

		// The logged-in second user follows her from the page, and her fans count goes to 1 once
		// the backend replies.
		header.findViewById(R.id.follow).performClick();
		waitFor(() -> "1".equals(text(header, R.id.fans_count)));
		assertEquals(1, call("GET", "/users/" + alice.getString("user_id") + "/followers", null)
				.getJSONArray("users").length());

		// his liked videos: none yet
		header.findViewById(R.id.mylink_video).performClick();
		// With no liked videos the tab shows the no-data view in row 1, below the header.
		waitFor(() -> row(videos, 1).findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(page.getString(R.string.no_zanvoide), text(row(videos, 1), R.id.no_data));

		header.findViewById(R.id.ll_fans).performClick();
		FansActivity fans = next(page, FansActivity.class);
		ListView fansList = list(fans, R.id.fans_list);
		// The fans screen loads her followers from the backend; the only one is the user who
		// followed her from the page.
		waitFor(() -> fansList.getCount() == 1);
		assertEquals("bob", text(row(fansList, 0), R.id.user_name));
	}

	@Test
	public void userPageAutoplaysFirstVideoOnWifi() throws Exception {
		JSONObject alice = register("alice");
		String id = publish(alice, "wifi clip");
		// Autoplay only happens on a connected Wi-Fi network, so it is set before the page starts.
		setNetwork(ConnectivityManager.TYPE_WIFI, true);
		OtherUserActivity page = start(OtherUserActivity.class, userIntent(alice));
		ListView videos = list(page, R.id.usercenter_scroll);
		// Two items are the header row plus her single video.
		waitFor(() -> videos.getAdapter().getCount() == 2);
		MyVideoView video = (MyVideoView) row(videos, 1).findViewById(R.id.video_view);
		waitFor(() -> row(videos, 1) != null && video.getVisibility() == View.VISIBLE);
		// The video view plays a local copy whose bytes are exactly what publish uploaded, so the
		// app downloaded the file first.
		File cached = new File(shadowOf(video).getVideoPath());
		assertEquals("video wifi clip", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
		// Calling the prepared listener by hand stands for playback starting; the overridden
		// start() does nothing, so no real media is touched.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
			@Override
			public void start() {
			}
		});
		// Starting playback records a play, and both the row's count and the backend's play_cnt
		// show 1.
		waitFor(() -> text(row(videos, 1), R.id.play_count).startsWith("1"));
		assertEquals(1, call("GET", "/medias/" + id, null).getInt("play_cnt"));
	}

	@Test
	public void userPageKeepsItsPagingAfterTheDetailScreen() throws Exception {
		JSONObject alice = register("alice");
		// Eleven videos are one more than fit on the first page.
		for (int i = 1; i <= 11; i++) {
			publish(alice, "clip " + i);
		}
		OtherUserActivity page = start(OtherUserActivity.class, userIntent(alice));
		ListView videos = list(page, R.id.usercenter_scroll);
		View pull = page.findViewById(R.id.usercenter_scroll);
		// The first page gives 11 items: the header and ten videos.
		waitFor(() -> videos.getAdapter().getCount() == 11);
		// Laying out up to row 10 builds the list to its end, so the drag that follows pulls from
		// the bottom and loads page 2, which brings the eleventh video.
		row(videos, 10);
		drag(pull, 600, 100);
		waitFor(() -> videos.getAdapter().getCount() == 12);

		// the detail screen ends without handing the list back: the page stays as it was
		row(videos, 1).findViewById(R.id.comment_count).performClick();
		Intent toDetail = shadowOf(page).getNextStartedActivityForResult().intent;
		// A cancelled result with no data leaves the loaded list and its paging as they were.
		shadowOf(page).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
		assertEquals(12, videos.getAdapter().getCount());

		// back from it hands the 11 videos back; the next pull asks for page 3, which has none
		row(videos, 1).findViewById(R.id.comment_count).performClick();
		toDetail = shadowOf(page).getNextStartedActivityForResult().intent;
		VideoDetailPageActivity detail = start(VideoDetailPageActivity.class, toDetail);
		detail.onBackPressed();
		// The detail screen's own result code and intent are passed back, so the page takes the
		// list the detail screen hands back.
		shadowOf(page).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		row(videos, 11);
		drag(pull, 600, 100);
		// The child at index 2 of the pull-to-refresh view is the view whose hiding marks the end
		// of the load.
		View spinner = ((ViewGroup) pull).getChildAt(2);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		// Page 3 is empty, so the count stays at 12 and the last row is still the oldest video.
		assertEquals(12, videos.getAdapter().getCount());
		assertEquals("clip 1", text(row(videos, 11), R.id.play_title));
	}

	@Test
	public void userPageLikedTabShowsOnlyItsOwnReply() throws Exception {
		JSONObject alice = register("alice");
		publish(alice, "mine");
		// Her liked tab should show only the other user's video, which she likes here.
		call("POST", "/medias/" + publish(register("bob"), "bobs clip") + "/like", as(alice));
		OtherUserActivity page = start(OtherUserActivity.class, userIntent(alice));
		ListView videos = list(page, R.id.usercenter_scroll);
		waitFor(() -> videos.getAdapter().getCount() == 2 && "mine".equals(text(row(videos, 1), R.id.play_title)));
		// the backend answers late: a pull on her videos, then the liked tab
		synchronized (server) {
			drag(page.findViewById(R.id.usercenter_scroll), 100, 600);
			row(videos, 0).findViewById(R.id.mylink_video).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(() -> "bobs clip".equals(text(row(videos, 1), R.id.play_title)));
		// The sleep and idle give the older reply time to arrive; the count staying at 2 and the
		// liked video staying shown show that reply was dropped.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, videos.getAdapter().getCount());
	}

	@Test
	public void followsListOpensFollowedUsersPage() throws Exception {
		JSONObject alice = register("alice");
		JSONObject carol = register("carol");
		JSONObject bob = register("bob");
		// He follows the first user and then the third, so his follows count is 2.
		call("POST", "/users/" + alice.getString("user_id") + "/follow", as(bob));
		call("POST", "/users/" + carol.getString("user_id") + "/follow", as(bob));

		OtherUserActivity page = start(OtherUserActivity.class, userIntent(bob));
		View header = row(list(page, R.id.usercenter_scroll), 0);
		waitFor(() -> "2".equals(text(header, R.id.follow_count)));
		header.findViewById(R.id.ll_follow).performClick();
		FollowActivity follows = next(page, FollowActivity.class);
		ListView users = list(follows, R.id.follow_list);
		waitFor(() -> users.getCount() == 2);
		// The user followed last is listed first.
		assertEquals("carol", text(row(users, 0), R.id.user_name));
		row(users, 1).performClick();
		Intent open = shadowOf(follows).getNextStartedActivity();
		assertEquals(OtherUserActivity.class.getName(), open.getComponent().getClassName());
		// Tapping a row opens that user's page with a DraftInfo whose name is the user's id.
		assertEquals(alice.getString("user_id"), ((DraftInfo) open.getSerializableExtra("userinfo")).getName());
	}

	@Test
	public void followAuthorFromNewList() throws Exception {
		JSONObject alice = register("alice");
		publish(alice, "clip");
		JSONObject bob = register("bob");
		logIn(bob);
		// Home checks storage as it starts, so it is mounted with space as in HomeTest.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		HomeFregmentActivity home = start(HomeFregmentActivity.class, new Intent());
		home.findViewById(R.id.new_video).performClick();
		ListView news = list(home, R.id.new_list);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 1);
		row(news, 0).findViewById(R.id.follow_iv).performClick();
		// A successful follow changes the progress value of the stored user, and the wait goes on
		// until it is 1; the backend then lists the follower.
		waitFor(() -> UserPrefs.loadUser(home).getProgress() == 1);
		JSONObject followers = call("GET", "/users/" + alice.getString("user_id") + "/followers", null);
		assertEquals("bob", followers.getJSONArray("users").getJSONObject(0).getString("login"));
	}

	@Test
	public void searchFindsUsersByPartOfName() throws Exception {
		register("alice");
		register("malik");
		register("bob");
		HomeFregmentActivity home = start(HomeFregmentActivity.class, new Intent());
		home.findViewById(R.id.home_mycenter).performClick();
		home.findViewById(R.id.search).performClick();
		SerchActivity search = next(home, SerchActivity.class);
		ListView users = list(search, R.id.search_list);
		EditText box = (EditText) search.findViewById(R.id.search_friend);
		// "ali" matches alice at the start of the name and malik in its middle, and the two are
		// listed in that order.
		enter(box, "ali");
		waitFor(() -> users.getCount() == 2);
		assertEquals("alice", text(row(users, 0), R.id.user_name));
		assertEquals("malik", text(row(users, 1), R.id.user_name));

		enter(box, "nobody");
		// A search with no match shows the no-data view and leaves the list empty.
		waitFor(() -> search.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, users.getCount());

		setNetwork(ConnectivityManager.TYPE_WIFI, false);
		enter(box, "bob");
		// Without a network the no-network view shows at once, without waiting, so the check
		// happens before any request is sent.
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_network).getVisibility());
	}

	@Test
	public void searchWithinOnesFans() throws Exception {
		JSONObject alice = register("alice");
		for (String name : new String[] { "bob", "carol" }) {
			// Each new user follows the first one, so she has two fans.
			call("POST", "/users/" + alice.getString("user_id") + "/follow", as(register(name)));
		}
		logIn(alice);
		FansActivity fans = start(FansActivity.class, userIntent(alice));
		waitFor(() -> list(fans, R.id.fans_list).getCount() == 2);
		fans.findViewById(R.id.search).performClick();
		SerchFollowsActivity search = next(fans, SerchFollowsActivity.class);
		// The fans search uses its own search_text field and plain ListView; "car" matches only
		// one of the two fans.
		enter((EditText) search.findViewById(R.id.search_text), "car");
		ListView found = (ListView) search.findViewById(R.id.search_list);
		waitFor(() -> found.getCount() == 1);
		assertEquals("carol", text(row(found, 0), R.id.user_name));
	}

	@Test
	public void newLikeShowsInMessages() throws Exception {
		JSONObject alice = register("alice");
		String video = publish(alice, "clip");
		call("POST", "/medias/" + video + "/like", as(register("bob")));
		logIn(alice);
		// A stored message count of 1 is set before the screen opens, and opening the messages
		// screen resets it to 0.
		UserPrefs.setMessageCount(RuntimeEnvironment.getApplication(), 1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		HomeFregmentActivity home = start(HomeFregmentActivity.class, new Intent());
		home.findViewById(R.id.message_layout).performClick();
		MesageActivity messages = next(home, MesageActivity.class);
		assertEquals(0, UserPrefs.getMessageCount(messages));
		ListView list = list(messages, R.id.message_list);
		// Two rows: row 0 sums up likes with a count of 1, and row 1 is the like notice from the
		// other user.
		waitFor(() -> list.getCount() == 2);
		assertEquals("1", text(row(list, 0), R.id.zan_number));
		assertEquals("bob", text(row(list, 1), R.id.user_name));
		assertEquals("赞了你的视频", text(row(list, 1), R.id.title));
		// A notice row opens the detail screen for its video, passing the id as "videoid"; the
		// summary row opens ZanActivity.
		row(list, 1).performClick();
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(VideoDetailPageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(video, open.getStringExtra("videoid"));
		row(list, 0).performClick();
		assertEquals(ZanActivity.class.getName(),
				shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messagesWithoutNoticesOrServer() throws Exception {
		logIn(register("alice"));
		MesageActivity messages = start(MesageActivity.class, new Intent());
		ListView list = list(messages, R.id.message_list);
		// With no notices the list still has the summary row, showing a count of 0.
		waitFor(() -> list.getCount() == 1);
		assertEquals("0", text(row(list, 0), R.id.zan_number));

		// With the server stopped, a second screen's request fails, so it shows the no-network
		// view and hides the loading view.
		server.stop();
		MesageActivity again = start(MesageActivity.class, new Intent());
		waitFor(() -> again.noNetworkView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.loadingView.getVisibility());
	}

	@Test
	public void userWithoutFansShowsEmptyList() throws Exception {
		FansActivity fans = start(FansActivity.class, userIntent(register("alice")));
		// A user without fans gets the empty view with the no_fans text, while the loading view
		// ends up INVISIBLE rather than GONE.
		waitFor(() -> fans.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(fans.getString(R.string.no_fans), fans.emptyView.getText().toString());
		assertEquals(View.INVISIBLE, fans.loadingView.getVisibility());
	}

	@Test
	public void avatarOpensLarge() throws Exception {
		JSONObject alice = register("alice");
		Intent intent = userIntent(alice);
		((DraftInfo) intent.getSerializableExtra("userinfo")).setUrl(server.getBaseUrl() + "/files/a.jpg");
		OtherUserActivity page = start(OtherUserActivity.class, intent);
		row(list(page, R.id.usercenter_scroll), 0).findViewById(R.id.user_img).performClick();
		LookHeadActivity look = next(page, LookHeadActivity.class);
		// The image URL is read from NetworkImageView's private mUrl field by reflection.
		Field url = NetworkImageView.class.getDeclaredField("mUrl");
		url.setAccessible(true);
		assertEquals(server.getBaseUrl() + "/files/a.jpg", url.get(look.findViewById(R.id.look)));
		// Tapping the large avatar closes the viewer.
		look.findViewById(R.id.look).performClick();
		assertTrue(look.isFinishing());
	}

	@Test
	public void pickedImageBecomesAvatar() throws Exception {
		JSONObject alice = register("alice");
		logIn(alice);
		SeclectHead select = start(SeclectHead.class, new Intent());
		select.findViewById(R.id.select_head_album).performClick();
		// The album button asks for an image with ACTION_PICK and waits for the result.
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		byte[] bytes = "jpeg bytes".getBytes("UTF-8");
		// The content URI is registered with these bytes, so the app can read the picked image.
		shadowOf(select.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes));
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		// After a good upload the screen finishes itself, which waitFor polls for.
		waitFor(select::isFinishing);

		String avatar = UserPrefs.getUserInfoString(select, "UserPic");
		// The saved UserPic equals the avatar_url the backend now holds, and it lives under the
		// server's /files path.
		assertEquals(avatar, call("GET", "/users/" + alice.getString("user_id"), null).getString("avatar_url"));
		assertTrue(avatar.startsWith(server.getBaseUrl() + "/files/"));
		// A broadcast with this action is sent once the new avatar is saved.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "cn.draravia.updatahead".equals(i.getAction())));
	}

	@Test
	public void failedAvatarUploadSaysSo() throws Exception {
		JSONObject alice = register("alice");
		logIn(alice);
		// The server is stopped before the pick, so the avatar upload fails.
		server.stop();
		SeclectHead select = start(SeclectHead.class, new Intent());
		select.findViewById(R.id.select_head_album).performClick();
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		Uri image = Uri.parse("content://media/external/images/media/8");
		shadowOf(select.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] { 1 }));
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		// The failure shows as a toast, which is waited for, and the stored UserPic keeps the
		// avatar from registration.
		waitFor(() -> "更新头像失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(alice.getString("user_avatar"), UserPrefs.getUserInfoString(select, "UserPic"));
	}
}
