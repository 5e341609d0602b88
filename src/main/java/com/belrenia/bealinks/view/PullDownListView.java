/*
 * Extends a ListView with a pull-down header row that is hidden by a top padding equal to minus
 * its height, dragged into view by touch, and used to trigger a refresh callback. refreshState
 * drives the flow: onTouchEvent moves it from idle to pulling to release-ready to loading,
 * startRefresh jumps straight to loading, and from loading only refreshComplete returns it to
 * idle. A refresh posts RefreshTask on uiHandler 300 ms later, while HeaderScroller animates the
 * header padding frame by frame on the same handler. The view registers itself as the list's
 * scroll, click and long-click listener and forwards each event to the listener set from outside,
 * shifting click positions down by one for the header.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;

/**
 * 添加下拉刷新功能的ListView
 * 
 */
public class PullDownListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private int refreshState = 3;	// 刷新状态，0-pull to refresh,1-release to refresh,2-loading,3-done
    private boolean isPulling = false;	// 用于判断是否正在pull
    /**
     * Y of the previous touch event, used to compute each move's deltaY.
     */
    private int lastDownY = 0;
    /**
     * First visible item index from onScroll; 0 means the header row is at the top.
     */
    private int scrollOffset = 0;
    private LinearLayout headerView = null;
    private ProgressBar headerProgress = null;
    /**
     * Set on a drop from state 1 back to 0 and cleared by updateHeaderVisibility in state 0.
     */
    private boolean flipBack = false;
    /**
     * Measured once in initHeader; a top padding of minus this value hides the header completely.
     */
    private int headerHeight;
    /**
     * Kept so a new animateHeaderTo can cancel the animation still running.
     */
    private HeaderScroller headerScroller = null;
    private final Handler uiHandler = new Handler();
    private RefreshListener refreshListener = null;
    private OnScrollListener scrollListener = null;// 用于滚动的监听
    private AdapterView.OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;
    /**
     * Previous touch position in onInterceptTouchEvent, used to tell horizontal moves from
     * vertical ones.
     */
    private float lastTouchX;
    private float lastTouchY;
    private boolean isHorizontalScroll = false; // 判断是否水平滚动

    // 是否需要刷新，若否，则不显示loading
    public boolean needRefresh = true;
    /**
     * Y where the gesture began; onScrollStateChanged compares it with lastMoveY to decide whether
     * a drag was long enough to refresh.
     */
    private int touchStartY = 0;
    private int lastMoveY = 0;

    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Snaps the header hidden without animation and returns the state to idle; it is the only way
     * out of the loading state.
     */
    public void refreshComplete() {
        resetHeader();
    }

    public PullDownListView(Context context) {
        super(context);
        init();
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRefreshListener(RefreshListener refresh) {
        refreshListener = refresh;
    }


    public void setNeedRefresh(boolean needRefresh){
        this.needRefresh = needRefresh;
    }
    
    /**
     * Does nothing while already loading, so repeated calls post no extra callbacks; otherwise it
     * scrolls to the top, animates the header to padding 0, shows the progress bar and schedules
     * onRefresh.
     */
    public void startRefresh() {
        if(needRefresh) {
            if (refreshState != 2) {
                setSelection(0);
                animateHeaderTo(0);
                refreshState = 2;
                updateHeaderVisibility();
                scheduleRefreshCallback();
            }
        }
    }
    

    /**
     * 重写列表的滚动监听，来实现即使滚动事件
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored instead of passed to super, because init registered this view as the real scroll
        // listener and replacing it would stop pull tracking.
        scrollListener = l;
    }
    
    /**
     * 重写列表点击事件，回调时减去headerview的个数
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // This view stays the real click listener so it can subtract the header row from positions
        // before forwarding.
        super.setOnItemClickListener(this);
        itemClickListener = listener;
    }
    
    /**
     * ListView长按事件的监听器
     */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(this);
        itemLongClickListener = listener;
    }
    
    
    private void init() {
        // Calls super directly, since the override only stores the listener.
        super.setOnScrollListener(this);
        initHeader(getContext());
    }

    /**
     * 初始化下拉条
     * 
     * @param context
     */
    private void initHeader(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root, so measureView falls back to full-width, wrapped-height params
        // when none are set.
        headerView = (LinearLayout) inflater.inflate(R.layout.pulldown_loading_view, null);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        // Added as not selectable, so the header row does not react to item clicks.
        addHeaderView(headerView, null, false);
        // Measured before any layout so its height is known while building the view.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        setHeaderDividersEnabled(true);
    }

    /**
     * Measures a view that has not been laid out: width comes from a zero parent size, and height
     * is EXACTLY for a positive fixed height, otherwise UNSPECIFIED so the view reports its
     * natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 重置头部
     */
    private void resetHeader() {
        headerView.setPadding(0, -headerHeight, 0, 0);
        refreshState = 3;
        isPulling = false;
    }

    /**
     * 设置头部可见性
     */
    private void updateHeaderVisibility() {
        // The progress bar is visible only in state 2; 8 equals View.GONE, which hides it in every
        // other state.
        switch (this.refreshState) {
        case 0:  //下拉开始
            headerProgress.setVisibility(8);
            if (flipBack) {
                flipBack = false;
            }
            break;
        case 1:
            headerProgress.setVisibility(8);
            break;
        case 2:
            headerProgress.setVisibility(android.view.View.VISIBLE);
            break;
        case 3:  // 隐藏进度条
            headerProgress.setVisibility(8);
            break;
        default:
            break;
        }
    }
    
    /**
     * 计划刷新动作，300毫秒之后执行
     */
    private void scheduleRefreshCallback() {
        // The 300 ms delay is longer than the 190 ms header animation.
        uiHandler.postDelayed(new RefreshTask(), 300L);
    }

    /**
     * 刷新流程
     */
    final class RefreshTask implements Runnable {

        @Override
        public void run() {
            // With no listener nothing happens and the state stays at 2 until refreshComplete.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * 头部下拉位置的动画
     */
    final class HeaderScroller implements Runnable {

    	/**
    	 * Cleared by cancel so a run already in progress does not post itself again.
    	 */
    	private boolean running = true;
    	private long startTime = -1;
    	private int currentOffset = -1;
    	private final Handler handler;
    	private final int startOffset;
    	private final int endOffset;
    	private final Interpolator interpolator;
    	
    	
        public HeaderScroller(Handler h, int start, int end) {
            handler = h;
            startOffset = start;
            endOffset = end;
            interpolator = new AccelerateDecelerateInterpolator();
        }

    	@Override
    	public void run() {
    		// The first run only records the start time; later runs map elapsed time onto 0–1000
    		// over 190 ms, clamped. At 95 ms the fraction is 0.5, the interpolator gives 0.5, and
    		// animating from -100 to 0 gives offset round(-100 × 0.5) = -50, so padding becomes
    		// -100 - (-50) = -50.
    		if (startTime == -1L) {
                startTime = System.currentTimeMillis();
            } else {
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);
                int offset = Math.round((startOffset - endOffset) * interpolator.getInterpolation(normalizedTime / 1000F));
                currentOffset = startOffset - offset;
                headerView.setPadding(0, currentOffset, 0, 0);
            }
            // Reposts every 16 ms until the padding reaches the end value, which happens once 190
            // ms have passed and the interpolation reaches 1.
            if (running && endOffset != currentOffset) {
                handler.postDelayed(this, 16L);
            }
    	}
    	
    	/**
    	 * Removes any pending post as well as stopping reposts.
    	 */
    	public void cancel() {
            running = false;
            handler.removeCallbacks(this);
        }

    }
    
    /**
     * Cancels any earlier animation so two never drive the padding at once, and starts none if the
     * header is already at the target.
     */
    private final void animateHeaderTo(int top) {
        if (headerScroller != null) {
            headerScroller.cancel();
        }
        int start = headerView.getPaddingTop();
        if (headerView.getPaddingTop() != top) {
            headerScroller = new HeaderScroller(uiHandler, start, top);
            uiHandler.post(headerScroller);
        }
    }

    /**
     * 重写方法，此处回调自定义的监听器
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The header is item 0, so this becomes 0 only when the header row is at the top.
        scrollOffset = firstVisibleItem;
    }

    /**
     * 重写滚动状态改变的方法，此处回调自定义的监听器
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling settles with the first row visible, a downward drag of more than 80 px
        // starts a refresh; a touch down at 200 and up at 300 gives 100, which qualifies.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (getFirstVisiblePosition() == 0) {
                // 第一个item是可见的
                if (lastMoveY - touchStartY > 80) {
                    startRefresh();
                }
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 重写方法，此处实现对touch事件的监听
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        AppLogger.debug("pullDownListView-------------->onInterceptTouchEvent");
        // 水平滑动时不拦截移动事件
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();
        // Once a move in this gesture has been judged horizontal, later moves are never
        // intercepted; the flag resets on the next down.
        if (action == MotionEvent.ACTION_MOVE && isHorizontalScroll) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: 
                lastTouchX = x;
                lastTouchY = y;
                isHorizontalScroll = false;
                break;  
            
            case MotionEvent.ACTION_MOVE:  
                // Compares this move's horizontal and vertical distances, each truncated to int.
                if ((int)Math.abs(lastTouchX - x) > (int)Math.abs(lastTouchY - y)) {
                    isHorizontalScroll = true;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            default:
                break;
        }

        result = super.onInterceptTouchEvent(event);
        return result;
    }

    /**
     * 重写方法，此处实现对Touch事件的处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLogger.debug("pullDownListView-------------->onTouchEvent");
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Both start at the down point; lastDownY then follows every move while touchStartY
            // stays put.
            lastDownY = (int) event.getY();
            touchStartY = (int) event.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            isPulling = false;
            if (refreshState == 0) {
                // 停止拖动，未拉到松开刷新的标准，恢复到移动前
                animateHeaderTo(-headerHeight);
                refreshState = 3;
            } else if (refreshState == 1) {
                // 停止拖动，已拉到松开刷新标准
                // Without refresh enabled the header animates back to hidden and the state returns
                // to 3, and no callback is posted.
                if(!needRefresh){
                    animateHeaderTo(-headerHeight);
                    refreshState = 3;
                    break;
                }
                animateHeaderTo(0);
                refreshState = 2;
                updateHeaderVisibility();
                scheduleRefreshCallback();
            } else if (refreshState == 2) {
                // A drag during loading may have moved the header, so it is brought back to fully
                // shown.
                animateHeaderTo(0);
            }
            // Final Y kept for the 80 px check in onScrollStateChanged.
            lastMoveY = (int) event.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves up; moving from 300 to 320 gives -20.
            int deltaY = lastDownY - (int) event.getY();
            lastDownY = (int) event.getY();
            if (scrollOffset == 0 && !isPulling) {
                // 当移动到第一行，重新开始拖动
                isPulling = true;
            }

            // 处理列表OnScrollListener接口中还在拖动就恢复动作的事件
            if (isPulling) {
                // 拖动过程中更新UI
                if (refreshState == 3 && deltaY < 0 && scrollOffset == 0) {
                    // 满足条件，可以拖动
                    refreshState = 0;
                    // Entering state 0 needs idle, a downward move and the header row at the top.
                    flipBack = false;
                    updateHeaderVisibility();
                }
                if (refreshState == 0 || refreshState == 1) {
                    // 满足拖动条件
                    if (scrollOffset != 0) {
                        // The list scrolled away from the top, so the pull is abandoned.
                        resetHeader();
                        updateHeaderVisibility();
                        break;
                    }
                    // Padding below minus the header height means the header was pushed past
                    // hidden, so the pull is reset.
                    if (headerView.getPaddingTop() + headerHeight < 0) {
                        // 复位
                        resetHeader();
                        updateHeaderVisibility();
                        break;
                    }
                    if (deltaY > 0) {
                        // On an upward move the list is kept at its first row while the header
                        // shrinks.
                        setSelection(0);
                    }
                    // 根据拖动效果更新界面
                    if (refreshState == 0 && headerView.getPaddingTop() > 10) {
                        // The 10 px padding threshold separates pulling from release-ready; a move
                        // that crosses it in either direction only changes state and leaves the
                        // padding unchanged.
                        refreshState = 1;
                        updateHeaderVisibility();
                        break;
                    } else if (refreshState == 1 && headerView.getPaddingTop() < 10) {
                        refreshState = 0;
                        flipBack = true;
                        updateHeaderVisibility();
                        break;
                    } else {
                        // Half the finger movement is applied: padding -100 with deltaY -20
                        // becomes -100 - (-10) = -90.
                        final int offset = headerView.getPaddingTop() - deltaY / 2;
                        headerView.setPadding(0, offset, 0, 0);
                    }
                }

                if (refreshState == 2) {
                    if (scrollOffset != 0) {
                        // While loading, the header snaps to fully shown once the list leaves the
                        // top instead of following the drag.
                        headerView.setPadding(0, 0, 0, 0);
                        break;
                    }
                    final int offset = headerView.getPaddingTop() - deltaY / 2;
                    headerView.setPadding(0, offset, 0, 0);
                }

                lastMoveY = (int) event.getY();
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 如果定义了该接口，则onItemClick的position调用方法要减去一个headview的个数(即positon = position - 1)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Subtracts one for the single header row, so the first data row reaches the caller as
            // position 0.
            itemClickListener.onItemClick(parent, view, position - 1, id);
        }
    }
    
    /**
     * 如果实现该接口，则onItemLongClick的position需要减去一个headview的个数
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemLongClickListener != null) {
            return itemLongClickListener.onItemLongClick(parent, view, position - 1, id);
        }
        // Not consumed when no listener is set, so the list handles the long press as usual.
        return false;
    }    
}
