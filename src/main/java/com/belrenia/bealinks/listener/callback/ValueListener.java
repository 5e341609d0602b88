/*
 * Callback that receives a single int value.
 */
package com.belrenia.bealinks.listener.callback;

public interface ValueListener {
	
	void onValue(int value);
}
