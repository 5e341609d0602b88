/*
 * Renders the settings section of the event form and turns user taps into SettingListener calls.
 * bindData copies the event's 1/0 flags into the selected state of three button-and-icon pairs and
 * shows the beacon count. After that, nothing here writes back to the EventBean: each toggle only
 * flips its views and reports the new selected state to the listener. The advanced panel's
 * visibility follows the selected state of its own button, which is held by the view, not the
 * model. Both radio groups share one checked-change handler that dispatches on the checked button
 * id.
 */
package com.belrenia.bealinks.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.event.EventBean;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.util.AppLogger;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddEventSettingHolder extends BaseViewHolder<EventBean> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.iv_event_can_see_apply_form)
    private ImageView applyFormIcon;
    @ViewInject(R.id.ib_event_can_see_apply_form)
    private ImageButton applyFormButton;

    @ViewInject(R.id.iv_can_see_sign_in_form)
    private ImageView signInFormIcon;
    @ViewInject(R.id.ib_can_see_sign_in_form)
    private ImageButton signInFormButton;

    @ViewInject(R.id.iv_can_handwork_sign_in)
    private ImageView handworkSignInIcon;
    @ViewInject(R.id.ib_can_handwork_sign_in)
    private ImageButton handworkSignInButton;

    @ViewInject((R.id.rg_found_chat_room))
    private RadioGroup chatRoomGroup;

    @ViewInject(R.id.rg_event_open)
    private RadioGroup eventOpenGroup;

    @ViewInject(R.id.tv_add_beacons_num)
    private TextView beaconsNumText;

    @ViewInject(R.id.ll_add_beacons)
    private LinearLayout addBeaconsLayout;

    @ViewInject(R.id.ib_open_advanced_setting)
    private ImageButton advancedSettingButton;

    @ViewInject(R.id.ll_advanced_setting_content)
    private LinearLayout advancedSettingContent;

    @ViewInject(R.id.ll_can_handwork_sign_in)
    private LinearLayout handworkSignInLayout;

    private BaseActivity activity;


    /**
     * Receives every toggle and click. It is dereferenced without a null check in onClick and
     * onCheckedChanged, so it must be non-null.
     */
    private SettingListener listener;


    public AddEventSettingHolder(BaseActivity activity, SettingListener listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    protected View createView(ViewGroup parent) {
        // Inflating with a null parent means the root's layout_width and layout_height attributes
        // are not turned into layout params. The application context is used here rather than the
        // stored activity.
        View view = View.inflate(AppUtils.getApp(), R.layout.item_add_event_setting, null);
        // Injection must run before initListeners, because the listener targets are the
        // @ViewInject fields, which stay null until then.
        ViewUtils.inject(this, view);
        initListeners();

        return view;
    }


    private void initListeners() {
        applyFormButton.setOnClickListener(this);
        signInFormButton.setOnClickListener(this);
        handworkSignInButton.setOnClickListener(this);
        chatRoomGroup.setOnCheckedChangeListener(this);
        eventOpenGroup.setOnCheckedChangeListener(this);
        addBeaconsLayout.setOnClickListener(this);
        advancedSettingButton.setOnClickListener(this);
    }

    @Override
    protected void bindData(EventBean model) {

        if (model != null) {
            // The panel's open state comes from the toggle button's selected flag, not from the
            // model, so rebinding keeps whatever the user last chose.
            if (advancedSettingButton.isSelected()) {
                advancedSettingContent.setVisibility(View.VISIBLE);
            } else {
                advancedSettingContent.setVisibility(View.GONE);
            }

            // Each flag counts as on only when it equals 1; any other value, including 0, leaves
            // the pair unselected. Button and icon are always set together, so that
            // toggleSelection, which flips each one on its own, keeps them matching.
            if (model.is_attendee_info_public == 1) {
                applyFormButton.setSelected(true);
                applyFormIcon.setSelected(true);
            } else {
                applyFormButton.setSelected(false);
                applyFormIcon.setSelected(false);
            }
            if (model.is_signin_info_public == 1) {
                signInFormButton.setSelected(true);
                signInFormIcon.setSelected(true);
            } else {
                signInFormButton.setSelected(false);
                signInFormIcon.setSelected(false);
            }

            if (model.is_signin_manually == 1) {
                handworkSignInButton.setSelected(true);
                handworkSignInIcon.setSelected(true);
            } else {
                handworkSignInButton.setSelected(false);
                handworkSignInIcon.setSelected(false);
            }

            // Manual sign-in is offered only once at least one beacon is attached. With 3 beacons
            // the text is the have_bean_add string, then 3, then the one_device string; with none,
            // the text is cleared.
            if (model.beacons == null || model.beacons.size() <= 0) {
                handworkSignInLayout.setVisibility(View.GONE);
                beaconsNumText.setText("");
            } else {
                handworkSignInLayout.setVisibility(View.VISIBLE);
                AppLogger.debug(AppUtils.getString2(R.string.have_bean_add));
                beaconsNumText.setText(AppUtils.getString2(R.string.have_bean_add) + model.beacons.size() + AppUtils.getString2(R.string.one_device));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the button first and then reads the new state. onAdvancedOpened fires only on
            // opening and comes before onAdvancedToggled, which fires on both opening and closing.
            case R.id.ib_open_advanced_setting: {
                advancedSettingButton.setSelected(!advancedSettingButton.isSelected());
                if (advancedSettingButton.isSelected()) {
                    advancedSettingContent.setVisibility(View.VISIBLE);
                    listener.onAdvancedOpened();
                } else {
                    advancedSettingContent.setVisibility(View.GONE);
                }

                listener.onAdvancedToggled(advancedSettingButton.isSelected());
            }
            break;


            // Each toggle case flips its view pair and then reports the button's new selected
            // state, so the listener sees the state after the tap.
            case R.id.ib_event_can_see_apply_form: {
                toggleSelection(applyFormButton, applyFormIcon);
                listener.onAttendeeInfoToggled(applyFormButton.isSelected());
            }
            break;


            case R.id.ib_can_see_sign_in_form: {
                toggleSelection(signInFormButton, signInFormIcon);
                listener.onSignInInfoToggled(signInFormButton.isSelected());
                break;
            }

            // The beacon row only reports the tap; the count text changes only when bindData runs
            // again with the updated beacons.
            case R.id.ll_add_beacons: {
                listener.onBeaconsAddClick();
            }
            break;

            case R.id.ib_can_handwork_sign_in: {
                toggleSelection(handworkSignInButton, handworkSignInIcon);
                listener.onHandworkToggled(handworkSignInButton.isSelected());
            }
            break;
        }

    }

    /**
     * Flips the two views separately rather than copying one into the other, so they agree
     * afterwards only if they agreed before.
     */
    public void toggleSelection(View iconView, View textView) {
        iconView.setSelected(!iconView.isSelected());
        textView.setSelected(!textView.isSelected());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Both radio groups land here. Their button ids differ, so switching on checkedId alone is
        // enough and group is not consulted. An id not listed, such as -1 when a group is cleared,
        // calls nothing.
        switch (checkedId) {
            case R.id.rb_found_chat_room_true: {
                listener.onChatRoomChanged(true);
                break;
            }

            case R.id.rb_found_chat_room_false: {
                listener.onChatRoomChanged(false);
                break;
            }

            case R.id.rb_event_open: {
                listener.onEventOpenChanged(true);
                break;
            }

            case R.id.rb_event_not_open: {
                listener.onEventOpenChanged(false);
                break;
            }
        }

    }


    /**
     * Every boolean argument is the state after the tap, as read back from the views.
     */
    public interface SettingListener {
        void onAdvancedOpened();

        void onAdvancedToggled(boolean isOpen);

        void onChatRoomChanged(boolean isChatOpen);

        void onEventOpenChanged(boolean isEventOpen);

        void onAttendeeInfoToggled(boolean isAppayFormVisible);

        void onSignInInfoToggled(boolean isSigninFormVisible);

        void onBeaconsAddClick();

        void onHandworkToggled(boolean isHandWorkToggled);
    }

}
