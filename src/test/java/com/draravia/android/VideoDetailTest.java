/*
 * Drives the video detail screen and the screens around it through Robolectric, against a
 * BackendServer started fresh for each test with alice and bob registered. Each test seeds data
 * over HTTP with TestSupport.publish and call, builds the activities, then polls with
 * TestSupport.waitFor until a list or toast reaches the expected state, and often checks the
 * server afterwards. Detail rows are read through the list helper. Row 0 is the video header, and
 * once all comments are in, an end row closes the list, so a video with n comments shows n + 2
 * rows. The main looper's clock moves only when later or idle advances it, which the screens'
 * delayed messages need.
 */
package com.draravia.android;

import static com.draravia.android.TestSupport.drag;
import static com.draravia.android.TestSupport.next;
import static com.draravia.android.TestSupport.row;
import static com.draravia.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.dialog.CommentSelect;
import com.draravia.android.dialog.DeleteVideo;
import com.draravia.android.dialog.ShareVideo;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.AppConstants;
import com.draravia.android.util.RichTextRenderer;
import com.draravia.android.util.UserPrefs;
import com.draravia.server.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Map;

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
import org.robolectric.shadows.ShadowToast;

/** Video detail, playback and what a viewer does with a video, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

	/**
	 * Started before and stopped after every test, so no data carries between tests; its base URL
	 * also builds the media and share links checked below.
	 */
	private BackendServer server;
	private Context app;
	/**
	 * JSON from TestSupport.register, passed to TestSupport.as to act as that user on the server
	 * and read for user_id.
	 */
	private JSONObject alice, bob;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Marks external storage mounted and gives StatFs on its directory 1000 total, free and
		// available blocks, so storage queries from the screens have values to read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// Both users exist in every test, but the app acts as one only after TestSupport.logIn.
		alice = TestSupport.register("alice");
		bob = TestSupport.register("bob");
	}

	@After
	public void tearDown() {
		TestSupport.stopServer(server);
	}

	// ---- helpers

	private JSONObject comment(JSONObject user, String videoId, String content, String parentId) throws Exception {
		// Starts from the user's request parameters and adds the comment fields; parent_id is left
		// out for a top-level comment.
		Map<String, String> p = TestSupport.as(user);
		p.put("content", content);
		if (parentId != null) {
			p.put("parent_id", parentId);
		}
		// The reply carries a comments array whose first element is taken as the new comment; its
		// id can then serve as parentId for a reply.
		return TestSupport.call("POST", "/medias/" + videoId + "/comments", p).getJSONArray("comments").getJSONObject(0);
	}

	/** The video as a push opens it: by id. */
	private VideoDetailPageActivity open(String videoId) throws Exception {
		Intent intent = new Intent(app, VideoDetailPageActivity.class);
		intent.putExtra("videoid", videoId);
		// The opened video is always page 0; the wait needs its list to show more than the header
		// row before the test goes on.
		VideoDetailPageActivity detail = Robolectric.buildActivity(VideoDetailPageActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> detail.fragments != null && detail.fragments.get(0).getView() != null
				&& list(detail, 0).getAdapter() != null && list(detail, 0).getAdapter().getCount() > 1);
		return detail;
	}

	/** Home's new feed, once it lists count videos. */
	private static ListView newFeed(HomeFregmentActivity home, int count) throws InterruptedException {
		// The count must match exactly; with eleven videos published the feed stops at 10 rows,
		// its first page.
		home.findViewById(R.id.new_video).performClick();
		ListView news = ((PullToRefreshListView) home.findViewById(R.id.new_list)).getRefreshableView();
		TestSupport.waitFor(() -> news.getAdapter().getCount() == count);
		return news;
	}

	private static ListView list(VideoDetailPageActivity detail, int page) {
		// Each ViewPager page is a fragment with its own pull-to-refresh list, and page follows
		// the index in the detail's videos list.
		return ((PullToRefreshListView) detail.fragments.get(page).getView().findViewById(R.id.detail_list))
				.getRefreshableView();
	}

	/** Lets ms of the clock pass on the main looper (for the screens' delayed messages); true. */
	private static boolean later(long ms) {
		// Runs whatever falls due in the paused main looper. Returning true lets it sit in an &&
		// chain inside waitFor so the clock moves on each poll; placed first it always runs,
		// placed last only once the earlier checks hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return true;
	}

	/**
	 * Types into the comment box and taps send; whether it becomes a reply depends on what the
	 * screen has selected before.
	 */
	private static void send(VideoDetailPageActivity detail, String content) {
		((EditText) detail.findViewById(R.id.edit_sendcomment)).setText(content);
		detail.findViewById(R.id.send_comment).performClick();
	}

	/** The text that an emoticon image covers in a comment row, or null. */
	private static String underImage(View row) {
		CharSequence text = ((TextView) row.findViewById(R.id.comment_content)).getText();
		// Only Spanned text can carry images; plain text gives no spans and so a null result.
		ImageSpan[] images = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)
				: new ImageSpan[0];
		// Only the first ImageSpan is read; for "a]b[f01]" with its image set, the covered text is
		// "[f01]".
		return images.length == 0 ? null
				: text.subSequence(((Spanned) text).getSpanStart(images[0]), ((Spanned) text).getSpanEnd(images[0])).toString();
	}

	@Test
	public void videoOpensFromNewFeedPlaysAndSwipesToNext() throws Exception {
		// Keeps the id of the fifth clip published, the one bob comments on.
		String fifth = null;
		// Newest first, row 5 of the feed is clip 6, and the next detail page, index 6, is clip 5.
		for (int i = 1; i <= 11; i++) {
			String id = TestSupport.publish(alice, "clip " + i);
			fifth = i == 5 ? id : fifth;
		}
		comment(bob, fifth, "nice", null);
		UserPrefs.setPlaying(app, true);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		ListView news = newFeed(home, 10);
		row(news, 5).findViewById(R.id.comment_iv).performClick();
		VideoDetailPageActivity detail = next(home, VideoDetailPageActivity.class);

		// the tapped video shows and, once the swipe help is closed, its downloaded file plays
		TestSupport.waitFor(() -> list(detail, 5).getAdapter() != null && list(detail, 5).getCount() == 2);
		// Page 5 has two rows, the header and the end row, since clip 6 has no comments.
		View header = row(list(detail, 5), 0);
		assertEquals("clip 6", text(header, R.id.play_title));
		detail.findViewById(R.id.scroll_ok).performClick();
		View video = header.findViewById(R.id.video_view);
		// later comes first so each poll gives 500 ms of delayed messages a chance to run before
		// visibility is checked.
		TestSupport.waitFor(() -> later(500) && video.getVisibility() == View.VISIBLE);
		// The path lies under AppConstants.VIDEO_DIR, so the header plays the downloaded copy.
		assertTrue(shadowOf((android.widget.VideoView) video).getVideoPath().startsWith(AppConstants.VIDEO_DIR));

		// a swipe shows the next video with its comments; near the end the next page comes in
		detail.viewPager.beginFakeDrag();
		// A negative drag moves the pager towards the next page, and endFakeDrag lets it settle
		// there.
		detail.viewPager.fakeDragBy(-400);
		detail.viewPager.endFakeDrag();
		// Index 6 is the new page; its 3 rows are header, "nice" and the end row; videos growing
		// from 10 to 11 shows that the next page was fetched near the end.
		TestSupport.waitFor(() -> later(100) && detail.currentIndex == 6 && list(detail, 6).getAdapter() != null
				&& list(detail, 6).getCount() == 3 && detail.videos.size() == 11);
		assertEquals("clip 5", text(row(list(detail, 6), 0), R.id.play_title));
		assertEquals("nice", text(row(list(detail, 6), 1), R.id.comment_content));

		// back hands the longer list and the position to the new feed
		detail.onBackPressed();
		// The test expects result code 1000 with a SegmentList under "videol".
		assertEquals(1000, shadowOf(detail).getResultCode());
		SegmentList back = (SegmentList) shadowOf(detail).getResultIntent().getSerializableExtra("videol");
		// getCount holds the position the viewer ended on, 6, and getSegments holds all 11 videos,
		// one more than the feed had.
		assertEquals(6, back.getCount());
		assertEquals(11, back.getSegments().size());
	}

	@Test
	public void firstVideoOfTheListOpensWithItsComments() throws Exception {
		// Published first, so "older" sits at row 1 of the feed and "newest" at row 0.
		TestSupport.publish(alice, "older");
		comment(bob, TestSupport.publish(alice, "newest"), "first!", null);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		ListView news = newFeed(home, 2);
		row(news, 0).findViewById(R.id.comment_iv).performClick();
		// as on a device, what onCreate posts runs before the first layout makes the pages
		ActivityController<VideoDetailPageActivity> opened = Robolectric.buildActivity(VideoDetailPageActivity.class,
				shadowOf(home).getNextStartedActivity()).create();
		// idle runs the posted work while the activity is created but not yet started.
		shadowOf(Looper.getMainLooper()).idle();
		VideoDetailPageActivity detail = opened.start().resume().visible().get();
		// Three rows: header, "first!" and the end row.
		TestSupport.waitFor(() -> list(detail, 0).getAdapter() != null && list(detail, 0).getCount() == 3);
		assertEquals("newest", text(row(list(detail, 0), 0), R.id.play_title));
		assertEquals("first!", text(row(list(detail, 0), 1), R.id.comment_content));
	}

	@Test
	public void failedDownloadLetsTheNextVideoLoad() throws Exception {
		TestSupport.publish(alice, "plays");
		Map<String, String> p = TestSupport.as(alice);
		// The second video's media points at a path under /files on the server, and the test
		// expects its download to fail.
		p.put("media_path", server.getBaseUrl() + "/files/gone.mp4");
		p.put("description", "broken");
		TestSupport.call("POST", "/medias", p);
		// Turns the swipe help off, which the first test closes with scroll_ok instead.
		UserPrefs.setScrollHelp(app, false);
		UserPrefs.setPlaying(app, true);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		ListView news = newFeed(home, 2);
		row(news, 0).findViewById(R.id.comment_iv).performClick();
		// Row 0 is "broken", the newer video, so the failing download comes first.
		VideoDetailPageActivity detail = next(home, VideoDetailPageActivity.class);
		// Waits for the load error toast that the screen shows for the failed download.
		TestSupport.waitFor(() -> later(100) && "视频加载出错".equals(ShadowToast.getTextOfLatestToast()));
		detail.viewPager.beginFakeDrag();
		detail.viewPager.fakeDragBy(-400);
		detail.viewPager.endFakeDrag();
		// After the swipe to index 1, the source of "plays" must be an existing file, so the
		// earlier failure did not block its download.
		TestSupport.waitFor(() -> later(100) && detail.currentIndex == 1
				&& new java.io.File(detail.videos.get(1).getSource()).isFile());
	}

	@Test
	public void deletedVideoClosesTheDetail() throws Exception {
		String id = TestSupport.publish(alice, "gone soon");
		// Removed on the server before the screen opens, so the detail's fetch by id finds it
		// gone.
		TestSupport.call("POST", "/medias/" + id + "/destroy", TestSupport.as(alice));
		Intent intent = new Intent(app, VideoDetailPageActivity.class);
		intent.putExtra("videoid", id);
		VideoDetailPageActivity detail = Robolectric.buildActivity(VideoDetailPageActivity.class, intent).setup().get();
		// The screen finishes itself and leaves the deletion toast asserted below.
		TestSupport.waitFor(detail::isFinishing);
		assertEquals("该视频已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeRaisesCountAndListsTheLiker() throws Exception {
		String id = TestSupport.publish(alice, "likeable");
		// Bob is the app user, so the like below is his.
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		View header = row(list(detail, 0), 0);
		// fav_ivbt switches page 0's list to the likers tab; with no likes it shows the header and
		// the end row.
		header.findViewById(R.id.fav_ivbt).performClick();
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 2);
		// fav_img toggles the like: the header count goes to "1" and the likers list to header,
		// bob and end row.
		header.findViewById(R.id.fav_img).performClick();
		TestSupport.waitFor(() -> "1".equals(text(header, R.id.fav_count)));
		assertTrue(TestSupport.call("GET", "/medias/" + id, TestSupport.as(bob)).getBoolean("uped"));
		assertEquals(3, list(detail, 0).getCount());
		assertEquals("bob", text(row(list(detail, 0), 1), R.id.user_name));

		// A second tap takes the like back: the count reads "0", the server's ups_count is 0 and
		// the list returns to two rows.
		header.findViewById(R.id.fav_img).performClick();
		TestSupport.waitFor(() -> "0".equals(text(header, R.id.fav_count)));
		assertEquals(0, TestSupport.call("GET", "/medias/" + id, null).getInt("ups_count"));
		assertEquals(2, list(detail, 0).getCount());
	}

	@Test
	public void likeOnCommentsTabListsMeOnceAmongLikers() throws Exception {
		String id = TestSupport.publish(alice, "liked twice");
		// Alice likes it on the server first, so the screen opens with one like.
		TestSupport.call("POST", "/medias/" + id + "/like", TestSupport.as(alice));
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		View header = row(list(detail, 0), 0);
		// The like is given from the comments tab, raising the count from 1 to 2 before the likers
		// list has been shown.
		header.findViewById(R.id.fav_img).performClick();
		TestSupport.waitFor(() -> "2".equals(text(header, R.id.fav_count)));
		header.findViewById(R.id.fav_ivbt).performClick();
		// later(200) runs only once four rows are there, so a second copy of bob would show as a
		// fifth row before the exact check.
		TestSupport.waitFor(() -> list(detail, 0).getCount() >= 4 && later(200));
		assertEquals(4, list(detail, 0).getCount());
		// Bob, the latest liker, comes first and alice after him.
		assertEquals("bob", text(row(list(detail, 0), 1), R.id.user_name));
		assertEquals("alice", text(row(list(detail, 0), 2), R.id.user_name));
	}

	@Test
	public void likeNoticesListLikersAndClear() throws Exception {
		String id = TestSupport.publish(alice, "liked");
		// Bob's like makes a notice for alice, who then logs in to read it.
		TestSupport.call("POST", "/medias/" + id + "/like", TestSupport.as(bob));
		TestSupport.logIn(alice);
		MesageActivity messages = Robolectric.buildActivity(MesageActivity.class).setup().get();
		ListView notices = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
		// The list must reach two rows before row 0 is tapped to open the likes screen.
		TestSupport.waitFor(() -> notices.getCount() == 2);
		row(notices, 0).performClick();
		ZanActivity zan = next(messages, ZanActivity.class);
		TestSupport.waitFor(() -> zan.adapter != null && zan.adapter.getCount() == 1);
		// getPath of the first item holds the liker's name.
		assertEquals("bob", zan.items.get(0).getPath());

		// clear empties the list: the empty view shows and the server reports total_count 0.
		zan.findViewById(R.id.clear).performClick();
		TestSupport.waitFor(() -> zan.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(0, TestSupport.call("GET", "/messages/likes", TestSupport.as(alice)).getInt("total_count"));
	}

	@Test
	public void commentReplyVoteWithEmoticon() throws Exception {
		String id = TestSupport.publish(alice, "talk about it");
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		send(detail, "hello");
		// Header, "hello" and the end row; the header's comment count reads "1".
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 3);
		assertEquals("hello", text(row(list(detail, 0), 1), R.id.comment_content));
		assertEquals("1", text(row(list(detail, 0), 0), R.id.comment_count));

		// a reply, with an emoticon from the grid, goes under the comment
		row(list(detail, 0), 1).findViewById(R.id.comment_reply_other).performClick();
		// After comment_reply_other on the "hello" row, the next send becomes a reply to it;
		// face_btn then opens the emoticon grid.
		detail.findViewById(R.id.face_btn).performClick();
		// later comes first so the delayed showing of the grid can run; itemList must be filled
		// before a grid item is tapped.
		TestSupport.waitFor(() -> later(300) && detail.faceGrid.getVisibility() == View.VISIBLE && detail.itemList != null);
		EditText input = (EditText) detail.findViewById(R.id.edit_sendcomment);
		input.setText("me too");
		ViewPager pages = (ViewPager) detail.faceGrid.findViewById(R.id.adv_pager);
		// ViewPager creates its page views while measuring, so this gives it child 0 without a
		// layout pass; 480 by 400 is just an exact size.
		pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		((GridView) pages.getChildAt(0)).performItemClick(null, 0, 0);
		// Tapping item 0 of the first grid page put the emoticon code ahead of the typed text.
		assertEquals("[f01]me too", input.getText().toString());
		detail.findViewById(R.id.send_comment).performClick();
		// Four rows: header, "hello", the reply right under it at row 2, and the end row.
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 4);
		assertEquals("[f01]me too", text(row(list(detail, 0), 2), R.id.comment_content));
		// On the server the reply is a child of the top-level comment, not a new top-level
		// comment.
		JSONObject top = TestSupport.call("GET", "/medias/" + id + "/comments", null).getJSONArray("comments")
				.getJSONObject(0);
		assertEquals("[f01]me too", top.getJSONArray("children").getJSONObject(0).getString("content"));

		// vote it up once; a second vote is refused
		row(list(detail, 0), 1).findViewById(R.id.comment_ding).performClick();
		// comment_ding voted the "hello" comment up; the wait needs its pos on the server to reach
		// 1.
		TestSupport.waitFor(() -> {
			try {
				return TestSupport.call("GET", "/medias/" + id + "/comments", null).getJSONArray("comments")
						.getJSONObject(0).getInt("pos") == 1;
			} catch (Exception e) {
				// Checked exceptions from the HTTP call can't leave the lambda, so they fail the
				// test as an AssertionError.
				throw new AssertionError(e);
			}
		});
		// A second vote on the same comment brings the refusal toast.
		row(list(detail, 0), 1).findViewById(R.id.comment_ding).performClick();
		TestSupport.waitFor(() -> "亲,你已经顶埋过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unreadableCommentReplyLetsTheNextCommentGo() throws Exception {
		String id = TestSupport.publish(alice, "talk");
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		send(detail, "lost");
		// its reply comes as a body that can't be read
		PlayshotApplication.getInstance().getRequestQueue().cancelAll("MY_TAG");
		// Cancelling the requests tagged MY_TAG drops the real reply to "lost", and the listener
		// is handed an empty JSON object in its place.
		new CommentSendResponseListener(detail).onResponse(new JSONObject("{}"));
		// "again" must reach the server, which shows that sending works again after a reply the
		// screen could not read.
		send(detail, "again");
		TestSupport.waitFor(() -> {
			try {
				return TestSupport.call("GET", "/medias/" + id + "/comments", null).toString().contains("\"again\"");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void commentTextWithBracketsShowsStyledWithItsEmoticons() throws Exception {
		String id = TestSupport.publish(alice, "brackets");
		// a word in brackets that is no emoticon, leading spaces, a "]" before the "["
		comment(bob, id, "[wow] hi", null);
		// Newest first, row 1 is "a]b[f01]", row 2 is "  [f01]spaced" and row 3 is "[wow] hi".
		comment(bob, id, "  [f01]spaced", null);
		comment(bob, id, "a]b[f01]", null);
		VideoDetailPageActivity detail = open(id);
		// Five rows: header, three comments and the end row; a filled emojiMap means the emoticon
		// list has loaded.
		TestSupport.waitFor(() -> detail.emojiMap != null && list(detail, 0).getCount() == 5);
		// once the emoticons are known, a pull from the top binds the rows again
		drag(detail.fragments.get(0).getView().findViewById(R.id.detail_list), 100, 600);
		ListView list = list(detail, 0);
		// The drag from 100 to 600 pulls down from the top, the refresh gesture; later gives its
		// delayed work time to run.
		TestSupport.waitFor(() -> later(500) && list.getCount() == 5);
		View first = row(list, 1), second = row(list, 2), third = row(list, 3);
		// The images arrive after binding, so the wait advances the clock until both rows carry
		// one.
		TestSupport.waitFor(() -> later(100) && underImage(first) != null && underImage(second) != null);
		assertEquals("[f01]", underImage(first));
		assertEquals("[f01]", underImage(second));
		CharSequence plain = ((TextView) third.findViewById(R.id.comment_content)).getText();
		// "[wow] hi" gets no image, but its text still carries an AbsoluteSizeSpan.
		assertTrue(plain instanceof Spanned && ((Spanned) plain).getSpans(0, plain.length(), AbsoluteSizeSpan.class).length > 0);
		// a row bound again before its emoticon image comes keeps its new text
		TextView content = (TextView) first.findViewById(R.id.comment_content);
		// Two renders go into the same view, the first with an emoticon and the second without, so
		// the image for the first may arrive after the second render.
		new RichTextRenderer(detail, detail.emojiMap, PlayshotApplication.getInstance().getImageLoader()).render(content, "[f01]old", null);
		new RichTextRenderer(detail, detail.emojiMap, PlayshotApplication.getInstance().getImageLoader()).render(content, "new", null);
		later(100);
		// The view must still read "new" after the delayed image work has run.
		assertEquals("new", content.getText().toString());
	}

	@Test
	public void ownCommentIsDeletedOthersReported() throws Exception {
		String id = TestSupport.publish(alice, "clip");
		comment(alice, id, "from alice", null);
		comment(bob, id, "from bob", null);
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		// Four rows: header, bob's newer comment at row 1, alice's at row 2, and the end row.
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 4);

		// For alice's comment, with bob logged in, the sheet hides delete, and report closes it
		// with the report toast.
		row(list(detail, 0), 2).findViewById(R.id.item_layout).performClick();
		CommentSelect other = next(detail, CommentSelect.class);
		assertEquals(View.GONE, other.findViewById(R.id.comment_delete).getVisibility());
		other.findViewById(R.id.comment_report).performClick();
		TestSupport.waitFor(other::isFinishing);
		assertEquals(app.getString(R.string.report_scuess), ShadowToast.getTextOfLatestToast());

		// For bob's own comment the sheet hides report, and delete leaves only alice's comment on
		// the server.
		row(list(detail, 0), 1).findViewById(R.id.item_layout).performClick();
		CommentSelect own = next(detail, CommentSelect.class);
		assertEquals(View.GONE, own.findViewById(R.id.comment_report).getVisibility());
		own.findViewById(R.id.comment_delete).performClick();
		TestSupport.waitFor(own::isFinishing);
		assertEquals(1, TestSupport.call("GET", "/medias/" + id + "/comments", null).getInt("total_count"));
		// the detail page shows the comments without it once the sheet closes
		shadowOf(detail).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		// receiveResult passes the sheet's result to the detail by hand before the wait for three
		// rows.
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 3);
		assertEquals("from alice", text(row(list(detail, 0), 1), R.id.comment_content));
	}

	@Test
	public void commentsPageAndRepliesUnfold() throws Exception {
		String id = TestSupport.publish(alice, "popular");
		// first is the id of the oldest top-level comment; alice's "answer" goes under it as a
		// reply and is not one of the 12 top-level comments.
		String first = comment(bob, id, "comment 1", null).getString("id");
		comment(alice, id, "answer", first);
		for (int i = 2; i <= 12; i++) {
			comment(bob, id, "comment " + i, null);
		}
		VideoDetailPageActivity detail = open(id);
		ListView list = list(detail, 0);
		// 11 rows: the header and the first 10 comments, newest first, with no end row yet.
		TestSupport.waitFor(() -> list.getCount() == 11);
		assertEquals("comment 12", text(row(list, 1), R.id.comment_content));

		// pulling up at the end brings the last page and the end row
		list.setSelection(10);
		// Selecting and reading row 10 puts the list at its bottom; dragging from 600 to 100 then
		// pulls up for more.
		row(list, 10);
		drag(detail.fragments.get(0).getView().findViewById(R.id.detail_list), 600, 100);
		// 14 rows: header, 12 comments and the end row, with comment 1 last at row 12.
		TestSupport.waitFor(() -> list.getCount() == 14);
		assertEquals("comment 1", text(row(list, 12), R.id.comment_content));

		// the first comment's reply unfolds under it, indented
		row(list, 12).findViewById(R.id.comment_children_btn).performClick();
		// Unfolding adds the reply as row 13 and moves the end row down, so the count goes from 14
		// to 15.
		assertEquals(15, list.getCount());
		assertEquals("answer", text(row(list, 13), R.id.comment_content));
		// A width above zero for space is the indent.
		assertTrue(row(list, 13).findViewById(R.id.space).getLayoutParams().width > 0);
	}

	@Test
	public void followAuthorAndLikerFromDetail() throws Exception {
		String id = TestSupport.publish(alice, "follow me");
		TestSupport.logIn(bob);
		VideoDetailPageActivity detail = open(id);
		// follow_iv on the header follows alice, and the stored user's getProgress rises to 1.
		row(list(detail, 0), 0).findViewById(R.id.follow_iv).performClick();
		TestSupport.waitFor(() -> UserPrefs.loadUser(app).getProgress() == 1);
		assertTrue(TestSupport.call("GET", "/users/" + alice.getString("user_id"), TestSupport.as(bob))
				.getBoolean("following"));

		// and a user who liked it, from the likers tab
		JSONObject carol = TestSupport.register("carol");
		// Carol likes on the server during the test, so the likers tab lists her at row 1.
		TestSupport.call("POST", "/medias/" + id + "/like", TestSupport.as(carol));
		row(list(detail, 0), 0).findViewById(R.id.fav_ivbt).performClick();
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 3);
		row(list(detail, 0), 1).findViewById(R.id.follow_iv).performClick();
		// The second follow, of carol from the likers tab, raises getProgress to 2.
		TestSupport.waitFor(() -> UserPrefs.loadUser(app).getProgress() == 2);
		assertTrue(TestSupport.call("GET", "/users/" + carol.getString("user_id"), TestSupport.as(bob))
				.getBoolean("following"));
	}

	@Test
	public void shareCopyLinkAndReport() throws Exception {
		// Nobody logs in during this test, and the share sheet for alice's video shows delete
		// hidden.
		String id = TestSupport.publish(alice, "share me");
		VideoDetailPageActivity detail = open(id);
		row(list(detail, 0), 0).findViewById(R.id.video_share).performClick();
		ShareVideo share = next(detail, ShareVideo.class);
		assertEquals(View.GONE, share.findViewById(R.id.ll_delete).getVisibility());
		GridView targets = (GridView) share.findViewById(R.id.share_all);
		// The target at position 2 of the share grid ends with the success toast and the sheet
		// finishing.
		targets.performItemClick(null, 2, 2);
		TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(share.isFinishing());

		row(list(detail, 0), 0).findViewById(R.id.video_share).performClick();
		ShareVideo copy = next(detail, ShareVideo.class);
		// ll_cope copies the link; the clipboard then holds the server base URL, "/share/" and the
		// id.
		copy.findViewById(R.id.ll_cope).performClick();
		String link = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertEquals(server.getBaseUrl() + "/share/" + id, link);

		row(list(detail, 0), 0).findViewById(R.id.video_share).performClick();
		// ll_report on a fresh sheet brings the same report toast as for comments.
		next(detail, ShareVideo.class).findViewById(R.id.ll_report).performClick();
		TestSupport.waitFor(() -> app.getString(R.string.report_scuess).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ownVideoDeletedLeavesTheList() throws Exception {
		TestSupport.publish(alice, "keep");
		String id = TestSupport.publish(alice, "remove");
		// Alice owns the video and is logged in, so the sheet offers delete.
		TestSupport.logIn(alice);
		HomeFregmentActivity home = Robolectric.buildActivity(HomeFregmentActivity.class).setup().get();
		ListView news = newFeed(home, 2);
		// Row 0 is "remove", the newer video.
		row(news, 0).findViewById(R.id.comment_iv).performClick();
		VideoDetailPageActivity detail = next(home, VideoDetailPageActivity.class);
		TestSupport.waitFor(() -> list(detail, 0).getAdapter() != null);
		row(list(detail, 0), 0).findViewById(R.id.video_share).performClick();
		ShareVideo share = next(detail, ShareVideo.class);
		share.findViewById(R.id.ll_delete).performClick();
		DeleteVideo delete = next(share, DeleteVideo.class);
		delete.findViewById(R.id.delete_video).performClick();
		// The home feed still under the detail drops to one row, and the server then answers 404
		// for the id.
		TestSupport.waitFor(() -> news.getAdapter().getCount() == 1);
		assertEquals(404, TestSupport.call("GET", "/medias/" + id, null).getInt("error"));
	}

	@Test
	public void authorPageOpensFromCommentAndLiker() throws Exception {
		String id = TestSupport.publish(alice, "clip");
		comment(bob, id, "hi", null);
		TestSupport.call("POST", "/medias/" + id + "/like", TestSupport.as(bob));
		VideoDetailPageActivity detail = open(id);
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 3);
		// A tap on the commenter's face opens OtherUserActivity with a DraftInfo whose getName
		// holds bob's user_id.
		row(list(detail, 0), 1).findViewById(R.id.comment_face).performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherUserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(bob.getString("user_id"), ((DraftInfo) page.getSerializableExtra("userinfo")).getName());

		// On the likers tab, the wait also needs row 1 to be a liker row with follow_iv; a tap on
		// its head passes a DraftInfo whose getPath is "bob".
		row(list(detail, 0), 0).findViewById(R.id.fav_ivbt).performClick();
		TestSupport.waitFor(() -> list(detail, 0).getCount() == 3 && row(list(detail, 0), 1).findViewById(R.id.follow_iv) != null);
		row(list(detail, 0), 1).findViewById(R.id.user_head).performClick();
		page = shadowOf(detail).getNextStartedActivity();
		assertEquals("bob", ((DraftInfo) page.getSerializableExtra("userinfo")).getPath());
	}

	@Test
	public void localVideoPreviewPlaysAndPauses() throws Exception {
		Intent intent = new Intent(app, VideoPlayerActivity.class);
		// Only a local path is given; the VideoView takes it as its path unchanged.
		intent.putExtra("path", "/sdcard/record/video.mp4");
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		android.widget.VideoView video = (android.widget.VideoView) player.findViewById(R.id.videoview);
		assertEquals("/sdcard/record/video.mp4", shadowOf(video).getVideoPath());
		// The status view stays hidden while the video plays; a tap on preview_layout shows it.
		assertEquals(View.GONE, player.findViewById(R.id.vodeoplay_status).getVisibility());
		player.findViewById(R.id.preview_layout).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.vodeoplay_status).getVisibility());
	}
}
