/*
 * Result callbacks from the record touch listeners: started, finished with a path and a volume
 * value, or cancelled.
 */
package com.belrenia.bealinks.audio;

public interface RecordListener {
    void onRecordStart();

    void onRecordFinished(String path, int volume);

    void onRecordCancelled();
}
