/*
 * Receives the string result of a load, either alone, with an int source code, or with header info
 * and a request id, or receives a cancellation.
 */
package com.belrenia.bealinks.listener.callback;

public interface ClientCallback {
    public void onLoaded(String result);

    public void onLoadedWithCode(String result, int from);

    public void onDetailsLoaded(String result, String headerInfo, String requestId);

    public void onCancelled(String result);
}
