/*
 * Searches users by keyword, one page at a time, and shows them in a pull-to-refresh list through
 * UserListAdapter. The editor-action listener, text watcher and refresh listener each get this
 * activity and reach its package-private keyword, page, users and loading fields, while
 * SearchResultResponseListener and SearchErrorListener receive the replies. Every request is
 * signed: when someone is logged in, that user's name and cover value are added as user_id and
 * access_token, otherwise only the client id, page and timestamp are signed. The retry button runs
 * the search again for the current page.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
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
import com.yixia.camera.demo.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SerchActivity extends Activity implements View.OnClickListener {

    RelativeLayout noNetworkView;
    private TextView updateData, rlBack;
    TextView emptyView;
    ProgressBar progressView;
    PullToRefreshListView listView;
    UserListAdapter adapter;
    EditText searchEdit;

    List<DraftInfo> users;
    private RequestQueue requestQueue;
    private DraftInfo currentUser = null;
    String keyword;

    int page = 1;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main);
        initViews();
    }

    /**
     * 初始化各组件状态
     */
    private void initViews() {
        // currentUser stays null when nobody is logged in, which later selects the guest branch in
        // search.
        if (UserPrefs.isLoggedIn(this))
            currentUser = UserPrefs.loadUser(this);
        progressView = (ProgressBar) findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.no_data);
        noNetworkView = (RelativeLayout) findViewById(R.id.no_network);
        updateData = (TextView) findViewById(R.id.update_data);
        updateData.setOnClickListener(this);

        rlBack = (TextView) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        requestQueue = PlayshotApplication.getInstance().getRequestQueue();

        listView = (PullToRefreshListView) findViewById(R.id.search_list);
        // BOTH allows pulling from the top and from the bottom; the refresh listener decides what
        // each direction does.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        users = new ArrayList<DraftInfo>();
        adapter = new UserListAdapter(this, users, 2);
        listView.setAdapter(adapter);
        // The list starts hidden, backed by the empty users list that it shares with the adapter.
        listView.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.search_friend);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
                this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        listView.setOnRefreshListener(new SearchRefreshListener(this));
    }

    /**
     * 按关键字分页搜索用户
     *
     * @param pagenum 当前结果集的页数
     */

    public void search(int pagenum) {
        // Set at the start of every call; within this class it is cleared only on the
        // empty-keyword path in onClick.
        loading = true;

        String url = ApiUrls.searchUsersUrl();
        Uri.Builder uri = Uri.parse(url).buildUpon();
        long time = System.currentTimeMillis() / 1000;
        String timestamp = String.valueOf(time);

        uri.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
        uri.appendQueryParameter("timestamp",
                timestamp);
        // The keyword is sent but not signed; String.valueOf turns a null keyword into the text
        // null.
        uri.appendQueryParameter("login",
                String.valueOf(keyword));
        uri.appendQueryParameter("page",
                String.valueOf(pagenum));

        String raw;
        // In both branches the signed keys stay in alphabetical order: client_id, page, timestamp
        // for a guest, and access_token, client_id, page, timestamp, user_id for a logged-in user.
        // For a guest on page 2, the text reads client_id=...page=2timestamp=... followed by the
        // client constant.
        if (currentUser == null) {
            raw = "client_id=" + "YOUR_CLIENT_ID" + "page=" + pagenum + "timestamp="
                    + timestamp + "YOUR_CLIENT_SECRET";
        } else {
            uri.appendQueryParameter("user_id",
                    String.valueOf(currentUser.getName()));
            uri.appendQueryParameter("access_token",
                    String.valueOf(currentUser.getCover()));
            raw = "access_token="
                    + currentUser.getCover()
                    + "client_id="
                    + "YOUR_CLIENT_ID"
                    + "page="
                    + pagenum
                    + "timestamp="
                    + timestamp
                    + "user_id="
                    + currentUser.getName()
                    + "YOUR_CLIENT_SECRET";
        }

        String param = "";
        try {
            param = java.net.URLEncoder.encode(raw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String st = ApiUrls.md5Hex(param);
        uri.appendQueryParameter("sign", st);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, uri.toString(),
                null, new SearchResultResponseListener(this),
                new SearchErrorListener(this));
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag("MY_TAG");
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.update_data:

                // An empty keyword shows a toast and sends nothing; otherwise the spinner appears
                // and the current page is fetched again.
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(R.string.search_null);
                    loading = false;
                    return;
                } else {

                    progressView.setVisibility(View.VISIBLE);
                    search(page);
                }
                break;
            default:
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
        // Hides the soft keyboard whenever the screen leaves the foreground, using the search
        // field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
