/*
 * Binds one group-find post in a list: creator avatar and name, distance from the device's current
 * location, reward, title, lost time and place, images, likers and whether beacons are bound.
 * showMore opens and closes a pop-out panel with favourite and like entries, and keeps its open
 * state in data.flag so bindData can restore it. Panel toggles, favourite and like taps, and
 * touches on empty grid space are all reported through the GroupFindEventListener given to the
 * constructor. The listener field has package access so that GridInvalidPositionListener can reach
 * it.
 */
package com.belrenia.bealinks.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.BaseApplication;
import com.belrenia.bealinks.R;
import com.belrenia.bealinks.adapter.ImageListAdapter;
import com.belrenia.bealinks.bean.event.GroupFindEventBean;
import com.belrenia.bealinks.bean.groupFind.GroupFindBean;
import com.belrenia.bealinks.bean.groupFind.Liker;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.util.AnimationHelper;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.DateFormatUtils;
import com.belrenia.bealinks.util.GeoDistance;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.view.EmojiImageSpan;
import com.belrenia.bealinks.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupFindEventHolder extends BaseViewHolder<GroupFindEventBean> {

    @ViewInject(R.id.civ_avatar)
    private ImageView avatarImage;

    @ViewInject(R.id.tv_nick_name)
    private TextView nickNameText;

    @ViewInject(R.id.tv_location_num)
    private TextView locationNumText;

    @ViewInject(R.id.tv_offering_reward)
    private TextView rewardText;

    @ViewInject(R.id.tv_title)
    private TextView titleText;

    @ViewInject(R.id.tv_lose_time)
    private TextView loseTimeText;

    @ViewInject(R.id.tv_location)
    private TextView locationText;

    @ViewInject(R.id.gv_imgs)
    private MyGridView gridImages;

    @ViewInject(R.id.rl_like)
    private FrameLayout likeLayout;

    @ViewInject(R.id.tv_like_names)
    private TextView likeNamesText;

    @ViewInject(R.id.iv_img)
    private ImageView singleImage;

    @ViewInject(R.id.ll_more)
    private LinearLayout moreLayout;

    @ViewInject(R.id.tv_favourite)
    private TextView favouriteText;

    @ViewInject(R.id.tv_like)
    private TextView likeText;

    @ViewInject(R.id.tv_is_binding_beacon)
    private TextView beaconBindingText;

    GroupFindEventListener listener;

    public GroupFindEventHolder(ViewGroup parent, GroupFindEventListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_group_find_event, parent, false);
        ViewUtils.inject(this, view);

        // Touches at grid positions with no cell reach onGridEmptyTouch through this helper.
        gridImages.setOnTouchInvalidPositionListener(new GridInvalidPositionListener(this));


        return view;
    }

    @Override
    protected void bindData(GroupFindEventBean model) {
        // A missing wrapper or inner bean leaves every view as it was from the previous binding.
        if (model == null || model.mGroupFindBean == null) {
            return;
        }
        final GroupFindBean mGroupFindBean = model.mGroupFindBean;

        // The panel's visibility is restored from data.flag, which showMore writes, rather than
        // from model.
        if (data.flag) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        // Placeholders are set before each load so a reused row does not show the previous post's
        // avatar or picture in the meantime.
        avatarImage.setImageResource(R.drawable.avatar_normal);
        ImageLoadHelper.getInstance().displayImage(mGroupFindBean.creator_id, avatarImage, true);
        nickNameText.setText(mGroupFindBean.creator_name);

        // Longitude is passed before latitude for both points. lose_location must be non-null,
        // since its fields are read without a check.
        double distance = GeoDistance.distanceBetween(AppUtils.getApp().getLocationHelper().getLongitude(), AppUtils.getApp().getLocationHelper().getLatitude(),
                mGroupFindBean.lose_location.longitude, mGroupFindBean.lose_location.latitude);

        locationNumText.setText(StringUtil.formatDistance(distance));

        if (TextUtils.isEmpty(mGroupFindBean.reward)) {
            rewardText.setVisibility(View.GONE);
        } else {
            rewardText.setVisibility(View.VISIBLE);
            rewardText.setText(AppUtils.getFormattedString(R.string.group_find_reward, mGroupFindBean.reward));
        }
        titleText.setText(mGroupFindBean.title);
        // lose_time is multiplied by 1000L, turning a seconds count into milliseconds. The long
        // literal makes the product a long, so large values do not overflow int.
        loseTimeText.setText(AppUtils.getFormattedString(R.string.group_find_list_lost_time, DateFormatUtils.formatYearMonthDayTime(mGroupFindBean.lose_time * 1000L)));
        locationText.setText(mGroupFindBean.lose_location.name);

        // Zero images hide both views. Exactly one image uses the single ImageView, which opens
        // the viewer on tap. Two or more go to the grid, with a new adapter on each binding.
        if (mGroupFindBean.images == null || mGroupFindBean.images.size() <= 0) {
            gridImages.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);

        } else if (mGroupFindBean.images.size() == 1) {

            singleImage.setVisibility(View.VISIBLE);
            gridImages.setVisibility(View.GONE);
            singleImage.setOnClickListener(new ImageClickListener(this, mGroupFindBean));//查看图片

            singleImage.setImageResource(R.drawable.defaultpic);
            ImageLoader.getInstance().displayImage(AppUtils.getApp().getConfigManager().imageBaseUrl + mGroupFindBean.images.get(0), singleImage, BaseApplication.failImageOptions);
        } else {
            singleImage.setVisibility(View.GONE);
            gridImages.setVisibility(View.VISIBLE);
            ImageListAdapter adapter = new ImageListAdapter(gridImages, mGroupFindBean.images);
            gridImages.setAdapter(adapter);
        }


        // Likers are built only for a non-empty list, which buildLikeNames relies on because it
        // always deletes one trailing character.
        if (mGroupFindBean.likes == null || mGroupFindBean.likes.size() <= 0) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            likeNamesText.setText(buildLikeNames(mGroupFindBean.likes));
        }


        if (mGroupFindBean.beacons == null || mGroupFindBean.beacons.size() == 0) {
            beaconBindingText.setVisibility(View.GONE);
        } else {
            beaconBindingText.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Builds text that starts with a placeholder word drawn as the like icon, followed by the
     * names joined by commas. For likers A and B the builder holds "icon  A,B,". Removing the last
     * comma gives "icon  A,B", and characters 0 to 4 are drawn as the icon, leaving the two spaces
     * as a gap.
     */
    private SpannableString buildLikeNames(List<Liker> likes) {
        StringBuilder builder = new StringBuilder("icon  ");
        for (Liker liker : likes) {
            builder.append(liker.user_name);
            builder.append(",");
        }

        builder.deleteCharAt(builder.length() - 1);
        EmojiImageSpan imageSpan = new EmojiImageSpan(AppUtils.getApp(), R.drawable.like_icon);
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @OnClick(R.id.ib_more)
    public void showMore(View v) {

        // Any running animation is cancelled first. The animation is chosen from data.flag before
        // the flag changes, so an open panel scales out and a closed one scales in.
        moreLayout.clearAnimation();
        if (data.flag) {
            Animation scaleOutAnim = AnimationHelper.createScaleOutAnim();
            moreLayout.startAnimation(scaleOutAnim);
        } else {
            Animation scaleInAnim = AnimationHelper.createScaleInAnim();
            moreLayout.startAnimation(scaleInAnim);
        }

        // Visibility is toggled from the view's actual state, and data.flag is updated to match so
        // the next bindData restores it.
        if (moreLayout.getVisibility() == View.GONE) {
            moreLayout.setVisibility(View.VISIBLE);
            data.flag = true;

            // Labels are refreshed only when the panel opens, so they reflect is_favorite and
            // is_like at that moment. A value of 1 means the post is already favourited or liked,
            // so the cancel text is offered.
            if (data.mGroupFindBean.is_favorite == 1) {
                favouriteText.setText(AppUtils.getString2(R.string.group_find_cancel_favrourite));
            } else {
                favouriteText.setText(AppUtils.getString2(R.string.collect));
            }


            if (data.mGroupFindBean.is_like == 1) {
                likeText.setText(AppUtils.getString2(R.string.cancel_attentions));
            } else {
                likeText.setText(AppUtils.getString2(R.string.group_find_attention));
            }
        } else {
            moreLayout.setVisibility(View.GONE);
            data.flag = false;
        }

        // Reported on both opening and closing. Unlike the favourite and like handlers, this call
        // has no null check, so the listener must be set.
        listener.onMoreToggled(data);
    }


    @OnClick(R.id.ll_favourit)
    public void startFavourite(View v) {
        if (listener != null) {
            listener.onFavouriteClick(data);

        }
    }

    @OnClick(R.id.ll_like)
    public void startLike(View v) {
        if (listener != null) {
            listener.onLikeClick(data);
        }
    }


    public interface GroupFindEventListener {
        void onMoreToggled(GroupFindEventBean bean);

        void onFavouriteClick(GroupFindEventBean data);

        void onLikeClick(GroupFindEventBean data);

        void onGridEmptyTouch();// touch on an empty area of the image grid
    }

}
