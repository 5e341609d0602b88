/*
 * Opens ImageDetailsActivity when a group-find thumbnail is tapped. It sends the tapped index as
 * image_position and the bean's whole images list as image_datas, so the detail screen starts at
 * that picture. The list entries are sent without the base URL that GroupFindViewHolder adds for
 * loading.
 */
package com.belrenia.bealinks.holder.search;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class GroupImageClickListener implements View.OnClickListener {
    final GroupFindViewHolder holder;
    final int position;
    final GroupFindBean bean;

    GroupImageClickListener(GroupFindViewHolder groupFindViewHolder, int i, GroupFindBean data) {
        this.holder = groupFindViewHolder;
        this.position=i;
        this.bean = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", position);
        intent.putStringArrayListExtra("image_datas", (ArrayList<String>) bean.images);
        AppUtils.startActivity2(intent);
    }
}
