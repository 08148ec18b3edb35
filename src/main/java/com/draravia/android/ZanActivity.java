/*
 * Drives a pull-to-refresh list through paged requests on the application's shared Volley queue.
 * onCreate asks for page 1. The refresh, response and error listeners are each built with this
 * activity and reach back into its fields.
 */
package com.draravia.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked the logged-in user's videos, newest first, ten a page; "clear" empties the
 * list on the server.
 */
public class ZanActivity extends Activity implements View.OnClickListener {

	PullToRefreshListView listView;
	View emptyView;
	/**
	 * Starts empty; this class itself never adds to it.
	 */
	List<DraftInfo> items = new ArrayList<DraftInfo>();
	UserListAdapter adapter;
	/**
	 * Page counter starting at 1; only onCreate reads it here, passing it to loadPage.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zan_main);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		emptyView = findViewById(R.id.no_data);
		listView = (PullToRefreshListView) findViewById(R.id.zan_list);
		// BOTH lets the user pull down from the top and pull up from the bottom, and both gestures
		// go to the one ZanRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ZanRefreshListener(this));
		loadPage(page);
	}

	/**
	 * The argument, not the page field, picks the page, so callers choose which page to fetch.
	 */
	void loadPage(int page) {
		PlayshotApplication.getInstance().getRequestQueue().add(RequestFactory.buildPagedRequest(this, page,
				ApiUrls.likeMessagesUrl(), new ZanListResponseListener(this), new ZanErrorListener(this)));
	}

	/** Empties the list on the server; ZanClearResponseListener empties it here. */
	private void clearMessages() {
		// Sent as POST through buildUserRequest; ZanClearResponseListener runs on success and
		// ZanClearErrorListener on failure.
		PlayshotApplication.getInstance().getRequestQueue().add(RequestFactory.buildUserRequest(this,
				Request.Method.POST, ApiUrls.likeMessagesClearUrl(), new ZanClearResponseListener(this),
				new ZanClearErrorListener(this)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.clear:
			clearMessages();
			break;
		}
	}
}
