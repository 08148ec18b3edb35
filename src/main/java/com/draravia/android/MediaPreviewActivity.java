/*
 * onCreate reads the recorded project, wires the grids and the timeline to listener classes, shows
 * the materials and starts TimelineFramesTask. Each image or text sticker becomes a
 * ViewOverlayState in trackItems, whose valueA and valueB are frame indices on the timeline.
 * selectSticker puts one sticker's pair on the rangeSeekBar thumbs. The single GIF view is timed
 * by gifEffect instead. publish walks trackItems and gifEffect to build ffmpeg command strings,
 * turning frames into seconds by dividing by FRAMES_PER_SECOND.
 */
package com.draravia.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.draravia.android.app.PlayshotApplication;
import com.draravia.android.db.PublishDao;
import com.draravia.android.model.FileInfo;
import com.draravia.android.model.ShareContent;
import com.draravia.android.model.ViewOverlayState;
import com.draravia.android.util.ApiUrls;
import com.draravia.android.util.AppConstants;
import com.draravia.android.util.FileDownloader;
import com.draravia.android.util.FileUtil;
import com.draravia.android.util.Logger;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.view.ExpressionGifGridview;
import com.draravia.android.view.ExpressionImgGridview;
import com.draravia.android.view.ExpressionTextGridview;
import com.draravia.android.view.GifDecoder;
import com.draravia.android.view.RangeSeekBar;
import com.draravia.android.view.TypegifView;
import com.yixia.camera.demo.ui.record.views.DragScaleImageView;
import com.yixia.camera.demo.ui.record.views.DragScaleTextView;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Edits a recording before it is published: plays it over a timeline of its frames (five a
 * second), and lays GIF, image and text-bubble stickers over it, each shown between two frames
 * that the timeline's thumbs 0 and 1 set. The materials come from the backend (cached in prefs,
 * files downloaded once). Next hands PublishActivity the encoder commands that burn the stickers
 * into the video; the recording is kept in the draft box as soon as the editor opens.
 */
public class MediaPreviewActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener {

	/**
	 * TimelineFramesTask extracts frames at this rate and seconds() divides by it, so the timeline
	 * units and the ffmpeg time windows always agree.
	 */
	static final int FRAMES_PER_SECOND = 5;
	/**
	 * Tag of the one shared GIF view. indexOf, selectSticker and removeSticker test for it to
	 * treat the GIF through gifEffect.
	 */
	static final String GIF_TAG = "gifface0";

	VideoView videoView;
	View playButton;
	ImageView backImage;
	final Handler uiHandler = new Handler();
	final Runnable progressRunnable = new VideoPlayProgressRunnable(this);
	RangeSeekBar rangeSeekBar;
	/**
	 * Starts empty, so its length is 0 until TimelineFramesTask hands over the real frames.
	 */
	File[] frameFiles = new File[0];
	File[] pngFrames;
	BitmapFactory.Options decodeOptions;
	float furthestPosition;

	/**
	 * Holds one entry per sticker ever added, in order of adding. Removed image and text stickers
	 * stay here as inactive entries, so the indices of the others, such as selectedIndex, never
	 * shift.
	 */
	final List<ViewOverlayState> trackItems = new ArrayList<ViewOverlayState>();
	int selectedIndex;
	int pageIndex;
	int frameCount;
	int gifDuration;
	final GifEffect gifEffect = new GifEffect();
	ImageView gifFaceView;

	ExpressionGifGridview gifGrid;
	ExpressionImgGridview imageGrid;
	ExpressionTextGridview textGrid;
	List<FileInfo> videoMaterials = new ArrayList<FileInfo>();
	List<ShareContent> imageMaterials = new ArrayList<ShareContent>();
	List<ShareContent> textImages = new ArrayList<ShareContent>();
	FileInfo selectedVideo;
	PopupWindow gifPopup;
	TypegifView gifPopupView;
	int popupX;
	int popupY;
	boolean skipNextClick;

	int stickerCount;
	int textCount;
	int currentTextIndex;
	String currentSticker;
	String pendingTextTag;

	SharedPreferences prefs;
	boolean hasSavedVideoJson;
	boolean hasSavedImageJson;
	boolean hasSavedTextJson;

	boolean isResumed;
	String inputVideoPath;
	String previewVideoPath;
	String firstFramePath;
	PublishDao resourceManager;

