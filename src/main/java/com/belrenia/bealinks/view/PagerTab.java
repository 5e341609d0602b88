/*
 * A horizontal tab strip bound to a CustomViewPager. It builds one tab per adapter page, an image
 * tab when the adapter is an IconProvider and a text tab from getPageTitle otherwise, and draws
 * dividers, a bottom indicator and edge glows. When the tabs overflow the width, the strip scrolls
 * by dragging and flinging. When they fit, they share the width equally and a drag is passed to
 * the pager as a fake drag. The pager's page callbacks arrive through InternalPageListener, which
 * moves the indicator and scroll position in updateScrollOffset, marks the selected tab, and
 * forwards each event to the listener given to setOnPageChangeListener. onInterceptTouchEvent and
 * dragScroll call viewPager, so setViewPager must run before touches reach the strip.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ScrollerCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppUtils;

public class PagerTab extends ViewGroup {

	private InternalPageListener pageListener = new InternalPageListener();
	/**
	 * Set only when the context is a BaseActivity; init and the tab builders pass it as their
	 * Context.
	 */
	private BaseActivity activity;

	CustomViewPager viewPager;

	ViewPager.OnPageChangeListener onPageChangeListener;

	/**
	 * The sizes below are in dp until init converts each one to pixels once.
	 */
	private int dividerPadding = 12;
	private int tabPadding = 15;
	private int dividerWidth = 1;
	private int dividerColor = 0x01FFFFFF;
	private int tabTextSize = 15;
	private int tabTextColorRes = R.color.tab_text_color;
	private int tabBackgroundRes = R.drawable.bg_tab_text;
	/**
	 * Taken from the adapter count in populateTabs; every loop treats child indexes 0..tabCount-1
	 * as the tabs.
	 */
	private int tabCount;

	private int indicatorHeight = 2;
	/**
	 * Indicator left edge and width in pixels within the strip's content, set by
	 * updateScrollOffset and updateIndicator.
	 */
	private int indicatorLeft;
	private int indicatorWidth;
	private int indicatorColor = 0xFF0084FF;
	private int indicatorMargin = 0;

	private int contentWidth;
	private int contentHeight;

	private Paint indicatorPaint;
	private Paint dividerPaint;

	int scrollIndex = 0;
	private float positionOffset;

	/**
	 * -1 while the pager is idle, otherwise the page from the last onPageSelected;
	 * updateScrollOffset derives the scroll duration from it.
	 */
	private int selectedPage = 0;
	private boolean isDragging = false;
	private float lastMotionX;

	private VelocityTracker velocityTracker;
	private EdgeEffectCompat leftEdgeEffect;
	private EdgeEffectCompat rightEdgeEffect;
	/**
	 * Pixels the strip can scroll: 0 when all tabs fit, otherwise total tab width minus available
	 * width.
	 */
	private int maxScrollX = 0;
	private ScrollerCompat scroller;
	/**
	 * Last scroller position from computeScroll, kept before clamping so a crossing past either
	 * end can be detected.
	 */
	private int scrollX;
	/**
	 * Scroll distance per page, chosen so the last page lands at maxScrollX.
	 */
	private int scrollStep = 0;

	private int touchSlop;
	private int maxFlingVelocity;
	private int minFlingVelocity;

	public PagerTab(Context context) {
		this(context, null);
	}

	public PagerTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (context instanceof BaseActivity)
			activity = (BaseActivity) context;

		init();

		initPaints();
	}

	private void init() {
		indicatorHeight = AppUtils.dpToPx(indicatorHeight);
		dividerPadding = AppUtils.dpToPx(dividerPadding);
		tabPadding = AppUtils.dpToPx(tabPadding);
		dividerWidth = AppUtils.dpToPx(dividerWidth);
		tabTextSize = AppUtils.dpToPx(tabTextSize);

		// Scroller, touch thresholds and edge effects all come from the activity context.
		scroller = ScrollerCompat.create(activity);
		ViewConfiguration configuration = ViewConfiguration.get(activity);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		leftEdgeEffect = new EdgeEffectCompat(activity);
		rightEdgeEffect = new EdgeEffectCompat(activity);
	}

	private void initPaints() {
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
		dividerPaint.setColor(dividerColor);
	}

	public void setViewPager(CustomViewPager viewPager) {
		// Throws when there is no pager or the pager has no adapter, since populateTabs reads the
		// adapter count at once.
		if (viewPager == null || viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager is null or ViewPager does not have adapter instance.");
		}

		this.viewPager = viewPager;
		populateTabs();
	}

	private void populateTabs() {
		// The strip takes the pager's listener slot, so outside code gets page events through
		// setOnPageChangeListener on this strip.
		viewPager.setOnPageChangeListener(pageListener);

		tabCount = viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			// Text tabs call getPageTitle(i).toString(), so a text adapter needs a non-null title
			// for each page.
			if (viewPager.getAdapter() instanceof IconProvider) {
				addImageTab(i, ((IconProvider) viewPager.getAdapter())
						.getIconResource(i));
			} else {
				addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
			}
		}

		ViewTreeObserver vto = getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new TabLayoutListener(this));
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	private void addTextTab(int position, String title) {
		TextView view = new TextView(activity);
		view.setText(title);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine();
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		view.setTextColor(AppUtils.getColorStateList2(tabTextColorRes));
		view.setBackgroundDrawable(AppUtils.getDrawable2(tabBackgroundRes));
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
		addTabView(position, view);
	}

	private void addImageTab(int position, int iconResId) {
		ImageButton imageButton = new ImageButton(activity);
		imageButton.setImageResource(iconResId);
		imageButton.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addTabView(position, imageButton);
	}

	private void addTabView(final int position, View tabView) {
		tabView.setFocusable(true);
		// Each tab is added at its page index and gets a TabClickListener bound to that index.
		tabView.setOnClickListener(new TabClickListener(this, position));
		tabView.setPadding(tabPadding, 0, tabPadding, 0);

		addView(tabView, position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Initialize thisTab height, and intrinsic total width
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
				- getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Measure our thisTab width
		int childWidthTotal = 0;
		int childHeightMax = 0;

		// Measure all of our children to determine the total width
		int goneCount = 0;

		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				goneCount--;
				continue;
			}
			LayoutParams layoutParams = child.getLayoutParams();

			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Width and height specs follow the tab's layout params: MATCH_PARENT gives EXACTLY
			// the available size, WRAP_CONTENT gives AT_MOST it, and a fixed size gives EXACTLY
			// that size.
			child.measure(
					layoutParams.width == LayoutParams.MATCH_PARENT ? MeasureSpec
							.makeMeasureSpec(width, MeasureSpec.EXACTLY)

							: layoutParams.width == LayoutParams.WRAP_CONTENT ? MeasureSpec
									.makeMeasureSpec(width,
											MeasureSpec.AT_MOST)

									: MeasureSpec.makeMeasureSpec(
											layoutParams.width,
											MeasureSpec.EXACTLY),
					layoutParams.height == LayoutParams.MATCH_PARENT ? MeasureSpec
							.makeMeasureSpec(height, MeasureSpec.EXACTLY)
							: layoutParams.height == LayoutParams.WRAP_CONTENT ? MeasureSpec
									.makeMeasureSpec(height,
											MeasureSpec.AT_MOST)
									: MeasureSpec.makeMeasureSpec(
											layoutParams.height,
											MeasureSpec.EXACTLY));

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			childWidthTotal += childWidth;

			if (childHeightMax < childHeight) {
				childHeightMax = childHeight;
			}
		}

		// When all tabs fit, each visible tab is remeasured to an equal rounded share at its
		// measured height. For example, 4 tabs in 600px give (int)(150 + 0.5) = 150 each, and the
		// strip cannot scroll.
		if (childWidthTotal <= width) {
			int childWidthAverage = (int)(width / (tabCount - goneCount + 0.0f) + 0.5f);
			for (int i = 0; i < tabCount; i++) {
				View child = getChildAt(i);
				if (child == null || child.getVisibility() == View.GONE) {
					continue;
				}

				child.measure(
						MeasureSpec.makeMeasureSpec(childWidthAverage,
								MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec(child.getMeasuredHeight(),
										MeasureSpec.EXACTLY));
			}
			maxScrollX = 0;
			scrollStep = 0;
		} else {
			// On overflow, the excess is spread over the gaps between pages. Tabs totalling 900px
			// in 600px give maxScrollX 300, and with 4 tabs scrollStep is (int)(300 / 3 + 0.5) =
			// 100.
			maxScrollX = childWidthTotal - width;
			scrollStep = (int)(maxScrollX / (tabCount - goneCount - 1.0f) + 0.5f);
		}

		// Only under EXACTLY is the strip held to the given width; otherwise it asks for the
		// summed tab widths.
		contentWidth = (widthMode == MeasureSpec.EXACTLY) ? width
				: childWidthTotal;
		contentHeight = (heightMode == MeasureSpec.EXACTLY) ? height
				: childHeightMax;

		setMeasuredDimension(
				contentWidth + getPaddingLeft() + getPaddingRight(),
				contentHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!changed) {
			return;
		}

		// Tabs are placed left to right, each centred vertically. With b - t = 48 and a 40px tab,
		// top is (int)(4 + 0.5) = 4.
		int top = b - t;
		int left = l;
		for (int i = 0; i < tabCount; i++) {
			final View child = getChildAt(i);

			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

			top = (int)((b - t - child.getMeasuredHeight()) / 2.0f + 0.5f);
			int right = left + child.getMeasuredWidth();
			child.layout(left, top, right, top + child.getMeasuredHeight());
			left = right;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int height = getHeight();

		// draw to select indicator
		canvas.drawRect(indicatorLeft + indicatorMargin, height
				- indicatorHeight, indicatorLeft + indicatorWidth
				- indicatorMargin, height, indicatorPaint);

		// A divider goes at the right edge of every tab except the last, from dividerPadding to
		// contentHeight - dividerPadding.
		for (int i = 0; i < tabCount - 1; i++) {
			final View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}
			if (child != null) {
				canvas.drawLine(child.getRight(), dividerPadding,
						child.getRight(), contentHeight - dividerPadding,
						dividerPaint);
			}
		}
		boolean postInvalidate = false;
		if (!leftEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int height2 = getHeight() - getPaddingTop()
					- getPaddingBottom();
			final int width2 = getWidth();

			// The canvas is rotated so the glow lies along the left edge with its length set to
			// the padded height.
			canvas.rotate(270);
			canvas.translate(-height2 + getPaddingTop(), 0);
			leftEdgeEffect.setSize(height2, width2);
			postInvalidate |= leftEdgeEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}
		if (!rightEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int width2 = getWidth();
			final int height2 = getHeight() - getPaddingTop()
					- getPaddingBottom();

			canvas.rotate(90);
			// After the 90 degree turn, this translation puts the glow at maxScrollX + width, the
			// right end of the scrolled content.
			canvas.translate(-getPaddingTop(), -(maxScrollX + width2));
			rightEdgeEffect.setSize(height2, width2);
			postInvalidate |= rightEdgeEffect.draw(canvas);
			canvas.restoreToCount(restoreCount);
		}

		// While either glow is still animating, another frame is requested.
		if (postInvalidate) {
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When viewPager.isScanScroll() is false, touches go to the tabs untouched.
		if (!viewPager.isScanScroll()) {
			return false;
		}

		int action = event.getAction();
		if ((isDragging) && (action == MotionEvent.ACTION_MOVE)) {
			// Once a drag has begun, moves are taken without checking the slop again.
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			int deltaTab = (int)Math.abs(x - lastMotionX);
			// A move beyond touchSlop from the down starts a drag, and ancestors are told not to
			// intercept the rest of the gesture.
			if (deltaTab > touchSlop) {
				isDragging = true;
				lastMotionX = x;

				final ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}

		case MotionEvent.ACTION_DOWN: {
			lastMotionX = event.getX();
			// A down counts as a drag when scroller.isFinished() is false, the same test onTouchEvent uses
			// before calling abortAnimation().
			isDragging = !scroller.isFinished();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			isDragging = false;
			break;
		}
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker collects every event of a gesture until up or cancel recycles it. The method
		// always returns true, so the strip keeps any gesture that reaches it.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			if (!scroller.isFinished()) {
				// 如果在滚动，马上停止
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;

		}
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();

			float deltaX = x - lastMotionX;
			if (!isDragging
					&& Math.abs(deltaX) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				lastMotionX = x;
				dragScroll(deltaX);
			}
			break;
		}
		// This case has no break, so it falls through into ACTION_CANCEL, which ends the drag and
		// recycles the tracker for both.
		case MotionEvent.ACTION_UP: {
			if (isDragging) {
				final VelocityTracker vt = velocityTracker;
				// Velocity is measured in pixels per second and capped at maxFlingVelocity.
				vt.computeCurrentVelocity(1000, maxFlingVelocity);
				float velocityX = vt.getXVelocity();
				fling(velocityX);
			}
		}
		case MotionEvent.ACTION_CANCEL: {
			isDragging = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		}
		return true;
	}

	private void dragScroll(float deltaX) {
		// A strip that cannot scroll passes the drag to viewPager.fakeDragBy, but only while viewPager.isFakeDragging()
		// or beginFakeDrag() holds.
		if (maxScrollX <= 0) {
			if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
				viewPager.fakeDragBy(deltaX);
				return;
			}
		} else {
			// A finger moving right scrolls content left, so the sign flips. A move past either
			// end is cut to land exactly on it, and the full move pulls that edge's glow as a
			// fraction of the width. Example: scrollX 20 and deltaX 50 give -50, which is cut to
			// -20, and leftEdgeEffect.onPull(50 / width) is called.
			int deltaScrollX = -(int)(deltaX + 0.5);
			if (getScrollX() + deltaScrollX < 0) {
				deltaScrollX = 0 - getScrollX();
				final float over = Math.abs(deltaX);
				leftEdgeEffect.onPull(over / getWidth());
			}
			if (getScrollX() + deltaScrollX > maxScrollX) {
				deltaScrollX = maxScrollX - getScrollX();
				final float over = Math.abs(deltaX);
				rightEdgeEffect.onPull(over / getWidth());
			}
			scrollBy(deltaScrollX, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void fling(float velocityX) {
		// As in dragScroll, a strip without scroll range calls viewPager.endFakeDrag() when viewPager.isFakeDragging()
		// holds.
		if (maxScrollX <= 0) {
			if (viewPager.isFakeDragging()) {
				viewPager.endFakeDrag();
				return;
			}
		} else {
			// A release at or below minFlingVelocity ends with no further motion. Otherwise the
			// scroller flings between 0 and maxScrollX with 270px of horizontal overscroll, and
			// computeScroll applies it frame by frame.
			if (Math.abs(velocityX) <= minFlingVelocity) {
				return;
			}
			int velocityX2 = -(int)(velocityX + 0.5);
			scroller.fling(getScrollX(), 0, velocityX2, 0, 0, maxScrollX,
					0, 0, 270, 0);
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller moves, passing an end since the last frame gives that edge's glow the
		// current speed. The view then scrolls to the scroller position clamped to 0..maxScrollX.
		// Another frame is posted on every call.
		if (scroller.computeScrollOffset()) {
			final int oldX = scrollX;
			scrollX = scroller.getCurrX();

			if (scrollX < 0 && oldX >= 0) {
				leftEdgeEffect.onAbsorb((int)scroller.getCurrVelocity());
			} else if (scrollX > maxScrollX && oldX <= maxScrollX) {
				rightEdgeEffect.onAbsorb((int)scroller.getCurrVelocity());
			}

			int x = (int)scrollX;
			if (x < 0) {
				x = 0;
			} else if (x > maxScrollX) {
				x = maxScrollX;
			}

			scrollTo(x, 0);
		}
		ViewCompat.postInvalidateOnAnimation(this);
	}

	private void updateIndicator() {
		// Needs at least one tab. The indicator is kept between the first and last tab: a left
		// edge before tab 0 or past the last tab's left snaps to that tab's left and width.
		View child = getChildAt(0);
		if (indicatorLeft < child.getLeft()) {
			indicatorLeft = child.getLeft();
			indicatorWidth = child.getWidth();
		}
		child = getChildAt(tabCount - 1);
		if (indicatorLeft > child.getLeft()) {
			indicatorLeft = child.getLeft();
			indicatorWidth = child.getWidth();
		}
		// Finds the tab holding the indicator and stores its index and the fraction across it.
		// With tabs starting at 0, 100 and 200, and tab 1 being 100 wide, indicatorLeft 150 gives
		// scrollIndex 1 and positionOffset 0.5. An indicator inside the last tab leaves both
		// unchanged.
		for (int i = 0; i < tabCount; i++) {
			child = getChildAt(i);
			if (indicatorLeft < child.getLeft()) {
				scrollIndex = i - 1;
				child = getChildAt(scrollIndex);
				positionOffset = (indicatorLeft - child.getLeft()) / (child
						.getWidth() + 0.0f);
				break;
			}
		}
	}

	public void updateScrollOffset(int position, float offset) {
		// Gets the page at the left of the visible pair and the fraction toward the next;
		// positions at or past tabCount are ignored.
		if (position < tabCount) {
			View child = getChildAt(position);
			indicatorLeft = (int)(child.getLeft() + child.getWidth() * offset + 0.5);

			int nextPosition = position + 1;
			// The width blends the two tabs: widths 100 and 200 at offset 0.25 give (int)(75 + 50
			// + 0.5) = 125.
			if (offset > 0.0f && nextPosition < tabCount) {
				View nextChild = getChildAt(nextPosition);
				indicatorWidth = (int)(child.getWidth()
						* (1.0f - offset) + nextChild.getWidth() * offset + 0.5);
			} else {
				indicatorWidth = child.getWidth();
			}
			updateIndicator();

			// The target scroll is scrollStep per page plus the same fraction of one step, then
			// clamped to 0..maxScrollX.
			int scrollOffset = (int)(scrollStep * offset + 0.5);
			scrollOffset += scrollStep * position;

			if (scrollOffset < 0) {
				scrollOffset = 0;
			} else if (scrollOffset > maxScrollX) {
				scrollOffset = maxScrollX;
			}

			// The animation lasts 100ms per page between selectedPage and position, which is 0
			// when they match, or 100ms while the pager is idle.
			int duration = selectedPage != -1 ? Math.abs(selectedPage - position) * 100 : 100;

			scroller.startScroll(getScrollX(), 0,
					scrollOffset - getScrollX(),
					0, duration);

			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Marks only the tab at position as selected and clears the rest.
	 */
	public void setSelectedTab(int position) {
		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			if (child != null) {
				child.setSelected(position == i);
			}
		}
	}

	/**
	 * The margin is taken as pixels and trims the indicator by that amount on each side.
	 */
	public void setMarginWitchIndicator(int marginWitchIndicator) {
		indicatorMargin = marginWitchIndicator;
	}

	private class InternalPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			PagerTab.this.updateScrollOffset(position, positionOffset);
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is SCROLL_STATE_IDLE; selectedPage returns to -1 so the next scroll uses the
			// fixed 100ms duration.
			if (state == 0)
				selectedPage = -1;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPage = position;
			setSelectedTab(position);

			if (onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(position);
			}
		}
	}

	/**
	 * An adapter that implements this gets image tabs, with getIconResource(index) as each page's
	 * icon, instead of text tabs.
	 */
	public interface IconProvider {

		int getIconResource(int index);
	}
}
