/*
 * Opens the avatar shown on BasicInfoActivity full size in ImageDetailsActivity. It builds one
 * image URL from activity.imageUrl, passes it as a one-item list starting at position 0, and
 * launches with a scale-up animation from the avatar view.
 */
package com.belrenia.bealinks.ui.circle;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 头像点击查看大图监听器
 */
class ChatImageClickListener implements View.OnClickListener {
    final BasicInfoActivity activity;

    ChatImageClickListener(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> images = new ArrayList<String>();
        String imageUrl = ImageLoadHelper.buildImageUrl(activity.imageUrl, false);
        images.add(imageUrl);
        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", 0);
        intent.putExtra("chat_iamge", true);
        // The cast holds because images was created as an ArrayList above.
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) images);
        AppLogger.debug(ImageLoadHelper.buildImageUrl(activity.imageUrl, false));
        // The animation grows from the avatar's centre, half its width and height, starting at a
        // size of 0 by 0; for a 120 by 120 view that is point (60, 60).
        android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(activity.avatarView, activity.avatarView.getWidth() / 2,
                activity.avatarView.getHeight() / 2, 0, 0);
        android.support.v4.app.ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
