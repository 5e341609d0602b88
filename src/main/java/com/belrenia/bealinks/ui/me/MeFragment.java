/*
 * Drives the profile tab. It shows the current user's avatar, nickname, phone number, beacon UUID
 * and a QR code of the user id, and sends taps on each row to the matching screen. Views come from
 * annotation injection in initContent and from findView lookups in initViews, and initViews runs
 * only on the fragment's first content setup. The basic-info editor is started with request code
 * 1; when it returns RESULT_OK, onActivityResult reloads the avatar and nickname from the app's
 * current user.
 */
package com.belrenia.bealinks.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.helper.ImageLoadHelper;
import com.belrenia.bealinks.settings.AppPrefs;
import com.belrenia.bealinks.ui.base.BaseFragment;
import com.belrenia.bealinks.ui.circle.SendAudioActivity;
import com.belrenia.bealinks.ui.circle.SendShuoshuoActivity;
import com.belrenia.bealinks.ui.circle.SendVideoActivity;
import com.belrenia.bealinks.ui.device.MyDeviceActivity;
import com.belrenia.bealinks.ui.event.EventListActivity;
import com.belrenia.bealinks.ui.event.MyEventActivity;
import com.belrenia.bealinks.ui.find.FindFriendForNearbyActivity;
import com.belrenia.bealinks.ui.rocking.JSWebActivity;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.ImageUtils;
import com.belrenia.bealinks.util.StringUtil;
import com.belrenia.bealinks.view.AddEventPopup;
import com.belrenia.bealinks.view.QrCodeDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    // The circle post screens, in the order of R.array.circle_send_kinds
    private static final Class<?>[] CIRCLE_SEND_SCREENS = {SendShuoshuoActivity.class, SendAudioActivity.class,
            SendVideoActivity.class};

    //小红点
    @ViewInject(R.id.iv_red_dot)
    private ImageView redDotView;

    @ViewInject(R.id.iv_qr_code)
    private ImageView qrCodeView;
    /**
     * Package-private so AvatarClickListener can use it as the origin of its scale-up animation.
     * It stays null until initViews has run.
     */
    ImageView avatarView;
    private TextView nickNameView;
    private TextView uuidView;

    @ViewInject(R.id.iv_icon_search)
    private ImageView searchIcon;
    @ViewInject(R.id.iv_icon_more)
    private ImageView moreIcon;
    @ViewInject(R.id.iv_icon_more)
    private ImageView moreButton;
    @ViewInject(R.id.tv_text)
    private TextView titleView;
    @ViewInject(R.id.ll_content)
    private LinearLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initContent(Bundle savedInstanceState, boolean isFirst) {
        // Injection runs on every content setup, while the findView-based setup in initViews runs
        // only the first time.
        ViewUtils.inject(this, getContentView());
        if (isFirst)
            initViews();
    }

    /***************
     * 添加活动按钮点击事件
     *******************/
    @OnClick(R.id.iv_icon_more)
    public void addEvent(View v) {
        AddEventPopup popupWindow = new AddEventPopup(getActivity());
        popupWindow.showPopupWindow(moreButton);
    }

    /*************
     * 初始化控件
     ***********/
    private void initViews() {
        // The title bar's search and more icons are hidden on this tab.
        searchIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);

        titleView.setText(R.string.me);
        setContentVisibility(View.GONE);

        //编辑个人信息
        findView(R.id.info_rl).setOnClickListener(this);
        //我的设备
        findView(R.id.rl_my_device).setOnClickListener(this);
        //我的活动
        findView(R.id.rl_my_event).setOnClickListener(this);
        //我的卡券
        findView(R.id.rl_my_card_volume).setOnClickListener(this);
        //附近的人
        findView(R.id.rl_nearby_people).setOnClickListener(this);
        //附近的活动
        findView(R.id.rl_nearby_activites).setOnClickListener(this);
        //设置
        findView(R.id.setting_rl).setOnClickListener(this);
        //ROCKING
        findView(R.id.rl_rocking).setOnClickListener(this);
        //发布动态
        findView(R.id.rl_circle_send).setOnClickListener(this);

        avatarView = (ImageView) findView(R.id.avatar_img);
        nickNameView = (TextView) findView(R.id.nick_name_tv);
        uuidView = (TextView) findView(R.id.tv_uuid);
        TextView phoneNumberView = (TextView) findView(R.id.phone_number_tv);

        // The red dot mirrors the saved new-version flag that the update-check callbacks write.
        // Opening settings hides it again.
        if (AppPrefs.getInstance(getActivity()).hasNewVersion(false)) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }

        // With no current user the profile fields stay empty, and neither the avatar nor the QR
        // code gets a click listener.
        if (AppUtils.getApp().currentUser != null) {
            String userId = AppUtils.getApp().currentUser.getUserId();
            // The placeholder is set first, so the view has an image before displayImage fills in
            // the avatar for this user id.
            avatarView.setImageResource(R.drawable.avatar_normal);
            ImageLoadHelper.getInstance().displayImage(userId, avatarView, true);

            String nickName = AppUtils.getApp().currentUser.getNickName();
            // A null or empty nickname is shown as an empty string; the phone number below is
            // handled the same way.
            nickNameView.setText(TextUtils.isEmpty(nickName) ? "" : nickName);

            String phoneNum = AppUtils.getApp().currentUser.getTelephone();
            phoneNumberView.setText(TextUtils.isEmpty(phoneNum) ? "" : phoneNum);

            if (AppUtils.getApp().currentUser.getBeacon() != null) {
                // The UUID passes through normalizePunctuation and toHalfWidth, and then each
                // hyphen is padded with spaces. For example, a UUID written ABCD-1234 would show
                // as ABCD - 1234.
                uuidView.setText(StringUtil.toHalfWidth(StringUtil.normalizePunctuation(AppUtils.getApp().currentUser.getBeacon().uuid)).replace("-", " - "));
            }

            avatarView.setOnClickListener(new AvatarClickListener(this));
            // The QR code encodes the user id and is drawn 50 dp square, converted to pixels for
            // the screen's density.
            qrCodeView.setImageBitmap(ImageUtils.createQrCode(AppUtils.getApp().currentUser.getUserId(), AppUtils.dpToPx(50), AppUtils.dpToPx(50)));
            qrCodeView.setOnClickListener(this);
        }
    }

    private void setContentVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_qr_code:
                // Constructing QrCodeDialog is the whole action; the instance is not kept.
                new QrCodeDialog(getActivity());
                break;
            case R.id.info_rl:
                // 基本资料
                intent = new Intent(getActivity(), BasicInfoEditActivity.class);
                // onActivityResult matches request code 1 to refresh the avatar and nickname after
                // an edit.
                startActivityForResult(intent, 1);
                break;
            case R.id.setting_rl:
                // 设置
                redDotView.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_my_device:
                //我的设备
                intent = new Intent(AppUtils.getApp(), MyDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_event:
                //我的活动
                intent = new Intent(AppUtils.getApp(), MyEventActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_nearby_people:
                //附近的人
                startActivity(new Intent(getActivity(), FindFriendForNearbyActivity.class));
                break;
            case R.id.rl_nearby_activites:
                //附近的活动
                // 进入活动列表
                intent = new Intent(AppUtils.getApp(), EventListActivity.class);
                intent.putExtra("currentResult", 3);
                startActivity(intent);
                break;
            case R.id.rl_rocking:
                //ROCKING
                startActivity(new Intent(AppUtils.getApp(), JSWebActivity.class));
                break;
            case R.id.rl_my_card_volume:
                //我的卡券
                intent = new Intent(AppUtils.getApp(), JSWebActivity.class);
                // The card page URL is read from the app config at tap time, so a config change
                // takes effect on the next tap.
                intent.putExtra("webUrl", AppUtils.getApp().getConfig().cardVolumeUrl);
                intent.putExtra("pageTitle", AppUtils.getString2(R.string.my_card_volume));
                startActivity(intent);
                break;
            case R.id.rl_circle_send:
                //发布动态: text and pictures, voice or video
                new AlertDialog.Builder(getActivity()).setItems(R.array.circle_send_kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), CIRCLE_SEND_SCREENS[which]));
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled edit, leaves the shown profile as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 修改基本资料成功

            // 重新加载头像
            avatarView.setImageResource(R.drawable.avatar_normal);
            ImageLoadHelper.getInstance().displayImage(AppUtils.getApp().currentUser.getUserId(), avatarView, true);

            // 更新名称
            nickNameView.setText(AppUtils.getApp().currentUser.getNickName());
        }
    }
}
