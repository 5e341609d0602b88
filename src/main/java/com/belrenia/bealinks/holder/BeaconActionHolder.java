/*
 * Shows one beacon-triggered action in a list row and reports taps on its select button.
 * createView inflates the row layout and lets xUtils inject the annotated views. bindData then
 * fills in the trigger line, the action summary, the execute state and the run-once or repeat
 * label from a BeaconActionBean. Each bind attaches a new ActionClickListener that holds this
 * holder and the bean just bound, so a tap updates the bean that is currently shown. The listener
 * and selectButton are package-private because that click handler reads them.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.util.AppStorage;
import com.belrenia.bealinks.util.AppUtils;
import com.belrenia.bealinks.util.InstalledApps;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BeaconActionHolder extends BaseViewHolder<BeaconActionBean> {

    /**
     * Receives the action after a tap. It may be null, and then a tap only changes the bean.
     */
    OnActionSelectedListener listener;

    public interface OnActionSelectedListener {
        public void onActionSelected(BeaconActionBean actionBean);
    }

    @ViewInject(R.id.tv_actionName)
    private TextView nameView;

    @ViewInject(R.id.tv_actionConditions)
    private TextView conditionsView;

    @ViewInject(R.id.tv_actionResponse)
    private TextView responseView;

    @ViewInject(R.id.ib_action_selected)
    ImageButton selectButton;

    @ViewInject(R.id.img_open_flag)
    private ImageView openFlagView;

    public BeaconActionHolder(ViewGroup root, OnActionSelectedListener listener) {
        super(root);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup root) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_basicinfo_new_action, root, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(BeaconActionBean beaconActionBean) {
        String namestr = null;
        // A near-or-leave value of 0 means leaving, and any other value is treated as approaching.
        // For example, leaving with distance 5 gives the leave prefix, then 5, then the
        // outer-meters suffix.
        if (beaconActionBean.getIsNearOrLeave() == 0) {
            namestr = AppUtils.getString2(R.string.when_leave_me) + beaconActionBean.getDistance() + AppUtils.getString2(R.string.mater_outer);
        } else {
            namestr = AppUtils.getString2(R.string.when_close_to_me) + beaconActionBean.getDistance() + AppUtils.getString2(R.string.mater_inner);
        }
        nameView.setText(namestr);
        // This only clears the flag for now: Android's setOnClickListener, called at the end of
        // this method, makes the view clickable again.
        selectButton.setClickable(false);
        String str = "";
        // Action ids 0 to 6 each pick a label, and any other id leaves the summary empty. Id 1
        // shows the stored content as a file name without its extension, id 4 turns it into an app
        // label, and ids 2 and 3 use the telephone instead of the content.
        switch (beaconActionBean.getActionId()) {
            case 0:
                str = AppUtils.getString2(R.string.send_notification) + beaconActionBean.getActionContent();
                break;
            case 1:
                str = AppUtils.getString2(R.string.play_music) + AppStorage.getFileNameWithoutExtension(beaconActionBean.getActionContent());
                break;
            case 2:
                str = AppUtils.getString2(R.string.call_phone) + beaconActionBean.getTelephone();
                break;
            case 3:
                str = AppUtils.getString2(R.string.send_message) + beaconActionBean.getTelephone();
                break;
            case 4:
                str = AppUtils.getString2(R.string.open_app) + InstalledApps.getAppLabel(beaconActionBean.getActionContent());
                break;
            case 5:
                str = AppUtils.getString2(R.string.open_website) + beaconActionBean.getActionContent();
                break;
            case 6:
                str = AppUtils.getString2(R.string.change_volume) + beaconActionBean.getActionContent();
                break;
        }
        conditionsView.setText(str);

        // Only an execute value of 1 shows the button as selected, and the flag view switches
        // between its pressed and normal icons to match.
        if (beaconActionBean.getIsExecute() == 1) {
            selectButton.setSelected(true);
            openFlagView.setBackgroundResource(R.drawable.add_event_setting_icon_pressed);
        } else {
            selectButton.setSelected(false);
            openFlagView.setBackgroundResource(R.drawable.add_event_setting_icon);
        }

        if (beaconActionBean.getIsDisposable() == 1) {
            responseView.setText(AppUtils.getString2(R.string.execute_one));
        } else {
            responseView.setText(AppUtils.getString2(R.string.execute_some));
        }
        selectButton.setOnClickListener(new ActionClickListener(this, beaconActionBean));

    }
}
