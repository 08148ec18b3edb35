/*
 * Shows a paged, pull-to-refresh list of users for the profile passed as the "userinfo" extra.
 * initViews wires the views and, when the network is up, calls loadFans. loadFans sends a signed
 * GET for ten entries of one page. The response and error listeners receive this activity, and the
 * adapter shares the users list. Without the extra, the list shows its empty state and pulling is
 * disabled.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FansActivity extends Activity implements View.OnClickListener {
	RequestQueue requestQueue;
	PullToRefreshListView listView;
	/**
	 * The same list object is handed to the adapter created in initViews.
	 */
	List<DraftInfo> users;
	private DraftInfo userInfo;
	UserListAdapter adapter;
	private TextView backView;
	TextView emptyView;
	LinearLayout loadingView;
	RelativeLayout networkErrorView;
	private TextView updateButton;
	private ImageView searchButton;
	/**
	 * Starts at 1; this class only reads it and passes it to loadFans.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_main);
		initViews();
	}

	private void initViews() {

		searchButton = (ImageView) findViewById(R.id.search);	
		searchButton.setOnClickListener(this);
		networkErrorView = (RelativeLayout) findViewById(R.id.no_network);
		loadingView = (LinearLayout) findViewById(R.id.rl_loading);
		
		updateButton = (TextView) findViewById(R.id.update_data);
		updateButton.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.no_data);
		users = new ArrayList<DraftInfo>();
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		listView = (PullToRefreshListView) findViewById(R.id.fans_list);
		// Pulling is allowed from both ends; it is turned off below when no profile was passed.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new UserListAdapter(this, users, 2);
		listView.setAdapter(adapter);
		backView = (TextView) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);
		if (getIntent().getSerializableExtra("userinfo") != null) {
			userInfo = (DraftInfo) getIntent().getSerializableExtra(
					"userinfo");
			// When offline, the loading indicator is hidden and the retry view is shown;
			// update_data then calls loadFans again.
			if (StringUtils.getInstance()
					.isNetworkAvailable(FansActivity.this)) {
				loadFans(page);
			} else {
				loadingView.setVisibility(View.INVISIBLE);
				networkErrorView.setVisibility(View.VISIBLE);
			}
			// Pull refreshes go through FansRefreshListener. It is set only when a profile exists,
			// since loadFans needs userInfo.
			listView.setOnRefreshListener(new FansRefreshListener(this));
		} else {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			loadingView.setVisibility(View.INVISIBLE);
			networkErrorView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The page argument shadows the field, so the caller chooses which page is requested.
	 */
	final void loadFans(int page) {
		String nowTime = String.valueOf(System
				.currentTimeMillis() / 1000);
		String queryfollowersUrl = ApiUrls
				.userFollowersUrl(userInfo.getName());
		Uri.Builder builder = Uri.parse(queryfollowersUrl).buildUpon();
		String unSignBuilder = "";
		String signature = "";
		// When logged in, the stored user id and token are both signed and sent. When logged out,
		// neither appears, and only the client, paging and time values are signed.
		if (UserPrefs.isLoggedIn(FansActivity.this)) {
			String token = UserPrefs.getUserInfoString(
					FansActivity.this, "Token");
			String userId = UserPrefs.getUserInfoString(
					FansActivity.this, "UserId");
			// Pairs follow alphabetical key order. For page 1 the string runs access_token,
			// client_id, page=1, per_page=10, timestamp, user_id, then the secret.
			unSignBuilder = "access_token=" + token + "client_id="
					+ "YOUR_CLIENT_ID" + "page=" + page
					+ "per_page=" + "10" + "timestamp="
					+ nowTime + "user_id=" + userId+"YOUR_CLIENT_SECRET";
			builder.appendQueryParameter("user_id",
					String.valueOf(userId));
			builder.appendQueryParameter("access_token",
					String.valueOf(token));
		} else {
			unSignBuilder = "client_id="
					+ "YOUR_CLIENT_ID" + "page=" + page
					+ "per_page=" + "10" + "timestamp="
					+ nowTime
					+ "YOUR_CLIENT_SECRET";
		}
		// The encoded string, not the raw one, is hashed, as in the other signed requests.
		try {
			signature = URLEncoder.encode(unSignBuilder, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		signature = ApiUrls.md5Hex(signature);
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp",
				nowTime);
		// per_page and page repeat the signed values; changing one without the other changes what
		// the signature covers.
		builder.appendQueryParameter("per_page", "10");
		builder.appendQueryParameter("page",
				String.valueOf(page));
		builder.appendQueryParameter("sign", signature);
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET, builder.toString(), null,
				new FansListSuccessListener(FansActivity.this),
				new FansListErrorListener(FansActivity.this));
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
			Intent serchPeopleIntent = new Intent();
			serchPeopleIntent.setClass(FansActivity.this, SerchFollowsActivity.class);
			// Passes type 2, the same value given to UserListAdapter.
			serchPeopleIntent.putExtra("type", 2);
			startActivity(serchPeopleIntent);
			break;
		case R.id.update_data:
			// The retry reloads the current page without checking the network again.
			loadFans(page);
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
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
