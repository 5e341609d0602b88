/*
 * Chat input bar: a LinearLayout inflated from chat_bottom that switches between text entry,
 * hold-to-record voice, an emotion panel and a tools panel, and reports user actions to a single
 * ChatBottomListener. init wires every child view, using this view as the click listener and
 * helper classes for touch, text changes, voice recording and emotion picks. To open a panel, the
 * code first hides the soft keyboard and then posts a runnable after the system short-animation
 * delay. Closing a panel toggles the keyboard instead. setVoiceMode, setToolsVisible and
 * setEmotionVisible share one guard, so a repeated call for the state already shown does nothing.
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
import com.belrenia.bealinks.audio.RecordTouchListener;

/**
 * The view is its own click listener; init registers it on the seven tool entries, the emotion,
 * more, voice and send buttons, and the edit field.
 */
public class ChatBottomView extends LinearLayout implements View.OnClickListener {
	
    /**
     * onClick here calls onSendText and the seven tool-click methods, and only when a listener is
     * registered; onTextDraft and onVoiceSent are not called directly in this class.
     */
    public interface ChatBottomListener {
        public void onSendText(String text);
        public void onTextDraft(String draft);
        public void onVoiceSent(final String voiceFile, int audioTime);
        public void onPhotoClick();
        public void onCameraClick();
        public void onVideoClick();
        public void onAudioClick();
        public void onFileClick();
        public void onLocationClick();
        public void onLotteryClick();
    }
    
    Context context;
    private InputMethodManager inputMethodManager;
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before a panel-opening runnable runs after the keyboard is hidden;
     * init sets it from the platform's short animation time.
     */
    private int animTime = 0;
    /**
     * May be null; every call in onClick checks it first, so clicks before a listener is set are
     * dropped.
     */
    ChatBottomListener chatBottomListener;
    
    private ImageButton voiceImgBtn;
    private ImageButton emotionBtn;
    ImageButton moreBtn;
    EditText chatEdit;
    Button recordBtn;
    Button sendBtn;
    private View imgInputLine;
    
    private ChatFaceView chatFaceView;
    private View chatToolsView;
    private RecordTouchListener recordTouchListener;
    
    int mode = 0;
    
    // 供同包的回调类切换语音模式
    static void switchVoiceMode(ChatBottomView view, boolean voiceMode) {
        view.setVoiceMode(voiceMode);
    }
    
