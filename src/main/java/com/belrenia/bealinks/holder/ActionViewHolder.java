/*
 * Shows one beacon action as a list row: its type label, its content, whether it is set to run,
 * and whether it runs once or repeatedly. createView inflates the row and xUtils fills the
 * annotated views, so bindData can then copy a BeaconActionBean into them. Each bind attaches a
 * fresh ActionViewClickListener tied to that bean. That listener flips the bean's execute flag and
 * reports the bean through the optional ActionListener.
 */
package com.belrenia.bealinks.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.util.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActionViewHolder extends BaseViewHolder<BeaconActionBean> {

    /**
     * Package-visible rather than private because ActionViewClickListener reads its selected state.
     */
    @ViewInject(R.id.ib_action_selected)
    ImageButton selectButton;
    @ViewInject(R.id.tv_action_type)
    private TextView typeText;
    @ViewInject(R.id.tv_action_content)
    private TextView contentText;
    @ViewInject(R.id.tv_action_response)
    private TextView responseText;
    /**
     * Package-visible for ActionViewClickListener; may be null, in which case clicks only change the
     * bean.
     */
    ActionListener listener;

    public ActionViewHolder(ViewGroup parent, ActionListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = LayoutInflater.from(AppUtils.getApp()).inflate(R.layout.item_group_find_action, parent, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    protected void bindData(BeaconActionBean data) {
        selectButton.setClickable(false);

        //设置Action的类型与内容。
        switch (data.getActionId()) {
            case 0:
                typeText.setText("发送通知");
                contentText.setText(data.getActionContent());
                break;
            case 1:
                typeText.setText("播放音乐");
                contentText.setText(data.getActionContent());
                break;
            case 2:
                typeText.setText("拨打电话");
                contentText.setText(data.getTelephone());
                break;
            case 3:
                typeText.setText("发送短信");
                contentText.setText(data.getActionContent());
                break;
            case 4:
                typeText.setText("打开APP");
                contentText.setText(data.getActionContent());
                break;
            case 5:
                typeText.setText("打开网站");
                contentText.setText(data.getActionContent());
                break;
            case 6:
                typeText.setText("改变音量大小");
                contentText.setText(data.getActionContent());
                break;
            default:
                break;
        }

        //设置Action是否被执行。1：被执行； 0：没被执行
        if (data.getIsExecute() == 1) {
            selectButton.setSelected(true);
        } else {
            selectButton.setSelected(false);
        }

        //设置Action执行的连续性。1：只执行一次， 0：多次执行
        if (data.getIsDisposable() == 1) {
            responseText.setText(AppUtils.getString2(R.string.execute_one));
        } else {
            responseText.setText(AppUtils.getString2(R.string.execute_some));
        }

        // A new listener on each bind keeps a reused row from acting on the bean it showed before.
        selectButton.setOnClickListener(new ActionViewClickListener(this,data));
    }

    /**
     * Receives the bean after a tap has set its state and execute flag.
     */
    public interface ActionListener {
        void onSelected(BeaconActionBean bean);
    }
}
