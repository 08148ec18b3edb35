/*
 * Hosts the home screen: a three-page pager of video lists (follow, hot, new), plus a separate
 * my-center fragment shown in its own container, with tab labels, a message badge, a shoot button
 * and a first-run hint. onCreate checks storage, registers a broadcast receiver and sets up the
 * analytics, update and push agents. It then builds the views through initViews and may forward a
 * launching notification to the message or video detail screen. Tab clicks and page swipes both go
 * through updateTabColors, which recolors the labels and tells the follow and new fragments,
 * through onHiddenChanged, which one is in front. onResume, onPause and the home and my-center
 * buttons repeat those calls. Results from the recorder and other screens come back through
 * onActivityResult and are handed to the matching fragment.
 */
package com.draravia.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.draravia.android.adapter.FragAdapter;
import com.draravia.android.fragment.FollowFragment;
import com.draravia.android.fragment.HotFragment;
import com.draravia.android.fragment.MyFragment;
import com.draravia.android.fragment.NewFragment;
import com.draravia.android.model.SegmentList;
import com.draravia.android.util.ClickEventLogger;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.draravia.android.util.StringUtils;
import com.draravia.android.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.yixia.camera.demo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also passes every touch event to the registered TouchListener objects before normal dispatch,
 * and keeps the static flags autoPlayEnabled and networkAvailable, which other classes can read.
 */
