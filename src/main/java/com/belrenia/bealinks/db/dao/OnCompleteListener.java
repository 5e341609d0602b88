/*
 * Callback interface whose single no-argument method signals completion.
 */
package com.belrenia.bealinks.db.dao;

public interface OnCompleteListener {
	void onCompleted();
}
