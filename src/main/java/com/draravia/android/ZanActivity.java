package com.draravia.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked the logged-in user's videos, newest first, ten a page; "clear" empties the
 * list on the server.
 */
public class ZanActivity extends Activity implements View.OnClickListener {

	PullToRefreshListView listView;
	View emptyView;
	List<DraftInfo> items = new ArrayList<DraftInfo>();
	UserListAdapter adapter;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zan_main);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
		emptyView = findViewById(R.id.no_data);
		listView = (PullToRefreshListView) findViewById(R.id.zan_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ZanRefreshListener(this));
		loadPage(page);
	}

	void loadPage(int page) {
		PlayshotApplication.getInstance().getRequestQueue().add(RequestFactory.buildPagedRequest(this, page,
				ApiUrls.likeMessagesUrl(), new ZanListResponseListener(this), new ZanErrorListener(this)));
	}

	/** Empties the list on the server; ZanClearResponseListener empties it here. */
	private void clearMessages() {
		String token = UserPrefs.getUserInfoString(this, "Token");
		String userId = UserPrefs.getUserInfoString(this, "UserId");
		String timestamp = System.currentTimeMillis() / 1000 + "";
		Uri.Builder builder = Uri.parse(ApiUrls.likeMessagesClearUrl()).buildUpon();
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("user_id", userId);
		builder.appendQueryParameter("timestamp", timestamp);
		builder.appendQueryParameter("access_token", token);
		String sign = "access_token=" + token + "client_id=" + "YOUR_CLIENT_ID" + "timestamp="
				+ timestamp + "user_id=" + userId + "YOUR_CLIENT_SECRET";
		try {
			sign = URLEncoder.encode(sign, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		builder.appendQueryParameter("sign", ApiUrls.md5Hex(sign));
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, builder.toString(),
				null, new ZanClearResponseListener(this), new ZanErrorListener2(this));
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		PlayshotApplication.getInstance().getRequestQueue().add(request);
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
