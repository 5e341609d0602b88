// Stand-in for roamer's SlideListView (com.roamer.slidelistview), not on Maven. The app extends its
// adapter SlideBaseAdapter, with getFrontViewResourceId(int) the front layout of a row,
// getLeftBackViewResourceId(int) the layout behind it on the left, getRightBackViewResourceId(int)
// the one on the right (0 for none), getSlideModeInPosition(int) the row's slide mode and
// createConvertView(int) making a row view.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter for rows with views behind them: the front view covers the back views until the row is
 * slid aside in a {@link SlideListView}.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

    protected final Context mContext;

    public SlideBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * @return the layout of the front view of the row at position
     */
    public abstract int getFrontViewResourceId(int position);

    /**
     * @return the layout shown on the left behind the row at position, 0 for none
     */
    public abstract int getLeftBackViewResourceId(int position);

    /**
     * @return the layout shown on the right behind the row at position, 0 for none
     */
    public abstract int getRightBackViewResourceId(int position);

    /**
     * Which back views of the row at position may be slid into sight: by default those it has.
     */
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        boolean left = getLeftBackViewResourceId(position) != 0;
        boolean right = getRightBackViewResourceId(position) != 0;
        if (left && right) {
            return SlideListView.SlideMode.BOTH;
        } else if (left) {
            return SlideListView.SlideMode.LEFT;
        } else if (right) {
            return SlideListView.SlideMode.RIGHT;
        }
        return SlideListView.SlideMode.NONE;
    }

    /**
     * Makes the view of the row at position: its back views, hidden, under its front view.
     */
    public View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        SlideListView.SlideRow row = new SlideListView.SlideRow(mContext);
        if (getLeftBackViewResourceId(position) != 0) {
            row.left = inflater.inflate(getLeftBackViewResourceId(position), row, false);
            row.addBack(row.left, Gravity.START);
        }
        if (getRightBackViewResourceId(position) != 0) {
            row.right = inflater.inflate(getRightBackViewResourceId(position), row, false);
            row.addBack(row.right, Gravity.END);
        }
        row.front = inflater.inflate(getFrontViewResourceId(position), row, false);
        row.addView(row.front);
        return row;
    }
}
