/*
 * A popup that shows recording feedback centred over an Activity. It holds a microphone icon whose
 * image level can follow the volume, a rubbish icon for the cancel state, a tip line and a seconds
 * counter. The constructor inflates the layout once and keeps the views. The show*State methods
 * switch between the microphone and rubbish icons, and isRubbishShown reads that choice back. show
 * and dismiss check isShowing first, so calling either one twice does nothing.
 */
package com.belrenia.bealinks.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrenia.bealinks.R;

public class VoiceWindow {
    private View contentView;

    private PopupWindow popupWindow;

    /**
     * This must be an Activity, because show casts it to reach the window's decor view.
     */
    private Context context;

    private ImageView rubishIcon;
    private TextView tipText;
    private TextView voiceSeconds;
    private ImageView microphoneIcon;

    public VoiceWindow(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The layout is inflated with no parent, so the root's layout params are dropped and the
        // popup sizes itself from the WRAP_CONTENT values set below.
        contentView = inflater.inflate(R.layout.chat_voice_window, null);

        rubishIcon = (ImageView) contentView.findViewById(R.id.rubish_voice);
        tipText = (TextView) contentView.findViewById(R.id.voice_tip);
        voiceSeconds = (TextView) contentView.findViewById(R.id.voice_seconds);
        microphoneIcon = (ImageView) contentView.findViewById(R.id.microphone_image_view);
        microphoneIcon.setImageLevel(0);

        popupWindow = new PopupWindow(contentView);

        // The popup is focusable so it receives key events while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Resets the window for the start of a recording: the microphone is visible at level 0, the
     * rubbish icon is hidden, the record tip is shown and the seconds label reads zero.
     */
    public void showRecordingState() {
        microphoneIcon.setVisibility(View.VISIBLE);
        microphoneIcon.setImageLevel(0);

        rubishIcon.setVisibility(View.GONE);

        tipText.setText(R.string.motalk_voice_chat_tip_3);

        voiceSeconds.setText("0''");

    }

    /**
     * True only after showCancelState, since the other two state methods set the rubbish icon to
     * GONE.
     */
    public boolean isRubbishShown() {
        return rubishIcon.getVisibility() == View.VISIBLE;
    }

    public void showCancelState() {
        microphoneIcon.setVisibility(View.GONE);

        rubishIcon.setVisibility(View.VISIBLE);

        tipText.setText(R.string.motalk_voice_chat_tip_4);
    }

    /**
     * Switches the icons and tip the same way as showRecordingState but keeps the current level
     * and seconds text, for returning from the cancel state mid-recording.
     */
    public void showRecordState() {

        microphoneIcon.setVisibility(View.VISIBLE);

        rubishIcon.setVisibility(View.GONE);

        tipText.setText(R.string.motalk_voice_chat_tip_3);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // Shows the popup centred with zero offset over the activity's decor view; a
            // non-Activity context throws ClassCastException here.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * The level selects what the microphone view's drawable displays; the valid values depend on
     * that drawable resource.
     */
    public void setMicrophoneLevel(int level) {
        microphoneIcon.setImageLevel(level);
    }

    public void setSecondsText(int seconds) {
        // For example, 12 gives the label "12s".
        voiceSeconds.setText(seconds + "s");
    }
}
