/*
 * A response listener for a beacon request. When Result.defaultParser accepts the ObjectResult, it
 * sends the near-field room update broadcast through the service; when the parser rejects the
 * response, nothing is broadcast.
 */
package com.belrenia.bealinks.beacon;

import com.belrenia.bealinks.broadcast.BroadcastFilters;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

class BeaconRegisterListener implements StringJsonObjectRequest.Listener<Void> {
    final BeaconService service;

    BeaconRegisterListener(BeaconService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        if (Result.defaultParser(AppUtils.getApp(), response, false)) {
            BroadcastFilters.sendNearFieldRoomUpdate(service);
        }
    }

}
