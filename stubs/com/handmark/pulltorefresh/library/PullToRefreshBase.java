// Stand-in for the pull-to-refresh widget library (com.handmark.pulltorefresh.library): a small
// working widget. A vertical LinearLayout holds the refreshable view between two progress
// indicators. Dragging down while the view shows its top (or up while it shows its end) by at
// least PULL_DISTANCE_DP, where the mode allows that end, starts a refresh from that end: the
// listener is called and getCurrentMode() tells which end. onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Unlike the library's Mode, this enum has no MANUAL_REFRESH_ONLY value, so a refresh can
     * start only from a drag.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode end) {
            return this == BOTH || this == end;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far a finger must drag the view past its end to start a refresh. */
    static final int PULL_DISTANCE_DP = 64;

    private final T refreshableView;
    private final ProgressBar startIndicator;
    private final ProgressBar endIndicator;
    private final int touchSlop;
    private final int pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private float downY;
    /** The end being pulled by the gesture in progress, or null. */
    private Mode pulling;

    /**
     * The library's ptr layout attributes, such as ptrMode, are not read here, so the mode stays
     * PULL_FROM_START until setMode is called.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
        startIndicator = indicator(context);
        endIndicator = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(startIndicator);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(endIndicator);
    }

    /**
     * In the library, each end holds a loading layout with a label and an image that follow the
     * pull; here each end is a bare ProgressBar, hidden until a refresh starts from that end.
     */
    private static ProgressBar indicator(Context context) {
        ProgressBar bar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(params);
        bar.setVisibility(GONE);
        return bar;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item from the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item to the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /** Over-scroll is not used to pull here; only the drag gesture is. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    public final void onRefreshComplete() {
        refreshing = false;
        startIndicator.setVisibility(GONE);
        endIndicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, the library by default eats move events so the view can't scroll; here
        // every event passes through to the view.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pullDirection(event.getY() - downY);
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    pulling = pullDirection(dy);
                }
                if (pulling != null) {
                    refreshableView.setTranslationY(Math.max(-pullDistance, Math.min(pullDistance, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                refreshableView.setTranslationY(0);
                Mode pulled = pulling;
                pulling = null;
                if (pulled != null && Math.abs(dy) >= pullDistance) {
                    startRefresh(pulled);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    private Mode pullDirection(float dy) {
        if (dy > touchSlop && mode.permits(Mode.PULL_FROM_START) && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < -touchSlop && mode.permits(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    private void startRefresh(Mode end) {
        refreshing = true;
        currentMode = end;
        (end == Mode.PULL_FROM_START ? startIndicator : endIndicator).setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }
}
