/*
 * Shows one picture thumbnail from a local file path in an adapter view, or an add-picture icon
 * when the path is the marker "LAST_ICON". createView builds a square ImageView in code instead of
 * inflating a layout. bindData chooses between the marker icon and a Picasso load.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DensityUtil;
import com.squareup.picasso.Picasso;

public class EventImageHolder extends BaseViewHolder<String> {

    private ImageView imageView;

    @Override
    protected View createView(ViewGroup root) {
        imageView = new ImageView(AppUtils.getApp());
        int width = DensityUtil.dipToPx(AppUtils.getApp(),81);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // AbsListView.LayoutParams suits an adapter-view parent, and both sides use the same 81dp
        // value converted to pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    protected void bindData(String path) {
        // An empty or null path leaves the view as it was.
        if (!TextUtils.isEmpty(path)) {
            if ("LAST_ICON".equals(path)) {
                imageView.setImageResource(R.drawable.add_event_picture_default);
            } else {
                loadImage(path, imageView);
            }
        }
    }


    public void loadImage(String path, ImageView imageView) {
        // Picasso resizes to a third of the screen width on both sides, so a 1080 px wide screen
        // gives 360 by 360, then crops to the center; a failed load shows the load-failed
        // drawable.
        int screenSize = AppUtils.getApp().getResources().getDisplayMetrics().widthPixels;
        Picasso.with(AppUtils.getApp())
                .load("file://" + path)
                .resize(screenSize / 3, screenSize / 3)
                .error(R.drawable.loadfaild)
                .centerCrop()
                .into(imageView);
    }
}