	private MediaObject mediaObject;
	private FrameLayout previewLayout;
	private View gridPanel;
	private FileDownloader downloader;
	private List<String> gifUrls = new ArrayList<String>();
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> textUrls = new ArrayList<String>();
	/**
	 * Face and text tags share this one counter, so tags such as face0, text1 and face2 never
	 * repeat within a session.
	 */
	private int stickerSerial;

	/** The frame window of the GIF sticker, which plays its own frames inside it. */
	static class GifEffect {
		private boolean enabled;
		private int startFrame;
		private int endFrame;

		boolean isEnabled() {
			return enabled;
		}

		int getStartFrame() {
			return startFrame;
		}

		void setStartFrame(int startFrame) {
			this.startFrame = startFrame;
		}

		int getEndFrame() {
			return endFrame;
		}

		void setEndFrame(int endFrame) {
			this.endFrame = endFrame;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_preview);
		mediaObject = readProject(getIntent().getStringExtra("obj"));
		if (mediaObject == null) {
			finish();
			return;
		}
		// Both paths start as the joined recording; the play button plays previewVideoPath.
		inputVideoPath = previewVideoPath = mediaObject.getOutputVideoPath();
		firstFramePath = mediaObject.getOutputVideoThumbPath();
		resourceManager = new PublishDao(this);
		decodeOptions = new BitmapFactory.Options();
		// Decoded frames are halved in width and height (a quarter of the pixels); this is used
		// for the play button background.
		decodeOptions.inSampleSize = 2;
		prefs = getSharedPreferences("media_recoder", 0);

