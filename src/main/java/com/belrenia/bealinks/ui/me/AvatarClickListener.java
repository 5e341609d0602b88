/*
 * Opens the current user's avatar full screen when the avatar on the profile tab is tapped. It
 * builds a one-item URL list from the current user's id and puts it in an intent for the image
 * viewer at position 0. The viewer then starts with a scale-up animation that grows out of the
 * avatar view's center.
 */
package com.belrenia.bealinks.ui.me;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像点击事件监听器
 */
class AvatarClickListener implements View.OnClickListener {

    final MeFragment fragment;

    AvatarClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Assumes a logged-in user, since MeFragment only attaches this listener when currentUser
        // is non-null.
        String userId = AppUtils.getApp().currentUser.getUserId();
        List<String> urls = new ArrayList<>();
        urls.add(ImageLoadHelper.buildImageUrl(userId, false));

        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", 0);
        intent.putExtra("chat_iamge", true);

        // The cast holds because urls was created as an ArrayList just above.
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) urls);
        // 以头像中心为起点打开图片查看界面
        android.support.v4.app.ActivityOptionsCompat optionsCompat = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(
                fragment.avatarView, fragment.avatarView.getWidth() / 2, fragment.avatarView.getHeight() / 2, 0, 0);
        android.support.v4.app.ActivityCompat.startActivity(fragment.getActivity(), intent, optionsCompat.toBundle());
        // Passing 0, 0 replaces the default window transition with none, so only the scale-up
        // animation is seen.
        fragment.getActivity().overridePendingTransition(0, 0);
    }
}
