/*
 * Shows a fixed screen titled with the event_open_website string, with a back button that closes
 * it.
 */
package com.belrenia.bealinks.ui.event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EventOpenWebSiteActivity extends BaseActivity {
	@ViewInject(R.id.tv_activity_title)
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_open_web_site);
		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		// Injection must follow setContentView in onCreate, or titleView would not be found.
		ViewUtils.inject(this);
		titleView.setText(R.string.event_open_website);
	}

	@OnClick(R.id.ll_back)
	public void goBack(View view) {
		finish();
	}

}
