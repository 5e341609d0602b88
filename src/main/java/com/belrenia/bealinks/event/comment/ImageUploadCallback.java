/*
 * Handles the response to the image upload for EventEditPresenter. On success the body is parsed
 * as a JSON array of strings into imagePaths, keepRemoteImages is set, imagesChanged is cleared,
 * and uploadOrSave is called again. A parse error or an HTTP failure clears keepRemoteImages,
 * closes the dialog and shows the upload-failed toast.
 */
package com.belrenia.bealinks.event.comment;

import com.alibaba.fastjson.JSON;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ImageUploadCallback extends RequestCallBack<String> {
	final EventEditPresenter presenter;
	ImageUploadCallback(EventEditPresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void onSuccess(ResponseInfo<String> respInfo) {
		try {
			presenter.imagePaths = JSON.parseArray(respInfo.result, String.class);
			presenter.keepRemoteImages = true;
			presenter.imagesChanged = false;
			presenter.uploadOrSave();
		} catch (Exception e) {
			presenter.keepRemoteImages = false;
			ProgressDialogUtil.dismissDialog(presenter.progressDialog);
			AppUtils.showToast(presenter.activity.getString(R.string.img_upload_failed));
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		presenter.keepRemoteImages = false;
		AppLogger.debug("上传失败" + error.toString() + msg);
		ProgressDialogUtil.dismissDialog(presenter.progressDialog);
		AppUtils.showToast(presenter.activity.getString(R.string.img_upload_failed));
	}
}
