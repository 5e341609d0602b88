/*
 * Keeps the record button's text and background in step with the recorder. The button uses the
 * pressed style while recording and returns to the normal style once recording ends, whether by
 * finishing or by cancelling.
 */
package com.belrenia.bealinks.view;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.audio.RecordListener;

class ChatVoiceListener implements RecordListener {
    final ChatBottomView chatBottomView;

    ChatVoiceListener(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void onRecordFinished(String path, int len) {
        chatBottomView.recordBtn.setText(R.string.motalk_voice_chat_tip_1);
        chatBottomView.recordBtn
                .setBackgroundResource(R.drawable.im_voice_button_normal);

        if (chatBottomView.chatBottomListener != null) {
            // Only a finished recording reaches the listener, with the file path and length as the
            // recorder reported them. A cancelled recording is not forwarded.
            chatBottomView.chatBottomListener.onVoiceSent(path, len);
        }
    }

    @Override
    public void onRecordStart() {
        chatBottomView.recordBtn.setText(R.string.motalk_voice_chat_tip_2);
        chatBottomView.recordBtn
                .setBackgroundResource(R.drawable.im_voice_button_pressed);
    }

    @Override
    public void onRecordCancelled() {
        chatBottomView.recordBtn.setText(R.string.motalk_voice_chat_tip_1);
        chatBottomView.recordBtn
                .setBackgroundResource(R.drawable.im_voice_button_normal);
    }
}
