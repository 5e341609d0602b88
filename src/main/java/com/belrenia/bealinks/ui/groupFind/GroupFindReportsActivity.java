/*
 * Shows the paged list of beacon movement reports for the event given by the "eventId" extra.
 * initView creates a GroupFindReportLoader and ReportListAdapter, or finishes at once when the id
 * is empty; loadReports then asks for the first page. The loader answers through onSuccess, which
 * replaces or appends rows, and onFailure; both stop the spinner. Swipes in either direction post
 * a ReportsRefreshRunnable to the main thread.
 */
package com.belrenia.bealinks.ui.groupFind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.adapter.ReportListAdapter;
import com.belrenia.bealinks.bean.groupFind.GroupFindReportInfo;
import com.belrenia.bealinks.groupfind.report.GroupFindReportLoader;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 信标移动轨迹报告列表
 */
public class GroupFindReportsActivity extends BaseActivity
        implements GroupFindReportLoader.ReportListener, SwipyRefreshLayout.OnRefreshListener {

    private String eventId;
    @ViewInject(R.id.lv_infos)
    private ListView reportList;
    @ViewInject(R.id.swipyrefreshlayout)
    private SwipyRefreshLayout refreshLayout;
    /**
     * Stays null when eventId is empty, and in that case the adapter and refresh listener are
     * never set up either.
     */
    GroupFindReportLoader presenter;
    private BaseListAdapter<GroupFindReportInfo> reportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadReports();
    }

    private void initView() {
        setContentView(R.layout.activity_group_find_reports);
        ViewUtils.inject(this);
        getSupportActionBar().hide();

        ((TextView) findViewById(R.id.tv_activity_title)).setText(R.string.beacon_move_tracks);
        eventId = getIntent().getStringExtra("eventId");
        // finish() does not end onCreate, so the else branch is what skips the rest of the setup.
        if (TextUtils.isEmpty(eventId)) {
            AppLogger.debug("ID为空");
            finish();
        } else {
            presenter = new GroupFindReportLoader(eventId, this);
            reportAdapter = new ReportListAdapter(reportList, null);
            reportList.setAdapter(reportAdapter);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }


    }

    private void loadReports() {
        // 没有ID时界面已关闭，不再加载
        if (presenter != null) {
            presenter.load(true);
        }
    }

    @OnClick(R.id.img_finish_activity)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(List<GroupFindReportInfo> list, boolean isRefresh) {
        // The first load starts without a spinner, so the indicator is only turned off if a swipe
        // had turned it on.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The flag comes from the loader: true replaces all rows, as for the first load, and false
        // appends the next page after the current rows.
        if (isRefresh) {
            reportAdapter.setItems(list);
        } else {
            reportAdapter.appendItems(list);
        }
    }

    @Override
    public void onFailure() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is shown at once, and the load is posted to the main thread together with
        // the swipe direction.
        refreshLayout.setRefreshing(true);
        AppUtils.runOnMainThread(new ReportsRefreshRunnable(this, direction));
    }
}