		videoView = (VideoView) findViewById(R.id.videoview);
		playButton = findViewById(R.id.img_priview);
		backImage = (ImageView) findViewById(R.id.vodeoplay_status);
		gifFaceView = (ImageView) findViewById(R.id.gif_face);
		previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
		rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekBar);
		gridPanel = findViewById(R.id.grid_select_layout);
		gifGrid = (ExpressionGifGridview) findViewById(R.id.grid_gif);
		imageGrid = (ExpressionImgGridview) findViewById(R.id.grid_image);
		textGrid = (ExpressionTextGridview) findViewById(R.id.grid_txt);
		// Makes the preview square: its height is set to the screen width.
		previewLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		videoView.setOnCompletionListener(this);
		playButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.title_next).setOnClickListener(this);
		findViewById(R.id.txt_video).setOnClickListener(this);
		findViewById(R.id.txt_image).setOnClickListener(this);
		findViewById(R.id.txt_text).setOnClickListener(this);
		rangeSeekBar.setOnSeekListener(new RangeSeekBarListener(this));
		gifGrid.setOnItemListerer(new PreviewItemClickListener(this));
		gifGrid.setItemlonglistener(new PreviewItemLongClickListener(this));
		gifGrid.setTouchlistener(new PreviewTouchListener(this));
		imageGrid.setOnItemListerer(new FaceEmojiItemClickListener(this));
		textGrid.setOnItemListerer(new FaceTextItemClickListener(this));
		((DragScaleImageView) gifFaceView).bindPreview(this, GIF_TAG);
		gifFaceView.setTag(GIF_TAG);

		downloader = new FileDownloader(this);
		downloader.setListener(new DownloadCallbackListener(this));
		loadMaterials();
		new TimelineFramesTask().execute();
	}

	/** Shows the cached materials at once, then asks the backend for the current lists. */
	private void loadMaterials() {
		// A cached list fills its grid before any network reply arrives. The flag records that a
		// cached copy was shown.
		if (prefs.contains("saveImageGif")) {
			hasSavedVideoJson = true;
			parseVideoJson(prefs.getString("saveImageGif", ""));
		}
		if (prefs.contains("saveImageJson")) {
			hasSavedImageJson = true;
			parseImageJson(prefs.getString("saveImageJson", ""));
		}
		if (prefs.contains("saveImageText")) {
			hasSavedTextJson = true;
			parseTextJson(prefs.getString("saveImageText", ""));
		}
		// Each kind of material (gif, image, text) is fetched by its own request with its own pair
		// of listeners.
		PlayshotApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(
				ApiUrls.materialsUrl("gif"), null, new SaveGifResponseListener(this), new SaveGifErrorListener(this)));
		PlayshotApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(
				ApiUrls.materialsUrl("image"), null, new SaveJsonResponseListener(this), new SaveJsonErrorListener(this)));
		PlayshotApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(
				ApiUrls.materialsUrl("text"), null, new SaveTextResponseListener(this), new SaveTextErrorListener(this)));
	}

	void parseVideoJson(String json) {
		// Replacing one list rebuilds all three grids, because applyLoadedMaterials always redoes
		// every one.
		gifUrls = parseMaterials(json);
		applyLoadedMaterials();
	}

	void parseImageJson(String json) {
		imageUrls = parseMaterials(json);
		applyLoadedMaterials();
	}

	void parseTextJson(String json) {
		textUrls = parseMaterials(json);
		applyLoadedMaterials();
	}

	/** The file URLs of a materials list ({"list":[{"url":...}]}); those not here yet download. */
	private List<String> parseMaterials(String json) {
		List<String> urls = new ArrayList<String>();
		try {
			// A missing "list" or "url" throws, and the URLs read before the failing entry are
			// kept. Unparsable JSON gives an empty list.
			JSONArray list = new JSONObject(json).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				String url = list.getJSONObject(i).getString("url");
				urls.add(url);
				// Only absent files are fetched, so a material downloaded once is reused from disk
				// in later sessions.
				if (!FileUtil.exists(localPath(url))) {
					downloader.setDownloadUrl(url);
					downloader.start();
				}
			}
		} catch (JSONException e) {
			Logger.e("MediaPreviewActivity", "materials", e);
		}
		return urls;
	}

	/** Where FileDownloader keeps the file of a URL. */
	private static String localPath(String url) {
		// Keeps only the text after the last slash: a URL ending in /smile.gif maps to VIDEO_DIR +
		// "smile.gif". URLs with the same last segment therefore share one file.
		return AppConstants.VIDEO_DIR + url.substring(url.lastIndexOf("/") + 1);
	}

	/** Fills the three grids with the materials whose files are here (the others on download). */
	void applyLoadedMaterials() {
		videoMaterials = new ArrayList<FileInfo>();
		for (String url : gifUrls) {
			String path = localPath(url);
			if (FileUtil.exists(path)) {
				FileInfo info = new FileInfo();
				// The hash is the path without its extension, for example VIDEO_DIR + "smile".
				// showGifPopup and publish add ".gif" to it, and ExtractFramesTask uses it as its
				// frame directory.
				info.setHash(path.substring(0, path.lastIndexOf('.')));
				videoMaterials.add(info);
			}
		}
		imageMaterials = images(imageUrls);
		textImages = images(textUrls);
		// The grids are emptied first because this method runs again each time a list arrives;
		// otherwise items would be duplicated.
		gifGrid.removeAllViews();
		// showGifPopup and onActivityResult find an item as 10 × page + cell, matching the 10
		// passed here.
		gifGrid.populate(videoMaterials, 10, 5);
		imageGrid.removeAllViews();
		imageGrid.populate(imageMaterials, 10, 5);
		textGrid.removeAllViews();
		textGrid.setupExpressions(textImages, 10, 5);
	}

	private static List<ShareContent> images(List<String> urls) {
		List<ShareContent> images = new ArrayList<ShareContent>();
		for (String url : urls) {
			if (FileUtil.exists(localPath(url))) {
				ShareContent image = new ShareContent();
				image.setImage(localPath(url));
				images.add(image);
			}
		}
		return images;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_priview:
		case R.id.vodeoplay_status:
			// Both buttons toggle the video: stop it if it is playing, otherwise play from the
			// start.
			if (videoView.isPlaying()) {
				stopPlayback();
			} else {
				// The panel is hidden and the stickers locked so their frames and menus do not
				// cover the playback.
				hideEmotionPanel();
				lockAllStickers();
				playButton.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setVideoPath(previewVideoPath);
				videoView.start();
				backImage.setImageResource(R.drawable.preview_pause);
				// Removing before posting means repeated taps never leave two progress loops
				// running.
				uiHandler.removeCallbacks(progressRunnable);
				uiHandler.post(progressRunnable);
			}
			break;
		case R.id.txt_video:
			showPanel(gifGrid);
			break;
		case R.id.txt_image:
			showPanel(imageGrid);
			break;
		case R.id.txt_text:
			showPanel(textGrid);
			break;
		case R.id.title_back:
			HomeFregmentActivity.getTrackingHelper().shootExitFromEdit(v.getId());
			finish();
			break;
		case R.id.title_next:
			// Playback stops before publish reads the sticker positions and leaves for
			// PublishActivity.
			stopPlayback();
			publish();
			break;
		}
	}

	private void showPanel(View grid) {
		// Exactly one of the three grids is visible whenever the panel is open.
		gifGrid.setVisibility(grid == gifGrid ? View.VISIBLE : View.GONE);
		imageGrid.setVisibility(grid == imageGrid ? View.VISIBLE : View.GONE);
		textGrid.setVisibility(grid == textGrid ? View.VISIBLE : View.GONE);
		gridPanel.setVisibility(View.VISIBLE);
	}

	void hideEmotionPanel() {
		gridPanel.setVisibility(View.GONE);
	}

	private void stopPlayback() {
		// Also called when nothing is playing (onPause, Next, completion). The video calls are
		// guarded by visibility, while the play button and back icon reset every time.
		if (videoView.getVisibility() == View.VISIBLE) {
			videoView.pause();
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
		}
		playButton.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.preview_back);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
	}

	/** Hides every sticker's frame and menu. */
	void lockAllStickers() {
		for (ViewOverlayState item : trackItems) {
			lock(view(item), true);
		}
	}

	private static View view(ViewOverlayState item) {
		// Image stickers keep their view in imageView and text stickers in layoutView; this
		// returns whichever is set.
		return item.getImageView() != null ? item.getImageView() : item.getLayoutView();
	}

	private static void lock(View view, boolean locked) {
		// Any view that is not a DragScaleImageView is treated as a DragScaleTextView.
		if (view instanceof DragScaleImageView) {
			((DragScaleImageView) view).setLockImage(locked);
		} else {
			((DragScaleTextView) view).setLockImage(locked);
		}
	}

	private int indexOf(String tag) {
		for (int i = 0; i < trackItems.size(); i++) {
			// A linear match on view tags; it returns -1 when no entry has the tag. Removed
			// stickers still match, because their entries remain.
			if (tag.equals(view(trackItems.get(i)).getTag())) {
				return i;
			}
		}
		return -1;
	}

	/** Adds a sticker view over the video, timed from the first to the last frame. */
	private void addOverlay(View view, String tag, boolean image) {
		view.setTag(tag);
		// The sticker starts as a centered square half the screen width wide.
		int size = getResources().getDisplayMetrics().widthPixels / 2;
		previewLayout.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		ViewOverlayState item = new ViewOverlayState();
		item.setActive(true);
		item.setValueA(0);
		// The window spans the whole timeline: with 21 frames it is 0 to 21, which publish writes
		// as 0.0 to 4.2 s.
		item.setValueB(frameFiles.length);
		if (image) {
			item.setImageView((ImageView) view);
		} else {
			item.setLayoutView(view);
		}
		trackItems.add(item);
		// Selecting the new sticker puts its range on the thumbs and locks every other sticker.
		selectSticker(tag);
	}

	void addFaceSticker(Bitmap bitmap, int position, int page) {
		DragScaleImageView view = new DragScaleImageView(this);
		view.setImageBitmap(bitmap);
		// The tag comes from stickerSerial, and stickerCount goes up by one; removeSticker takes
		// it down again.
		String tag = "face" + stickerSerial++;
		view.bindPreview(this, tag);
		addOverlay(view, tag, true);
		stickerCount++;
	}

	/**
	 * Shows the GIF sticker (one at a time) at the given frame; its window spans as many video
	 * frames as it has. Its track item stays inactive: gifEffect times it, not the track.
	 */
	void addGifSticker(Bitmap bitmap) {
		gifFaceView.setImageBitmap(bitmap);
		gifFaceView.setVisibility(View.VISIBLE);
		// Each GIF frame takes one timeline frame: a 15-frame GIF gets 0 to 15, which is 0.0 to
		// 3.0 s. ExtractFramesTask must have set pngFrames first.
		gifDuration = pngFrames.length;
		gifEffect.enabled = true;
		gifEffect.setStartFrame(0);
		gifEffect.setEndFrame(gifDuration);
		// At most one GIF entry ever exists; a later GIF reuses it and resets its window.
		if (indexOf(GIF_TAG) < 0) {
			ViewOverlayState item = new ViewOverlayState();
			item.setImageView(gifFaceView);
			trackItems.add(item);
		}
		ViewOverlayState item = trackItems.get(indexOf(GIF_TAG));
		item.setValueA(0);
		item.setValueB(gifDuration);
		selectSticker(GIF_TAG);
	}

	/** Puts the bubble on the text sticker that asked for one (change_btn). */
	void applyTextBackground(Bitmap bitmap) {
		int index = indexOf(pendingTextTag);
		// A null bitmap or an unknown tag changes nothing, but the pending tag is still cleared. A
		// later pick in the text grid therefore does not restyle this sticker.
		if (index >= 0 && bitmap != null) {
			DragScaleTextView view = (DragScaleTextView) view(trackItems.get(index));
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			view.setResPos(currentTextIndex);
		}
		pendingTextTag = null;
	}

	/** Selects a sticker: its frame range goes on the timeline and the others are locked. */
	public void selectSticker(String tag) {
		for (int i = 0; i < trackItems.size(); i++) {
			ViewOverlayState item = trackItems.get(i);
			if (tag.equals(view(item).getTag())) {
				selectedIndex = i;
				currentSticker = tag;
				// A GIF's thumbs come from gifEffect; any other sticker's come from its valueA and
				// valueB.
				rangeSeekBar.setThumbValue(0, GIF_TAG.equals(tag) ? gifEffect.getStartFrame() : item.getValueA());
				rangeSeekBar.setThumbValue(1, GIF_TAG.equals(tag) ? gifEffect.getEndFrame() : item.getValueB());
			} else {
				// Every other sticker is locked; the selected one is left as it is.
				lock(view(item), true);
			}
		}
	}

	public void removeSticker(String tag) {
		int index = indexOf(tag);
		if (index < 0) {
			return;
		}
		ViewOverlayState item = trackItems.get(index);
		View view = view(item);
		if (GIF_TAG.equals(tag)) {
			// The GIF view is only hidden and gifEffect disabled. publish then builds no cmd2 or
			// cmd3, and the next GIF reuses the view and its entry.
			gifEffect.enabled = false;
			view.setVisibility(View.GONE);
		} else {
			// Other stickers leave the layout, and their inactive entries are skipped by publish.
			item.setActive(false);
			previewLayout.removeView(view);
			if (item.getImageView() != null) {
				stickerCount--;
			} else {
				textCount--;
			}
		}
		// currentSticker is cleared only when it was the sticker removed.
		if (tag.equals(currentSticker)) {
			currentSticker = null;
		}
	}

	/** The next bubble picked in the text grid goes on this text sticker. */
	public void setPendingTextTag(String tag) {
		pendingTextTag = tag;
		// The text grid opens so that the next bubble picked goes to this sticker.
		showPanel(textGrid);
	}

	File[] listImageFiles(File dir, String suffix) {
		// listFiles returns null when dir is not a directory or cannot be read, and sortByNumber
		// passes that null on.
		return sortByNumber(dir.listFiles(new SuffixDirectoryFilter(this, suffix)));
	}

	/** Frame files named 1.png, 2.png...: in frame order. */
	static File[] sortByNumber(File[] files) {
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Orders files by number rather than by name: 1, 2, 10 instead of 1, 10, 2.
					return number(a) - number(b);
				}
			});
		}
		return files;
	}

	private static int number(File file) {
		String name = file.getName();
		try {
			return Integer.parseInt(name.substring(0, name.lastIndexOf('.')));
		} catch (NumberFormatException e) {
			// Names whose stem is not a number count as 0 and sort first.
			return 0;
		}
	}

	/** Plays the GIF material under the finger while it is held (PreviewTouchListener closes it). */
	void showGifPopup(View view, int position) {
		// Cell 3 on page 2 is material 23 in videoMaterials.
		FileInfo info = videoMaterials.get(10 * gifGrid.getCurrentPage() + position);
		try {
			gifPopupView = new TypegifView(this);
			gifPopupView.setSrc(new FileInputStream(info.getHash() + ".gif"));
		} catch (FileNotFoundException e) {
			// When the .gif file is missing, no popup is shown.
			return;
		}
		int size = ScreenUtils.dpToPx(this, 100);
		gifPopup = new PopupWindow(gifPopupView, size, size);
		// The popup is 100 dp square, centered on popupX, with its bottom edge at popupY.
		gifPopup.showAtLocation(view, Gravity.NO_GRAVITY, popupX - size / 2, popupY - size);
		gifPopupView.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty results are ignored for both request codes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1001) {
			String tag = data.getStringExtra("texttype");
			// A non-empty texttype that names an existing sticker edits that sticker in place;
			// otherwise a new text sticker is created.
			int index = TextUtils.isEmpty(tag) ? -1 : indexOf(tag);
			DragScaleTextView view;
			if (index >= 0) {
				view = (DragScaleTextView) view(trackItems.get(index));
			} else {
				view = new DragScaleTextView(this);
				tag = "text" + stickerSerial++;
				view.setActivityAndType(this, tag);
				// The bubble is picked at 10 × page + currentTextIndex. When that index is past
				// the downloaded text images, the sticker has no bubble.
				int bubble = 10 * textGrid.getCurrentPage() + currentTextIndex;
				if (bubble < textImages.size()) {
					view.setBackgroundDrawable(new BitmapDrawable(getResources(),
							BitmapFactory.decodeFile(textImages.get(bubble).getImage())));
					view.setResPos(currentTextIndex);
				}
				addOverlay(view, tag, false);
				textCount++;
			}
			view.setText(data.getStringExtra("text"));
			// Missing extras default to black text of size 20.
			view.setTextColor(data.getIntExtra("textColor", Color.BLACK));
			view.setTextSize(data.getFloatExtra("textSize", 20F));
			// created blank, the bubble is hidden until its text comes
			view.setVisibility(View.VISIBLE);
		} else if (requestCode == 1205) {
			// The result of the PublishActivity that publish started is passed up, and the editor
			// closes.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Hands PublishActivity the commands that burn the stickers in: cmd1 lays each image and text
	 * sticker over the video in its time window, cmd2 and cmd3 the GIF in its window, cmd4 takes
	 * the cover from the result.
	 */
	private void publish() {
		// Every output goes into the recording's own directory: sticker1.png and up, edit.mp4,
		// gif.mp4 and final.mp4.
		String dir = mediaObject.getOutputDirectory() + "/";
		String edited = dir + "edit.mp4";
		StringBuilder inputs = new StringBuilder();
		StringBuilder filter = new StringBuilder();
		// last is the label of the newest filter output; it starts at the input video's stream.
		String last = "0:v";
		int n = 0;
		for (ViewOverlayState item : trackItems) {
			View view = view(item);
			if (!item.isActive()) {
				continue;
			}
			Bitmap bitmap = view instanceof DragScaleImageView ? ((DragScaleImageView) view).getDrawingBimap()
					: ((DragScaleTextView) view).getDrawingBimap();
			// n counts from 1 because input 0 is the recording, so sticker n is ffmpeg input n.
			String png = dir + "sticker" + ++n + ".png";
			if (!savePng(bitmap, png)) {
				continue;
			}
			inputs.append(" -i \"").append(png).append('"');
			// With two stickers this builds
			// [0:v][1:v]overlay=X:Y:enable='between(t,0.0,2.4)'[v1];[v1][2:v]overlay=...[v2]. Each
			// overlay is chained on the previous output, at the view's left and top in layout
			// pixels.
			filter.append(filter.length() == 0 ? "" : ";").append('[').append(last).append("][").append(n)
					.append(":v]overlay=").append(view.getLeft()).append(':').append(view.getTop())
					.append(":enable='between(t,").append(seconds(item.getValueA())).append(',')
					.append(seconds(item.getValueB())).append(")'[v").append(n).append(']');
			last = "v" + n;
		}
		String cmd1 = "ffmpeg -y -i \"" + inputVideoPath + "\"" + inputs
				+ (n == 0 ? " -c copy" : " -filter_complex \"" + filter + "\" -map \"[" + last + "]\"")
				+ " \"" + edited + "\"";
		String cmd2 = "", cmd3 = "", video = edited;
		// When gifEffect is off, cmd2 and cmd3 stay empty and edit.mp4 is the video handed on.
		if (gifEffect.isEnabled()) {
			String gif = selectedVideo.getHash() + ".gif";
			cmd2 = "ffmpeg -y -i \"" + gif + "\" \"" + dir + "gif.mp4\"";
			video = dir + "final.mp4";
			cmd3 = "ffmpeg -y -i \"" + edited + "\" -i \"" + dir + "gif.mp4\" -filter_complex \"overlay="
					+ gifFaceView.getLeft() + ":" + gifFaceView.getTop() + ":enable='between(t,"
					+ seconds(gifEffect.getStartFrame()) + "," + seconds(gifEffect.getEndFrame()) + ")'\" \""
					+ video + "\"";
		}
		// The cover is taken from whichever file comes out last: final.mp4 with a GIF, edit.mp4
		// without.
		String cmd4 = "ffmpeg -y -i \"" + video + "\" -vframes 1 \"" + firstFramePath + "\"";
		Intent intent = new Intent(this, PublishActivity.class);
		intent.putExtra("path", video);
		intent.putExtra("imgpath", firstFramePath);
		intent.putExtra("ffmpegcmd1", cmd1);
		intent.putExtra("ffmpegcmd2", cmd2);
		intent.putExtra("ffmpegcmd3", cmd3);
		intent.putExtra("ffmpegcmd4", cmd4);
		// This method only builds the commands and passes them on; it does not run them.
		startActivityForResult(intent, 1205);
	}

	private static String seconds(float frame) {
		// Formatting uses Locale.US so the decimal mark is a dot: frame 12 gives "2.4" and frame 7
		// gives "1.4".
		return String.format(Locale.US, "%.1f", frame / FRAMES_PER_SECOND);
	}

	private static boolean savePng(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// A null bitmap or a failed compression returns false; the stream is closed either
				// way.
				return bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Leaving the screen stops the video and its progress loop, so no progress callbacks run
		// while paused.
		stopPlayback();
		uiHandler.removeCallbacks(progressRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// resourceManager is still null when onCreate finished early because no project was read.
		if (resourceManager != null) {
			resourceManager.close();
		}
	}

	/**
	 * Takes the recording's frames (five a second) for the timeline, then keeps the recording in
	 * the draft box.
	 */
	class TimelineFramesTask extends AsyncTask<Void, Void, File[]> {
		@Override
		protected File[] doInBackground(Void... params) {
			// The frames go to frames/ under the recording's directory.
			File dir = new File(mediaObject.getOutputDirectory(), "frames");
			dir.mkdirs();
			// The extraction runs at 5 frames a second for the recording's duration. At 4200 ms it
			// gets -t 4.2, giving about 21 files named 1.jpg to 21.jpg; that numbering is why
			// sortByNumber is used.
			UtilityAdapter.FFmpegRun("", "ffmpeg -y -i \"" + inputVideoPath + "\" -r " + FRAMES_PER_SECOND + " -t "
					+ mediaObject.getDuration() / 1000F + " \"" + dir + "/%d.jpg\"");
			return sortByNumber(dir.listFiles(new CacheDirectoryFilter(this, ".jpg")));
		}

		@Override
		protected void onPostExecute(File[] files) {
			// With no frames, the timeline, the play background and the draft save are all
			// skipped.
			if (files == null || files.length == 0) {
				return;
			}
			frameFiles = files;
			// The timeline gets one unit per frame, the unit that the track items and gifEffect
			// store.
			rangeSeekBar.setScaleMax(frameFiles.length);
			playButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile(frameFiles[0].toString(), decodeOptions)));
			// The draft is saved only once the frames exist, on a plain thread.
			new Thread(new DraftSaveRunnable(MediaPreviewActivity.this)).start();
		}
	}

	/** Splits the selected GIF material into PNG frames beside it, then puts it on the video. */
	class ExtractFramesTask extends AsyncTask<Void, Void, File[]> {
		@Override
		protected File[] doInBackground(Void... params) {
			// Frames go into the directory named by the material's hash, numbered 1.png and up.
			File dir = new File(selectedVideo.getHash());
			dir.mkdirs();
			GifDecoder decoder = new GifDecoder();
			try {
				decoder.read(new FileInputStream(selectedVideo.getHash() + ".gif"));
			} catch (FileNotFoundException e) {
				// When the GIF file is missing the task returns null, and onPostExecute adds
				// nothing.
				return null;
			}
			for (int i = 0; i < decoder.getFrameCount(); i++) {
				savePng(decoder.getFrame(i), new File(dir, (i + 1) + ".png").getPath());
			}
			return listImageFiles(dir, "png");
		}

		@Override
		protected void onPostExecute(File[] files) {
			if (files != null && files.length > 0) {
				pngFrames = files;
				// pngFrames is set before the call because addGifSticker reads its length. The
				// middle frame stands for the GIF in the view.
				addGifSticker(BitmapFactory.decodeFile(pngFrames[pngFrames.length / 2].toString()));
			}
		}
	}
}
