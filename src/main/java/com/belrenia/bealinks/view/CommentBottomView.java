package com.belrenia.bealinks.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrenia.bealinks.R;

/**
 * Comment input bar: an edit box with an emotion panel, and a send button that replaces the
 * empty-input view as soon as there is text.
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {

	Context context;
	EditText editText;
	View sendButton;
	View emptyInputView;
	private View emotionButton;
	private ChatFaceView faceView;

	/**
	 * 0 while the box is empty, 1 once it has text; CommentTextWatcher flips the two buttons when
	 * it changes.
	 */
	int inputState = 0;
	/**
	 * While false the text watcher leaves the send and empty-input views alone.
	 */
	boolean watchInput = true;

	private PMsgBottomView.SendListener sendListener;
	private InputMethodManager inputMethodManager;
	/**
	 * Built with the view, so delayed posts run on the thread that created it.
	 */
	private final Handler handler = new Handler();
	private int shortAnimTime;

	public CommentBottomView(Context context) {
		super(context);
		init(context);
	}

	public CommentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Used as the delay between hiding the keyboard and opening the panel.
		shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
		LayoutInflater.from(context).inflate(R.layout.view_comment_bottom, this);
		editText = (EditText) findViewById(R.id.comment_edit);
		sendButton = findViewById(R.id.comment_send_btn);
		emptyInputView = findViewById(R.id.comment_empty_view);
		emotionButton = findViewById(R.id.comment_emotion_btn);
		faceView = (ChatFaceView) findViewById(R.id.comment_face_view);

		// Hidden to match inputState 0; the empty-input view shows until there is text.
		sendButton.setVisibility(View.GONE);
		emotionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		editText.setOnClickListener(this);
		editText.setOnTouchListener(new CommentFocusTouchListener(this));
		editText.addTextChangedListener(new CommentTextWatcher(this));
		faceView.setEmotionClickListener(new CommentFaceSelectListener(this));
	}

	public void setSendListener(PMsgBottomView.SendListener listener) {
		this.sendListener = listener;
	}

	/**
	 * true shows the emotion panel, false hides it.
	 */
	void changeInputMode(boolean showFaces) {
		faceView.setVisibility(showFaces ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == emotionButton) {
			if (faceView.getVisibility() != View.GONE) {
				// An open panel closes and the keyboard comes back.
				changeInputMode(false);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// The keyboard goes first; the panel opens once it has had time to slide away.
				inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
				handler.postDelayed(new CommentHideRunnable(this), shortAnimTime);
			}
		} else if (v == editText) {
			// A tap in the box closes the panel whether it was open or not.
			changeInputMode(false);
		} else if (v == sendButton) {
			// Trimmed, so input of only spaces sends nothing and stays in the box.
			String text = editText.getText().toString().trim();
			if (sendListener != null && !TextUtils.isEmpty(text)) {
				sendListener.onSend(text);
				// Cleared only after a send; the clear passes through CommentTextWatcher like any
				// other edit.
				editText.setText("");
			}
		}
	}
}
