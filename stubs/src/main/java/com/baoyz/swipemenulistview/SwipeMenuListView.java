// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served on Maven Central. A
// ListView whose rows, swiped sideways, slide aside to show the buttons of their menu; a click on a
// button calls the item-click listener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    /**
     * A menu button was clicked: the row's adapter position, its menu and the button's index in the
     * menu. Returning false shuts the menu, true leaves it open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * The menu of a row came open ({@link #onMenuOpen(int)}) or ended shut
     * ({@link #onMenuClose(int)}).
     */
    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * The user started ({@link #onSwipeStart(int)}) or ended ({@link #onSwipeEnd(int)}) swiping a
     * row.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuStateChangeListener menuStateListener;
    private OnSwipeListener swipeListener;
    private final int touchSlop;

    /* the gesture in progress */
    private float downX;
    private float downY;
    private MenuRow touchedRow;
    private float startOffset;
    private boolean decided;
    private boolean swiping;
    /* the row whose menu is open */
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.menuStateListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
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
     * Follows a sideways swipe on a row; true while the event belongs to one.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                decided = false;
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
                startOffset = touchedRow == null ? 0 : touchedRow.content.getTranslationX();
                if (openRow != null && openRow != touchedRow) {
                    closeRow(openRow);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (swiping) {
                    touchedRow.slideTo(startOffset + dx);
                    return true;
                }
                if (!decided && touchedRow != null && touchedRow.hasMenu()) {
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        decided = true;
                        swiping = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(touchedRow.position);
                        }
                        return true;
                    } else if (Math.abs(dy) > touchSlop) {
                        decided = true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // On release, only how far the row has been dragged decides here: the menu opens
                // if more than half its width shows. There is no fling detection. In the library,
                // a fast fling also opens the menu even when the drag is short.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && -touchedRow.content.getTranslationX() > touchedRow.menuView.getWidth() / 2f) {
                    openRow(touchedRow);
                } else {
                    closeRow(touchedRow);
                }
                if (swipeListener != null) {
                    swipeListener.onSwipeEnd(touchedRow.position);
                }
                return true;
            default:
                return swiping;
        }
    }

    private void openRow(MenuRow row) {
        row.slideTo(-row.menuView.getWidth());
        if (openRow != null && openRow != row) {
            closeRow(openRow);
        }
        openRow = row;
        if (menuStateListener != null) {
            menuStateListener.onMenuOpen(row.position);
        }
    }

    private void closeRow(MenuRow row) {
        row.slideTo(0);
        if (openRow == row) {
            openRow = null;
        }
        if (menuStateListener != null) {
            menuStateListener.onMenuClose(row.position);
        }
    }

    /**
     * A row: the adapter's view on top of its menu buttons, slid left to show them.
     */
    private class MenuRow extends FrameLayout implements View.OnClickListener {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleColor() != 0) {
                    button.setTextColor(item.getTitleColor());
                }
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                button.setBackground(item.getBackground());
                button.setTag(i);
                button.setOnClickListener(this);
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(View.INVISIBLE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.END));
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        boolean hasMenu() {
            return menuView.getChildCount() > 0;
        }

        /** Slides the row's view to x, between the menu's width to the left and 0. */
        void slideTo(float x) {
            // Moves the row at once, with no animation, and only to the left. The library's
            // SwipeMenuListView instead scrolls rows open and shut smoothly with a scroller, and
            // it can also be set to swipe the other way.
            x = Math.max(-menuView.getWidth(), Math.min(0, x));
            content.setTranslationX(x);
            menuView.setVisibility(x != 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (menuItemClickListener == null
                    || !menuItemClickListener.onMenuItemClick(position, menu, (Integer) v.getTag())) {
                closeRow(this);
            }
        }
    }

    /**
     * Hands the app's adapter through, putting each of its row views into a {@link MenuRow}.
     */
    private class MenuAdapter implements WrapperListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            if (row != null && row == openRow) {
                closeRow(row);
            }
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            }
            row.position = position;
            row.slideTo(0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
