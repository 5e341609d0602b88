/*
 * A Volley error listener that discards every error, for requests whose failure needs no handling.
 */
package com.belrenia.bealinks.helper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // IGNORE
    }

}
