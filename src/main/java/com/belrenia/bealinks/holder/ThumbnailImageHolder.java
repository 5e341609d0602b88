/*
 * Builds an 85 dp square thumbnail ImageView in code and loads the image whose path is the bound
 * string, appended to the configured image base URL.
 */
package com.belrenia.bealinks.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThumbnailImageHolder extends BaseViewHolder<String> {

    private ImageView imageView;

    @Override
    protected View createView(ViewGroup parent) {

        imageView = new ImageView(AppUtils.getApp());

        // One value serves as both width and height. CENTER_CROP scales the image to fill the
        // square and crops the overflow. The params type suits a list or grid parent.
        int width = DensityUtil.dipToPx(AppUtils.getApp(), 85);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    protected void bindData(String model) {
        // The placeholder goes in first so a reused cell does not show the previous thumbnail
        // while the new one loads.
        imageView.setImageResource(R.drawable.defaultpic);

        ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + model, imageView, BaseApplication.failImageOptions);
    }
}
