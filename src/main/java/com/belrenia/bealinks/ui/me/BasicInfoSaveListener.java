/*
 * Handles the reply to saving basic profile data and chains an avatar upload when a new avatar
 * file is waiting.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;

import com.belrenia.bealinks.util.ProgressDialogUtil;
import com.belrenia.bealinks.volley.ObjectResult;
import com.belrenia.bealinks.volley.Result;
import com.belrenia.bealinks.volley.StringJsonObjectRequest;

/**
 * 保存基本资料请求的结果监听器
 */
class BasicInfoSaveListener implements StringJsonObjectRequest.Listener<Void> {

    final BasicInfoEditActivity activity;

    BasicInfoSaveListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ObjectResult<Void> response) {
        if (Result.defaultParser(activity.context, response, true)) {

            // The local user is saved before any avatar upload, so the edited profile is kept even
            // if that upload later fails.
            activity.saveLocalUser();

            // 保存资料成功
            if (activity.avatarFile != null && activity.avatarFile.exists()) {
                // 头像有修改 还需要上传头像
                activity.uploadAvatar(activity.avatarFile);
                // Returning here leaves the progress dialog up. The upload handler dismisses it
                // and finishes the screen once the upload replies.
                return;
            }

            // 不需要上传头像
            ProgressDialogUtil.dismissDialog(activity.progressDialog);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // 保存资料失败
            ProgressDialogUtil.dismissDialog(activity.progressDialog);
        }
    }
}
