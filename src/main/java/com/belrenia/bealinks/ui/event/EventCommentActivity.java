/*
 * Lets a user rate an event and write a comment, then hands both to EventCommentSubmitter together
 * with the event id and info from the intent. The back button asks for confirmation while text is
 * present and closes at once otherwise. Submitting with empty text shows a toast and returns focus
 * to the editor.
 */
package com.belrenia.bealinks.ui.event;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.event.comment.EventCommentSubmitter;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动评价页面
 * 
 */
public class EventCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	private EventCommentSubmitter commentLoader;
	@ViewInject(R.id.edt_event_comment)
	private EditText contentEdit;
	@ViewInject(R.id.item_appinfo_rb_stars)
	private RatingBar ratingBar;
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;
	private String eventId;
	private String eventInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_comment);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		titleView.setText(AppUtils.getString2(R.string.comment));
		eventId = getIntent().getStringExtra("eventId");
		eventInfo = getIntent().getStringExtra("openEventInfo");
		AppLogger.debug("eventid" + eventId);
		ratingBar.setOnRatingBarChangeListener(this);
		// The submitter is given this activity, the event id and the event info. It is only used
		// by the submit button.
		commentLoader = new EventCommentSubmitter(this, eventId, eventInfo);
	}

	@OnClick({ R.id.ll_back, R.id.tv_registion })
	public void onClick(View view) {
		// The text is read before the switch so that both back and submit can use it.
		String content = contentEdit.getText().toString();
		switch (view.getId()) {
		case R.id.ll_back:
			// Unsaved text triggers a confirm dialog instead of closing at once.
			if (!TextUtils.isEmpty(content)) {
				showExitDialog();
			} else {
				this.finish();
			}
			break;
		case R.id.tv_registion:
			// 提交评论
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(context, AppUtils.getString2(R.string.entered_any_content));
				contentEdit.requestFocus();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("content", content);
			// The float rating is sent as text, for example 3.5f becomes "3.5".
			params.put("rate", ratingBar.getRating() + "");
			AppLogger.debug("content=" + content + " rate" + ratingBar.getRating());
			commentLoader.submitComment(params);
			break;
		}
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(AppUtils.getString2(R.string.prompt_title))
				.setMessage(AppUtils.getString2(R.string.exit_edit));
		// The confirm button's listener receives this activity; cancel passes null, which just
		// dismisses the dialog.
		builder.setPositiveButton(getString(R.string.sure), new CommentCloseDialogListener(this))
				.setNegativeButton(getString(R.string.cancel), null);
		builder.create().show();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		ratingBar.setRating(rating);
	}

}
