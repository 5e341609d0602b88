/*
 * A chat input bar that inflates an edit field, an emotion button, a send button and a
 * ChatFaceView panel, and switches between the soft keyboard and that panel. Tapping the emotion
 * button while the panel shows toggles the keyboard and hides the panel; otherwise it hides the
 * keyboard and posts ShowEmotionRunnable after the platform's short animation time. Tapping the
 * field hides the panel. The send button passes non-empty text to the SendListener set through
 * setPMsgBottomListener, then clears the field.
 */
package com.belrenia.bealinks.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belrenia.bealinks.R;

public class PMsgBottomView extends LinearLayout implements View.OnClickListener {

	public interface SendListener {

		void onSend(String content);
	}

	private ImageButton emotionButton;
	EditText chatEdit;
	private Button sendButton;
	private ChatFaceView chatFaceView;

	Context context;
	private SendListener sendListener;
	private InputMethodManager inputMethodManager;
	private Handler handler = new Handler();
	private int shortAnimTime = 0;

	public PMsgBottomView(Context context) {
		super(context);
		init(context);
	}

	public PMsgBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PMsgBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This duration is the delay onClick uses before running ShowEmotionRunnable after the
		// keyboard is asked to hide.
		shortAnimTime = context.getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.p_msg_bottom_view, this);

		chatEdit = (EditText) findViewById(R.id.chat_edit);
		emotionButton = (ImageButton) findViewById(R.id.emotion_btn);
		sendButton = (Button) findViewById(R.id.send_btn);
		chatFaceView = (ChatFaceView) findViewById(R.id.chat_face_view);

		emotionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		chatEdit.setOnClickListener(this);
		chatEdit.setOnTouchListener(new ChatEditTouchListener(this));
		chatFaceView
				.setEmotionClickListener(new EmotionClickHandler(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// The edit field can take focus only while the window has focus.
		chatEdit.setFocusable(hasWindowFocus);
		chatEdit.setFocusableInTouchMode(hasWindowFocus);
		super.onWindowFocusChanged(hasWindowFocus);
	}

	void setEmotionVisible(boolean visible) {
		// Returns early when the panel is already in the requested state: GONE with visible false,
		// or not GONE with visible true. Otherwise it sets the panel's visibility and swaps the
		// button background between a keyboard and an emotion drawable.
		if (!((chatFaceView.getVisibility() == View.GONE) == visible)) {
			return;
		}
		if (visible) {
			chatFaceView.setVisibility(View.VISIBLE);
			emotionButton.setBackgroundResource(R.drawable.im_btn_keyboard_bg);
		} else {
			chatFaceView.setVisibility(View.GONE);
			emotionButton.setBackgroundResource(R.drawable.im_btn_emotion_bg);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_edit:
			setEmotionVisible(false);
			break;

		case R.id.emotion_btn: {
			if (chatFaceView.getVisibility() != View.GONE) {
				// Panel showing: the keyboard is toggled and the panel hidden, and the return
				// skips the delayed post below.
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				setEmotionVisible(false);
				return;
			}
			inputMethodManager.hideSoftInputFromWindow(
					chatEdit.getApplicationWindowToken(), 0);
			// The panel step runs shortAnimTime milliseconds later instead of straight after
			// hiding the keyboard.
			handler.postDelayed(new ShowEmotionRunnable(this), shortAnimTime);
			break;
		}

		case R.id.send_btn: {
			// With no listener set, a tap on send does nothing. Empty text is neither sent nor
			// cleared.
			if (sendListener != null) {
				String content = chatEdit.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					sendListener.onSend(content);
					chatEdit.setText("");
				}
			}
			break;
		}
		}
	}

	public void setPMsgBottomListener(SendListener sendListener) {
		this.sendListener = sendListener;
	}

	public void setHintText(String hintText) {
		chatEdit.setHint(hintText);
	}

}
