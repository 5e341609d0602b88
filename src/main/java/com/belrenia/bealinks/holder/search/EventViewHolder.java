/*
 * Fills a search-result row for an event with the creator's avatar, the title with the search
 * keyword highlighted, the formatted start date and a strip of thumbnails. createView inflates the
 * row and injects the annotated views. bindData then writes a bean into those views and builds one
 * ImageView per image entry. Each thumbnail gets an EventImageClickListener holding its index, so
 * a tap opens the full image list at that picture.
 */
package com.belrenia.bealinks.holder.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.DensityUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventViewHolder extends BaseViewHolder<EventBean> {
    @ViewInject(R.id.avatar_img)
    private ImageView avatarView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_time)
    private TextView timeView;
    @ViewInject(R.id.ll_imgs)
    private LinearLayout imagesLayout;

    public EventViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search_party, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(EventBean data) {
        // A null bean leaves the row showing whatever it held before.
        if (data != null) {
            ImageLoadHelper.getInstance().displayImage(data.creator_id, avatarView, true);
            titleView.setText(StringUtil.highlightKeyword(data.title, data.searchContent));
            // start_time is multiplied by a long 1000, so 1,500,000,000 becomes 1,500,000,000,000
            // without int overflow before it is formatted as year, month and day.
            timeView.setText(AppUtils.getFormattedString(R.string.event_start_time_string,
                    DateFormatUtils.formatYearMonthDay(data.start_time * 1000L)));
            if (data.images != null && data.images.size() != 0) {
                imagesLayout.setVisibility(View.VISIBLE);
                // Reused rows still hold the previous bean's thumbnails, so those are cleared
                // before new ones are added.
                imagesLayout.removeAllViews();
                for (int i = 0; i < data.images.size(); i++) {
                    ImageView imageView = new ImageView(AppUtils.getApp());

                    int imageH = DensityUtil.dipToPx(AppUtils.getApp(), 78);
                    int imageV = DensityUtil.dipToPx(AppUtils.getApp(), 58);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // imageH is the width (78 dp) and imageV the height (58 dp), with a 10 dp
                    // margin after each thumbnail.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageH, imageV);
                    layoutParams.setMarginEnd(DensityUtil.dipToPx(AppUtils.getApp(), 10));
                    imageView.setLayoutParams(layoutParams);
                    imageView.setOnClickListener(new EventImageClickListener(this, i, data));
                    imagesLayout.addView(imageView);

                    // The placeholder shows until the loader fills the view from the base URL plus
                    // the stored image entry.
                    imageView.setImageResource(R.drawable.defaultpic);
                    ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + data.images.get(i), imageView, BaseApplication.failImageOptions);
                }
            } else {
                imagesLayout.setVisibility(View.GONE);
            }
        }
    }
}
