/*
 * A Handler callback that turns message code 1, which carries an Integer amplitude in obj, into an
 * onAmplitudeChanged call, as long as the recorder has a callback.
 */
package com.belrenia.bealinks.audio;

import android.os.Handler;
import android.os.Message;

class RecordMessageHandler implements Handler.Callback {

    final AudioRecorder recorder;

    RecordMessageHandler(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && recorder.callback != null) {
            recorder.callback.onAmplitudeChanged((Integer) msg.obj);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
