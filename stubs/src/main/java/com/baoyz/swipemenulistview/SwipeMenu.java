// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served on Maven Central: the menu
// of one row.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row: the items a {@link SwipeMenuCreator} added, shown as buttons when the row is
 * swiped.
 */
public class SwipeMenu {

    private final Context context;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The adapter's view type of the row this menu belongs to.
     */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