    /**
     * All three constructors run init, so the layout is inflated and wired however the view is
     * created.
     */
    public ChatBottomView(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every widget field and inputMethodManager is assigned only here, and the findViewById
     * results are cast without null checks, so chat_bottom must contain each of these ids.
     */
    private void init(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.animTime = this.context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(this.context).inflate(R.layout.chat_bottom, this);
        emotionBtn = (ImageButton) findViewById(R.id.emotion_btn);
        moreBtn = (ImageButton) findViewById(R.id.more_btn);
        chatEdit = (EditText) findViewById(R.id.chat_edit);
        recordBtn = (Button) findViewById(R.id.record_btn);
        sendBtn = (Button) findViewById(R.id.send_btn);
        voiceImgBtn = (ImageButton) findViewById(R.id.voice_img_btn);
        imgInputLine = (View) findViewById(R.id.img_inputline);
        chatFaceView = (ChatFaceView) findViewById(R.id.chat_face_view);
        chatToolsView = findViewById(R.id.chat_tools_view);
        
        findViewById(R.id.im_photo_tv).setOnClickListener(this);
        findViewById(R.id.im_camera_tv).setOnClickListener(this);
        findViewById(R.id.im_video_tv).setOnClickListener(this);
        findViewById(R.id.im_audio_tv).setOnClickListener(this);
        findViewById(R.id.im_file_tv).setOnClickListener(this);
        findViewById(R.id.im_loc_tv).setOnClickListener(this);
        findViewById(R.id.im_lottery).setOnClickListener(this);
        
        emotionBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        voiceImgBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        chatEdit.setOnClickListener(this);
        chatEdit.setOnTouchListener(new ChatBottomTouchListener(this));
        chatEdit.addTextChangedListener(new ChatInputTextWatcher(this));
        
        // Kept in a field so that cancelVoiceRecord can release it later.
        recordTouchListener = new RecordTouchListener(this.context);
        recordTouchListener.setListener(new ChatVoiceListener(this));
        recordBtn.setOnTouchListener(recordTouchListener);
        
        chatFaceView.setEmotionClickListener(new ChatFaceListener(this));
    }
    
    /**
     * The edit field can take focus only while the window has focus; the flags are updated before
     * super runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        chatEdit.setFocusable(hasWindowFocus);
        chatEdit.setFocusableInTouchMode(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }
    
    /**
     * A GONE record button means text mode, so the body runs only when the requested mode differs
     * from the shown one. In text mode, setVoiceMode(true) tests true == true and switches, while
     * setVoiceMode(false) tests true == false and does nothing. Voice mode hides the edit field,
     * emotion button and input line and shows the record button with a keyboard icon; text mode
     * reverses all of this.
     */
    private void setVoiceMode(boolean voiceMode) {
        if ((recordBtn.getVisibility() == View.GONE) == voiceMode) {
            if (voiceMode) {
                chatEdit.setVisibility(View.GONE);
                recordBtn.setVisibility(View.VISIBLE);
                voiceImgBtn.setImageResource(R.drawable.im_keyboard_nor);
                emotionBtn.setVisibility(View.GONE);
                imgInputLine.setVisibility(View.GONE);
            }
            else {
                chatEdit.setVisibility(View.VISIBLE);
                recordBtn.setVisibility(View.GONE);
                voiceImgBtn.setImageResource(R.drawable.im_voice_pressed);
                emotionBtn.setVisibility(View.VISIBLE);
                imgInputLine.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Uses the same guard as setVoiceMode: it acts only when chatToolsView's visibility differs
     * from the request, and keeps moreBtn's background in step with the panel.
     */
    final void setToolsVisible(boolean visible) {
        if ((chatToolsView.getVisibility() == View.GONE) == visible) {
            if (visible) {
                chatToolsView.setVisibility(View.VISIBLE);
                moreBtn.setBackgroundResource(R.drawable.im_btn_collapse_bg);
            }
            else {
                chatToolsView.setVisibility(View.GONE);
                moreBtn.setBackgroundResource(R.drawable.im_btn_more_bg);
            }
        }
    }
    
    /**
     * Uses the same guard for chatFaceView, with emotionBtn's background changed to match.
     */
    final void setEmotionVisible(boolean visible) {
        if ((chatFaceView.getVisibility() == View.GONE) == visible) {
            if (visible) {
                chatFaceView.setVisibility(View.VISIBLE);
                emotionBtn.setBackgroundResource(R.drawable.im_btn_emotion);
            }
            else {
                chatFaceView.setVisibility(View.GONE);
                emotionBtn.setBackgroundResource(R.drawable.im_btn_emotion_bg);
            }
        }
    }
    
    /**
     * Dispatches by view id; any id not listed falls to default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In voice mode, this toggles the keyboard and returns to text. Otherwise it hides the
            // keyboard and posts a runnable after animTime, giving the keyboard's hide animation
            // time to finish first.
            case R.id.voice_img_btn:
                if (recordBtn.getVisibility() != View.GONE) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setVoiceMode(false);
                }
                else {
                    inputMethodManager.hideSoftInputFromWindow(chatEdit.getApplicationWindowToken(), 0);
                    handler.postDelayed(new HideInputPanelRunnable(this), animTime);
                }
                break;

            // Tapping the edit field closes both panels, leaves voice mode and resets the input
            // line drawable.
            case R.id.chat_edit:
                setEmotionVisible(false);
                setToolsVisible(false);
                setVoiceMode(false);
                imgInputLine.setBackgroundResource(R.drawable.img_input_line);
                break;

            case R.id.emotion_btn:
                // An open emotion panel is closed with a keyboard toggle; a closed one is opened
                // through a runnable delayed by animTime after the keyboard hides. The input line
                // drawable is reset either way.
                if (chatFaceView.getVisibility() != View.GONE) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setEmotionVisible(false);
                }
                else {
                    inputMethodManager.hideSoftInputFromWindow(chatEdit.getApplicationWindowToken(), 0);
                    handler.postDelayed(new ShowVoiceInputRunnable(this), animTime);
                }
                
                imgInputLine.setBackgroundResource(R.drawable.img_input_line);
                break;

            // Text is trimmed before the empty check, so whitespace-only input is neither sent nor
            // cleared; for example "  hi " is sent as "hi". Without a listener nothing happens and
            // the field keeps its text.
            case R.id.send_btn:
                if (chatBottomListener != null) {
                    String text = chatEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        chatBottomListener.onSendText(text);
                        // Like any text change, this fires the ChatInputTextWatcher added in init.
                        chatEdit.setText("");
                    }
                }
                break;
                
            // Applies the same open/close pattern to the tools panel, but unlike the emotion
            // branch it leaves the input line drawable as it is.
            case R.id.more_btn:
                if (chatToolsView.getVisibility() != View.GONE) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    setToolsVisible(false);
                }
                else {
                    inputMethodManager.hideSoftInputFromWindow(chatEdit.getApplicationWindowToken(), 0);
                    handler.postDelayed(new ShowFaceInputRunnable(this), animTime);
                }
                break;
                
            // Each of the seven tool entries forwards to exactly one listener method; a click
            // before setChatBottomListener is ignored.
            case R.id.im_photo_tv:
                if (chatBottomListener != null) {
                    chatBottomListener.onPhotoClick();
                }
                break;
                
            case R.id.im_camera_tv:
                if (chatBottomListener != null) {
                    chatBottomListener.onCameraClick();
                }
                break;
                
            case R.id.im_video_tv:
                if (chatBottomListener != null) {
                    chatBottomListener.onVideoClick();
                }
                break;
                
            case R.id.im_audio_tv:
                if (chatBottomListener != null) {
                    chatBottomListener.onAudioClick();
                }
                break;
                
            case R.id.im_loc_tv:
            	if (chatBottomListener != null) {
                    chatBottomListener.onLocationClick();
                }
            	break;
                
            case R.id.im_file_tv:
            	if (chatBottomListener != null) {
                    chatBottomListener.onFileClick();
                }
            	break;
                
            case R.id.im_lottery:
                if (chatBottomListener != null) {
                    chatBottomListener.onLotteryClick();
                }
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Returns the bar to text mode with both panels closed and the keyboard hidden. It hides the
     * keyboard directly rather than toggling it, and each setter's guard skips work already done,
     * so repeated calls change nothing further.
     */
    public void hidePanels() {
        setEmotionVisible(false);
        setToolsVisible(false);
        setVoiceMode(false);
        inputMethodManager.hideSoftInputFromWindow(chatEdit.getApplicationWindowToken(), 0);
    }
    
    /**
     * The listener replaces any previous one; onClick checks for null before every call, so
     * passing null stops the callbacks.
     */
    public void setChatBottomListener(ChatBottomListener listener) {
        this.chatBottomListener = listener;
    }
    
    /**
     * Hands cancellation to the RecordTouchListener created in init by calling its release method.
     */
    public void cancelVoiceRecord() {
        if (recordTouchListener != null)
            recordTouchListener.release();
    }
    
}
