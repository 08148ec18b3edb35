/*
 * Lists the users followed by the user passed in the "userinfo" extra. initViews wires the views
 * and builds the adapter over dataList. When the network is up it requests currentPage; otherwise
 * it swaps the loading view for the no-network view, whose update button retries the same page.
 * Replies go to FollowListSuccessListener and FollowListErrorListener, and FollowRefreshListener
 * handles pulls at both ends. These get the activity, which lets them reach the package-private
 * list, adapter, page and state views.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表：一个用户关注的人
 */
public class FollowActivity extends Activity implements View.OnClickListener {
	RequestQueue requestQueue;
	PullToRefreshListView listView;
	List<DraftInfo> dataList;
	private DraftInfo userInfo;
	UserListAdapter adapter;
	TextView emptyView;
	View loadingLayout;
	View noNetworkLayout;
	/**
	 * Pages count from 1, and both initViews and the retry button load this value.
	 */
	int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_main);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.update_data).setOnClickListener(this);
		noNetworkLayout = findViewById(R.id.no_network);
		loadingLayout = findViewById(R.id.rl_loading);
		emptyView = (TextView) findViewById(R.id.no_data);
		dataList = new ArrayList<DraftInfo>();
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		listView = (PullToRefreshListView) findViewById(R.id.follow_list);
		// BOTH enables pull-down at the top and pull-up at the bottom, each reported to
		// FollowRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UserListAdapter(this, dataList, 2);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new FollowRefreshListener(this));
		// The caller must supply a "userinfo" extra. loadFollows reads its name to build the URL,
		// so this must be set before the first load just below.
		userInfo = (DraftInfo) getIntent().getSerializableExtra("userinfo");
		if (StringUtils.getInstance().isNetworkAvailable(this)) {
			loadFollows(currentPage);
		} else {
			loadingLayout.setVisibility(View.INVISIBLE);
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One page (10) of the users userInfo follows; signed for the logged-in user, if any, so the
	 * rows know whom he follows.
	 */
	final void loadFollows(int page) {
		JsonObjectRequest request = RequestFactory.buildPagedRequest(this, page,
				ApiUrls.userFolloweesUrl(userInfo.getName()), new FollowListSuccessListener(this),
				new FollowListErrorListener(this));
		// The shared tag lets every request from these screens be cancelled together with
		// cancelAll("MY_TAG").
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.search:
			// type 1 is passed to the search screen as an extra.
			Intent intent = new Intent(this, SerchFollowsActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.update_data:
			// Hides the no-network view and shows loading before the retry, so the user sees the
			// request start.
			noNetworkLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadFollows(currentPage);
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
