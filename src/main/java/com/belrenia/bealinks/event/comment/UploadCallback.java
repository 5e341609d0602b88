/*
 * Receives the image upload response and either resumes publishing or stops with an error. Both
 * outcomes set the editor's uploadSucceeded flag, which publishOrUpload reads to decide whether to
 * upload again.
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

class UploadCallback extends RequestCallBack<String> {
	final GroupFindEditor editor;

	UploadCallback(GroupFindEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// The body must parse as a JSON array of strings; a parse failure takes the catch path
			// and is handled like a failed upload.
			editor.imageUrls = JSON.parseArray(
					responseInfo.result, String.class);
			editor.uploadSucceeded = true;
            editor.imagesChanged = false;
			// With imagesChanged cleared and uploadSucceeded set, this call goes on to PublishTask
			// rather than uploading again.
			editor.publishOrUpload();
		} catch (Exception e) {
			editor.uploadSucceeded = false;
			ProgressDialogUtil.dismissDialog(editor.progressDialog);
			AppUtils.showToast(editor.activity.getString(R.string.img_upload_failed));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		editor.uploadSucceeded = false;
		AppLogger.debug("上传失败" + error.toString() + msg);
		ProgressDialogUtil.dismissDialog(editor.progressDialog);
		AppUtils.showToast(editor.activity.getString(R.string.img_upload_failed));
	}
}
