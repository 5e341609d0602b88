// Stand-in for etsy's StaggeredGridView library (com.etsy.android.grid): only its
// PressStateResetter.java is in the sources, and it needs package-visible members of ExtendableListView
// (dataChanged, touchMode, PendingClick) that the served library 1.0.5 keeps private or names otherwise.
// A ListView that, on a tap, shows the row pressed for a moment and then performs the item click,
// which it drops if the data changed meanwhile.
package com.etsy.android.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ExtendableListView extends ListView {

    /** No tap in progress. */
    private static final int TOUCH_MODE_IDLE = 0;
    /** A row is shown pressed and its click waits. */
    private static final int TOUCH_MODE_TAP = 1;

    /** Set when the adapter's data changed since the row was pressed. */
    boolean dataChanged;
    int touchMode = TOUCH_MODE_IDLE;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
        }
    };

    public ExtendableListView(Context context) {
        this(context, null);
    }

    public ExtendableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (!moved && touchMode == TOUCH_MODE_IDLE && position != INVALID_POSITION) {
                    // the list forgets the touch; the click goes through PressStateResetter
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    View child = getChildAt(position - getFirstVisiblePosition());
                    PendingClick click = new PendingClick();
                    click.child = child;
                    click.position = position;
                    dataChanged = false;
                    touchMode = TOUCH_MODE_TAP;
                    child.setPressed(true);
                    setPressed(true);
                    postDelayed(new PressStateResetter(this, child, click),
                            ViewConfiguration.getPressedStateDuration());
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Performs the click on the row that was tapped, if that row is still in the list.
     */
    class PendingClick implements Runnable {
        View child;
        int position;

        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            if (adapter != null && position < adapter.getCount() && child.getParent() == ExtendableListView.this) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }
}
