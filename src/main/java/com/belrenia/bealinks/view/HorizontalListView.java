package com.belrenia.bealinks.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * One-row list that scrolls sideways, for short lists such as an event's photos or the avatars of
 * its attendees. Every row of the adapter gets its view (there is no recycling), the row is laid out
 * left to right, and the view scrolls over it with drags and flings. A tap on a row goes to the
 * item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Width of all rows together minus the view's own width; 0 when everything fits.
	 */
	private int maxScrollX = 0;

	/**
	 * Any change or invalidation rebuilds every row.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The old adapter is released first, so its changes no longer rebuild this list.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter always starts scrolled to the beginning.
		scrollTo(0, 0);
		rebuildChildren();
	}

	private void rebuildChildren() {
		// The in-layout variants request no layout per row; a single request follows the rebuild.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// No recycled view is passed, so every row is built new on each rebuild, and child
				// index equals adapter position.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Rows without params get content width and full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// true stops this add from requesting a layout.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls so that the row at position starts at the left edge, as far as the scroll range
	 * allows.
	 */
	@Override
	public void setSelection(int position) {
		// Positions outside the built rows are ignored.
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		scroller.forceFinished(true);
		// Before the first layout maxScrollX is 0, so this scrolls to 0.
		scrollTo(clamp(getChildAt(position).getLeft()), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Children get at most the inner height, or no limit when this view has none.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Positive widths are fixed; MATCH_PARENT and WRAP_CONTENT both get the content width,
			// as the row has no width limit.
			int widthSpec = params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// MATCH_PARENT fills the height only when this view's height is exact; otherwise it
			// measures like WRAP_CONTENT.
			int heightSpec = params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: (params.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY
					? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY) : childHeightSpec);
			child.measure(widthSpec, heightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		// An exact height is used as given; otherwise the tallest row plus padding, capped under
		// AT_MOST.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: tallest + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		// Width comes from the parent spec, not from the rows; rows wider than the view are
		// reached by scrolling.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Rows of 100, 100 and 100 px with no padding in a 250 px view give 300 - 250 = 50;
		// anything that fits gives 0.
		maxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		// After a rebuild with fewer or narrower rows the old scroll may lie past the end and is
		// pulled back.
		if (getScrollX() > maxScrollX) {
			scrollTo(maxScrollX, 0);
		}
	}

	private int clamp(int x) {
		// Gives 0 whenever maxScrollX is 0.
		return Math.max(0, Math.min(x, maxScrollX));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each fling step is clamped; postInvalidate brings computeScroll back until the
			// scroller finishes.
			scrollTo(clamp(scroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	/**
	 * The rows still get their own touches; the gesture detector sees every event as well, for
	 * scrolling and row taps.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Rows see the event first; the detector still sees it even when a row has consumed it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			// A touch stops a running fling, and true keeps the detector reporting scrolls and
			// flings for this gesture.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Keeps a parent list from taking the drag away while this row scrolls.
			ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is the previous x minus the current x, so a drag to the left is positive
			// and shows rows further right.
			scrollTo(clamp(getScrollX() + (int) distanceX), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Negated for the same reason: a leftward fling has negative velocity but must raise
			// scrollX, within 0 to maxScrollX.
			scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
			postInvalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Event coordinates are relative to the view, child bounds to the scrolled content.
			int x = (int) e.getX() + getScrollX();
			// No vertical scroll, so y needs no offset.
			int y = (int) e.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					performItemClick(child, i, adapter.getItemId(i));
					return true;
				}
			}
			// A tap on padding or past the last row clicks nothing.
			return false;
		}
	}
}
