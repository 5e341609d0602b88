/*
 * Shows a list of image strings, and on a tap opens the image detail screen with the tapped
 * position and the whole list.
 */
package com.belrenia.bealinks.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belrenia.bealinks.holder.BannerImageHolder;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.holder.ThumbnailImageHolder;
import com.belrenia.bealinks.ui.image.ImageDetailsActivity;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseListAdapter<String> {
    public ImageListAdapter(AbsListView listView, List<String> items) {
        super(listView, items);
    }

    @Override
    protected BaseViewHolder<String> createViewHolder(int position, ViewGroup parent) {
        // The holder type is chosen each time a row view is created: exactly one image gets a
        // banner holder, and any other count, including a null list, gets thumbnails.
        if (items != null && items.size() == 1) {
            return new BannerImageHolder();
        }
        return new ThumbnailImageHolder();
    }

    @Override
    protected void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(AppUtils.getApp(), ImageDetailsActivity.class);
        intent.putExtra("image_position", position);
        // The cast needs items to be an ArrayList at run time; otherwise it throws
        // ClassCastException.
        intent.putStringArrayListExtra("image_datas", (ArrayList) items);
        AppUtils.startActivity2(intent);
    }
}
