// Stand-in for roamer's SlideListView (com.roamer.slidelistview), not on Maven. A ListView whose rows,
// made by the adapter SlideBaseAdapter, slide sideways to show the views behind them, as far
// as the row's SlideMode lets them.
package com.roamer.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {

    /**
     * Which back views of a row may be slid into sight: none, the left one, the right one or both.
     */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    private final int touchSlop;

    /* the gesture in progress */
    private float downX;
    private float downY;
    private SlideRow touchedRow;
    private SlideMode touchedMode;
    private float startOffset;
    private boolean decided;
    private boolean sliding;
    /* the row slid open */
    private SlideRow openRow;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // a row going back for reuse is shown shut
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof SlideRow) {
                    ((SlideRow) view).slideTo(0, SlideMode.NONE);
                    if (openRow == view) {
                        openRow = null;
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev);
    }

    /**
     * The slide mode the adapter gives the row at a list position.
     */
    private SlideMode modeAt(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        position -= getHeaderViewsCount();
        if (adapter instanceof SlideBaseAdapter && position >= 0 && position < adapter.getCount()) {
            return ((SlideBaseAdapter) adapter).getSlideModeInPosition(position);
        }
        return SlideMode.NONE;
    }

    /**
     * Follows a sideways slide on a row; true while the event belongs to one.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                decided = false;
                sliding = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof SlideRow ? (SlideRow) child : null;
                touchedMode = touchedRow == null ? SlideMode.NONE : modeAt(position);
                startOffset = touchedRow == null ? 0 : touchedRow.front.getTranslationX();
                if (openRow != null && openRow != touchedRow) {
                    openRow.slideTo(0, SlideMode.NONE);
                    openRow = null;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (sliding) {
                    touchedRow.slideTo(startOffset + dx, touchedMode);
                    return true;
                }
                if (!decided && touchedMode != SlideMode.NONE) {
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        decided = true;
                        sliding = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    } else if (Math.abs(dy) > touchSlop) {
                        decided = true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) {
                    return false;
                }
                sliding = false;
                float x = touchedRow.front.getTranslationX();
                View back = x > 0 ? touchedRow.left : touchedRow.right;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && back != null
                        && Math.abs(x) > back.getWidth() / 2f) {
                    touchedRow.slideTo(x > 0 ? back.getWidth() : -back.getWidth(), touchedMode);
                    openRow = touchedRow;
                } else {
                    touchedRow.slideTo(0, touchedMode);
                    if (openRow == touchedRow) {
                        openRow = null;
                    }
                }
                return true;
            default:
                return sliding;
        }
    }

    /**
     * A row made by the adapter: the front view on top of the back views.
     */
    static class SlideRow extends FrameLayout {
        View front;
        View left;
        View right;

        SlideRow(Context context) {
            super(context);
        }

        void addBack(View back, int gravity) {
            back.setVisibility(View.INVISIBLE);
            LayoutParams lp = new LayoutParams(back.getLayoutParams() == null
                    ? LayoutParams.WRAP_CONTENT : back.getLayoutParams().width, LayoutParams.MATCH_PARENT, gravity);
            addView(back, lp);
        }

        /**
         * Slides the front view to x (right of its place when positive), as far as the back view
         * on that side reaches and the mode allows.
         */
        void slideTo(float x, SlideMode mode) {
            boolean leftAllowed = left != null && (mode == SlideMode.LEFT || mode == SlideMode.BOTH);
            boolean rightAllowed = right != null && (mode == SlideMode.RIGHT || mode == SlideMode.BOTH);
            x = Math.min(leftAllowed ? left.getWidth() : 0, Math.max(rightAllowed ? -right.getWidth() : 0, x));
            front.setTranslationX(x);
            if (left != null) {
                left.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (right != null) {
                right.setVisibility(x < 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
