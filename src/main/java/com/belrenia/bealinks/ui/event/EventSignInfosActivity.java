/*
 * Lists who has signed in to an event, for the event id and classify id given in the intent. The
 * presenter, adapter and refresh listener are created only when the id is non-empty, and
 * loadSignInfos does nothing without a presenter. SignInfoListPresenter reports back through
 * onSignInfosLoaded, which hands the list to the adapter, or through onLoadFailed. Both stop the
 * spinner if it is running.
 */
package com.belrenia.bealinks.ui.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.SignInAdapter;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.event.SignInfoBean;
import com.belrenia.bealinks.event.comment.SignInfoListPresenter;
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
 * 查看签到信息的页面
 * 
 */
public class EventSignInfosActivity extends BaseActivity implements SignInfoListPresenter.SignInfoCallback,
		SwipyRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.lv_infos)
	private ListView listView;
	@ViewInject(R.id.swipyrefreshlayout)
	private SwipyRefreshLayout refreshLayout;

	private BaseListAdapter<SignInfoBean> adapter;
	private String eventId;
	/**
	 * Defaults to 0 and is passed to SignInAdapter to shape how rows are shown.
	 */
	private int eventClassifyId;
	SignInfoListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it creates the presenter that loadSignInfos checks.
		initView();
		loadSignInfos();
	}

	private void initView() {
		setContentView(R.layout.activity_sign_infos);
		ViewUtils.inject(this);
		getSupportActionBar().hide();
		((TextView) findViewById(R.id.tv_activity_title)).setText(AppUtils.getString2(R.string.check_sign_people));
		eventId = getIntent().getStringExtra("eventId");
		eventClassifyId = getIntent().getIntExtra("eventClassifyId", 0);
		if (TextUtils.isEmpty(eventId)) {
			AppLogger.debug("活动ID为空");
		} else {
			presenter = new SignInfoListPresenter(this, eventId, this);
			// The adapter starts with no items and is filled later through setItems.
			adapter = new SignInAdapter(listView, null, eventClassifyId);
			listView.setAdapter(adapter);
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
					android.R.color.holo_orange_light, android.R.color.holo_red_light);
		}
	}

	private void loadSignInfos() {
		// 没有活动ID时不加载
		if (presenter != null) {
			// true marks this first request as a refresh.
			presenter.loadSignInfo(true);
		}
	}

	@OnClick(R.id.ll_back)
	public void onClick(View view) {
		finish();
	}

	@Override
	public void onSignInfosLoaded(List<SignInfoBean> signInfos) {
		// Only stops the spinner when a pull started it, since the first load runs without one.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
		adapter.setItems(signInfos);
	}

	@Override
	public void onLoadFailed() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		refreshLayout.setRefreshing(true);
		// Work is posted to the main thread with the pull direction, instead of loading inline.
		AppUtils.runOnMainThread(new SignInfosRefreshRunnable(this, direction));
	}

}
