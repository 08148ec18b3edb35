package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.a.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UserListAdapter(this, dataList, 2);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new FollowRefreshListener(this));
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
		String nowTime = System.currentTimeMillis() / 1000 + "";
		Uri.Builder builder = Uri.parse(ApiUrls.userFolloweesUrl(userInfo.getName())).buildUpon();
		String unSigned;
		if (UserPrefs.isLoggedIn(this)) {
			String token = UserPrefs.getUserInfoString(this, "Token");
			String userId = UserPrefs.getUserInfoString(this, "UserId");
			unSigned = "access_token=" + token + "client_id=" + "YOUR_CLIENT_ID" + "page=" + page
					+ "per_page=" + "10" + "timestamp=" + nowTime + "user_id=" + userId
					+ "YOUR_CLIENT_SECRET";
			builder.appendQueryParameter("user_id", userId);
			builder.appendQueryParameter("access_token", token);
		} else {
			unSigned = "client_id=" + "YOUR_CLIENT_ID" + "page=" + page + "per_page=" + "10"
					+ "timestamp=" + nowTime + "YOUR_CLIENT_SECRET";
		}
		try {
			unSigned = URLEncoder.encode(unSigned, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp", nowTime);
		builder.appendQueryParameter("per_page", "10");
		builder.appendQueryParameter("page", page + "");
		builder.appendQueryParameter("sign", ApiUrls.md5Hex(unSigned));
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
				null, new FollowListSuccessListener(this), new FollowListErrorListener(this));
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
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
			Intent intent = new Intent(this, SerchFollowsActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.update_data:
			noNetworkLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadFollows(currentPage);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}
}
