/*
 * Opens the image viewer for a group-find post, starting at the first image and passing the post's
 * full image list. GroupFindEventHolder attaches it only when the post has exactly one image. The
 * cast requires images to be an ArrayList at run time, or it throws ClassCastException.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final GroupFindEventHolder host;
    final GroupFindBean bean;

    ImageClickListener(GroupFindEventHolder host, GroupFindBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        resultIntent.putExtra("image_position", 0);
        resultIntent.putStringArrayListExtra("image_datas", (ArrayList<String>) bean.images);
        AppUtils.startActivity2(resultIntent);
    }
}
