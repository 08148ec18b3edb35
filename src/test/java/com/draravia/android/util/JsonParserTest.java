/*
 * Checks that reply entries missing optional keys still parse: a media entry with only id,
 * media_path and user comes out with empty strings and false flags, and a comment without a
 * "children" key is parsed both by JsonParser and by VideoDetailFragment.
 */
package com.draravia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.draravia.android.fragment.VideoDetailFragment;
import com.draravia.android.model.SegmentInfo;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Replies whose entries lack optional keys: the entries still come out. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void mediaWithoutOptionalKeysGetsEmptyValues() {
		List<SegmentInfo> videos = JsonParser.parseMediaList(
				"{\"total_count\":1,\"list\":[{\"id\":42,\"media_path\":\"clip42.mp4\",\"user\":{\"id\":\"8\"}}]}");
		assertEquals(1, videos.size());
		SegmentInfo video = videos.get(0);
		// The numeric id 42 comes back as the string "42" through getName.
		assertEquals("42", video.getName());
		// a path without "/" is used whole
		assertEquals(AppConstants.VIDEO_DIR + "clip42.mp4", video.getSource());
		// Missing keys give empty strings rather than null.
		assertEquals("", video.getDate());
		assertEquals("", video.getGenre());
		assertFalse(video.isFavorite());
		assertFalse(video.isStarred());
	}

	@Test
	public void commentWithoutChildrenKeyIsKept() throws Exception {
		String leaf = "{\"article_id\":1,\"rated\":0,\"content\":\"leaf\",\"created_at\":\"2024-01-02 03:04:05\","
				+ "\"floor\":1,\"id\":5,\"neg\":0,\"pos\":0,\"score\":0,\"status\":\"publish\"}";
		// a reply, as the sent comment's children hold it, and a comment of the detail's list
		assertEquals("leaf", JsonParser.parseComments(new JSONArray("[" + leaf + "]")).get(0).getContent());
		assertEquals("leaf", VideoDetailFragment.parseComments("{\"total_count\":1,\"comments\":[" + leaf + "]}")
				.get(0).getContent());
	}
}
