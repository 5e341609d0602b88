package com.belrenia.bealinks.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrenia.bealinks.R;

/**
 * Full-screen placeholder shown while a screen's data loads: a spinner while loading, a message
 * and a retry button after a failure.
 */
public class DataLoadView extends FrameLayout implements View.OnClickListener {

	/**
	 * Called when the user presses retry after a failure.
	 */
	public interface RetryListener {
		void onRetry();
	}

	private ProgressBar progressBar;
	private TextView tipText;
	private View retryButton;
	private RetryListener retryListener;

	public DataLoadView(Context context) {
		super(context);
		init(context);
	}

	public DataLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_data_load, this);
		progressBar = (ProgressBar) findViewById(R.id.data_load_progress);
		tipText = (TextView) findViewById(R.id.data_load_tip);
		retryButton = findViewById(R.id.data_load_retry);
		retryButton.setOnClickListener(this);
	}

	/**
	 * Sets the retry listener; null makes the retry button do nothing.
	 */
	public void setLoadingEvent(RetryListener listener) {
		this.retryListener = listener;
	}

	/**
	 * Does not make the view visible; after showContent has hidden it, it stays hidden until its
	 * visibility is set again.
	 */
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		tipText.setText(R.string.view_data_loading);
		retryButton.setVisibility(View.GONE);
	}

	/**
	 * The data is there: the load view goes away.
	 */
	public void showContent() {
		setVisibility(View.GONE);
	}

	/**
	 * Like showLoading, this changes only the inner views, never the view's own visibility.
	 */
	public void showFailed() {
		progressBar.setVisibility(View.GONE);
		tipText.setText(R.string.view_data_load_failed);
		retryButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the retry button is listened to; without a listener the press does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (retryListener != null) {
			retryListener.onRetry();
		}
	}
}
