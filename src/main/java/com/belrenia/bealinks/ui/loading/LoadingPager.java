/*
 * Frame layout that stacks loading, empty, error and content views and shows one of them according
 * to an integer state: -1 initial, 0 loading, 1 empty, 2 error, 3 success. reload runs the
 * subclass's loadData on a thread pool and stores the state of the returned result. Every change
 * is rendered by posting updateViews to the main thread through ViewUpdateTask. The content view
 * is created by createContentView the first time the state reaches success, and clicking the empty
 * view or the retry button calls reload.
 */
package com.belrenia.bealinks.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.listener.ThreadPoolHolder;
import com.belrenia.bealinks.util.AppUtils;

public abstract class LoadingPager extends FrameLayout implements View.OnClickListener {

    /**
     * Stays -1 until the first reload; reload sets 0 and DataLoadTask sets 1, 2 or 3 from the
     * loaded result.
     */
    private int state = -1;
    private View loadingView;
    private View retryButton;

    public LoadingPager(Context context) {
        super(context);
        initViews();
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private View errorView;
    private View emptyView;

    /**
     * Each view is inflated and added once; the null checks keep a repeated call from adding
     * duplicates. Ends by scheduling a render so the loading view shows for the initial state.
     */
    private void initViews() {
        if (loadingView == null) {
            loadingView = View.inflate(getContext(), R.layout.pager_loading, null);
            addView(loadingView);
        }
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.pager_empty, null);
            addView(emptyView);
            emptyView.setClickable(true);//设置空布局可以触发点击事件
            emptyView.setOnClickListener(this);
        }
        if (errorView == null) {
            errorView = View.inflate(getContext(), R.layout.pager_error, null);
            addView(errorView);
            retryButton = errorView.findViewById(R.id.error_btn_retry);
            retryButton.setOnClickListener(this);
        }
        requestLoad();
    }


    private void requestLoad() {
        // Posted instead of calling updateViews directly because DataLoadTask calls this from a
        // pool thread, and views may only be touched on the main thread.
        AppUtils.runOnMainThread(new ViewUpdateTask(this));
    }

    private View contentView;

    final void updateViews() {
        if (loadingView != null) {
            // The loading view covers both the initial state and a load in progress.
            loadingView.setVisibility(state == 0 || state == -1 ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        }


        //创建success对应的界面
        if (contentView == null && state == 3) {
            contentView = createContentView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            addView(contentView, params);
        }
        if (contentView != null) {
            contentView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 子类复写这个方法，去加载对应页面需要展示的数据
     *
     * @return 加载数据的结果
     */
    protected abstract LoadedResult loadData();

    /* 加载结果及其对应的状态
     */
    public enum LoadedResult {

        EMPTY(1), ERROR(2), SUCCESS(3);

        int state;

        LoadedResult(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }


    }

    /**
     * 子类复写这个方法，提供success对应的界面
     *
     * @return success界面
     */
    protected abstract View createContentView();

    public void reload() {
        // A load starts only from initial, empty or error; while loading (0) or after success (3)
        // a call only re-renders, so a second click does not start a second load.
        if (state == 1 || state == 2 || state == -1) {
            state = 0;
            //在线程池里面加载数据
            ThreadPoolHolder.getDefaultPool().execute(new DataLoadTask());

        }
        requestLoad();
    }

    class DataLoadTask implements Runnable {

        @Override
        public void run() {
            // Runs on a pool thread; loadData must not return null, since its state is read right
            // away.
            LoadedResult loadedResult = loadData();
            state = loadedResult.getState();
            requestLoad();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            reload();
        } else if (v == emptyView) {
            reload();
        }
    }
}
