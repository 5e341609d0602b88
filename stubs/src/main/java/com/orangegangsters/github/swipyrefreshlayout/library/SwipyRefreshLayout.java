// Stand-in for SwipyRefreshLayout (com.orangegangsters.github.swipyrefreshlayout.library): the served
// swipy 1.2.3 lacks SwipyRefreshLayoutDirection.NONE. A small FrameLayout around one child:
// pulling the child down past its top (or up past its bottom) calls the refresh listener, and a
// spinner shows while refreshing.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Watches for a vertical pull at the top or bottom end of its one child that the child can no
 * longer scroll, and on release beyond 64 dp shows a plain spinner at that end and calls the
 * listener with that end. Unlike the library, whose circular spinner follows the finger while
 * pulling, nothing moves here until the finger lifts.
 */
public class SwipyRefreshLayout extends FrameLayout {

    /**
     * Told when the user pulled far enough to refresh.
     */
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private boolean refreshing;
    private final ProgressBar spinner;
    private final int touchSlop;
    private final int pullDistance;

    /* state of the pull in progress */
    private float downY;
    private SwipyRefreshLayoutDirection pulling;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    /**
     * Tints the spinner with the first of the given colours.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            // The library cycles the spinner through all the given colours, while this stub keeps
            // only the first one and ignores the rest.
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorResIds[0])));
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            if (spinner.getParent() == null) {
                addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams lp = (LayoutParams) spinner.getLayoutParams();
            lp.gravity = Gravity.CENTER_HORIZONTAL
                    | (pulling == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
            spinner.setLayoutParams(lp);
            spinner.setVisibility(View.VISIBLE);
            spinner.bringToFront();
        } else {
            spinner.setVisibility(View.GONE);
        }
    }

    /** The content view: the first child that is not the spinner. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection end) {
        return direction == end || direction == SwipyRefreshLayoutDirection.BOTH;
    }

    /**
     * Which end a vertical move of dy starts a pull at, or null when it starts none.
     */
    private SwipyRefreshLayoutDirection pullFor(float dy) {
        View child = content();
        if (!isEnabled() || refreshing || child == null || Math.abs(dy) <= touchSlop) {
            return null;
        }
        if (dy > 0 && allows(SwipyRefreshLayoutDirection.TOP) && !child.canScrollVertically(-1)) {
            return SwipyRefreshLayoutDirection.TOP;
        }
        if (dy < 0 && allows(SwipyRefreshLayoutDirection.BOTTOM) && !child.canScrollVertically(1)) {
            return SwipyRefreshLayoutDirection.BOTTOM;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    pulling = pullFor(ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    pulling = pullFor(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (pulling != null && !refreshing
                        && (pulling == SwipyRefreshLayoutDirection.TOP ? dy : -dy) > pullDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(pulling);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
