/*
 * Converts JSON response strings into model objects: media segments, comments with nested replies,
 * notices, liked users, emoticon faces, activities and followed users. Each parser reads one
 * top-level array or object and copies keys onto setters one field at a time, often under setter
 * names unlike the keys. Error handling differs: some methods return null on any failure, some
 * return the entries parsed before it, and parseComments and parseFaces skip bad entries.
 * parseComment hands its first comment's children to parseComments, which recurses into deeper
 * replies.
 */
package com.draravia.android.util;

import android.text.TextUtils;

import com.draravia.android.model.DraftInfo;
import com.draravia.android.model.EndpointInfo;
import com.draravia.android.model.ItemInfo;
import com.draravia.android.model.MediaInfo;
import com.draravia.android.model.SegmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Any exception, such as malformed JSON or a missing "user" object, turns the whole result
	 * into null, never a partly filled SegmentInfo.
	 */
	public static SegmentInfo parseMedia(String json) {
		SegmentInfo media = null;
		try {
			JSONObject mediaData = new JSONObject(json);
			media = new SegmentInfo();
			media.setName(mediaData.optString("id", ""));
			String videoPath = mediaData.optString("media_path", "");
			media.setCover(videoPath);
			// The local video path is VIDEO_DIR plus the text after the last slash of media_path:
			// "a/b/clip.mp4" gives lastIndexOf 3, so substring(4) is "clip.mp4"; with no slash, -1
			// + 1 = 0 keeps the whole path, and an empty path leaves VIDEO_DIR alone.
			media.setSource(AppConstants.VIDEO_DIR + videoPath.substring(videoPath.lastIndexOf("/") + 1));
			// Keys land under setters with other names: thumbnail_url in date, play_cnt in
			// duration, ups_count in size and the formatted created_at in path; both list parsers
			// below keep this same mapping.
			media.setDate(mediaData.optString("thumbnail_url", ""));
			media.setDuration(mediaData.optInt("play_cnt", 0));
			media.setSize(mediaData.optInt("ups_count", 0));
			media.setPath(StringUtils.formatTime(mediaData.optString(
					"created_at", "")));
			media.setSummary(mediaData.optString("description", ""));
			media.setCommentCount(mediaData.optString("pub_comments_cnt", ""));
			// getJSONObject throws when "user" is absent or not an object, which sends control to
			// the catch.
			JSONObject userData = mediaData.getJSONObject("user");
			media.setNotes(userData.optString("id", ""));
			media.setGenre(userData.optString("login", ""));
			media.setArtist(userData.optString("avatar_url", ""));
			media.setStarred(userData.optBoolean("following", false));
			media.setAlbum(mediaData.optString("location", ""));

		} catch (Exception e) {
			media = null;
		}
		return media;
	}

	/**
	 * Reads the "list" array. The result list is filled as the loop runs and is never set to null:
	 * a JSONException stops the loop and returns the entries parsed so far, or an empty list if
	 * the outer object or array could not be read.
	 */
	public static List<SegmentInfo> parseMediaList(
			String medias) {
		List<SegmentInfo> mediaList = new ArrayList<SegmentInfo>();
		try {
			JSONObject mediasList = new JSONObject(medias);
			JSONArray dataArray = mediasList.getJSONArray("list");

			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject mediaData = dataArray.getJSONObject(i);
				SegmentInfo media = new SegmentInfo();
				media.setName(mediaData.optString("id", ""));
				String videoPath = mediaData.optString("media_path", "");
				media.setCover(videoPath);
				media.setSource(AppConstants.VIDEO_DIR + videoPath.substring(videoPath.lastIndexOf("/") + 1));
				media.setDate(mediaData.optString("thumbnail_url", ""));
				media.setDuration(mediaData.optInt("play_cnt", 0));
				media.setSize(mediaData.optInt(
						"ups_count", 0));
				media.setPath(StringUtils.formatTime(mediaData.optString(
						"created_at", "")));
				// Only this parser copies the "uped" flag; parseMedia and parseTopMediaList leave
				// favorite unset.
				media.setFavorite(mediaData.optBoolean("uped", false));
				media.setSummary(mediaData.optString("description", ""));
				media.setCommentCount(mediaData.optString("pub_comments_cnt", ""));
				JSONObject userData = mediaData
						.getJSONObject("user");
				media.setNotes(userData.optString("id", ""));
				media.setGenre(userData.optString("login", ""));
				media.setArtist(userData
						.optString("avatar_url", ""));
				media.setStarred(userData.optBoolean("following",
						false));
				media.setAlbum(mediaData.optString("location", ""));
				// total_count sits on the outer object, so every entry carries the same value;
				// optInt gives 0 when it is absent.
				media.setTotalCount(mediasList.optInt("total_count"));
				mediaList.add(media);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mediaList;
	}

	/**
	 * Reads the "tops" array: target_id, img_url and title come from each entry, everything else
	 * from its nested "media" object and that object's "user". Errors behave as in parseMediaList.
	 */
	public static List<SegmentInfo> parseTopMediaList(
			String medias) {
		List<SegmentInfo> mediaList = new ArrayList<SegmentInfo>();
		try {
			JSONObject mediasList = new JSONObject(medias);
			JSONArray dataArray = mediasList.getJSONArray("tops");

			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject mediaData = dataArray.getJSONObject(i);
				SegmentInfo media = new SegmentInfo();
				media.setName(mediaData.optString("target_id", ""));
				media.setImageUrl(mediaData.optString("img_url", ""));
				media.setSummary(mediaData.optString("title", ""));
				JSONObject current_medi = mediaData.getJSONObject("media");
				media.setPath(StringUtils.formatTime(current_medi.optString(
						"created_at", "")));
				String videoPath = current_medi.optString("media_path", "");
				media.setCover(videoPath);
				media.setSource(AppConstants.VIDEO_DIR + videoPath.substring(videoPath.lastIndexOf("/") + 1));
				media.setDate(current_medi.optString("thumbnail_url", ""));
				media.setDuration(current_medi.optInt("play_cnt", 0));
				media.setSize(current_medi.optInt("ups_count", 0));
				media.setAlbum(current_medi.optString("location", ""));
				media.setCommentCount(current_medi.optString("pub_comments_cnt", ""));
				JSONObject userData = current_medi.getJSONObject("user");
				media.setNotes(userData.optString("id", ""));
				media.setGenre(userData.optString("login", ""));
				media.setArtist(userData.optString("avatar_url", ""));

				media.setStarred(userData.optBoolean("following", false));
				mediaList.add(media);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mediaList;
	}

	/**
	 * Returns only the first element of "comments", or null for an empty string, an empty array or
	 * unreadable JSON. The MenuItem is created before the inner try, so a failure part way through
	 * returns it partly filled rather than null.
	 */
	public static com.draravia.android.model.MenuItem parseComment(String str) {

		com.draravia.android.model.MenuItem target = null;
		if (TextUtils.isEmpty(str)) {
		} else {

			try {
				JSONObject object = new JSONObject(str);
				JSONArray array = object.getJSONArray("comments");
				if (array != null && array.length() > 0) {
					JSONObject itemsObj = array
							.getJSONObject(0);
					target = new com.draravia.android.model.MenuItem();
					try {
						if (itemsObj != null) {
							target.setRated(itemsObj.getInt("rated"));
							target.setContent(itemsObj.getString("content"));
							target.setCreatedAt(StringUtils.formatTime(itemsObj.getString("created_at")));
							target.setFloor(itemsObj.getInt("floor"));
							target.setId(itemsObj.getInt("id"));
							target.setNeg(itemsObj.getInt("neg"));
							target.setPos(itemsObj.getInt("pos"));
							target.setScore(itemsObj.getInt("score"));
							target.setStatus(itemsObj.getString("status"));
							// Without a "user" object the comment gets a fixed anonymous display
							// name and no user id or avatar.
							if (itemsObj.has("user")) {
								target.setUserId(itemsObj.getJSONObject("user").getInt("id"));
								target.setUserName(itemsObj.getJSONObject("user").getString(
										"login"));
								target.setAvatar(itemsObj.getJSONObject("user").getString(
										"avatar"));
							}else {
								target.setUserName("匿名用户");
							}
							// Unlike parseComments, this uses getJSONArray, so a missing
							// "children" key throws into the inner catch; being the last step, it
							// only leaves children unset.
							JSONArray c_object  = itemsObj.getJSONArray("children");
							if (c_object != null && c_object.length() != 0) {
								target.setChildren(parseComments(c_object));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return target;
	}

	/**
	 * Parses an array of comments, recursing into each one's "children", so nesting depth follows
	 * the data. Returns null for a null or empty array. A comment whose fields fail to read is
	 * skipped; a failure to fetch an element itself ends the loop and returns the comments
	 * gathered so far.
	 */
	public static ArrayList<com.draravia.android.model.MenuItem> parseComments(
			JSONArray object) {

		if (object == null || object.length() == 0)
			return null;

		ArrayList<com.draravia.android.model.MenuItem> carrieritems = null;
		try {
			carrieritems =   new ArrayList<>();
			for (int i = 0; i < object.length(); i++) {
				com.draravia.android.model.MenuItem target  = new com.draravia.android.model.MenuItem();
				JSONObject itemsObj = null;
				itemsObj = object.getJSONObject(i);
			try {
				if (itemsObj != null) {
					if (itemsObj.has("anonymous")) {
						target.setAnonymous(itemsObj.getBoolean("anonymous"));
					}else {
						target.setAnonymous(false);
					}
					target.setArticleId(itemsObj.getInt("article_id"));
					// isNull is true both for an absent key and for JSON null, so either case
					// stores null.
					if (!itemsObj.isNull("client_type") && itemsObj.getString("client_type") !=  JSONObject.NULL) {
						target.setClientType(itemsObj.getString("client_type"));
					}else {
						target.setClientType(null);
					}
					target.setRated(itemsObj.getInt("rated"));
					target.setContent(itemsObj.getString("content"));
					target.setCreatedAt(StringUtils.formatTime(itemsObj.getString("created_at")));
					
				// face_id is set only when present and not null; otherwise the MenuItem keeps its
				// default.
				if (itemsObj.has("face_id") && !itemsObj.isNull("face_id") && itemsObj.getString("face_id") !=  JSONObject.NULL) {
					target.setFaceId(itemsObj.getString("face_id"));
				}
					target.setFloor(itemsObj.getInt("floor"));
					target.setId(itemsObj.getInt("id"));
					target.setNeg(itemsObj.getInt("neg"));
					target.setPos(itemsObj.getInt("pos"));
					target.setScore(itemsObj.getInt("score"));
					target.setStatus(itemsObj.getString("status"));
				if (itemsObj.has("user") && !itemsObj.isNull("user") && itemsObj.getString("user") !=  JSONObject.NULL) 
				{
					target.setUserId(itemsObj.getJSONObject("user").getInt("id"));
					target.setUserName(itemsObj.getJSONObject("user").getString(
							"login"));
					target.setAvatar(itemsObj.getJSONObject("user").getString(
							"avatar"));
				}else {
					target.setUserName("匿名用户");
				}

				// Only "image" and "audio" attachment types are handled: an image stores the
				// attachment URL directly, audio wraps it in an EndpointInfo, and any other type
				// is ignored.
				if (!itemsObj.isNull("attachment_type") && itemsObj.getString("attachment_type") !=  JSONObject.NULL) {
					String cont;
					if (itemsObj.getString("attachment_type").equals("image")) {
						cont = itemsObj.getString("attachment");
						target.setHasImage(true);
						target.setImageUrl(cont);
					} else if (itemsObj.getString("attachment_type").equals("audio")) {
						cont = itemsObj.getString("attachment");
						target.setHasAudio(true);
						EndpointInfo ard = new EndpointInfo();
						ard.setDuration(target.getAudioLength() + "″");
						ard.setUrl(cont);
						target.setAudio(ard);
					}
				}
				
					// optJSONArray returns null for a missing or non-array "children", so leaf
					// comments end the recursion here without throwing.
					JSONArray c_object  = itemsObj.optJSONArray("children");
					if (c_object != null && c_object.length() != 0) {
						target.setChildren(parseComments(c_object));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// continue skips the add below, so a comment that failed part way is left out of
				// the result.
				continue;
			}
				carrieritems.add(target);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return carrieritems;
	}

	/**
	 * id is required: getInt throws without it and the method returns null. content and created_at
	 * fall back to empty strings, and created_at is stored as given, not passed through
	 * formatTime.
	 */
	public static MediaInfo parseNotice(
			JSONObject noticeData) {
		MediaInfo notice = null;
		try {
			notice = new MediaInfo();
			notice.setTitle(noticeData.getInt("id") + "");
			notice.setContent(noticeData.optString("content", ""));
			notice.setSummary(noticeData.optString("created_at", ""));
		} catch (JSONException e) {
			notice = null;
		}
		return notice;
	}

	/**
	 * Reads the "users" array; liked_at is required, and any JSONException discards the whole list
	 * and returns null.
	 */
	public static List<MediaInfo> parseLikedUsers(
			String users) {
		List<MediaInfo> likedUserList = new ArrayList<MediaInfo>();
		try {
			JSONObject mediasList = new JSONObject(users.toString());
			JSONArray dataArray = mediasList.getJSONArray("users");

			for (int i = 0; i < dataArray.length(); i++) {
				MediaInfo likedUser = new MediaInfo();
				JSONObject userData = dataArray.getJSONObject(i);
				likedUser.setTags(userData.optString("id", ""));
				likedUser.setFollowing(userData.optBoolean("following"));
				likedUser.setSource(userData.optString("login", ""));
				likedUser.setLink(userData.optString("avatar_url", ""));
				likedUser.setSummary(StringUtils.formatTime(userData.getString("liked_at")));

				Logger.e("setTime-------------", "" + likedUser.getSummary());

				likedUserList.add(likedUser);

			}

		} catch (JSONException e) {
			likedUserList = null;
		}
		return likedUserList;
	}

	public static List<MediaInfo> parseCommentList(String str) {
		List<MediaInfo> comments = null;
		if (TextUtils.isEmpty(str)) {
		} else {

			try {
				JSONObject object = new JSONObject(str);
				JSONArray array = object.getJSONArray("comments");
				if (array != null && array.length() > 0) {
					comments = new ArrayList<MediaInfo>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemsObj = array
								.getJSONObject(i);
						try {
							if (itemsObj != null) {
								MediaInfo commentItem = null;
								comments.add(commentItem);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return comments;

	}

	/**
	 * Returns null for empty input or unreadable JSON, but an empty list when the "faces" array is
	 * missing, since the list is created between those two steps. A face whose fields fail to read
	 * is left out and the loop goes on.
	 */
	public static ArrayList<ItemInfo> parseFaces(String str) {
		ArrayList<ItemInfo> faceItems = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject object = new JSONObject(str);
				faceItems = new ArrayList<ItemInfo>();
				JSONObject itemsObj = null;
				JSONArray jsonArray = object.getJSONArray("faces");
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						itemsObj = jsonArray.getJSONObject(i);
						ItemInfo faceItem = new ItemInfo();
						faceItem.setImageView(itemsObj.getString("name"));
						faceItem.setVisible(itemsObj.getString("url"));
						// The code is wrapped in square brackets, so "smile" becomes "[smile]",
						// the bracketed form RichTextRenderer looks up in its emoticon map.
						faceItem.setCode("[" + itemsObj.getString("code") + "]");
						faceItem.setId(itemsObj.getInt("id"));
						faceItems.add(faceItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
			}
		}
		return faceItems;
	}

	/**
	 * When type is 1 the first element holds only the "like" count, so real activities start at
	 * index 1; otherwise they start at 0. Any failure, including one missing key in one entry,
	 * returns null for the whole list.
	 */
	public static List<com.draravia.android.model.TaskInfo> parseActivities(String str,
			int type) {
		List<com.draravia.android.model.TaskInfo> activities = null;
		if (!StringUtils.isEmpty(str)) {
			try {
				JSONObject object = new JSONObject(str);
				activities = new ArrayList<com.draravia.android.model.TaskInfo>();
				JSONObject itemsObj = null;
				if (type == 1) {
					int like = object.getInt("like");
					com.draravia.android.model.TaskInfo a = new com.draravia.android.model.TaskInfo();
					a.setLikeCount(like);
					activities.add(a);
				}

				JSONArray jsonArray = object.getJSONArray("activities");
				for (int i = 0; i < jsonArray.length(); i++) {
					itemsObj = jsonArray.getJSONObject(i);
					com.draravia.android.model.TaskInfo a = new com.draravia.android.model.TaskInfo();
					// target
					int activity_type = itemsObj.getInt("activity_type");
					// Type 3 carries no target; type 1 takes its id from media_id and every other
					// type from id. getString on a nested object returns its JSON text, so
					// re-parsing accepts target either as an object or as a string holding JSON.
					if (activity_type != 3) {
						JSONObject target = new JSONObject(itemsObj.getString("target"));
						if (activity_type == 1) {
							a.setTargetId(target.getString("media_id"));
						}else {
							a.setTargetId(target.getString("id"));
						}
					}
					a.setType(activity_type);
					// operator
					JSONObject operator = new JSONObject(itemsObj.getString("operator"));
					a.setTime(StringUtils.formatTime(itemsObj.getString("time")));
					a.setOperatorId(operator.getString("id"));
					a.setOperatorLogin(operator.getString("login"));
					a.setOperatorAvatar(operator.getString("avatar"));
					a.setFollowing(operator.getBoolean("following"));
					activities.add(a);
				}
			} catch (Exception e) {
				activities = null;
			}
		}
		return activities;
	}

	/**
	 * Each entry is a user with a time: id goes to name, login to path, avatar_url to url,
	 * following to published, funs_count to progress, followers_count to duration and ups_count to
	 * length. Every key uses a throwing getter, so one incomplete entry returns null.
	 */
	public static List<DraftInfo> parseFollowActivities(
			String json) {
		List<DraftInfo> result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				result = new ArrayList<DraftInfo>();
				JSONObject itemsObj = null;
				JSONArray jsonArray = object.getJSONArray("activities");
				for (int i = 0; i < jsonArray.length(); i++) {
					itemsObj = jsonArray.getJSONObject(i);
					DraftInfo a = new DraftInfo();
					a.setTime(StringUtils.formatTime(itemsObj
							.getString("time")));
					a.setName(itemsObj.getString("id"));
					a.setPath(itemsObj.getString("login"));
					a.setUrl(itemsObj.getString("avatar_url"));
					a.setPublished(itemsObj.getBoolean("following"));
					a.setProgress(itemsObj.getInt("funs_count"));
					a.setDuration(itemsObj.getInt("followers_count"));
					a.setLength(itemsObj.getInt("ups_count"));
					result.add(a);
				}
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Same mapping as parseFollowActivities over the "users" array, except that time is optional
	 * and defaults to an empty string; any other missing key still returns null.
	 */
	public static List<DraftInfo> parseFollowUsers(
			String str) {
		List<DraftInfo> users = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject object = new JSONObject(str);
				users = new ArrayList<DraftInfo>();
				JSONObject itemsObj = null;
				JSONArray jsonArray = object.getJSONArray("users");
				for (int i = 0; i < jsonArray.length(); i++) {
					itemsObj = jsonArray.getJSONObject(i);
					DraftInfo a = new DraftInfo();
					a.setName(itemsObj.getString("id"));
					a.setPath(itemsObj.getString("login"));
					a.setUrl(itemsObj.getString("avatar_url"));
					a.setPublished(itemsObj.getBoolean("following"));
					a.setDuration(itemsObj.getInt("followers_count"));
					a.setProgress(itemsObj.getInt("funs_count"));
					a.setLength(itemsObj.getInt("ups_count"));
					a.setTime(StringUtils.formatTime(
							itemsObj.optString("time", "")));
					users.add(a);
				}
			} catch (Exception e) {
				users = null;
			}
		}
		return users;
	}
}
