/*
 * Handles a tap on an action row's select button: it marks the bound bean with state 1, sets its
 * execute flag and hands the bean to the holder's listener when one is set.
 */
package com.belrenia.bealinks.holder;

import android.view.View;

import com.belrenia.bealinks.bean.device.BeaconActionBean;

class ActionViewClickListener implements View.OnClickListener {
    final ActionViewHolder holder;
    final BeaconActionBean bean;
    ActionViewClickListener(ActionViewHolder actionViewHolder, BeaconActionBean data) {
        this.holder = actionViewHolder;
        this.bean=data;
    }

    @Override
    public void onClick(View v) {

        bean.setState(1);

        // toggle the execute flag opposite to the current selection
        if (holder.selectButton.isSelected()) {
            bean.setIsExecute(0);
        } else {
            bean.setIsExecute(1);
        }

        // The button's selected look is not changed here. It follows isExecute only when bindData
        // runs again.
        if (holder.listener!=null) {
            holder.listener.onSelected(bean);
        }
    }
}
