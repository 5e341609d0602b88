/*
 * Geocoder callback for the event editor: it fills the event's latitude and longitude, from the
 * result when the search succeeded or from the app's current location otherwise, then continues
 * saving, uploading images first when there are any.
 */
package com.belrenia.bealinks.event.comment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrenia.bealinks.util.AppUtils;

class GeoCodeResultListener implements OnGetGeoCoderResultListener {
    GeoCodeResultListener(EventEditPresenter self) {
        this.owner = self;
    }

    final EventEditPresenter owner;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code falls back to the device position from the location
        // helper, so saving proceeds with coordinates in both branches.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            owner.event.location.latitude = AppUtils.getApp()
                    .getLocationHelper().getLatitude();
            owner.event.location.longitude = AppUtils.getApp()
                    .getLocationHelper().getLongitude();
        } else {
            owner.event.location.latitude = result.getLocation().latitude;
            owner.event.location.longitude = result.getLocation().longitude;
        }

        // Images are uploaded before the event is saved; with none, uploadOrSave runs directly.
        if (owner.event.images != null && owner.event.images.size() > 0) {
            owner.uploadImages();
        } else {
            owner.uploadOrSave();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Reverse lookups follow the same fallback and continuation as the forward one.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            owner.event.location.latitude = AppUtils.getApp()
                    .getLocationHelper().getLatitude();
            owner.event.location.longitude = AppUtils.getApp()
                    .getLocationHelper().getLongitude();
        } else {
            owner.event.location.latitude = result.getLocation().latitude;
            owner.event.location.longitude = result.getLocation().longitude;
        }

        if (owner.event.images != null && owner.event.images.size() > 0) {
            owner.uploadImages();
        } else {
            owner.uploadOrSave();
        }
    }

}
