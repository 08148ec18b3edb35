/*
 * Searches the logged-in user's followers or followees by name, with the type extra choosing the
 * list. The editor-action listener and the text watcher both receive this activity, so they can
 * reach keyword, pageNumber, loading, followList and the empty and no-network views, and call
 * loadPage. Each page request goes to the shared application queue. Replies go to
 * SearchResponseListener and failures to FollowsSearchErrorListener.
 */
package com.draravia.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.adapter.UserListAdapter;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.RequestFactory;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 在自己的粉丝（type 2）或关注的人（type 1）中按名字搜索
 */
public class SerchFollowsActivity extends Activity implements View.OnClickListener {
	/**
	 * Name to search for. loadPage reads it and adds it to the URL after signing, so it must be
	 * set before loadPage runs.
	 */
	String keyword;
	EditText searchInput;
	boolean loading = false;
	int pageNumber = 1;
	List<DraftInfo> followList;
	UserListAdapter listAdapter;
	View noDataView;
	View noNetworkLayout;
	private int type;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_followmain);
		// Any value other than 1 means followers, so the default 2 searches followers.
		type = getIntent().getIntExtra("type", 2);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		findViewById(R.id.rl_back).setOnClickListener(this);
		noDataView = findViewById(R.id.no_data);
		noNetworkLayout = findViewById(R.id.no_network);
		followList = new ArrayList<DraftInfo>();
		listAdapter = new UserListAdapter(this, followList, 2);
		((ListView) findViewById(R.id.search_list)).setAdapter(listAdapter);
		searchInput = (EditText) findViewById(R.id.search_text);
		searchInput.setOnEditorActionListener(new FollowsSearchEditorActionListener(this));
		searchInput.addTextChangedListener(new FollowsSearchTextWatcher(this));
	}

	/** One page of the logged-in user's fans or followees whose name contains keyword. */
	void loadPage(int page) {
		String userId = UserPrefs.getUserInfoString(this, "UserId");
		// A TreeMap keeps the parameters in name order for signing: access_token, page, user_id.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("page", page + "");
		params.put("user_id", userId);
		params.put("access_token", UserPrefs.getUserInfoString(this, "Token"));
		// Type 1 searches followees and every other type searches followers. The keyword is
		// appended after signing through Uri.Builder, which percent-encodes it.
		String url = type == 1 ? ApiUrls.userFolloweesUrl(userId) : ApiUrls.userFollowersUrl(userId);
		// login is not part of the signed string.
		url = Uri.parse(RequestFactory.signUrl(url, params)).buildUpon()
				.appendQueryParameter("login", keyword).toString();
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new SearchResponseListener(this), new FollowsSearchErrorListener(this));
		// Each try waits 5000 ms, with Volley's default retry count and backoff.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// "MY_TAG" marks the request in the shared application queue.
		request.setTag("MY_TAG");
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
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
