/*
 * Shows an editable text sticker that the user can drag, resize from its edges or corners, and tap
 * to open a popup menu, all inside a square area as wide as the screen. Touch down records the
 * current frame and picks a drag mode from where the finger landed. Each move shifts or resizes
 * the saved left/top/right/bottom fields, clamps them to the area and to MIN_SIZE, and lays the
 * view out at them; onLayout reapplies the same fields so later layout passes keep the position. A
 * list of labelled padding ratios feeds setPaddingRatios, and onDraw turns those ratios into text
 * padding and, while unlocked, draws an outline with corner dots. Menu buttons and taps report to
 * the MediaPreviewActivity given in setActivityAndType.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draravia.android.FaceMakerTextEditActivity;
import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.MediaPreviewActivity;
import com.draravia.android.R;
import com.draravia.android.model.TimeRange;
import com.draravia.android.util.ScreenUtils;
import com.draravia.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DragScaleTextView extends TextView implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Raw screen coordinates of the previous touch event; each move applies the distance from
	 * these, and then they are updated.
	 */
	protected int lastRawX;
	protected int lastRawY;
	/**
	 * Area the box is kept within; initScreenBounds sets both to the screen width.
	 */
	protected int maxWidth;
	protected int maxHeight;
	protected Paint paint = new Paint();
	/**
	 * Labelled padding ratios looked up by setResPos and setResName; null until
	 * loadDefaultResources runs.
	 */
	protected List<TimeRange> textResources;
	private LayoutInflater inflater;
	/**
	 * Target frame in parent coordinates, written by the move and resize helpers and applied in
	 * onLayout; all four at zero means the box has not been placed yet.
	 */
	private int left, right, top, bottom;
	private MediaPreviewActivity mediaActivity;
	private PopupWindow popupMenu;
	/**
	 * Raw finger position at touch down, compared with the lift position to tell a tap from a
	 * drag.
	 */
	private int downRawX;
	private int downRawY;
	private Context context;
	private String textType;
	private boolean wasLocked;
	/**
	 * When true, moves and resizes do nothing and onDraw skips the outline and corner dots.
	 */
	private boolean locked = false;
	/**
	 * Ratios out of 480 of the view's width or height; see setPaddingRatios.
	 */
	private int paddingLeftRatio = 90;
	private int paddingRightRatio = 90;
	private int paddingTopRatio = 90;
	private int paddingBottomRatio = 90;
	private int tempWidth;
	private int tempHeight;
	private static final int DEFAULT_MARGIN = 20;
	private static final int MIN_SIZE = 200;
	/**
	 * Width in pixels of the band along each edge that starts a resize instead of a move.
	 */
	private static final int HIT_AREA = 50;

	private static final int MODE_TOP = 21;
	private static final int MODE_LEFT = 22;
	private static final int MODE_BOTTOM = 23;
	private static final int MODE_RIGHT = 24;
	private static final int MODE_TOP_LEFT = 17;
	private static final int MODE_TOP_RIGHT = 18;
	private static final int MODE_BOTTOM_LEFT = 19;
	private static final int MODE_BOTTOM_RIGHT = 20;
	private static final int MODE_MOVE = 25;
	/**
	 * One of the MODE constants, picked at touch down; 0 matches no case, so moves only lay the
	 * view out again at unchanged bounds.
	 */
	private int dragMode;
	private int tempX;
	private int extraPadding;

	public DragScaleTextView(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenBounds();
	}

	public DragScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenBounds();
	}

	public DragScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setOnTouchListener(this);
		initScreenBounds();
		// Only this constructor fills textResources; with the other two it stays null until
		// setActivityAndType.
		loadDefaultResources();
	}

	protected void initScreenBounds() {
		maxWidth = getResources().getDisplayMetrics().widthPixels;
		// Height equals width, so the movement area is a screen-wide square.
		maxHeight = maxWidth;
	}

	protected void loadDefaultResources() {
		// Each entry pairs a label with two ratios: getEnd is used as the top ratio and getStart
		// as the left ratio. Calling again replaces the list.
		textResources = new ArrayList<TimeRange>();
		TimeRange tr = new TimeRange();
		tr.setLabel("NORM001.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM002.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM003.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM004.png");
		tr.setEnd(60);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM005.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM006.png");
		tr.setEnd(70);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM007.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM008.png");
		tr.setEnd(70);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM009.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);

		tr = new TimeRange();
		tr.setLabel("NORM0010.png");
		tr.setEnd(90);
		tr.setStart(90);
		textResources.add(tr);
	}

	public void setResPos(int pos) {
		if (textResources != null && textResources.size() > 0) {
			// pos must be a valid index, since List.get throws for any other value.
			TimeRange tr = textResources.get(pos);
			setPaddingRatios(tr.getEnd(), tr.getStart());
		}
	}

	public void setResName(String resName) {
		if (!TextUtils.isEmpty(resName)) {
			if (textResources != null && textResources.size() > 0) {
				for (TimeRange tr : textResources) {
					// The first entry with a matching label wins; no match leaves the current
					// ratios unchanged.
					if (resName.equals(tr.getLabel())) {
						setPaddingRatios(tr.getEnd(), tr.getStart());
						break;
					}
				}
			}
		}
	}

	/**
	 * Right and bottom ratios are what is left of 480 after the given ratio and 300; e.g. left 90
	 * gives right 480 - 90 - 300 = 90, and top 60 gives bottom 120.
	 */
	public void setPaddingRatios(int topRatio, int leftRatio) {
		this.paddingLeftRatio = leftRatio;
		this.paddingRightRatio = 480 - leftRatio - 300;

		this.paddingTopRatio = topRatio;
		this.paddingBottomRatio = 480 - topRatio - 300;
	}

	@SuppressWarnings("unused")
	@Override
	protected void onDraw(Canvas canvas) {
		int rect_size = ScreenUtils.dpToPx(context, 4);

		int paddingLeft = 0;
		int paddingRight = 0;
		int paddingTopX = 0;
		int paddingY = 0;

		// Vertical text offset from the laid-out text height; e.g. layout height 100 and view
		// height 480 give 200 * 480 / 960 = 100, minus 40 * (100 / 480) ≈ 8.3, truncated to 91.
		int txtY_dY = (int) ((300 - getLayout().getHeight()) * getHeight() / 960 - 40 * (100.0f / getHeight()));

		int padingtextY = txtY_dY;

		// Ratios are scaled by the current size over 480; e.g. width 960 and ratio 90 give 180 px
		// of left padding.
		paddingLeft = getWidth() * paddingLeftRatio / 480;
		paddingRight = getWidth() * paddingRightRatio / 480;

		int padingtextX = getWidth() * paddingRightRatio / 480;

		paddingTopX = getHeight() * paddingTopRatio / 480;
		paddingY = getHeight() * paddingBottomRatio / 480;

		setGravity(Gravity.CENTER_HORIZONTAL);

		FontMetrics fm = paint.getFontMetrics();
		paint = getPaint();
		String byte_txt = getText().toString();
		float txt_size = paint.measureText(byte_txt);

		float textHeight = fm.bottom - fm.top;
		Logger.e("", "jdoe:getText:" + getText() + "  getTextSize:" + getTextSize() + "  getText:length:"
				+ getText().length() + "  getLineCount: " + getLineCount() + "  padingright: " + padingtextX
				+ "  txt_size: " + txt_size + "  padingtextT: " + padingtextY + "  templayout.getHeight(): "
				+ getWidth() + "  fontTotalHeight:" + textHeight);

		// Text width available between the right-ratio padding taken from both sides.
		int editWidth = getWidth() - 2 * padingtextX;
		// 修改字体换行/不换行,影响偏移不同
		if (txt_size / 2 > editWidth) {
			// Text wider than twice the available width moves up a full line height; e.g. with
			// editWidth 300, text 700 wide (350 > 300) takes this branch, while text 400 wide
			// takes the half-line branch below.
			padingtextY -= textHeight;
		} else if (txt_size > editWidth) {
			padingtextY -= textHeight / 2;
		}

		setText(byte_txt);
		// Padding is recomputed on every draw from the current size, so a resize also rescales the
		// text area; the top adds the wrap-adjusted offset to the top-ratio padding.
		setPadding(paddingLeft, padingtextY + paddingTopX, paddingRight, paddingY);

		// Outline and dots are drawn before super.onDraw, so the text paints over them.
		if (!this.locked) {
			paint.setColor(android.graphics.Color.RED);
			paint.setStrokeWidth(3);
			paint.setStyle(Style.STROKE);

			// The four edge lines stop rect_size short of each corner, leaving room for the dots.
			canvas.drawLine(rect_size, 1, getWidth() - rect_size, 1, paint);
			canvas.drawLine(1, rect_size, 1, getHeight() - rect_size, paint);
			canvas.drawLine(rect_size, getHeight() - 1, getWidth() - rect_size, getHeight() - 1, paint);
			canvas.drawLine(getWidth() - 1, rect_size, getWidth() - 1, getHeight() - rect_size, paint);

			// left_top
			paint.setColor(android.graphics.Color.RED);
			paint.setStyle(Style.FILL);
			// Each dot has radius 14, centred 15 px in from its corner.
			canvas.drawCircle(15, 15, 14, paint);

			// left_bottom
			paint.setColor(android.graphics.Color.RED);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(15, getHeight() - 15, 14, paint);

			// right_top
			paint.setColor(android.graphics.Color.RED);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(getWidth() - 15, 15, 14, paint);

			// right_bottom
			paint.setColor(android.graphics.Color.RED);
			paint.setStyle(Style.FILL);
			canvas.drawCircle(getWidth() - 15, getHeight() - 15, 14, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			// Bounds start from the view's current frame, so the first move works from where it
			// actually sits, including the centred default.
			left = v.getLeft();
			right = v.getRight();
			top = v.getTop();
			bottom = v.getBottom();
			lastRawY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			// The mode uses view-local coordinates, while the deltas use raw screen coordinates,
			// which do not shift as the view moves under the finger.
			dragMode = getTouchMode(v, (int) event.getX(), (int) event.getY());
			break;

		}
		if (locked) {
			// A locked box still passes the event on, so a tap can unlock it, but no move or
			// resize case applies.
			dragMode = 0;
		}
		dispatchTouchAction(v, event, action);

		invalidate();
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	protected void dispatchTouchAction(View v, MotionEvent event, int action) {
		int offsetX, offsetY;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			offsetX = (int) event.getRawX() - lastRawX;
			offsetY = (int) event.getRawY() - lastRawY;
			// Corner modes apply two edge resizes, each clamped on its own.
			switch (dragMode) {
			case MODE_MOVE:
				moveBounds(v, offsetX, offsetY);
				break;
			case MODE_BOTTOM:
				resizeBottom(v, offsetY);
				break;
			case MODE_RIGHT:
				resizeRight(v, offsetX);
				break;
			case MODE_LEFT:
				resizeLeft(v, offsetX);
				break;
			case MODE_TOP:
				resizeTop(v, offsetY);
				break;
			case MODE_TOP_RIGHT:
				resizeRight(v, offsetX);
				resizeTop(v, offsetY);
				break;
			case MODE_TOP_LEFT:
				resizeLeft(v, offsetX);
				resizeTop(v, offsetY);
				break;
			case MODE_BOTTOM_RIGHT:
				resizeRight(v, offsetX);
				resizeBottom(v, offsetY);
				break;
			case MODE_BOTTOM_LEFT:
				resizeLeft(v, offsetX);
				resizeBottom(v, offsetY);
				break;
			}
			// The new bounds are applied at once; onLayout applies the same fields again so later
			// layout passes keep them.
			v.layout(left, top, right, bottom);
			// Updating the last position makes each move apply only the distance since the
			// previous event.
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getRawX() - downRawX;
			int y = (int) event.getRawY() - downRawY;
			// A lift within 10 px of the down point on both axes counts as a tap: it toggles the
			// menu, unlocks the box and reports its type to the activity, so mediaActivity must be
			// set by then.
			if (Math.abs(x) <= 10 && Math.abs(y) <= 10) {
				if (popupMenu != null && popupMenu.isShowing()) {
					popupMenu.dismiss();
				} else {
					showPopupMenu(this);
				}
				locked = false;
				mediaActivity.selectSticker(textType);
			}
			// Clears the mode so a later move without a new down does nothing.
			dragMode = 0;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int paramLeft, int paramTop, int paramRight, int paramBottom) {
		// Before the first touch the box sits in the middle half of the square area; e.g. maxWidth
		// 1080 gives the frame 270, 270, 810, 810.
		if (this.left == 0 && this.right == 0 && this.top == 0 && this.bottom == 0) {
			int quarterW = maxWidth / 4;
			setFrame(quarterW, quarterW, quarterW * 3, quarterW * 3);
		}
		else{
			// Forces the frame to the saved bounds whatever bounds the parent passed in.
			setFrame(this.left, this.top, this.right, this.bottom);
		}
		super.onLayout(changed, paramLeft, paramTop, paramRight, paramBottom);
		if (popupMenu != null && popupMenu.isShowing()) {
			// Keeps an open menu 30 dp right of and 10 dp above the box's top-left corner as the
			// box moves.
			popupMenu.update(this.left - (-ScreenUtils.dpToPx(context, DEFAULT_MARGIN + 10)),
					this.top - ScreenUtils.dpToPx(context, 10), -1, -1);
		}
	}

	/**
	 * 移动后更新边界值
	 * 
	 * @param view
	 * @param offsetX
	 * @param offsetY
	 */
	private void moveBounds(View view, int offsetX, int offsetY) {
		// 预期移动后值
		int shouldLeft = view.getLeft() + offsetX;
		int shouldTop = view.getTop() + offsetY;
		int shouldRight = view.getRight() + offsetX;
		int shouldBottom = view.getBottom() + offsetY;
		// Size is kept, because each clamp shifts both opposite edges; e.g. maxWidth 1080 and a
		// 300-wide box at left 900 moved +50 give right 1250, clamped to 1080 with left 780.
		if (shouldLeft < 0) {
			shouldLeft = 0;
			shouldRight = shouldLeft + view.getWidth();
		}
		if (shouldRight > maxWidth) {
			shouldRight = maxWidth;
			shouldLeft = shouldRight - view.getWidth();
		}
		if (shouldTop < 0) {
			shouldTop = 0;
			shouldBottom = shouldTop + view.getHeight();
		}
		if (shouldBottom > maxHeight) {
			shouldBottom = maxHeight;
			shouldTop = shouldBottom - view.getHeight();
		}
		this.left = shouldLeft;
		this.right = shouldRight;
		this.top = shouldTop;
		this.bottom = shouldBottom;
	}

	private void resizeTop(View view, int offsetY) {
		// The area clamp runs before the minimum-size check, so MIN_SIZE wins; with bottom at 150,
		// top ends at -50.
		top += offsetY;
		if (top < 0) {
			top = 0;
		}
		if (bottom - top < MIN_SIZE) {
			top = bottom - MIN_SIZE;
		}
	}

	private void resizeBottom(View view, int offsetY) {
		bottom += offsetY;
		if (bottom > maxHeight) {
			bottom = maxHeight;
		}
		if (bottom - top < MIN_SIZE) {
			bottom = top + MIN_SIZE;
		}

	}

	private void resizeRight(View view, int offsetX) {
		right += offsetX;
		if (right > maxWidth) {
			right = maxWidth;
		}
		if (right - left < MIN_SIZE) {
			right = left + MIN_SIZE;
		}
	}

	private void resizeLeft(View view, int offsetX) {
		// E.g. right 400, left 250, offset +20: left becomes 270, the width of 130 is under 200,
		// so left is set to 200.
		left += offsetX;
		if (left < 0) {
			left = 0;
		}
		if (right - left < MIN_SIZE) {
			left = right - MIN_SIZE;
		}
	}

	protected int getTouchMode(View v, int x, int y) {
		// vWidth and vHeight come from the frame while x and y are view-local, so vWidth - x and
		// vHeight - y are distances from the far edges.
		int vLeft = v.getLeft();
		int vRight = v.getRight();
		int vBottom = v.getBottom();
		int vTop = v.getTop();
		int vWidth = vRight - vLeft;
		int vHeight = vBottom - vTop;
		// Corners are tested before edges, so a touch where two bands overlap resizes both; e.g. a
		// 300-wide view touched at x 280, y 20 gives MODE_TOP_RIGHT.
		if (x < HIT_AREA && y < HIT_AREA) {
			return MODE_TOP_LEFT;
		}
		if (y < HIT_AREA && (vWidth - x) < HIT_AREA) {
			return MODE_TOP_RIGHT;
		}
		if (x < HIT_AREA && (vHeight - y) < HIT_AREA) {
			return MODE_BOTTOM_LEFT;
		}
		if ((vWidth - x) < HIT_AREA && (vHeight - y) < HIT_AREA) {
			return MODE_BOTTOM_RIGHT;
		}
		if (x < HIT_AREA) {
			return MODE_LEFT;
		}
		if (y < HIT_AREA) {
			return MODE_TOP;
		}
		if ((vWidth - x) < HIT_AREA) {
			return MODE_RIGHT;
		}
		if ((vHeight - y) < HIT_AREA) {
			return MODE_BOTTOM;
		}
		// A touch outside all four 50 px bands moves the whole box.
		return MODE_MOVE;
	}

	private void showPopupMenu(View v) {
		// The popup is built once on first use and then reused; its three buttons send clicks to
		// onClick here.
		if (popupMenu == null) {
			View popView = inflater.inflate(R.layout.face_maker_text_pop_menu, null);
			popupMenu = new PopupWindow(popView, ScreenUtils.dpToPx(context, 210),
					ScreenUtils.dpToPx(context, 60));
			popupMenu.setOutsideTouchable(true);
			popView.findViewById(R.id.edit_btn).setOnClickListener(this);
			popView.findViewById(R.id.delete_btn).setOnClickListener(this);
			popView.findViewById(R.id.change_btn).setOnClickListener(this);
		}
		// Works as a toggle: an open menu is closed instead of shown again.
		if (popupMenu.isShowing()) {
			popupMenu.dismiss();
		} else {
			// Uses the same offset that onLayout uses to keep the menu with the box.
			popupMenu.showAtLocation(v, Gravity.NO_GRAVITY,
					this.left - (-ScreenUtils.dpToPx(context, DEFAULT_MARGIN + 10)),
					this.top - ScreenUtils.dpToPx(context, 10));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			// 在外面实现删除
			HomeFregmentActivity.getTrackingHelper().qpClickDelete(v.getId());
			mediaActivity.removeSticker(textType);
			if (popupMenu != null && popupMenu.isShowing())
				popupMenu.dismiss();
			// Locking after delete hides the outline and blocks dragging until a later tap unlocks
			// it.
			locked = true;
			break;
		case R.id.change_btn:
			HomeFregmentActivity.getTrackingHelper().qpEditBg(v.getId());
			// Only records this sticker's type as pending at the activity.
			mediaActivity.setPendingTextTag(textType);
			break;
		case R.id.edit_btn:
			HomeFregmentActivity.getTrackingHelper().qpEditText(v.getId());
			Intent intent = new Intent(context, FaceMakerTextEditActivity.class);
			intent.putExtra("text", getText().toString());
			intent.putExtra("textColor", getCurrentTextColor());
			// Text size is passed in sp, converted from the pixel size TextView reports.
			intent.putExtra("textSize", ScreenUtils.pxToSp(context, getTextSize()));
			intent.putExtra("texttype", textType);
			// Started through the activity with request code 1001, so the result arrives in that
			// activity's onActivityResult.
			mediaActivity.startActivityForResult(intent, 1001);
			break;
		}
	}

	public Bitmap getDrawingBimap() {
		wasLocked = locked;// 缓存当前编辑锁状态
		if (!wasLocked) {
			// Locking for the capture makes onDraw skip the outline and dots, so the bitmap holds
			// only the text; the previous state is restored afterwards.
			locked = true;
		}
		buildDrawingCache();
		Bitmap bitmap = getDrawingCache();
		locked = wasLocked;
		return bitmap;
	}

	public void setActivityAndType(MediaPreviewActivity mediaActivity, String textType) {
		this.mediaActivity = mediaActivity;
		this.textType = textType;
		// Each call reloads the default ratio list, replacing any earlier one.
		loadDefaultResources();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Empty or whitespace-only text hides the box, locks it and closes its menu.
		if ("".equals(text.toString().trim())) {
			setVisibility(View.GONE);
			locked = true;
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			}
		} else {
			// Non-empty text keeps the view at least MIN_SIZE in both directions.
			setMinimumWidth(MIN_SIZE);
			setMinimumHeight(MIN_SIZE);
		}
	}

	public void setLockImage(boolean isLock) {
		this.locked = isLock;
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
		// Redraws so the outline appears or disappears with the new state.
		invalidate();
	}

	public void dismissPopupMenu() {
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
	}

}
