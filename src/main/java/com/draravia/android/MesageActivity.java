/*
 * Shows the message notifications in a pull-to-refresh list that is filled page by page from the
 * messages endpoint. Opening the screen stores 0 as the message count, broadcasts
 * "cn.draravia.newmessage", and then initViews wires the views. It requests page 1 when the
 * network is up; otherwise it shows the no-network view. The refresh, response and error listeners
 * each receive this activity and share messages, adapter, currentPage and the loading, empty and
 * no-network views. The update_data button shows the loading view again and starts over from page
 * 1.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.MessageAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.TaskInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：赞、评论和关注的通知
 */
public class MesageActivity extends Activity implements View.OnClickListener {
	PullToRefreshListView listView;
	View loadingView;
	View noNetworkView;
	TextView emptyView;
	/**
	 * Created once in initViews, before the adapter that is built over it.
	 */
	List<TaskInfo> messages;
	MessageAdapter adapter;
	/**
	 * Page last requested. It starts at 1, and the update_data button resets it to 1.
	 */
	int currentPage = 1;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		// The list is being read now, so the unread badge on home goes back to 0.
		UserPrefs.setMessageCount(this, 0);
		// Sent after the count is stored, so any receiver that reads UserPrefs finds 0.
		sendBroadcast(new Intent("cn.draravia.newmessage"));
		initViews();
	}

	private void initViews() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.update_data).setOnClickListener(this);
		loadingView = findViewById(R.id.rl_loading);
		noNetworkView = findViewById(R.id.no_network);
		emptyView = (TextView) findViewById(R.id.no_data);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		messages = new ArrayList<TaskInfo>();
		adapter = new MessageAdapter(this, messages);
		listView = (PullToRefreshListView) findViewById(R.id.message_list);
		// BOTH turns on pull-down and pull-up, and MessageRefreshListener handles both.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MessageRefreshListener(this));
		// Without a network no request is sent. The loading view gives way to the no-network view,
		// whose update_data button retries.
		if (StringUtils.getInstance().isNetworkAvailable(this)) {
			loadMessages(currentPage);
		} else {
			loadingView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * RequestFactory builds the paged request for the messages URL. Replies go to
	 * MessageResponseListener and failures to MessageErrorListener, both bound to this activity.
	 * "MY_TAG" marks the request in the shared application queue.
	 */
	void loadMessages(int page) {
		JsonObjectRequest request = RequestFactory.buildPagedRequest(this, page,
				ApiUrls.messagesUrl(), new MessageResponseListener(this),
				new MessageErrorListener(this));
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// A retry swaps the no-network view for the loading view and starts over from page 1.
		case R.id.update_data:
			noNetworkView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			currentPage = 1;
			loadMessages(currentPage);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
