/*
 * Prepares a recorded video for publishing. It runs the ffmpeg commands passed in the intent on an
 * EncodeTask while ProgressAnimTask runs on its own thread, and it keeps the publish controls
 * disabled until encoding ends. Meanwhile a Baidu LocationClient fills city and province through
 * LocationReceiver, and the screen collects the description, thumbnail and location choice. On
 * publish, draftVideo is stamped with these values, saved through PublishDao and posted as message
 * 1001 to the application's main handler. The resumed flag, set in onResume and cleared in onStop
 * and on back, decides whether an encode result is applied at once or waits for onResume.
 */
package com.draravia.android;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.db.PublishDao;
import com.draravia.android.dialog.PublishDialog;
import com.draravia.android.model.DraftItem;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.draravia.android.view.ProgressView;
import com.yixia.camera.demo.util.ToastUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

public class PublishActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private TextView publishLabel, backLabel;
	private Button publishButton;
	private ImageView playStatusImage;
	/**
	 * Its visibility is the location switch: GONE means no location is attached when publishing,
	 * and clicks on text_city and check_location toggle it.
	 */
	ImageView locationCheck;
	private ImageView themeImage;
	EditText descriptionField;
	private TextView settingText;
	private TextView cityText;
	ProgressView progressView;
	private Resources resources;
	private com.baidu.location.LocationClient locationClient = null;
	private com.baidu.location.LocationClientOption.LocationMode locationMode = com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy; // 设置定位模式
	private String coordType = "bd09ll"; // 返回的定位结果是百度经纬度
	private LocationReceiver locationReceiver;
	private boolean resumed;
	/**
	 * thumbPath is replaced by the thumbnail editor's result (request 1202); videoPath goes to the
	 * player and to the thumbnail editor.
	 */
	String thumbPath, videoPath;
	/**
	 * Up to four ffmpeg command lines from the intent. The first decides whether encoding runs at
	 * all, the second and third run only together when the second is non-empty, and the fourth
	 * runs after them.
	 */
	private String ffmpegCommandOne;
	private String ffmpegCommandTwo;
	private String ffmpegCommandThree;
	private String ffmpegCommandFour;
	String location;
	/**
	 * Set by EncodeTask.onPostExecute whether or not encoding succeeded; together with a
	 * still-disabled publish button it tells onResume to replay the result.
	 */
	boolean encodeFinished;
	private EncodeTask encodeTask;
	PublishDao draftManager;
	/**
	 * 3 by default and set to 1 when a third command is passed; it and progress are
	 * package-visible and not read within this class.
	 */
	int progressStep = 3;
	String pendingPath;
	/**
	 * Only read in this class; publishVideo shows a failure toast and finishes while it is null.
	 */
	DraftItem draftVideo;
	/**
	 * inSampleSize 4 decodes at a quarter of each side, so a 1280x720 image becomes a 320x180
	 * bitmap.
	 */
	BitmapFactory.Options sampleOptions;
	private Handler messageHandler;
	private String address;
	/**
	 * Filled by LocationReceiver and used by publishVideo to build the address; when a location
	 * came in the intent the client is never started, so these stay unset.
	 */
	String city;
	private String latitude;
	private String longitude;
	String province;
	private String street;
	private String streetNumber;
	InputMethodManager inputMethodManager;
	/**
	 * Static, so every instance shares it; this class only resets it to false in onCreate.
	 */
	public static boolean isActive = false;
	float progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulish_layout);
		com.umeng.message.PushAgent.getInstance(this).onAppStart();
		isActive = false;
		draftManager = new PublishDao(this);
		// A touch on the outer layout goes to onTouch, which hides the soft keyboard.
		findViewById(R.id.popular_item_layout).setOnTouchListener(this);
		messageHandler = PlayshotApplication.getInstance().getMainHandler();
		sampleOptions = new BitmapFactory.Options();
		sampleOptions.inSampleSize = 4;
		publishLabel = (TextView) findViewById(R.id.txt_publish);
		TextView txt_category = (TextView) findViewById(R.id.txt_title);
		txt_category.setText("发布");
		publishButton = (Button) findViewById(R.id.btn_publish);
		cityText = (TextView) findViewById(R.id.text_city);
		progressView = (ProgressView) findViewById(R.id.progressBar1);
		locationCheck = (ImageView) findViewById(R.id.check_location);

		themeImage = (ImageView) findViewById(R.id.img_video_theme);
		settingText = (TextView) findViewById(R.id.img_setting_theme);
		playStatusImage = (ImageView) findViewById(R.id.play_status);

		publishLabel.setOnClickListener(this);
		playStatusImage.setOnClickListener(this);
		backLabel = (TextView) findViewById(R.id.img_back);
		backLabel.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		settingText.setOnClickListener(this);
		locationCheck.setOnClickListener(this);
		themeImage.setOnClickListener(this);
		cityText.setOnClickListener(this);
		resources = getResources();
		Drawable draftDrawable = resources.getDrawable(R.drawable.draftbox_icon);
		draftDrawable.setBounds(0, 0,
				draftDrawable.getMinimumWidth(),
				draftDrawable.getMinimumHeight());

		publishLabel.setCompoundDrawables(draftDrawable, null, null,
				null);

		thumbPath = getIntent().getStringExtra("imgpath");
		videoPath = getIntent().getStringExtra("path");
		ffmpegCommandOne = getIntent()
				.getStringExtra("ffmpegcmd1");
		ffmpegCommandTwo = getIntent()
				.getStringExtra("ffmpegcmd2");
		ffmpegCommandThree = getIntent().getStringExtra("ffmpegcmd3");
		ffmpegCommandFour = getIntent()
				.getStringExtra("ffmpegcmd4");
		location = getIntent().getStringExtra("location");
		// The progress thread and the encode task both start only when a first ffmpeg command was
		// passed; without one, the controls are never disabled by EncodeTask.
		if (!TextUtils.isEmpty(ffmpegCommandOne))
			startProgressThread();

		// The task is kept so onResume can replay onPostExecute; onResume touches it only once
		// encodeFinished is true, which only the task sets.
		if (!TextUtils.isEmpty(ffmpegCommandOne))
			(encodeTask = new EncodeTask()).execute();
		if (!TextUtils.isEmpty(ffmpegCommandThree)
				) {
			progressStep = 1;
		}
		progressView.setfMax(100);
		descriptionField = (EditText) findViewById(R.id.editText1);

		descriptionField.setText(getIntent().getStringExtra("info"));

		locationClient = new com.baidu.location.LocationClient(getApplicationContext());
		locationReceiver = new LocationReceiver();

		locationClient.registerLocationListener(locationReceiver);
		// Runs PublishPrepareTask once at start; it runs again when encoding succeeds, when the
		// thumbnail changes and when the PublishDialog flow is entered.
		runBackgroundSave();
		if (!TextUtils.isEmpty(thumbPath)) {
			themeImage.setImageBitmap(BitmapFactory.decodeFile(
					thumbPath, sampleOptions));
		} else {
			themeImage
					.setImageDrawable(resources
							.getDrawable(R.drawable.default_load));
		}
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The options are applied before the client's start() call below. A location passed in the
		// intent is shown as is, and start() is skipped.
		startLocating();
		if (TextUtils.isEmpty(location)) {
			locationClient.start();
		} else {
			Drawable localDrawable = resources
					.getDrawable(R.drawable.location_icon);
			localDrawable.setBounds(0, 0,
					localDrawable.getMinimumWidth(),
					localDrawable.getMinimumHeight());
			cityText.setCompoundDrawables(localDrawable, null,
					null, null);
			cityText.setText(location);
		}
	}

	@Override
	protected void onStop() {
		// This mirrors onResume, so encode results that arrive while stopped wait for it.
		locationClient.stop();
		resumed = false;
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Request codes 1200, 1201 and 1202 started here are matched in onActivityResult.
		switch (view.getId()) {
		case R.id.txt_publish:
			runBackgroundSave();
			intent = new Intent();
			intent.setClass(this, PublishDialog.class);
			intent.putExtra("islogin", 1);
			startActivityForResult(intent, 1200);
			break;
		case R.id.play_status:
		case R.id.img_video_theme:
			HomeFregmentActivity.getTrackingHelper().previewVideo(
					R.id.img_video_theme);
			intent = new Intent().setClass(this, VideoPlayerActivity.class);
			intent.putExtra("path", videoPath);
			startActivity(intent);
			break;
		case R.id.text_city:
			HomeFregmentActivity.getTrackingHelper().addLocation(R.id.text_city);
			// A location is re-added only after it was removed; clicking the city while the check
			// mark shows does nothing beyond tracking.
			if (locationCheck.getVisibility() == View.GONE) {
				locationClient.start();
				cityText.setText("正在定位");
				locationCheck.setVisibility(View.VISIBLE);
				cityText.setTextColor(resources.getColor(R.color.navigation_text));
			}
			break;
		case R.id.img_setting_theme:
			HomeFregmentActivity.getTrackingHelper().editThumb(
					R.id.img_setting_theme);
			intent = new Intent();
			intent.setClass(this, SettingThumeActivity.class);
			intent.putExtra("imgpath", videoPath);
			intent.putExtra("imgthume", thumbPath);
			startActivityForResult(intent, 1202);
			break;
		case R.id.check_location:
			HomeFregmentActivity.getTrackingHelper().deleteLocation(
					R.id.check_location);
			// Stopping the client leaves city and province at their last values, but publishVideo
			// ignores them because the check mark is now GONE.
			locationClient.stop();
			locationCheck.setVisibility(View.GONE);
			cityText.setText("添加位置");
			cityText.setTextColor(Color.parseColor("#5f9efe"));
			break;
		case R.id.img_back:
			// Cleared before finish so that an encode result arriving later neither changes the UI
			// nor calls finish again.
			resumed = false;
			HomeFregmentActivity.getTrackingHelper().publishBack(view.getId());
			finish();
			break;
		case R.id.btn_publish:
			HomeFregmentActivity.getTrackingHelper().publishBtn(R.id.btn_publish);
			// Without a login, PublishDialog opens with islogin 0 under request 1201, and its OK
			// result is handled the same way as 1200.
			if (UserPrefs.isLoggedIn(this)) {
				publishVideo();
			} else {
				intent = new Intent();
				intent.setClass(this, PublishDialog.class);
				intent.putExtra("islogin", 0);
				startActivityForResult(intent, 1201);
			}
			break;
		}
	}

	/**
	 * There are three outcomes: with no network it runs PublishPrepareTask, broadcasts
	 * deletepublish and returns issaveDraftBox false; with no draftVideo it shows a failure toast;
	 * otherwise it fills the draft from the screen, saves it and hands it to the main handler.
	 * Every path finishes the activity.
	 */
	private void publishVideo() {
		if (!StringUtils.getInstance().isNetworkAvailable(this)) {
			runBackgroundSave();
			sendBroadcast(new Intent("cn.draravia.deletepublish"));
			setResult(RESULT_OK,
					new Intent().putExtra("issaveDraftBox", false));
			this.finish();
		} else {
			if (draftVideo == null) {
				ToastUtils.showLongToast(this, "发布失败");
				this.finish();
				return;
			}

			draftVideo.publishState = "1";
			draftVideo.description = descriptionField
					.getText().toString();
			// Stamped at publish time in the device's local time zone, in year-month-day
			// hour:minute:second form.
			draftVideo.createTime = android.text.format.DateFormat
					.format("yyyy-MM-dd HH:mm:ss",
							System.currentTimeMillis()).toString();

			if (locationCheck.getVisibility() == View.GONE) {
				draftVideo.hasLocation = "false";
				draftVideo.address = "";
			} else {
				String address = "";

				draftVideo.hasLocation = "true";

				// The address is the place a draft passed in when the province is empty. It is just
				// the city when the province equals the city. Otherwise it is the province, two
				// spaces, then the city, so "A" and "B" give "A  B".
				if (!TextUtils.isEmpty(province)) {
					if (province.equals(city)) {
						address = city;
					} else {
						address = new StringBuilder(province).append("  ")
								.append(city).toString();
					}
				} else {
					address = location;
				}
				draftVideo.address = address;
			}
			// The draft is saved before the message is sent, so it is stored even when the handler
			// is null and the failure toast is shown.
			draftManager.saveDraft(draftVideo);

			Message message = new Message();
			message.what = 1001;
			message.obj = draftVideo;
			if (messageHandler == null)
				ToastUtils.showLongToast("发布失败");
			else
				messageHandler.sendMessage(message);
			setResult(RESULT_OK,
					new Intent().putExtra("issaveDraftBox", false));
			this.finish();
		}

	}

	/**
	 * Each call starts a new thread, so calls close together can run PublishPrepareTask at the
	 * same time on this activity.
	 */
	private void runBackgroundSave() {
		new Thread(new PublishPrepareTask(this)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// An encode that ended while stopped shows its result now.
		if (encodeFinished && !publishButton.isEnabled())
			encodeTask.onPostExecute(null);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only adds tracking here; the key still goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HomeFregmentActivity.getTrackingHelper().publishBack(R.id.img_back);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a cancelled dialog or editor leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			Intent intent = null;
			switch (requestCode) {
			case 1201:
			case 1200:
				// When isexit is true, it broadcasts deletepublish and returns issaveDraftBox
				// true. Any other OK result reopens PublishDialog as logged in under 1200, so the
				// dialog keeps returning until it exits or is cancelled.
				if (data != null && data.getBooleanExtra("isexit", false)) {
					sendBroadcast(new Intent("cn.draravia.deletepublish"));
					setResult(RESULT_OK,
							new Intent().putExtra("issaveDraftBox", true));
					this.finish();
				} else {
					runBackgroundSave();
					intent = new Intent();
					intent.setClass(this, PublishDialog.class);
					intent.putExtra("islogin", 1);
					startActivityForResult(intent,
							1200);
				}
				break;
			case 1202:
				if (data != null) {
					// thumbPath is replaced even by an empty result; the image and
					// PublishPrepareTask refresh only for a non-empty path.
					thumbPath = data.getStringExtra("imgpath");
					if (!TextUtils.isEmpty(thumbPath)) {
						themeImage.setImageBitmap(BitmapFactory.decodeFile(
								thumbPath, sampleOptions));
						runBackgroundSave();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the PublishDao opened in onCreate.
		draftManager.close();
	}

	private class EncodeTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written on the background thread and read in onPostExecute on the main thread, including
		 * when onResume replays it.
		 */
		private boolean success = false;

		@Override
		protected void onPreExecute() {
			setUiEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the first command's return code is checked, and 0 means success. For example,
			// if the first returns 0 and the second is empty, the fourth runs next and success is
			// set; the later commands' results are ignored.
			if (UtilityAdapter.FFmpegRun("",
					ffmpegCommandOne) == 0) {
				if (!TextUtils.isEmpty(ffmpegCommandTwo)) {
					UtilityAdapter.FFmpegRun("",
							ffmpegCommandTwo);
					UtilityAdapter.FFmpegRun("",
							ffmpegCommandThree);
				}
				UtilityAdapter.FFmpegRun("",
						ffmpegCommandFour);
				success = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This is set whether or not encoding succeeded. UI changes and the failure exit
			// happen only while the activity is resumed; after onStop they wait for onResume.
			encodeFinished = true;
			if (resumed) {
				if (success) {
					runBackgroundSave();
					// encodeFinished is always true at this point, so the controls are enabled.
					setUiEnabled(encodeFinished);
				} else {
					ToastUtils.showLongToast("视频编辑失败，请重试");
					finish();
				}
			}

		}
	}

	private void startProgressThread() {
		new Thread(new ProgressAnimTask(this)).start();
	}

	/**
	 * true hides the progress view, shows the play icon and restores the orange colors, active
	 * icons and drawable backgrounds; false reverses all of it with gray #c6c6c6. The publish
	 * button's enabled state also serves as the marker onResume checks.
	 */
	private void setUiEnabled(boolean enabled) {
		if (enabled) {
			progressView.setVisibility(View.GONE);
			playStatusImage.setVisibility(View.VISIBLE);
			backLabel.setEnabled(true);
			playStatusImage.setEnabled(true);
			publishLabel.setEnabled(true);
			publishButton.setEnabled(true);
			themeImage.setEnabled(true);
			settingText.setEnabled(true);

			Drawable draftDrawable = resources.getDrawable(R.drawable.draftbox_icon);
			draftDrawable.setBounds(0, 0,
					draftDrawable.getMinimumWidth(),
					draftDrawable.getMinimumHeight());
			publishLabel.setCompoundDrawables(draftDrawable, null, null,
					null);
			Drawable backDrawable = resources
					.getDrawable(R.drawable.top_back_btn_pressed);
			backDrawable.setBounds(0, 0,
					backDrawable.getMinimumWidth(),
					backDrawable.getMinimumHeight());
			backLabel.setCompoundDrawables(backDrawable, null, null,
					null);

			publishLabel.setTextColor(Color.parseColor("#ff8000"));
			backLabel.setTextColor(Color.parseColor("#ff8000"));

			publishButton.setBackgroundResource(R.drawable.publish_bg);
			settingText.setBackgroundResource(R.drawable.setting_thume_bg);
		} else {
			progressView.setVisibility(View.VISIBLE);
			playStatusImage.setVisibility(View.GONE);
			playStatusImage.setEnabled(false);
			publishLabel.setEnabled(false);
			publishButton.setEnabled(false);
			themeImage.setEnabled(false);
			settingText.setEnabled(false);
			backLabel.setEnabled(false);
			Drawable draftDrawable = resources
					.getDrawable(R.drawable.draftbox_icon_gray);
			draftDrawable.setBounds(0, 0,
					draftDrawable.getMinimumWidth(),
					draftDrawable.getMinimumHeight());
			publishLabel.setCompoundDrawables(draftDrawable, null, null,
					null);
			Drawable backDrawable = resources
					.getDrawable(R.drawable.top_back_btn_pressed_gray);
			backDrawable.setBounds(0, 0,
					backDrawable.getMinimumWidth(),
					backDrawable.getMinimumHeight());
			backLabel.setCompoundDrawables(backDrawable, null, null,
					null);
			publishLabel.setTextColor(Color.parseColor("#c6c6c6"));
			backLabel.setTextColor(Color.parseColor("#c6c6c6"));
			publishButton.setBackgroundColor(Color.parseColor("#c6c6c6"));
			settingText.setBackgroundColor(Color.parseColor("#c6c6c6"));
		}

	}

	/**
	 * Options are high-accuracy mode, bd09ll coordinates and GPS on, with a 1000 ms scan span, so
	 * results keep arriving about once a second while the client runs.
	 */
	private void startLocating() {

		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();

		// 设置定位模式
		option.setLocationMode(locationMode);

		// 设置返回经纬度坐标类型
		option.setCoorType(coordType);

		// 设置发起定位请求的间隔，单位ms
		option.setScanSpan(1000);

		// 设置是否使用gps
		option.setOpenGps(true);

		locationClient.setLocOption(option);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
		// exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// The return value comes from the activity's own onTouchEvent.
		return super.onTouchEvent(event);
	}

	public class LocationReceiver implements com.baidu.location.BDLocationListener {

		@Override
		// 定位结果以Location格式返回
		public void onReceiveLocation(BDLocation loc) {
			// Without a city, the label goes back to the locating text. Otherwise it shows the
			// city alone when it equals the province, or the province, one space, then the city,
			// so A and B show "A B", unlike the two spaces publishVideo stores.
			if (TextUtils.isEmpty(loc.getCity())) {
				cityText.setText("正在定位");
			} else {
				if (loc.getCity().equals(loc.getProvince())) {
					cityText.setText(loc.getCity());
				} else {
					cityText.setText(loc.getProvince() + " " + loc.getCity());
				}

			}

			// Every callback overwrites these fields with what the result holds; latitude and
			// longitude are kept as strings, and street and streetNumber are not read elsewhere in
			// this class.
			address = loc.getAddrStr();
			city = loc.getCity();
			latitude = String.valueOf(loc.getLatitude());
			longitude = String.valueOf(loc.getLongitude());
			province = loc.getProvince();
			street = loc.getStreet();
			streetNumber = loc.getStreetNumber();

			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(loc.getTime());
			sb.append("\nerror code : ");
			sb.append(loc.getLocType());
			sb.append("\nlatitude : ");
			sb.append(loc.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(loc.getLongitude());
			sb.append("\nradius : ");
			sb.append(loc.getRadius());
			sb.append("\nspeed : ");
			sb.append(loc.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(loc.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(loc.getAddrStr());
			sb.append("\ngetProvince : ");
			sb.append(loc.getProvince());
			sb.append("\ngetFloor : ");
			sb.append(loc.getFloor());
			sb.append("\ngetStreetNumber : ");
			sb.append(loc.getStreetNumber());
			sb.append("\ngetCity : ");
			sb.append(loc.getCity());
			sb.append("\ngetStreet : ");
			sb.append(loc.getStreet());
			sb.append("\ngetCityCode : ");
			sb.append(loc.getCityCode());

		}
	}
}
