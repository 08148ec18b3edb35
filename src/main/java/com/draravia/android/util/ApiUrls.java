/*
 * Builds every backend endpoint from one base address that is read on each call. It also computes
 * the lowercase MD5 hex that RequestFactory uses for signatures, and posts a play report through
 * RequestFactory's signed-request builder. When the reply arrives, PlayCountListener writes the
 * new count into the video model and the counter view. It then broadcasts the updated video, in
 * that order.
 */
package com.draravia.android.util;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.model.SegmentInfo;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * The backend's addresses, the signing hash, and the play count report.
 */
public class ApiUrls {

	/** The backend address: system property "draravia.api", else this machine. */
	private static String base() {
		// The property is read again on every call, so setting it changes all URLs built
		// afterwards. Without the property, the built-in default is used.
		return System.getProperty("draravia.api", "http://127.0.0.1:8080");
	}

	public static String registerUrl() {
		return base() + "/users";
	}

	public static String loginUrl() {
		return base() + "/users/login";
	}

	public static String findPasswordUrl() {
		return base() + "/users/find_password";
	}

	public static String verifyBindUrl() {
		return base() + "/users/verify_bind";
	}

	public static String pushInstallUrl() {
		return base() + "/devices";
	}

	/**
	 * userId is joined as it is, with no encoding, so it must already be a valid path segment. The
	 * same holds for every id-taking builder in this class.
	 */
	public static String userUrl(String userId) {
		return base() + "/users/" + userId;
	}

	public static String userFollowersUrl(String userId) {
		return base() + "/users/" + userId + "/followers";
	}

	public static String userFolloweesUrl(String userId) {
		return base() + "/users/" + userId + "/followees";
	}

	public static String userFollowUrl(String userId) {
		return base() + "/users/" + userId + "/follow";
	}

	public static String userUnfollowUrl(String userId) {
		return base() + "/users/" + userId + "/unfollow";
	}

	public static String userAvatarUrl(String userId) {
		return base() + "/users/" + userId + "/avatar";
	}

	public static String messagesUrl() {
		return base() + "/messages";
	}

	/** The users who liked the logged-in user's videos. */
	public static String likeMessagesUrl() {
		return base() + "/messages/likes";
	}

	public static String likeMessagesClearUrl() {
		return base() + "/messages/likes/clear";
	}

	public static String userMediaUrl(String userId) {
		return base() + "/users/" + userId + "/medias";
	}

	public static String userLikedMediaUrl(String userId) {
		return base() + "/users/" + userId + "/liked_medias";
	}

	public static String recommendedUsersUrl() {
		return base() + "/users/recommended";
	}

	public static String uploadTokenUrl() {
		return base() + "/upload_token";
	}

	/** Where the upload SDK sends files: the backend's upload endpoint. */
	public static String uploadUrl() {
		return base() + "/upload";
	}

	public static String searchUsersUrl() {
		return base() + "/users/search";
	}

	public static String mediaListUrl() {
		return base() + "/medias";
	}

	public static String followedMediaUrl() {
		return base() + "/medias/followed";
	}

	public static String mediaLikesUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/likes";
	}

	public static String mediaUrl(String mediaId) {
		return base() + "/medias/" + mediaId;
	}

	public static String mediaLikeUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/like";
	}

	public static String mediaUnlikeUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/unlike";
	}

	public static String mediaReportUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/report";
	}

	public static String mediaCommentsUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/comments";
	}

	public static String commentVoteUrl(String commentId) {
		return base() + "/comments/" + commentId + "/vote";
	}

	/** The page a shared link opens. */
	public static String mediaShareUrl(String mediaId) {
		return base() + "/share/" + mediaId;
	}

	public static String facesUrl() {
		return base() + "/faces";
	}

	/** The editor's sticker materials: kind is "gif", "image" or "text". */
	public static String materialsUrl(String kind) {
		// kind is joined unchecked; any other value simply yields a different path.
		return base() + "/materials/" + kind;
	}

	public static String mediaRemoveUrl(String mediaId) {
		return base() + "/medias/" + mediaId + "/destroy";
	}

	/** Deletes a comment: callers pass the comment id. */
	public static String commentDeleteUrl(String commentId) {
		return base() + "/comments/" + commentId + "/destroy";
	}

	public static String commentReportUrl(String commentId) {
		return base() + "/comments/" + commentId + "/report";
	}

	/** Lowercase hex MD5 of the UTF-8 bytes. */
	public static String md5Hex(String text) {
		try {
			// The digest is always 16 bytes, so the result is always 32 hex characters. A null
			// text throws NullPointerException at getBytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff maps a negative byte into 0..255, so %02x prints exactly two digits.
				// For example, byte -1 gives "ff" and byte 10 gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no try block. MD5
			// and UTF-8 are standard on every Java platform.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reports one play of the video. The reply's play count goes into the video and the text view,
	 * then cn.draravia.playcount carries the video (and the list type) to the lists.
	 */
	public static void requestPlayCount(Context context, RequestQueue requestQueue,
			SegmentInfo videoInfo, TextView playCountView, String listType) {
		// The video's name is used as the media id in the path. The empty parameter map means the
		// signature covers only client_id and timestamp. The error listener is null, so a failed
		// report leaves the model and the view unchanged.
		JsonObjectRequest request = RequestFactory.buildSignedRequest(Method.POST,
				base() + "/medias/" + videoInfo.getName() + "/play", new TreeMap<String, String>(),
				new PlayCountListener(context, videoInfo, playCountView, listType), null);
		// The tag lets a caller drop pending reports with RequestQueue.cancelAll("MY_TAG").
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}
}

/**
 * Captures the context, model, view and list type when the report is sent, and applies the reply
 * to exactly those objects.
 */
class PlayCountListener implements Response.Listener<JSONObject> {
	final Context context;
	final SegmentInfo videoInfo;
	final TextView playCountView;
	final String listType;

	PlayCountListener(Context context, SegmentInfo videoInfo, TextView playCountView, String listType) {
		this.context = context;
		this.videoInfo = videoInfo;
		this.playCountView = playCountView;
		this.listType = listType;
	}

	@Override
	public void onResponse(JSONObject response) {
		// play_cnt replaces the value held through setDuration/getDuration. When play_cnt is
		// missing or not a number, optInt returns the current value, so the view still shows the
		// old count.
		videoInfo.setDuration(response.optInt("play_cnt", videoInfo.getDuration()));
		playCountView.setText(StringUtils.formatPlayCount(videoInfo.getDuration()));
		Intent intent = new Intent("cn.draravia.playcount");
		// putExtra with SegmentInfo compiles only because the type is Parcelable or Serializable.
		// Receivers read the extras "videoInfo" and "type".
		intent.putExtra("videoInfo", videoInfo);
		intent.putExtra("type", listType);
		context.sendBroadcast(intent);
	}
}
