/*
 * Built per bind by UserListAdapter with that row's DraftInfo, which reaches the page under the
 * "userinfo" extra; the adapter is held only for its context.
 */
package com.draravia.android.adapter;

import android.content.Intent;
import android.view.View;

import com.draravia.android.OtherUserActivity;
import com.draravia.android.model.DraftInfo;

/**
 * Opens the page of the user in a UserListAdapter row.
 */
class UserItemClickListener implements View.OnClickListener {
	final UserListAdapter adapter;
	private final DraftInfo user;

	UserItemClickListener(UserListAdapter adapter, DraftInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, OtherUserActivity.class);
		intent.putExtra("userinfo", user);
		adapter.context.startActivity(intent);
	}
}
