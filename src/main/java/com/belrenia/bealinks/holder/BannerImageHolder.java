/*
 * Builds a fixed-size banner ImageView in code and loads the image whose path is the bound string,
 * appended to the configured image base URL.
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

public class BannerImageHolder extends BaseViewHolder<String> {

    private ImageView imageView;

    @Override
    protected View createView(ViewGroup parent) {

        imageView = new ImageView(AppUtils.getApp());

        // Size is 522 by 150 dp, converted to pixels. CENTER scaling draws the image unscaled in
        // the middle and crops whatever overflows. AbsListView.LayoutParams suit a list or grid
        // parent.
        int width = DensityUtil.dipToPx(AppUtils.getApp(), 522);
        int height = DensityUtil.dipToPx(AppUtils.getApp(), 150);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    protected void bindData(String model) {
        // The placeholder is set first so a reused view does not keep showing the previous banner
        // while the new one loads. failImageOptions governs what shows when loading fails.
        imageView.setImageResource(R.drawable.defaultpic);

        ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + model, imageView, BaseApplication.failImageOptions);
    }
}
