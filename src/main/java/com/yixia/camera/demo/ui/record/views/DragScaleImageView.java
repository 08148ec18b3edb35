/*
 * A sticker image view that the user drags, resizes, rotates and mirrors inside a square the width
 * of the screen, with a popup menu for mirroring and deleting. onTouch records the press and the
 * view's current bounds into the frame fields and picks a touch zone, then handleTouchAction edits
 * those fields on each move and calls layout; onLayout applies them again through setFrame. onDraw
 * renders the drawable into an inset bitmap, rotated and possibly flipped, and draws a red frame
 * with corner handles unless locked. bindPreview must be called before the first tap or delete,
 * since both call back into the bound activity.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.draravia.android.HomeFregmentActivity;
import com.draravia.android.MediaPreviewActivity;
import com.draravia.android.R;
import com.draravia.android.util.ScreenUtils;

/**
 * Touch handling is set up by each constructor registering the view as its own touch listener; the
 * popup buttons use it as their click listener.
 */
public class DragScaleImageView extends ImageView implements View.OnClickListener, View.OnTouchListener {

    /**
     * When true, no frame or handles are drawn and touches cannot move or resize, because onTouch
     * clears touchZone; a tap still opens the menu and unlocks.
     */
    private boolean locked = false;

    private LayoutInflater inflater;

    /**
     * Smallest width and height in pixels that the corner resizes leave the frame.
     */
    private int minSize = 100;
    /**
     * Margin in pixels around the image: the bitmap is drawn 20 px in from each edge, and the
     * handles are centred on that inset rectangle.
     */
    private final static int INSET = 40;
    /**
     * Recomputed on every press as a quarter of the view width, so the corner zones scale with the
     * sticker.
     */
    private int cornerSize = 50;
    /**
     * Zone codes returned by getTouchZone; touchZone 0 means no zone, so moves do nothing.
     */
    private final static int ZONE_TOP = 21;
    private final static int ZONE_LEFT = 22;
    private final static int ZONE_BOTTOM = 23;
    private final static int ZONE_RIGHT = 24;
    private final static int ZONE_TOP_LEFT = 17;
    private final static int ZONE_TOP_RIGHT = 18;
    private final static int ZONE_BOTTOM_LEFT = 19;
    private final static int ZONE_BOTTOM_RIGHT = 20;
    private final static int ZONE_CENTER = 25;
    private int touchZone;

    protected Paint paint = new Paint();

    /**
     * Bounds that dragging and resizing are clamped to; initScreenSize sets both to the screen
     * width.
     */
    protected int screenHeight;
    protected int screenWidth;

    /**
     * Screen position of the previous event, so each move is applied as a step from the last one,
     * not from the press.
     */
    protected int lastRawY;
    protected int lastRawX;
    /**
     * Bounds to apply on the next layout; while all four are zero, onLayout leaves the parent's
     * placement alone.
     */
    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int frameBottom;

    private MediaPreviewActivity previewActivity;
    private String imagePath;

    private Context context;

    /**
     * View-local point of the previous event, reset after each move so the rotation angle is only
     * the step since then.
     */
    private float downX;
    private float downY;

    /**
     * Accumulated rotation in degrees; onDraw brings it back inside (-360, 360) by one turn.
     */
    private int rotation;

    /**
     * Toggled by the rotate button; flips the image horizontally when drawn.
     */
    private boolean mirrored;

    /**
     * Holds the lock state while getDrawingBimap forces a lock.
     */
    private boolean savedLock;

    private PopupWindow menuPopup;

    /**
     * Press point in screen coordinates, compared with the release to tell a tap from a drag.
     */
    private int downRawX;

    private int downRawY;

    /**
     * Last angle step applied to rotation.
     */
    private int rotationDelta;

