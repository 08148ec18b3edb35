package com.draravia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draravia.android.model.SegmentInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A media list reply as the feeds get it: each video comes out with its fields where the list
 * rows, the player and the author links read them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void mediaListReplyGivesTheFieldsTheFeedsRead() {
		String reply = "{\"total_count\":2,\"list\":["
				+ "{\"id\":\"41\",\"media_path\":\"http://cdn.example/media/v/2/clip41.mp4\","
				+ "\"thumbnail_url\":\"http://cdn.example/thumbs/41.jpg\",\"play_cnt\":1203,\"ups_count\":17,"
				+ "\"created_at\":\"2013-01-02 03:04:05\",\"uped\":true,\"description\":\"雨中的猫\","
				+ "\"location\":\"杭州\",\"pub_comments_cnt\":5,"
				+ "\"user\":{\"id\":\"7\",\"login\":\"liming\",\"avatar_url\":\"http://cdn.example/a/7.png\",\"following\":true}},"
				+ "{\"id\":42,\"media_path\":\"clip42.mp4\",\"user\":{\"id\":\"8\",\"login\":\"wang\"}}]}";

		List<SegmentInfo> videos = JsonParser.parseMediaList(reply);

		assertEquals(2, videos.size());
		SegmentInfo first = videos.get(0);
		assertEquals("41", first.getName());
		assertEquals("http://cdn.example/media/v/2/clip41.mp4", first.getCover());
		assertEquals(AppConstants.VIDEO_DIR + "clip41.mp4", first.getSource());
		assertEquals("http://cdn.example/thumbs/41.jpg", first.getDate());
		assertEquals(1203, first.getDuration());
		assertEquals(17, first.getSize());
		assertEquals("2013-01-02 03:04", first.getPath());
		assertTrue(first.isFavorite());
		assertEquals("雨中的猫", first.getSummary());
		assertEquals("杭州", first.getAlbum());
		assertEquals(5, Integer.parseInt(first.getCommentCount()));
		assertEquals("7", first.getNotes());
		assertEquals("liming", first.getGenre());
		assertEquals("http://cdn.example/a/7.png", first.getArtist());
		assertTrue(first.isStarred());

		// Missing keys fall back to empty values; a path without "/" is used whole.
		SegmentInfo second = videos.get(1);
		assertEquals("42", second.getName());
		assertEquals(AppConstants.VIDEO_DIR + "clip42.mp4", second.getSource());
		assertEquals("", second.getDate());
		assertFalse(second.isFavorite());
		assertFalse(second.isStarred());
	}
}
