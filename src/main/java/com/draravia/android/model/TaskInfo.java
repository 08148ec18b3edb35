/*
 * Mutable record for one activity entry: who acted (operator id, login, avatar), on what
 * (targetId), when (time), plus a following flag. Nothing here checks the fields.
 */
package com.draravia.android.model;

/**
 * An entry of the message list (a user activity). With type 1 the list starts with one
 * entry that holds only the like count.
 */
public class TaskInfo {

	private int likeCount;
	private int type; // activity_type
	/**
	 * Kept as a String, although MenuItem ids are ints.
	 */
	private String targetId;
	/**
	 * Kept as the text received; no parsing happens here.
	 */
	private String time;
	private String operatorId;
	private String operatorLogin;
	private String operatorAvatar;
	private boolean following;

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorLogin() {
		return operatorLogin;
	}

	public void setOperatorLogin(String operatorLogin) {
		this.operatorLogin = operatorLogin;
	}

	public String getOperatorAvatar() {
		return operatorAvatar;
	}

	public void setOperatorAvatar(String operatorAvatar) {
		this.operatorAvatar = operatorAvatar;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
}
