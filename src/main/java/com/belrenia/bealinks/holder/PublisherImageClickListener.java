/*
 * Opens the image detail screen for a find notice's pictures, passing position 0 and the whole
 * image list as extras; GroupFindPublisherHolder attaches it to its single-image view.
 */
package com.belrenia.bealinks.holder;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class PublisherImageClickListener implements View.OnClickListener {

    final GroupFindBean bean;
    final GroupFindPublisherHolder holder;

    PublisherImageClickListener(GroupFindPublisherHolder holder, GroupFindBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", 0);
        // The cast requires bean.images to be an ArrayList at run time.
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) bean.images);
        AppUtils.startActivity2(intent);
    }
}