public class HomeFregmentActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	FragmentManager fragmentManager;
	FragmentTransaction transaction;
	HotFragment hotFragment;
	NewFragment newFragment;
	FollowFragment followFragment;
	MyFragment myFragment;

	LinearLayout homeFragmentLayout;
	RelativeLayout guideLayout;
	LinearLayout radioGroupLayout;
	LinearLayout firstRunToastLayout;

	TextView hotVideoView;
	TextView newVideoView;
	TextView followVideoView;
	private TextView messageView;
	TextView messageCountView;
	private RadioButton myCenterButton;
	private RadioButton homeButton;
	private ImageView shootButton;
	/**
	 * Read from the launching intent's "ismessage" extra in onCreate; when true, MesageActivity is
	 * started at once.
	 */
	private boolean fromMessage = false;

	private Drawable selectedIndicator;
	private Resources resources;
	private SharedPreferences mediaPrefs;

	public List<VideoView> videoViews;

	/**
	 * Receives each MotionEvent before the activity dispatches it; dispatchTouchEvent ignores the
	 * boolean it returns.
	 */
	public interface TouchListener {
		public boolean dispatchTouch(MotionEvent e);
	}

	/**
	 * Two messages are posted here: 1 after 3000 ms from initViews, and 0 after 2000 ms from
	 * exitApp.
	 */
	Handler handler = new HomeHandler(this);
	/**
	 * Started at most once per activity instance, by checkFirstRun, while the first-run hint is
	 * showing.
	 */
	private Thread firstRunThread;

	/**
	 * Registered in onCreate for connectivity changes, media removal and two app-defined actions,
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new HomeBroadcastReceiver(this);

	/**
	 * Filled through addTouchListener; duplicates are allowed, and each copy is called.
	 */
	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>(
			10);
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	FragAdapter fragAdapter;
	/**
	 * Set by the first back press; a second back press while it is still true leaves for the home
	 * screen and exits.
	 */
	boolean exitPending;
	/**
	 * Taken from the installed package info; it stays null if the lookup fails.
	 */
	String versionName;
	/**
	 * Read from the online config parameters rather than the installed package, so it can differ
	 * from versionName.
	 */
	String versionCode;
	com.umeng.update.UpdateResponse updateResponse;
	public static final int REQUEST_CODE_FIRST = 10000;
	public static final int REQUEST_CODE_SECOND = 10001;
	/**
	 * Set to this activity on each onCreate; getTrackingHelper builds its logger from it.
	 */
	private static Context appContext;
	/**
	 * Recomputed by updateNetworkState on every resume.
	 */
	public static boolean autoPlayEnabled = true;
	public static boolean networkAvailable = true;
	private static ClickEventLogger trackingHelper;
	public String messageType;

	/**
	 * Only onPageSelected acts. On every selection it calls the stop methods of the new and follow
	 * fragments, even when one of them is the page just selected.
	 */
	private class PageChangeHandler implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateTabColors(position);
			newFragment.stopCurrentVideo();
			followFragment.stopVideo();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any state other than MEDIA_MOUNTED, including read-only media, leads to the dialog.
		String storageState = Environment.getExternalStorageState();

		// Setup below still runs while the dialog is up.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("检测到你的手机没有SD卡,暴走拍无法正常使用,请插入SD卡后重试");
			// Because cancel and outside-touch dismissal are turned off, this single button,
			// handled by ExitDialogClickListener, is the only way to close the dialog.
			builder.setPositiveButton("谢谢", new ExitDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.home_fragment);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("cn.draravia.newmessage");
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilter.addAction("cn.draravia.isplay");
		registerReceiver(this.networkReceiver, intentFilter);
		// This must be assigned before any getTrackingHelper call, because the lazy getter builds
		// its logger from this context.
		appContext = this;
		MobclickAgent.updateOnlineConfig(this);
		setTrackingHelper(new ClickEventLogger(appContext));
		versionCode = MobclickAgent.getConfigParams(this, "versionCode");
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Update checks may run on any network, and results go to UpdateListener instead of an
		// automatic popup.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

		com.umeng.message.PushAgent pushAgent = com.umeng.message.PushAgent.getInstance(this);
		pushAgent.enable();
		pushAgent.onAppStart();

		// Holds the isfirstrun flag, which checkFirstRun reads and the shoot and hint-OK clicks
		// clear.
		mediaPrefs = getSharedPreferences("media_recoder", 0);

		// The push registration id is saved as the device id only when it is non-empty, so an
		// empty id never overwrites the stored one.
		String str1 = com.umeng.message.UmengRegistrar.getRegistrationId(this);
		Logger.e("device_token--------", str1 + "");
		if (StringUtils.isNotEmpty(str1)) {
			UserPrefs.setDeviceId(getApplicationContext(), str1);
		}
		initViews();
		this.resources = getResources();
		// selectedIndicator is still null when initViews runs updateTabColors(1). The hot label's
		// underline is therefore set here, once the drawable exists.
		this.selectedIndicator = this.resources
				.getDrawable(R.drawable.home_select_bt_select);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		this.selectedIndicator.setBounds(0, 0,
				this.selectedIndicator.getMinimumWidth(),
				this.selectedIndicator.getMinimumHeight());
		this.hotVideoView.setCompoundDrawables(null, null, null,
				this.selectedIndicator);

		fromMessage = getIntent().getBooleanExtra("ismessage", false);
		// One Intent object is reused. If ismessage is true and messagetype is also set,
		// MesageActivity starts first, then the same Intent is retargeted and started again.
		Intent intent = new Intent();
		if (fromMessage == true) {
			intent.setClass(this, MesageActivity.class);
			startActivity(intent);
		}

		if (getIntent().getStringExtra("messagetype") != null) {

			messageType = getIntent().getStringExtra("messagetype");
			// Values other than "1" and "2" start nothing. For "1", videoid is copied only when
			// the extra is present.
			if (messageType.equals("1")) {
				// 查看视频详情
				getTrackingHelper().videoDetailSource(
						"homePage", hotVideoView.getId());
				intent.setClass(HomeFregmentActivity.this,
						VideoDetailPageActivity.class);
				if (getIntent().getStringExtra("videoid") != null) {
					intent.putExtra("videoid", getIntent().getStringExtra("videoid"));
				}
				startActivity(intent);

			} else if (messageType.equals("2")) {
				// 进入用户消息界面
				intent.setClass(this, MesageActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Must run after setContentView. It shows the guide layout, wires the click listeners, fills
	 * the message badge and builds the pager and the my-center fragment.
	 */
	private void initViews() {
		guideLayout = (RelativeLayout) findViewById(R.id.guide);

		guideLayout.setVisibility(View.VISIBLE);

		handler.sendEmptyMessageDelayed(1, 3000);

		viewPager = (ViewPager) findViewById(R.id.vp_main);

		myCenterButton = (RadioButton) findViewById(R.id.home_mycenter);
		myCenterButton.setOnClickListener(this);
		homeButton = (RadioButton) findViewById(R.id.home);
		homeButton.setOnClickListener(this);
		homeFragmentLayout = (LinearLayout) findViewById(R.id.layout_homeFragment);
		radioGroupLayout = (LinearLayout) findViewById(R.id.radioGroup);
		hotVideoView = (TextView) findViewById(R.id.hot_video);
		firstRunToastLayout = (LinearLayout) findViewById(R.id.layout_firstrun_toast);
		hotVideoView.setOnClickListener(this);
		newVideoView = (TextView) findViewById(R.id.new_video);
		newVideoView.setOnClickListener(this);
		followVideoView = (TextView) findViewById(R.id.follow_video);
		followVideoView.setOnClickListener(this);
		shootButton = (ImageView) findViewById(R.id.shoot);
		shootButton.setOnClickListener(this);

		findViewById(R.id.txt_firstrun_toast_ok).setOnClickListener(this);

		messageView = (TextView) findViewById(R.id.message);

		RelativeLayout messageLayout = ((RelativeLayout) findViewById(R.id.message_layout));
		messageLayout.setOnClickListener(this);

		messageCountView = ((TextView) findViewById(R.id.message_count));
		// A count of 0 hides the badge. Counts from 1 to 99 show the number on message_bg;
		// anything above 99 shows message_max with no text. For example, 42 shows "42", while 150
		// shows only the max background.
		int messageCount = UserPrefs.getMessageCount(this);
		if (messageCount == 0) {
			messageCountView.setVisibility(View.GONE);
		} else {
			messageCountView.setVisibility(View.VISIBLE);
			if (messageCount > 99) {
				messageCountView.setText("");
				messageCountView.setBackgroundResource(R.drawable.message_max);
			} else {
				messageCountView.setBackgroundResource(R.drawable.message_bg);
				messageCountView.setText(messageCount + "");
			}
		}

		videoViews = new ArrayList<VideoView>();
		fragmentManager = getSupportFragmentManager();
		hotFragment = new HotFragment();
		newFragment = new NewFragment();
		followFragment = new FollowFragment();
		// Pager indexes follow this list: 0 is follow, 1 is hot, 2 is new. The tab clicks,
		// updateTabColors and every getCurrentItem check in this class rely on that mapping.
		List<Fragment> fragments = new ArrayList<Fragment>();
		// the order should be 关注 热门 最新
		fragments.add(followFragment);
		fragments.add(hotFragment);
		fragments.add(newFragment);

		// The my-center fragment is not a pager page. It is added to layout_homeFragment, which
		// the home and my-center buttons show and hide in turn with the pager.
		myFragment = new MyFragment();
		myFragment.initData();
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.layout_homeFragment, myFragment);
		transaction.commit();
		fragAdapter = new FragAdapter(fragmentManager, fragments);
		// Asks the pager's parent not to intercept touches, so horizontal swipes reach the pager.
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		// With three pages, a limit of 2 keeps all of them attached from any position, so
		// switching pages does not rebuild a fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(fragAdapter);
		// setCurrentItem runs before the page listener is attached below, so no callback fires;
		// updateTabColors(1) is called by hand to match the starting page.
		viewPager.setCurrentItem(1);
		updateTabColors(1);
		viewPager.setOnPageChangeListener(new PageChangeHandler());
	}

	/**
	 * Shows the first-run hint while isfirstrun is true, which is its default when unset, and
	 * starts FirstRunHintHideTask once. Because this runs on every onResume, the hint comes back
	 * on each resume until the flag is cleared.
	 */
	private void checkFirstRun() {
		boolean isFirst = mediaPrefs.getBoolean("isfirstrun", true);
		if (isFirst) {
			firstRunToastLayout.setVisibility(View.VISIBLE);
			if (firstRunThread == null) {
				firstRunThread = new Thread(new FirstRunHintHideTask(this));
				firstRunThread.start();
			}
		} else {
			firstRunToastLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The selected label gets #ff8000 and the indicator; the other two get #ffcab5 and no
	 * drawable. The follow or new fragment is passed true only when it is the selected page. Page
	 * 1 passes false to both, hotFragment gets no call, and indexes outside 0 to 2 change nothing.
	 */
	private void updateTabColors(int index) {
		switch (index) {
		case 0:
			this.hotVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.newVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.followVideoView.setTextColor(Color.parseColor("#ff8000"));
			this.hotVideoView.setCompoundDrawables(null, null, null, null);
			this.newVideoView.setCompoundDrawables(null, null, null, null);
			this.followVideoView.setCompoundDrawables(null, null, null,
					this.selectedIndicator);
			followFragment.onHiddenChanged(true);
			newFragment.onHiddenChanged(false);

			break;

		case 1:
			this.hotVideoView.setTextColor(Color.parseColor("#ff8000"));
			this.newVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.followVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.newVideoView.setCompoundDrawables(null, null, null, null);
			this.followVideoView.setCompoundDrawables(null, null, null, null);
			this.hotVideoView.setCompoundDrawables(null, null, null,
					this.selectedIndicator);
			followFragment.onHiddenChanged(false);
			newFragment.onHiddenChanged(false);

			break;

		case 2:
			this.hotVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.followVideoView.setTextColor(Color.parseColor("#ffcab5"));
			this.newVideoView.setTextColor(Color.parseColor("#ff8000"));
			this.hotVideoView.setCompoundDrawables(null, null, null, null);
			this.followVideoView.setCompoundDrawables(null, null, null, null);
			this.newVideoView.setCompoundDrawables(null, null, null,
					this.selectedIndicator);
			newFragment.onHiddenChanged(true);
			followFragment.onHiddenChanged(false);
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {

		// This storage check gates every click below, including the hint OK button. Below 20, only
		// the dialog appears and the click is dropped.
		if (FileUtil.getAvailableStorage() < 20) {
			showCameraUnavailableDialog();
		} else {
			switch (v.getId()) {
			case R.id.hot_video:
				viewPager.setCurrentItem(1);
				break;
			// Reverses the my-center case. Only page 0 or 2 gives a list fragment true, which
			// matches updateTabColors.
			case R.id.home:
				getTrackingHelper().clickHome(v.getId());
				myCenterButton.setChecked(false);
				myFragment.onHiddenChanged(false);
				homeButton.setChecked(true);
				if (viewPager.getCurrentItem() == 0) {
					followFragment.onHiddenChanged(true);
					newFragment.onHiddenChanged(false);
				} else if (viewPager.getCurrentItem() == 2) {
					newFragment.onHiddenChanged(true);
					followFragment.onHiddenChanged(false);
				}
				radioGroupLayout.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				HomeFregmentActivity.this
						.findViewById(R.id.layout_homeFragment).setVisibility(
								View.GONE);
				break;
			case R.id.home_mycenter:
				getTrackingHelper().clickMyCenter(v.getId());
				followFragment.onHiddenChanged(false);
				newFragment.onHiddenChanged(false);
				myFragment.onHiddenChanged(true);
				myCenterButton.setChecked(true);
				homeButton.setChecked(false);
				radioGroupLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);

				HomeFregmentActivity.this
						.findViewById(R.id.layout_homeFragment).setVisibility(
								View.VISIBLE);
				break;
			// Shooting also clears the first-run flag. The recorder starts with request code 3210,
			// which onActivityResult checks.
			case R.id.shoot:
				getTrackingHelper().clickShoot(v.getId());
				mediaPrefs.edit().putBoolean("isfirstrun", false).commit();

				Intent intent = new Intent(getApplicationContext(),
						MediaRecorderActivity.class);
				startActivityForResult(intent, 3210);

				break;
			case R.id.new_video:
				viewPager.setCurrentItem(2);
				break;
			case R.id.follow_video:
				viewPager.setCurrentItem(0);
				break;
			case R.id.message_layout:

				Intent intent1 = new Intent(getApplicationContext(),
						MesageActivity.class);
				startActivity(intent1);

				break;
			case R.id.txt_firstrun_toast_ok:
				mediaPrefs.edit().putBoolean("isfirstrun", false).commit();
				firstRunToastLayout.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * The first call sets exitPending, shows a toast and posts message 0 after 2000 ms. A call
	 * while exitPending is still true opens the launcher's home screen and ends the process with
	 * System.exit(0).
	 */
	public void exitApp() {
		if (!exitPending) {
			exitPending = true;
			ToastUtils.showToast(R.string.exit);
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnedValue = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitApp();
		} else {
			returnedValue = super.onKeyDown(keyCode, event);
		}
		return returnedValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every list fragment and the my-center fragment is passed false here; onResume passes
		// true again to whichever one is showing.
		followFragment.onHiddenChanged(false);
		newFragment.onHiddenChanged(false);
		myFragment.onHiddenChanged(false);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// autoPlayEnabled is refreshed before any fragment is passed true below.
		updateNetworkState();

		if (FileUtil.getAvailableStorage() < 20) {
			showCameraUnavailableDialog();
		}

		// A hidden pager means my-center is showing. On the hot page (1), no fragment is passed
		// true.
		if (viewPager.getVisibility() == View.VISIBLE) {
			if (viewPager.getCurrentItem() == 0) {

				followFragment.onHiddenChanged(true);
			} else if (viewPager.getCurrentItem() == 2) {
				newFragment.onHiddenChanged(true);
			}
		} else {
			myFragment.onHiddenChanged(true);
		}

		checkFirstRun();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in onCreate; unregistering a receiver that is not
		// registered would throw IllegalArgumentException.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	/**
	 * A dialog with one dismiss button and no listener; unlike the storage dialog in onCreate, it
	 * leaves the activity open.
	 */
	private void showCameraUnavailableDialog() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.hint)
				.setMessage(R.string.record_camera_check_available_faild)
				.setNegativeButton(R.string.record_camera_cancel_dialog_yes,
						null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 3210 with data that was not saved to the draft box switches to the
		// my-center view and sends message 30000 to myFragment.
		if (RESULT_OK == resultCode) {
			if (requestCode == 3210 && data != null
					&& !data.getBooleanExtra("issaveDraftBox", false)) {
				followFragment.onHiddenChanged(false);
				newFragment.onHiddenChanged(false);
				myFragment.onHiddenChanged(true);
				myCenterButton.setChecked(true);
				myFragment.getHandler().sendEmptyMessage(30000);

				homeButton.setChecked(false);
				radioGroupLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);

				HomeFregmentActivity.this
						.findViewById(R.id.layout_homeFragment).setVisibility(
								View.VISIBLE);

			}
		} else if (requestCode == 1000) {

			// This branch and the 2000 branch run only when resultCode is not RESULT_OK. With
			// request 1000, only result 20000 with a non-null "videol" SegmentList appends videos
			// to the hot list. Exceptions from appendVideos are printed and swallowed.
			if (resultCode == 20000 && data != null) {
				SegmentList segmentList = (SegmentList) data
						.getSerializableExtra("videol");

				if (segmentList != null) {
					try {
						hotFragment.appendVideos(segmentList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} else if (requestCode == 2000) {
			// For request 2000, the result code picks the target: 1000 sends it to the new list,
			// 3000 to my-center and 4000 to the follow list. Other codes discard the data.
			if (data != null && data.getSerializableExtra("videol") != null) {

				SegmentList segmentList = (SegmentList) data
						.getSerializableExtra("videol");
				Logger.e("resultCode------------", resultCode + "");
				if (resultCode == 1000) {

					if (segmentList != null) {
						try {
							newFragment.showSegments(segmentList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (resultCode == 3000) {
					if (segmentList != null) {
						try {
							myFragment.applyVideoPage(segmentList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if(resultCode==4000){
					
					if (segmentList != null) {
						try {
							followFragment.restoreVideos(segmentList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Listeners see the event in registration order. Their return values are ignored, and the
	 * activity always dispatches normally afterwards.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		for (TouchListener touchListener : touchListeners) {
			touchListener.dispatchTouch(motionEvent);
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	public void addTouchListener(TouchListener touchListener) {
		touchListeners.add(touchListener);
	}

	/**
	 * Removes only the first matching registration, so a listener added twice must be removed
	 * twice.
	 */
	public void removeTouchListener(TouchListener touchListener) {
		touchListeners.remove(touchListener);
	}

	/**
	 * Auto-play is on for Wi-Fi or whenever UserPrefs.isPlaying is true, and off otherwise. For
	 * example, a mobile connection with isPlaying false gives false.
	 */
	final void updateNetworkState() {

		if (StringUtils.getInstance().getNetworkType(this).equals("WIFI")) {
			autoPlayEnabled = true;
			return;
		}
		if (UserPrefs.isPlaying(this)) {
			autoPlayEnabled = true;
			return;
		}
		autoPlayEnabled = false;
	}

	/**
	 * Builds a logger from appContext only when none is set; each onCreate replaces it through
	 * setTrackingHelper.
	 */
	public static ClickEventLogger getTrackingHelper() {
		if (trackingHelper == null)
			trackingHelper = new ClickEventLogger(appContext);
		return trackingHelper;
	}

	/**
	 * Replaces the shared static logger for every caller of getTrackingHelper.
	 */
	public void setTrackingHelper(ClickEventLogger logger) {
		trackingHelper = logger;
	}
}