    public DragScaleImageView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        setOnTouchListener(this);
        initScreenSize();
    }

    public DragScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        setOnTouchListener(this);
        initScreenSize();
    }

    public DragScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
        setOnTouchListener(this);
        initScreenSize();
    }

    /**
     * Both bounds come from the screen width, so the sticker is kept within a square whose side is
     * the screen width.
     */
    protected void initScreenSize() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = screenWidth;
    }

    /**
     * Stores the activity and image path used for the tap and delete callbacks.
     */
    public void bindPreview(MediaPreviewActivity activity, String imagePath) {
        this.previewActivity = activity;
        this.imagePath = imagePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true); 
        
        // The sizes are divided as ints before widening, so an odd width of 301 gives a centre of
        // 150.0.
        float cx = this.getWidth() / 2;
        float cy = this.getHeight() / 2;
        // A fresh bitmap of the inset size is rendered from the drawable on every draw.
        Bitmap bm = getBitmap();
        if (bm != null) {
            int sc = canvas.save();
            // Only one turn is removed and the result is stored back, so 370 becomes 10 and -365
            // becomes -5.
            if(rotation >= 360) {
                rotation -= 360;
            } else if(rotation <= -360) {
                rotation += 360;
            }
            // Translating by the width and then scaling x by -1 mirrors about the view's vertical
            // centre line; this also reverses the visible direction of rotation, so the move
            // handler negates its angle step when mirrored.
            if(mirrored) {
                canvas.translate(this.getWidth(), 0);
                canvas.scale(-1, 1);
            }
            canvas.rotate(rotation, cx, cy);
            canvas.drawBitmap(bm, INSET / 2, INSET / 2, paint);
            
            // Restoring before the frame is drawn keeps the frame and handles upright and
            // unflipped.
            canvas.restoreToCount(sc);
        }
        if(!locked) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(INSET / 2, INSET / 2, getWidth() - INSET / 2, getHeight() - INSET / 2, paint);
            // Each corner gets a ring of radius 12 (40 * 3 / 10) and, below, a filled dot of
            // radius 8.
            canvas.drawCircle(INSET / 2, INSET / 2, INSET * 3 / 10, paint);
            canvas.drawCircle(INSET / 2, getHeight() - INSET / 2, INSET * 3 / 10,
                    paint);
            canvas.drawCircle(getWidth() - INSET / 2, INSET / 2, INSET * 3 / 10,
                    paint);
            canvas.drawCircle(getWidth() - INSET / 2, getHeight() - INSET / 2,
                    INSET * 3 / 10, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(INSET / 2, INSET / 2, INSET * 2 / 10, paint);
            canvas.drawCircle(INSET / 2, getHeight() - INSET / 2, INSET * 2 / 10,
                    paint);
            canvas.drawCircle(getWidth() - INSET / 2, INSET / 2, INSET * 2 / 10,
                    paint);
            canvas.drawCircle(getWidth() - INSET / 2, getHeight() - INSET / 2,
                    INSET * 2 / 10, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The arc's box spans x from width - 40 to width - 2 and y from 2 to 40; a sweep of
            // -90 from 0 degrees draws the quarter from three o'clock back to twelve.
            canvas.drawArc(new RectF(getWidth() - INSET,
                    INSET / 20, getWidth() - INSET / 20, INSET), 0, -90,
                    false, paint);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false, leaving the event to the view's own onTouchEvent as well.
        int action = event.getAction();

        if(action == MotionEvent.ACTION_DOWN) {
            downRawX = (int)event.getRawX();
            downRawY = (int)event.getRawY();
            downX = event.getX();
            downY = event.getY();
            // Moves and resizes start from the view's current bounds, taken on each press.
            frameLeft = view.getLeft();
            frameRight = view.getRight();
            frameTop = view.getTop();
            frameBottom = view.getBottom();
            lastRawY = (int) event.getRawY();
            lastRawX = (int) event.getRawX();
            // The zone uses view-local coordinates, so it depends on where the finger lands within
            // the sticker.
            touchZone = getTouchZone(view, (int) event.getX(), (int) event.getY());
        }
        // Applied after the zone is picked, so a locked sticker ignores moves but still reacts to
        // a tap on release.
        if(locked) {
            touchZone = 0;
        }
        handleTouchAction(view, event, action);
        invalidate();
        return false;
    }

    /**
     * Applies one touch event: a release may count as a tap, and a move drags, resizes or rotates
     * according to touchZone.
     */
    protected void handleTouchAction(View view, MotionEvent event, int action) {
        int deltaX;
        int deltaY;
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                break;
            case MotionEvent.ACTION_UP :
                // Unlike a move, this delta spans the whole gesture from the press, so a press at
                // (200, 300) released at (206, 295) gives 6 and -5 and counts as a tap.
                deltaX = ((int)event.getRawX()) - downRawX;
                deltaY = ((int)event.getRawY()) - downRawY;
                // a release close to the press point counts as a tap
                if(Math.abs(deltaX) <= 10 && Math.abs(deltaY) <= 10) {
                    if (menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    } else {
                        showMenu(this);
                    }
                    // A tap both unlocks the sticker and reports its image path to the activity as
                    // the selected one.
                    this.locked = false;
                    previewActivity.selectSticker(imagePath);
                }
                touchZone = 0;
                break;
            case MotionEvent.ACTION_MOVE :
                // Deltas since the previous event; if either is zero, a corner zone does nothing
                // because every branch needs both signs.
                deltaX = ((int) event.getRawX()) - lastRawX;
                deltaY = ((int) event.getRawY()) - lastRawY;
                switch (touchZone) {
                    // A centre drag moves the whole frame; the edge zones are accepted but change
                    // nothing.
                    case ZONE_CENTER:
                        updateBounds(view, deltaX, deltaY);
                        break;
                    case ZONE_LEFT:
                        break;
                    case ZONE_TOP:
                        break;
                    case ZONE_BOTTOM:
                        break;
                    case ZONE_RIGHT:
                        break;
                    case ZONE_TOP_LEFT:
                        // Movement along the corner's own diagonal resizes, and deltaX is passed
                        // for both sides, so dx 5, dy 7 moves top and left both by 5. Movement
                        // across that diagonal rotates: up and right adds the angle, down and left
                        // subtracts it.
                        if((deltaX > 0 && deltaY > 0) || (deltaX < 0 && deltaY < 0)) {
                            resizeTopLeft(deltaX, deltaX);
                        } else if(deltaX > 0 && deltaY < 0) {
                            rotationDelta = computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            // The canvas flip in onDraw reverses the visible turn, so the step is
                            // negated to keep the image following the finger.
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        } else if(deltaX < 0 && deltaY > 0) {
                            rotationDelta = -computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        }

                        break;
                    case ZONE_TOP_RIGHT:
                        // For this corner the resize is driven by deltaY: dy -6 moves the right
                        // edge out by 6 and the top up by 6, growing the frame.
                        if((deltaX > 0 && deltaY < 0) || (deltaX < 0 && deltaY > 0)) {
                            resizeTopRight(-deltaY, deltaY);
                        } else if(deltaX > 0 && deltaY > 0) {
                            rotationDelta = computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        } else if(deltaX < 0 && deltaY < 0) {
                            rotationDelta = -computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        }

                        break;
                    case ZONE_BOTTOM_LEFT:
                        // Here deltaX drives both edges: dx -4 moves the left edge out by 4 and
                        // the bottom down by 4.
                        if((deltaX > 0 && deltaY < 0) || (deltaX < 0 && deltaY > 0)) {
                            resizeBottomLeft(deltaX, -deltaX);
                        } else if(deltaX < 0 && deltaY < 0) {
                            rotationDelta = computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        } else if(deltaX > 0 && deltaY > 0) {
                            rotationDelta = -computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        }
                        break;
                    case ZONE_BOTTOM_RIGHT:
                        // Both edges follow deltaX, so a drag down and right by dx 8 grows width
                        // and height by 8.
                        if((deltaX > 0 && deltaY > 0) || (deltaX < 0 && deltaY < 0)) {
                            resizeBottomRight(deltaX, deltaX);
                        } else if(deltaX < 0 && deltaY > 0) {
                            rotationDelta = computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        } else if(deltaX > 0 && deltaY < 0) {
                            rotationDelta = -computeAngle(downX, downY, event.getX(),
                                    event.getY(), getWidth() / 2, getHeight() / 2);
                            if(mirrored) {
                                rotationDelta = -rotationDelta;
                            }
                            rotation += rotationDelta;
                        }
                        break;
                }
                // Applies the new frame; onLayout then sets the same frame again.
                view.layout(frameLeft, frameTop, frameRight, frameBottom);

                if(menuPopup != null && menuPopup.isShowing()) {
                    // Moves the open menu with the frame, centred on it horizontally and 10 dp
                    // below its top. For a frame from 100 to 400 and a 210 px menu width, x = (500
                    // - 210) / 2 = 145.
                    menuPopup.update((frameRight+frameLeft-menuPopup.getWidth())/2,
                            frameTop + ScreenUtils.dipToPx(context, 10.0f), -1, -1);
                }

                // Saving this event's positions makes the next move's deltas and angle
                // incremental.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downX = event.getX();
                downY = event.getY();
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setFrame forces the stored frame over the bounds the parent passes, once any touch has
     * filled it in.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(!(frameLeft==0 && frameRight==0 && frameTop==0 && frameBottom==0)) {
            this.setFrame(frameLeft, frameTop, frameRight, frameBottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Shifts the frame by the deltas and pushes it back inside the bounds while keeping the view's
     * size; left -15 with width 200 gives 0 to 200.
     */
    private void updateBounds(View view, int deltaX, int deltaY) {
        int left = view.getLeft() + deltaX;
        int top = view.getTop() + deltaY;
        int right = view.getRight() + deltaX;
        int bottom = view.getBottom() + deltaY;

        if(left < 0) {
            left = 0;
            right = left + view.getWidth();
        }

        if(right > screenWidth) {
            right = screenWidth;
            left = right - view.getWidth(); 
        }

        if(top < 0) {
            top = 0;
            bottom = top + view.getHeight(); 
        }

        if(bottom > screenHeight) {
            bottom = screenHeight;
            top = bottom - view.getHeight();
        }

        frameLeft = left;
        frameRight = right;
        frameTop = top;
        frameBottom = bottom;
    }

    /**
     * The step is skipped when an edge already at the border is pushed further out; after clamping
     * to 0, the minimum size is restored by moving top or left back, so right 300 and left 250
     * becomes left 200.
     */
    private void resizeTopLeft(float deltaX, float deltaY) {
        if(!((frameTop == 0 && deltaY < 0) || (frameLeft == 0 && deltaX < 0))) {
            frameTop += deltaY;
            frameLeft += deltaX;

            if(frameTop < 0) {
                frameTop = 0;
            }
            if(frameLeft < 0) {
                frameLeft = 0;
            }

            if(frameBottom - frameTop < minSize) {
                frameTop = frameBottom - minSize;
            }
            if(frameRight - frameLeft < minSize) {
                frameLeft = frameRight - minSize;
            }
        }
    }

    /**
     * Same rules as the top-left resize, mirrored for the left and bottom edges, with the bottom
     * clamped to screenHeight.
     */
    private void resizeBottomLeft(float deltaX, float deltaY) {
        if(!((frameBottom == screenHeight && deltaY > 0)
                || (frameLeft == 0 && deltaX < 0))) {
            frameLeft += deltaX;
            frameBottom += deltaY;

            if(frameLeft < 0) {
                frameLeft = 0;
            }

            if(frameRight - frameLeft < minSize) {
                frameLeft = frameRight - minSize;
            }
            if(frameBottom > screenHeight) {
                frameBottom = screenHeight;
            }

            if(frameBottom - frameTop < minSize) {
                frameBottom = frameTop + minSize;
            }
        }
    }

    /**
     * Moves the right and top edges, clamping right to screenWidth and top to 0, then restores the
     * minimum size from the left and bottom.
     */
    private void resizeTopRight(float deltaX, float deltaY) {
        if(!((frameTop == 0 && deltaY < 0)
                || (frameRight == screenWidth && deltaX > 0))) {
            frameRight += deltaX;
            frameTop += deltaY;

            if(frameRight > screenWidth) {
                frameRight = screenWidth;
            }

            if(frameRight - frameLeft < minSize) {
                frameRight = frameLeft + minSize;
            }
            if(frameTop < 0) {
                frameTop = 0;
            }

            if(frameBottom - frameTop < minSize) {
                frameTop = frameBottom - minSize;
            }
        }
    }

    /**
     * Moves the right and bottom edges, clamps them to the bounds and restores the minimum size
     * from the left and top.
     */
    private void resizeBottomRight(float deltaX, float deltaY) {
        if(!((frameBottom == screenHeight && deltaY > 0)
                || (frameRight == screenWidth && deltaX > 0))) {
            frameRight += deltaX;
            frameBottom += deltaY;

            if(frameRight > screenWidth) {
                frameRight = screenWidth;
            }

            if(frameRight - frameLeft < minSize) {
                frameRight = frameLeft + minSize;
            }
            if(frameBottom > screenHeight) {
                frameBottom = screenHeight;
            }

            if(frameBottom - frameTop < minSize) {
                frameBottom = frameTop + minSize;
            }
        }
    }

    // angle in degrees at (x3, y3) between the points (x1, y1) and (x2, y2), by the law of cosines
    private int computeAngle(float x1, float y1, float x2, float y2, float x3, float y3) {
        // The result is in 0 to 180 and unsigned, so callers choose the sign. With centre (100,
        // 100), previous (200, 100) and current (100, 200) the cosine is (10000 + 10000 - 20000) /
        // 20000 = 0, giving 90. A zero distance makes acos return NaN, which casts to 0.
        double distPQ = Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
        double distRQ = Math.sqrt((x3-x2)*(x3-x2)+(y3-y2)*(y3-y2));
        double distPR = Math.sqrt((x1-x3)*(x1-x3)+(y1-y3)*(y1-y3));
        return (int)(Math.acos((distRQ*distRQ + distPR*distPR - distPQ*distPQ)
                / (2 * distRQ * distPR )) * 180 / Math.PI);
    }

    /**
     * Corners are tested before edges, so a point near two edges gets the corner; right - left - x
     * is the distance to the right edge. In a 400 px wide view the zone size is 100, so a touch at
     * (350, 50) is the top-right corner.
     */
    protected int getTouchZone(View view, int x, int y) {
        cornerSize = getWidth() / 4;
        int left = view.getLeft();
        int right = view.getRight();
        int bottom = view.getBottom();
        int top = view.getTop();
        int ret = x < cornerSize && y < cornerSize ? ZONE_TOP_LEFT
                : y < cornerSize && right - left - x < cornerSize ? ZONE_TOP_RIGHT
                : x < cornerSize && bottom - top - y < cornerSize ? ZONE_BOTTOM_LEFT
                : right - left - x < cornerSize && bottom - top - y < cornerSize ? ZONE_BOTTOM_RIGHT
                : x < cornerSize ? ZONE_LEFT
                : y < cornerSize ? ZONE_TOP
                : right - left - x < cornerSize ? ZONE_RIGHT
                : bottom - top - y < cornerSize ? ZONE_BOTTOM
                : ZONE_CENTER;
        return ret;
    }

    /**
     * The popup, 105 by 40 dp, is built once with its button listeners; each call toggles it,
     * opening it centred over the frame and 10 dp below its top.
     */
    private void showMenu(View parent) {
        if(menuPopup == null) {
            View contentView = inflater.inflate(R.layout.face_maker_image_pop_menu, null);
            menuPopup = new PopupWindow(contentView, ScreenUtils.dipToPx(context, 105.0f),
                    ScreenUtils.dipToPx(context, 40.0f));
            menuPopup.setOutsideTouchable(true);
            contentView.findViewById(R.id.rotate_btn).setOnClickListener(this);
            contentView.findViewById(R.id.delete_btn).setOnClickListener(this);
        }
        if(menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAtLocation(parent, Gravity.NO_GRAVITY,
                    (frameRight+frameLeft-ScreenUtils.dipToPx(context, 105.0f))/2,
                    frameTop+ScreenUtils.dipToPx(context, 10.0f));
        }
    }

    /**
     * The rotate button toggles mirroring rather than rotating; delete asks the activity to remove
     * this sticker and closes the menu. Both first report the click through the tracking helper.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rotate_btn :
            HomeFregmentActivity.getTrackingHelper()
                .imgOverturn(v.getId());
            if(mirrored) {
                mirrored = false;
            } else {
                mirrored = true;
            }
            invalidate();
            break;
        case R.id.delete_btn :
            HomeFregmentActivity.getTrackingHelper()
                .imgDelete(v.getId());
            previewActivity.removeSticker(imagePath);
            if(menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            break;
        }
    }

    /**
     * Renders the drawable stretched into a new ARGB bitmap 40 px smaller than the view in each
     * direction, so a 240 px square view gives 200 by 200; null when there is no drawable or
     * either size is zero.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap;
        Drawable drawable = this.getDrawable();
        int width = this.getWidth() - INSET;
        int height = this.getHeight() - INSET;
        if(drawable == null || width == 0 || height == 0) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(width, 
                    height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Forces a lock while the drawing cache is built so the snapshot has no frame or handles, then
     * restores the previous lock state.
     */
    public Bitmap getDrawingBimap() {
        this.setDrawingCacheEnabled(true);
        savedLock = locked;
        if(!locked) {
            locked = true;
        }
        this.buildDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        locked = savedLock;
        return bitmap;
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    /**
     * Locking or unlocking also closes the menu, and the redraw shows or hides the frame.
     */
    public void setLockImage(boolean isLock) {
        this.locked = isLock;

        if(this.menuPopup != null && this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }
        invalidate();
    }

    /**
     * Closes the menu without changing the lock state.
     */
    public void hideMenu() {
        if(this.menuPopup != null && this.menuPopup.isShowing()) {
            this.menuPopup.dismiss();
        }
        invalidate();
    }

}
