/*
 * Shows the publisher block of a group find notice: creator avatar and name, distance from the
 * device to the lost location, publish and lost times, reward, title, description, state,
 * favourite mark and pictures. bindData fills all of it from a GroupFindBean. A second distance
 * label is filled by refreshDistance from text given earlier through setDistanceInfo, so
 * setDistanceInfo has to come first. A tap on the favourite icon goes to the FavouriteListener set
 * through setListener, and a tap on a single picture opens the image detail screen.
 */
package com.belrenia.bealinks.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.ImageListAdapter;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.GeoDistance;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.view.ExpandableTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupFindPublisherHolder extends BaseViewHolder<GroupFindBean> {
    @ViewInject(R.id.avatar_img)
    private ImageView avatar;
    @ViewInject(R.id.nick_name_tv)
    private TextView nickName;
    @ViewInject(R.id.tv_event_distance)
    private TextView distance;
    @ViewInject(R.id.tv_publish_time)
    private TextView publishTime;
    @ViewInject(R.id.tv_event_favourite)
    private ImageView favouriteIcon;
    @ViewInject(R.id.tv_offer_reward)
    private TextView reward;
    @ViewInject(R.id.tv_decrible)
    private TextView title;
    @ViewInject(R.id.tv_favourite)
    private TextView favouriteText;
    @ViewInject(R.id.tv_decrible_detail)
    private ExpandableTextView descriptionView;
    @ViewInject(R.id.gv_imgs)
    private GridView imageGrid;
    @ViewInject(R.id.iv_img)
    private ImageView image;
    @ViewInject(R.id.tv_event_lost_time)
    private TextView lostTime;
    @ViewInject(R.id.tv_event_lost_location)
    private TextView lostLocation;

    @ViewInject(R.id.tv_group_find_status)
    private TextView statusText;
    @ViewInject(R.id.tv_distance)
    private TextView distanceText;
    @ViewInject(R.id.tv_meter_distance)
    private TextView meterDistance;
    @ViewInject(R.id.img_group_state)
    private ImageView stateIcon;

    /**
     * Text for the second distance label; null or empty shows "---" and hides the metre view.
     */
    private String distanceInfo;
    public GroupFindPublisherHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * eventFavourite calls this without a check, so it must be set before the favourite icon can
     * be tapped.
     */
    public FavouriteListener listener;

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(
                R.layout.item_group_find_publisher_info, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(final GroupFindBean bean) {
        if(bean != null) {
            // The default avatar goes in first and stays if the load by creator id does not
            // replace it.
            avatar.setImageResource(R.drawable.avatar_normal);
            ImageLoadHelper.getInstance().displayImage(bean.creator_id, avatar,
                    true);
            nickName.setText(bean.creator_name);
            // Longitude is passed before latitude, first for the device and then for the lost
            // location; bean.lose_location must be non-null.
            double distance = GeoDistance.distanceBetween(AppUtils.getApp().getLocationHelper().getLongitude(),
                    AppUtils.getApp().getLocationHelper().getLatitude(),
                    bean.lose_location.longitude,
                    bean.lose_location.latitude);
            this.distance.setText(StringUtil.formatDistance(distance));
            publishTime.setText(DateFormatUtils.formatChineseDate(bean.creator_time));
            reward.setText(bean.reward);
            title.setText(bean.title);
            // Punctuation is normalized first, and the result is then turned to half-width before
            // display.
            descriptionView.setText(StringUtil.toHalfWidth(StringUtil.normalizePunctuation(bean.description)));
            // Multiplying by 1000L keeps the product in long arithmetic, so 2,000,000,000 gives
            // 2,000,000,000,000 instead of wrapping.
            lostTime.setText(DateFormatUtils.formatYearMonthDayTime(bean.lose_time * 1000L));
            lostLocation.setText(bean.lose_location.name);
            // States 0, 3 and 2 set the status text, and 3 and 2 also show a stamp image; any
            // other state leaves the status and stamp as they were.
            if (bean.group_find_state == 0) {
                statusText.setText(AppUtils.getString2(R.string.evnet_nornal));
            } else if(bean.group_find_state == 3) {
                statusText.setText(AppUtils.getString2(R.string.event_find));
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.img_already_finded);
            } else if (bean.group_find_state == 2) {
                statusText.setText(AppUtils.getString2(R.string.event_game_over));
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.img_already_game_over);
            }
            // Only the icon differs between the two cases; both set the same text.
            if (bean.is_favorite == 1) {
                favouriteIcon.setBackgroundResource(R.drawable.img_already_favourite);
                favouriteText.setText(AppUtils.getString2(R.string.collect));
            } else {
                favouriteIcon.setBackgroundResource(R.drawable.img_favourite);
                favouriteText.setText(AppUtils.getString2(R.string.collect));
            }

            // One picture goes in the single image view, several go in the grid, and none hides
            // both.
            if (bean.images != null && bean.images.size() > 0) {
                if (bean.images.size() == 1) {
                   image.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);
                    image.setOnClickListener(new PublisherImageClickListener(this, bean));
                    image.setImageResource(R.drawable.defaultpic);
                    // The placeholder is set first, then the picture is loaded from imageUrlPrefix
                    // joined to its stored path.
                    ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageUrlPrefix + bean.images.get(0), image, BaseApplication.failImageOptions);
                } else {
                    image.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                    // A new ImageListAdapter is made on every bind for the current image list.
                    imageGrid.setAdapter(new ImageListAdapter(imageGrid, bean.images));
                }
            } else {
                imageGrid.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_event_favourite)
    public void eventFavourite(View v) {
        listener.onFavouriteClicked();
    }

    public void setListener(FavouriteListener listener) {
        this.listener = listener;
    }
    /**
     * Reads only distanceInfo and does not use the distance worked out in bindData.
     */
    public void refreshDistance() {
        if (TextUtils.isEmpty(distanceInfo)) {
            meterDistance.setVisibility(View.GONE);
            distanceText.setText("---");
        } else {
            meterDistance.setVisibility(View.VISIBLE);
            distanceText.setText(distanceInfo);
        }
    }

    public void setDistanceInfo(String distanceInfo) {
        this.distanceInfo = distanceInfo;
    }
    public interface FavouriteListener {
        void onFavouriteClicked();
    }
}
