package com.draravia.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.draravia.android.model.SegmentInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A media list reply whose video lacks the optional keys: it still comes out, with empty values. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void mediaWithoutOptionalKeysGetsEmptyValues() {
		List<SegmentInfo> videos = JsonParser.parseMediaList(
				"{\"total_count\":1,\"list\":[{\"id\":42,\"media_path\":\"clip42.mp4\",\"user\":{\"id\":\"8\"}}]}");
		assertEquals(1, videos.size());
		SegmentInfo video = videos.get(0);
		assertEquals("42", video.getName());
		// a path without "/" is used whole
		assertEquals(AppConstants.VIDEO_DIR + "clip42.mp4", video.getSource());
		assertEquals("", video.getDate());
		assertEquals("", video.getGenre());
		assertFalse(video.isFavorite());
		assertFalse(video.isStarred());
	}
}
