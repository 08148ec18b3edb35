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
import com.draravia.android.util.UserPrefs;
import com.umeng.a.f;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 在自己的粉丝（type 2）或关注的人（type 1）中按名字搜索
 */
public class SerchFollowsActivity extends Activity implements View.OnClickListener {
	String keyword;
	EditText searchInput;
	boolean keywordEmpty = false;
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
		type = getIntent().getIntExtra("type", 2);
		requestQueue = PlayshotApplication.getInstance().getRequestQueue();
		findViewById(R.id.rl_back).setOnClickListener(this);
		noDataView = findViewById(R.id.no_data);
		noNetworkLayout = findViewById(R.id.no_network);
		followList = new ArrayList<DraftInfo>();
		listAdapter = new UserListAdapter(this, followList, 2);
		((ListView) findViewById(R.id.search_list)).setAdapter(listAdapter);
		searchInput = (EditText) findViewById(R.id.search_text);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
	}

	/** One page of the logged-in user's fans or followees whose name contains keyword. */
	void loadPage(int page) {
		String userId = UserPrefs.getUserInfoString(this, "UserId");
		String token = UserPrefs.getUserInfoString(this, "Token");
		String timestamp = System.currentTimeMillis() / 1000 + "";
		String url = type == 1 ? ApiUrls.userFolloweesUrl(userId) : ApiUrls.userFollowersUrl(userId);
		Uri.Builder builder = Uri.parse(url).buildUpon();
		builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
		builder.appendQueryParameter("timestamp", timestamp);
		builder.appendQueryParameter("login", keyword);
		builder.appendQueryParameter("page", page + "");
		builder.appendQueryParameter("user_id", userId);
		builder.appendQueryParameter("access_token", token);
		// login is not part of the signed string.
		String sign = "access_token=" + token + "client_id=" + "YOUR_CLIENT_ID" + "page=" + page
				+ "timestamp=" + timestamp + "user_id=" + userId + "YOUR_CLIENT_SECRET";
		try {
			sign = URLEncoder.encode(sign, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		builder.appendQueryParameter("sign", ApiUrls.md5Hex(sign));
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
				null, new SearchResponseListener(this), new SearchErrorListener2(this));
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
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
		f.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.a(this);
	}
}
