/*
 * Lets a user arriving through an OAuth sign-in choose a username, using the uid, token and screen
 * name passed in the starting intent. A press on the login button first registers the chosen name
 * with the register endpoint; once nameChecked is true, the same press binds the account through
 * the verify-bind endpoint instead. The request listeners and SinaUsernameWatcher get this
 * activity and work through its package-private fields, and the registering flag stops repeated
 * presses from sending duplicates. The bound-login button opens BoundAccountActivity, and when
 * that reports success this activity passes the same result back and closes.
 */
package com.draravia.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.model.DraftInfo;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class RegitSinaActivity extends Activity implements View.OnClickListener {
    EditText usernameEdit;
    ImageView deleUsername;

    TextView usernameError;
    // The same views under the names that the Sina listeners and SinaUsernameWatcher use
    TextView registHint;
    ImageView usernameClear;
    TextView loginButton, boundLoginButton;
    private TextView rlBack;

    // volley queue
    private RequestQueue requestQueue;
    /**
     * Pre-filled into the username field by initViews.
     */
    String screenName;

    // 注册状态的状态标志，判断注册中关闭状态 ,true为正在注册
    boolean nameChecked = false, registering = false;
    /**
     * Read from the starting intent; uid goes into the register and bind calls and to
     * BoundAccountActivity, while sinaToken is only forwarded to BoundAccountActivity.
     */
    String uid, sinaToken;

    /**
     * loadUserInfo reads its name without a check, so it must be set before that call.
     */
    DraftInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regit_sina);
        com.umeng.message.PushAgent.getInstance(this).onAppStart();
        initViews();
    }

    private void initViews() {
        // Both extras must be present under exactly these keys; otherwise no view is bound or
        // given a listener and the queue stays null.
        if (getIntent().getStringExtra("uid") != null && getIntent().getStringExtra("sina_tonken") != null) {
            uid = getIntent().getStringExtra("uid");
            sinaToken = getIntent().getStringExtra("sina_tonken");
            screenName = getIntent().getStringExtra("screen_name");
            registHint = usernameError = (TextView) findViewById(R.id.regist_username_error);

            usernameClear = deleUsername = (ImageView) findViewById(R.id.dele_username);
            deleUsername.setOnClickListener(this);

            rlBack = (TextView) findViewById(R.id.rl_back);
            rlBack.setOnClickListener(this);
            requestQueue = PlayshotApplication.getInstance().getRequestQueue();

            usernameEdit = (EditText) findViewById(R.id.regist_username);
            usernameEdit.addTextChangedListener(new SinaUsernameWatcher(this));

            loginButton = (TextView) findViewById(R.id.login);
            loginButton.setOnClickListener(this);

            boundLoginButton = (TextView) findViewById(R.id.bound_login);
            boundLoginButton.setOnClickListener(this);


            // String.valueOf turns a missing screen_name into the text null, so the field never
            // receives null; the cursor is then moved to the end of the pre-filled name.
            usernameEdit.setText(new StringBuilder(String.valueOf(screenName)).toString());
            usernameEdit.setSelection(usernameEdit.length());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.dele_username:
                usernameEdit.setText("");
                break;
            case R.id.login:
                // These checks run before the registering guard and never touch the flag; here the
                // length is the plain character count, not RegisterActivity's weighted one.
                if (StringUtils.isEmpty(usernameEdit.getText().toString())) {
                    usernameError.setTextColor(Color.parseColor("#cf1828"));
                    usernameError.setText("用户名为空");
                    return;
                } else if (usernameEdit.getText().toString().length() < 3) {
                    usernameError.setTextColor(Color.parseColor("#cf1828"));
                    usernameError.setText("用户名长度过短");
                    return;
                }
                // Only one request at a time: once a request is queued the flag stays set, so
                // later presses are ignored until something clears it.
                if (!registering) {
                    registering = true;
                    if (nameChecked) {
                        bindSinaAccount(uid);
                    } else {

                        // The earlier checks use the untrimmed text, so three spaces pass them and
                        // are caught only here, which also clears the flag.
                        if (StringUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                            usernameError.setTextColor(Color.parseColor("#cf1828"));
                            usernameError.setText("用户名为空");
                            registering = false;
                            return;
                        } else {
                            registerSinaUser();
                        }

                    }
                }
                break;
            case R.id.bound_login:
                // Hands the same uid and token on; request code 200 is the one onActivityResult
                // matches.
                intent = new Intent();
                intent.setClass(RegitSinaActivity.this,
                        BoundAccountActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("sina_tonken", sinaToken);
                startActivityForResult(intent, 200);
            default:
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 使用新浪账号注册用户名
     */
    private void registerSinaUser() {
        // The chosen login and every other field go into the query string of a POST with no body
        // and no sign; the name-check listener handles the reply.
        String Url = ApiUrls.registerUrl();

        Uri.Builder build = Uri.parse(Url).buildUpon();

        build.appendQueryParameter("uid", uid);
        build.appendQueryParameter("user[login]", usernameEdit.getText().toString()
                .trim());
        build.appendQueryParameter("oauth_client_name", "sina");
        build.appendQueryParameter("client_id", "YOUR_CLIENT_ID");


        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                build.toString(), null,
                new SinaNameCheckResponseListener(this),
                new SinaNameCheckErrorListener(this));
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag("MY_TAG");
        requestQueue.add(jsonRequest);
    }

    /**
     * The parameter shadows the field of the same name; onClick passes the field itself.
     */
    final void bindSinaAccount(String uid) {
        String Url = ApiUrls.verifyBindUrl();

        Uri.Builder build = Uri.parse(Url).buildUpon();
        build.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
        build.appendQueryParameter("uid", uid);
        build.appendQueryParameter("oauth_client_name", "sina");


        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                build.toString(), null, new SinaRegisterResponseListener(this),
                new SinaRegisterErrorListener(this));
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag("MY_TAG");
        requestQueue.add(jsonRequest);
    }

    public void loadUserInfo() {
        // Builds the same signed GET as RegisterActivity.loadUserInfo: a timestamp in seconds,
        // key=value pieces in alphabetical key order with the client constant last, URL-encoded
        // and hashed into sign.
        long time = System.currentTimeMillis() / 1000;
        String timestamp = new StringBuilder(String.valueOf(time)).toString();

        String Url = ApiUrls.userUrl(userInfo.getName());
        Uri.Builder builder = Uri.parse(Url).buildUpon();
        String raw = "access_token="
                + UserPrefs.getUserInfoString(this, "Token")
                + "client_id=" + "YOUR_CLIENT_ID" + "timestamp=" + timestamp
                + "user_id="
                + UserPrefs.getUserInfoString(this, "UserId")
                + "YOUR_CLIENT_SECRET";
        String param = "";
        try {
            param = java.net.URLEncoder.encode(raw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String st = ApiUrls.md5Hex(param);

        builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
        builder.appendQueryParameter("user_id", new StringBuilder(String
                .valueOf(UserPrefs.getUserInfoString(this,
                        "UserId"))).toString());
        builder.appendQueryParameter("timestamp", new StringBuilder(
                String.valueOf(timestamp)).toString());
        builder.appendQueryParameter(
                "access_token",
                new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
                        this, "Token"))).toString());
        builder.appendQueryParameter("sign", st);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, builder.toString(),
                null, new SinaUserInfoResponseListener(this),
                new SinaUserInfoErrorListener(this));
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonRequest.setTag("MY_TAG");
        requestQueue.add(jsonRequest);
    }

    public void sendRegisterMessage() {
        long time = System.currentTimeMillis() / 1000;
        String timestamp = new StringBuilder(String.valueOf(time)).toString();
        // Falls back to the push SDK's registration id when no device id is stored, and saves it
        // when found so later calls can read it locally.
        String deviceid = UserPrefs.getDeviceId(this);
        // 本地没有设备号时向推送SDK重新获取并保存
        if (StringUtils.isEmpty(deviceid)) {
            deviceid = com.umeng.message.UmengRegistrar.getRegistrationId(this);
            if (!StringUtils.isEmpty(deviceid)) {
                UserPrefs.setDeviceId(this, deviceid);
            }
        }
        String Url = ApiUrls.pushInstallUrl();
        Uri.Builder builder = Uri.parse(Url).buildUpon();
        // The signed text leaves out the device token, so the second id lookup below does not
        // change the sign.
        String raw = "access_token="
                + UserPrefs.getUserInfoString(this, "Token")
                + "client_id=" + "YOUR_CLIENT_ID" + "timestamp=" + timestamp
                + "user_id="
                + UserPrefs.getUserInfoString(this, "UserId")
                + "YOUR_CLIENT_SECRET";

        String param = "";
        try {
            param = java.net.URLEncoder.encode(raw, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String st = ApiUrls.md5Hex(param);
        builder.appendQueryParameter("client_id", "YOUR_CLIENT_ID");
        builder.appendQueryParameter("user_id", new StringBuilder(String
                .valueOf(UserPrefs.getUserInfoString(this,
                        "UserId"))).toString());
        builder.appendQueryParameter("timestamp", new StringBuilder(
                String.valueOf(timestamp)).toString());
        // A second attempt at the id after the sign is built; if it is still empty, no push
        // request is sent and loadUserInfo runs at once instead.
        if (StringUtils.isEmpty(deviceid)) {
            deviceid = com.umeng.message.UmengRegistrar.getRegistrationId(this);
            if (StringUtils.isEmpty(deviceid)) {
                loadUserInfo();
                return;
            } else {
                UserPrefs.setDeviceId(this, deviceid);
            }
        }
        builder.appendQueryParameter("token", deviceid);
        builder.appendQueryParameter(
                "access_token",
                new StringBuilder(String.valueOf(UserPrefs.getUserInfoString(
                        this, "Token"))).toString());
        builder.appendQueryParameter("sign", st);


        // Reached only with a non-empty device token.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                builder.toString(), null,
                new SinaRegisterMessageResponseListener(this),
                new SinaRegisterMessageErrorListener(this));

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setTag("MY_TAG");
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 10000 from request 200 counts: this activity hands the same code to its own
        // caller and closes, while any other result leaves it open.
        if (requestCode == 200 && resultCode == 10000) {
            setResult(10000);
            finish();
        }
    }



}
