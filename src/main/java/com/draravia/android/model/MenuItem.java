/*
 * Comment record that nests its replies as MenuItem objects in children. This forms a tree that
 * MenuNode mirrors into list rows, one node per comment at every depth. The two counts separate
 * the comments on the current page from all comments on the video.
 */
package com.draravia.android.model;

import java.util.ArrayList;

/**
 * A comment with its replies.
 */
public class MenuItem {

	private int id;
	private int articleId;
	private int subCount; // comments on its page
	private int totalCount; // comments on the video
	private boolean anonymous;
	private String clientType;
	/**
	 * Read and written through getRated and setRated; it is 0 until set.
	 */
	private int rated;
	private String content;
	private String createdAt;
	private String faceId;
	private int floor;
	private int neg;
	private int pos;
	private int score;
	private String status;
	/**
	 * An int here, while the other models keep user ids as Strings, so one of the two must be
	 * converted before comparing.
	 */
	private int userId;
	private String userName;
	private String avatar;
	private boolean hasImage;
	/**
	 * Nothing in this class ties imageUrl to hasImage; the URL can be read whatever the flag
	 * holds.
	 */
	private String imageUrl;
	private boolean hasAudio;
	private int audioLength; // seconds
	private EndpointInfo audio;
	/**
	 * May stay null when a comment has no replies. MenuNode checks for null before walking it, and
	 * getChildren hands out this same list.
	 */
	private ArrayList<MenuItem> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public int getSubCount() {
		return subCount;
	}

	public void setSubCount(int subCount) {
		this.subCount = subCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public int getRated() {
		return rated;
	}

	public void setRated(int rated) {
		this.rated = rated;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setFaceId(String faceId) {
		this.faceId = faceId;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setNeg(int neg) {
		this.neg = neg;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setHasAudio(boolean hasAudio) {
		this.hasAudio = hasAudio;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudio(EndpointInfo audio) {
		this.audio = audio;
	}

	public ArrayList<MenuItem> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<MenuItem> children) {
		this.children = children;
	}
}
