/*
 * Lists an event's comments with the average rating, loaded through EventCommentSubmitter acting
 * as a loader with this activity as its OnCommentListener. initView sets up the shared comments
 * list and its adapter and starts the first load at offset 0. Pulling from the top reloads the
 * list and pulling from the bottom appends the next page, both through onSuccess or onFailure. The
 * comment button opens EventCommentActivity for a result; a successful result is passed to this
 * screen's caller and the screen closes.
 */
package com.belrenia.bealinks.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.CommentAdapter;
import com.belrenia.bealinks.adapter.BaseListAdapter;
import com.belrenia.bealinks.bean.event.EventCommentDetails;
import com.belrenia.bealinks.bean.event.EventCommentDetailsBean;
import com.belrenia.bealinks.event.comment.EventCommentSubmitter;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论的详情
 * 
 */
public class EventCommentDetailActivity extends BaseActivity implements EventCommentSubmitter.OnCommentListener,
		SwipyRefreshLayout.OnRefreshListener {
	/**
	 * Request code for the write-comment screen, checked in onActivityResult.
	 */
	public static int requestCode = 1;
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	@ViewInject(R.id.tv_commentdetails_notice)
	private TextView noticeView;
	@ViewInject(R.id.tv_rateScore)
	private TextView scoreView;
	@ViewInject(R.id.commentdetails_list)
	private ListView listView;
	@ViewInject(R.id.registerdetailswipyrefreshlayout)
	private SwipyRefreshLayout refreshLayout;
	private EventCommentSubmitter commentLoader;
	/**
	 * Backing list shared with the adapter; its size is the offset of the next page.
	 */
	private List<EventCommentDetails> comments;
	private BaseListAdapter<EventCommentDetails> adapter;
	@ViewInject(R.id.ll_commentDetails)
	private LinearLayout contentLayout;
	@ViewInject(R.id.item_appinfo_rb_stars)
	private RatingBar ratingBar;
	private String eventId, eventInfo;
	private boolean firstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		ViewUtils.inject(this);

		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		titleView.setText(getString(R.string.event_comment));
		eventId = getIntent().getStringExtra("eventId");
		eventInfo = getIntent().getStringExtra("openEventInfo");
		// This activity is passed both as the context and as the listener that receives onSuccess
		// and onFailure.
		commentLoader = new EventCommentSubmitter(this, eventId, this);
		comments = new ArrayList<EventCommentDetails>();
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		adapter = new CommentAdapter(listView, comments);
		listView.setAdapter(adapter);
		// First load, with offset 0 since the list is still empty, and marked as a refresh.
		commentLoader.reloadComments(comments.size(), true);
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.tv_comment)
	public void comment(View view) {
		Intent intent = new Intent(this, EventCommentActivity.class);
		intent.putExtra("eventId", eventId);
		intent.putExtra("openEventInfo", eventInfo);
		startActivityForResult(intent, requestCode);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A posted comment is passed up to the caller with its data, and this screen closes.
		if ((resultCode == RESULT_OK) && (requestCode == EventCommentDetailActivity.requestCode)) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private void loadComments(boolean refresh) {
		// Requests the page after the items already shown, for example offset 10 once 10 comments
		// are listed.
		commentLoader.fetchComments(comments.size(), refresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		refreshLayout.setRefreshing(true);
		// A top pull replaces the list; any other direction appends to it.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			loadComments(true);
		} else {
			loadComments(false);
		}
	}

	@Override
	public void onSuccess(EventCommentDetailsBean details, boolean refresh) {
		noticeView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		// 刷新的动作结束
		refreshLayout.setRefreshing(false);
		// Clears before appending, so a refresh that returns no comments leaves an empty list.
		if (refresh) {
			comments.clear();
		}
		List<EventCommentDetails> list = details.getComments();
		// 设置总平均评分数
		ratingBar.setRating(details.getAverage_comment_rate());
		scoreView.setText(details.getAverage_comment_rate() + "");
		if (list != null && list.size() > 0) {
			comments.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure() {
		// 刷新的动作结束
		refreshLayout.setRefreshing(false);
	}
}
