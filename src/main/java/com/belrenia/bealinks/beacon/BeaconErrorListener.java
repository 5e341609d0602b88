/*
 * A Volley error listener whose handler is empty, so a failed beacon request produces no callback,
 * broadcast or log here.
 */
package com.belrenia.bealinks.beacon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BeaconErrorListener implements Response.ErrorListener {
    final BeaconService service;

    BeaconErrorListener(BeaconService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
