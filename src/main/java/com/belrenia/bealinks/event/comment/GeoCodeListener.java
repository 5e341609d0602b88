/*
 * Receives the answer to the geocoding lookup that GroupFindEditor starts when the lost-item
 * location has no coordinates. It writes a latitude and longitude into the editor's event and then
 * resumes the publish flow. On a null or failed result it falls back to the device's current
 * position from the app's location helper, so publishing goes on either way.
 */
package com.belrenia.bealinks.event.comment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrenia.bealinks.util.AppUtils;

class GeoCodeListener implements OnGetGeoCoderResultListener {
	final GroupFindEditor editor;

	GeoCodeListener(GroupFindEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		if (geoCodeResult == null
				|| geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			editor.event.lose_location.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
			editor.event.lose_location.longitude = AppUtils.getApp().getLocationHelper().getLongitude();
		} else {
			editor.event.lose_location.latitude = geoCodeResult
					.getLocation().latitude;
			editor.event.lose_location.longitude = geoCodeResult
					.getLocation().longitude;
		}
		// With images attached this calls uploadImages directly, without publishOrUpload's change
		// check, so attached images are uploaded again; UploadCallback then calls publishOrUpload
		// to publish.
		if(editor.event.images != null && editor.event.images.size() > 0) {
			editor.uploadImages();
		} else {
			editor.publishOrUpload();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			editor.event.lose_location.latitude = AppUtils.getApp().getLocationHelper().getLatitude();
			editor.event.lose_location.longitude = AppUtils.getApp().getLocationHelper().getLongitude();
		} else {
			editor.event.lose_location.latitude = result.getLocation().latitude;
			editor.event.lose_location.longitude = result.getLocation().longitude;
		}
		if(editor.event.images != null && editor.event.images.size() > 0) {
			editor.uploadImages();
		} else {
			editor.publishOrUpload();
		}
	}
}
