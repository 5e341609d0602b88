// Stand-in for roamer's SlideListView (com.roamer.slidelistview), not on Maven. The app extends its
// adapter under the short name com.roamer.slidelistview.a, with a(int) the front layout of a row,
// b(int) the layout behind it on the left, c(int) the one on the right (0 for none), d(int) the row's
// slide mode and e(int) making a row view, and reads its context field b.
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
public abstract class a extends BaseAdapter {

    protected final Context b;

    public a(Context context) {
        this.b = context;
    }

    /**
     * @return the layout of the front view of the row at position
     */
    public abstract int a(int position);

    /**
     * @return the layout shown on the left behind the row at position, 0 for none
     */
    public abstract int b(int position);

    /**
     * @return the layout shown on the right behind the row at position, 0 for none
     */
    public abstract int c(int position);

    /**
     * Which back views of the row at position may be slid into sight: by default those it has.
     */
    public SlideListView.SlideMode d(int position) {
        boolean left = b(position) != 0;
        boolean right = c(position) != 0;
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
    public View e(int position) {
        LayoutInflater inflater = LayoutInflater.from(b);
        SlideListView.SlideRow row = new SlideListView.SlideRow(b);
        if (b(position) != 0) {
            row.left = inflater.inflate(b(position), row, false);
            row.addBack(row.left, Gravity.START);
        }
        if (c(position) != 0) {
            row.right = inflater.inflate(c(position), row, false);
            row.addBack(row.right, Gravity.END);
        }
        row.front = inflater.inflate(a(position), row, false);
        row.addView(row.front);
        return row;
    }
}
