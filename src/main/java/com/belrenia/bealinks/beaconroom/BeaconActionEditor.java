/*
 * Edits beacon actions for a host activity. It opens the modify screen with an action, finishes
 * the activity with an action handed back as its result, and saves or deletes actions through
 * BeaconActionDao. Saves and deletes are reported to a listener set with setCallback.
 */
package com.belrenia.bealinks.beaconroom;

import android.content.Intent;

import com.belrenia.bealinks.bean.device.BeaconActionBean;
import com.belrenia.bealinks.db.dao.BeaconActionDao;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.ui.device.ModifyDeviceActivity;

public class BeaconActionEditor {
    private BaseActivity activity;
    /**
     * Stays null until setCallback is called; deleteActionById checks for that before notifying.
     */
    private OnActionChangeListener callback;

    public BeaconActionEditor(BaseActivity activity) {
        this.activity = activity;
    }

    public void openModifyPage(BeaconActionBean action) {
        Intent intent = new Intent(activity, ModifyDeviceActivity.class);
        intent.putExtra("actionData", action);
        activity.startActivity(intent);
    }

    public void setCallback(OnActionChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Types 1 and 3 return the action under key actionData, and type 2 under key beaconActionBean.
     * Any other type writes the action to the database here and returns RESULT_OK with no data.
     * Every branch finishes the activity.
     */
    public void finishWithAction(BeaconActionBean action, int type) {
        Intent intent = new Intent();
        switch(type) {
            case 1:
            case 3:
                intent.putExtra("actionData", action);
                activity.setResult(-1, intent);
                break;
            case 2:
                intent.putExtra("beaconActionBean", action);
                activity.setResult(-1, intent);
                break;
            default:
                BeaconActionDao.getInstance().createOrUpdateAction(action);
                activity.setResult(-1);
        }
        activity.finish();
    }

    public void saveAndNotify(BeaconActionBean action) {
        // The write comes before the notification, so the listener receives an action that is
        // already stored.
        BeaconActionDao.getInstance().createOrUpdateAction(action);
        callback.onActionSaved(action);
    }

    public void deleteActionById(int actionId) {
        BeaconActionDao.getInstance().deleteAction(actionId);
        if(callback != null) {
            callback.onActionDeleted();
        }
    }

    public interface OnActionChangeListener {
        void onActionSaved(BeaconActionBean action);

        void onActionDeleted();
    }
}
