/*
 * Background thread that records one take. Under the recorder's lock it picks a sample rate, opens
 * the microphone and an output file, and sets up the native MP3 encoder. It then reads 16-bit mono
 * samples in a loop, reporting a volume level and appending encoded frames until the recording
 * flag is cleared or an error breaks the loop. Afterwards it flushes the encoder, closes the file,
 * stops the microphone, closes the encoder, and sends the file path with code 2. Failures before
 * capture starts send a negative error code and return without the code 2 message.
 */
package com.belrenia.im.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.belrenia.bealinks.util.MediaFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

class RecordThread extends Thread {

    final MP3Recorder recorder;

    RecordThread(MP3Recorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        Log.d("roamer", "\u5f00\u59cb\u5f55\u97f3");
        // Each early return below releases this lock, either directly or through the outer
        // finally.
        recorder.lock.lock();

        // Resets the shared flags for the new take, which clears any stopRequested left by an
        // earlier cancel.
        recorder.recording = true;
        recorder.paused = false;
        recorder.stopRequested = false;

        // Raise this thread to urgent audio priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        recorder.handler.sendEmptyMessage(0);

        // getMinBufferSize returns a negative error value for settings the device rejects.
        int rate = 8000;
        int minBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        if (minBufferSize < 0) { // Can't be represented with 8kHz.
            // Let's try 44100Hz
            rate = 44100;
            minBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
        }

        if (minBufferSize < 0) { // Standard params cannot be used.
            recorder.sendError(-1);
            recorder.lock.unlock();
            return;
        }

        // The capture buffer is twice the minimum size the platform reports.
        AudioRecord audioRecord =
                new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 2 * minBufferSize);

        // 利用 AudioRecord 录音时 buffer size 的选择与效果
        int bufferElements2Rec = rate * 2 * 1;
        int secondsPerRec = 5;

        // At 8000 Hz this holds 8000*2*5 = 80000 shorts, and the MP3 buffer below becomes 7200 +
        // 80000*2*1.25 = 207200 bytes.
        short[] recBuffer = new short[bufferElements2Rec * secondsPerRec];

        // Cannot be too small.
        // Must be larger than 7200.
        byte[] bytes = new byte[(int) (7200 + recBuffer.length * 2 * 1.25)];

        // A null path or a file that cannot be opened ends the thread with error -2.
        final String filePath = MediaFileUtils.getUserAudioPath();
        if (filePath == null) {
            recorder.sendError(-2);
            recorder.lock.unlock();
            return;
        }
        File file = new File(filePath);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
        } catch (FileNotFoundException fne) {
            recorder.sendError(-2);
            recorder.lock.unlock();
            return;
        }

        MP3Recorder.initEncoder(rate, 1, rate, 16);

        try {
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                audioRecord.release();
                try {
                    output.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                recorder.sendError(-3);
                // Immediately error, don't even enter the recording loop.
                return;
            }

            try {
                // Code 1 makes the handler call onRecordCancelTip.
                recorder.handler.sendEmptyMessage(1); //标记为录音

                // 开始计时
                recorder.startTime = System.currentTimeMillis();
                recorder.levelTimer = new Timer(); //start a timer
                // The timer fires at once and then every 1000 ms.
                recorder.levelTimer.schedule(new LevelTimerTask(this), 0, 1000);

                // The last seen pause state, kept so codes 3 and 4 go out once per change rather
                // than on every pass.
                boolean paused = false;
                while (recorder.recording) {
                    if (recorder.paused) {
                        if (!paused) {
                            paused = true;
                            recorder.handler.sendEmptyMessage(3);
                        }
                    } else {
                        if (paused) {
                            paused = false;
                            recorder.handler.sendEmptyMessage(4);
                        }

                        // Reads at most minBufferSize samples into the array; the result is a
                        // sample count or a negative error code.
                        int bytesRead = audioRecord.read(recBuffer, 0, minBufferSize);

                        long sum = 0;
                        for (int i = 0; i < bytesRead; i++) {
                            sum += recBuffer[i] * recBuffer[i];
                        }
                        // The mean square of the read; with a count of 0 the float division gives
                        // NaN, and the int cast turns that into 0.
                        int value = (int) ((float) sum / bytesRead);
                        // For example, a mean square of 90000 gives 90000/10000 = 9, which the
                        // shift turns into volume 4.
                        int volume = (Math.abs(value / 10000)) >> 1;
                        // Scale to 0..15 against the loudest volume seen so far
                        int level;
                        if (volume <= 0) {
                            level = 0;
                        } else if (volume >= recorder.peakVolume) {
                            level = 15;
                        } else {
                            // For example, volume 4 against a peak of 10 gives 4/10*15 = 6.
                            level = (int) ((float) volume / recorder.peakVolume * 15.0f);
                        }
                        if (recorder.listener != null) {
                            recorder.reportVolume(level);
                        }
                        // The peak is raised only after the level is computed, so a new loudest
                        // read reports 15.
                        if (volume > recorder.peakVolume) {
                            recorder.peakVolume = volume;
                        }
                        Log.d("roamer", "value:" + volume + "  level:" + level);

                        // Volume is reported before the count is checked; a negative count sends
                        // -4 and stops, and a zero count skips encoding.
                        if (bytesRead >= 0) {
                            if (bytesRead == 0) {
                                continue;
                            }

                            // The same buffer is passed as both channels of the mono stream; a
                            // result of 0 means no frame is ready yet.
                            int encodedBytes = MP3Recorder.encode(recBuffer, recBuffer, bytesRead, bytes);
                            if (encodedBytes < 0) {
                                recorder.sendError(-5);
                                break;
                            } else {
                                if (encodedBytes == 0) {
                                    continue;
                                }
                                try {
                                    output.write(bytes, 0, encodedBytes);
                                } catch (IOException ioe) {
                                    ioe.printStackTrace();
                                    recorder.sendError(-6);
                                    break;
                                }
                            }
                        } else {
                            recorder.sendError(-4);
                            break;
                        }

                    }

                } // while

                // Runs after a normal stop and after an error break, writing any frames the
                // encoder still holds.
                int flushResult = MP3Recorder.flush(bytes);
                if (flushResult < 0) {
                    recorder.sendError(-5);
                }

                if (flushResult > 0) {
                    try {
                        output.write(bytes, 0, flushResult);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        recorder.sendError(-6);
                    }
                }

                try {
                    output.close();
                } catch (IOException ioe) {
                    recorder.sendError(-7);
                    ioe.printStackTrace();
                }

            } finally {
                // Runs even if an exception leaves the loop, so the microphone is released.
                audioRecord.stop();
                audioRecord.release();
            }// finally
        } finally {
            // Clearing recording lets the next startRecording call start a new thread; the lock
            // taken at the start is released here.
            MP3Recorder.close();
            recorder.recording = false;
            recorder.lock.unlock();
        }

        // Reached only when capture started; the handler then delivers, dismisses or deletes the
        // file at filePath.
        Message msg = recorder.handler.obtainMessage(2);
        msg.obj = filePath;
        recorder.handler.sendMessage(msg);
    }
}
