/*
 * Fills a search-result row for a group-find post with the creator's avatar, the highlighted
 * title, an optional reward, the lose date and a strip of thumbnails. createView inflates the row
 * and injects the annotated views before bindData writes a GroupFindBean into them. Each thumbnail
 * carries a GroupImageClickListener with its index, which opens the full image list at that
 * picture.
 */
package com.belrenia.bealinks.holder.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.holder.BaseViewHolder;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.DensityUtil;
import com.belrenia.bealinks.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupFindViewHolder extends BaseViewHolder<GroupFindBean> {
    @ViewInject(R.id.avatar_img)
    private ImageView avatarView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_reward)
    private TextView rewardView;
    @ViewInject(R.id.tv_lose_time)
    private TextView lostTimeView;
    @ViewInject(R.id.ll_imgs)
    private LinearLayout imagesLayout;

    public GroupFindViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_search_group_find, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(GroupFindBean data) {
        // A null bean changes nothing, so a reused row keeps its earlier contents.
        if (data != null) {
            ImageLoadHelper.getInstance().displayImage(data.creator_id, avatarView, true);
            titleView.setText(StringUtil.highlightKeyword(data.title, data.searchContent));
            // A null or empty reward hides the reward line. Because rows are reused, the other
            // branch must set VISIBLE again rather than rely on the layout default.
            if (TextUtils.isEmpty(data.reward)) {
                rewardView.setVisibility(View.GONE);
            } else {
                rewardView.setVisibility(View.VISIBLE);
                rewardView.setText(AppUtils.getFormattedString(R.string.group_find_reward, data.reward));
            }
            // lose_time is scaled by a long 1000, so a value of 1,600,000,000 is formatted from
            // 1,600,000,000,000 with no int overflow.
            lostTimeView.setText(AppUtils.getFormattedString(R.string.group_find_list_lost_time, DateFormatUtils.formatYearMonthDay(data.lose_time * 1000L)));
            // A null or empty image list hides the whole strip.
            if (data.images != null && data.images.size() != 0) {
                imagesLayout.setVisibility(View.VISIBLE);
                // Clearing first stops thumbnails from the bean this row showed before from piling
                // up.
                imagesLayout.removeAllViews();
                for (int i = 0; i < data.images.size(); i++) {
                    ImageView imageView = new ImageView(AppUtils.getApp());

                    int imageH = DensityUtil.dipToPx(AppUtils.getApp(), 78);
                    int imageV = DensityUtil.dipToPx(AppUtils.getApp(), 58);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // imageH is used as the width (78 dp) and imageV as the height (58 dp); each
                    // thumbnail has a 10 dp end margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageH, imageV);
                    layoutParams.setMarginEnd(DensityUtil.dipToPx(AppUtils.getApp(), 10));
                    imageView.setLayoutParams(layoutParams);
                    imageView.setOnClickListener(new GroupImageClickListener(this,i,data));
                    imagesLayout.addView(imageView);

                    // The default picture stays until the loader fetches the base URL plus the
                    // entry, and that same URL is then written to the debug log.
                    imageView.setImageResource(R.drawable.defaultpic);
                    ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + data.images.get(i), imageView, BaseApplication.failImageOptions);
                    AppLogger.debug(AppUtils.getApp().getConfigManager().imageBaseUrl + data.images.get(i));
                }
            } else {
                imagesLayout.setVisibility(View.GONE);
            }

        }
    }
}
