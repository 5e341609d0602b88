/*
 * Click handler for the confirm button of SelectContactsActivity. In invite mode it turns the
 * chosen positions into contacts, returns them as the activity result and closes the screen.
 * Otherwise it asks the activity to submit the selection, or shows a toast.
 */
package com.belrenia.bealinks.ui.groupchat;

import android.content.Intent;
import android.view.View;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppUtils;

import java.util.ArrayList;

class ConfirmSelectionListener implements android.view.View.OnClickListener {

    final SelectContactsActivity activity;

    ConfirmSelectionListener(SelectContactsActivity selectcontactsactivity) {
        activity = selectcontactsactivity;
    }

    public void onClick(View view) {
        if (activity.forInvite)
        {
            Intent intent = new Intent();
            ArrayList selectedList = new ArrayList();
            if ((activity.selectedPositions != null) && (activity.selectedPositions.size() > 0))
            {
                for (Integer integer : activity.selectedPositions)
                {
                    // Entries of -1 are not contact indices, so they are left out of the returned
                    // list.
                    if (integer.intValue() != -1)
                    {
                        selectedList.add(activity.contacts.get(integer.intValue()));
                    }
                }
            }
            intent.putExtra("requestAddInviteData", selectedList);
            activity.setResult(-1, intent);
            activity.finish();
        }
        else
        {
            // The list keeps one entry beyond the chosen contacts (the OK button shows size minus
            // one), so a size above 1 means at least one contact is chosen.
            if (activity.selectedPositions != null && activity.selectedPositions.size()>1){
                activity.submitSelection();
            }else{
                AppUtils.showToast(AppUtils.getString2(R.string.please_selected_friend));
            }
        }
    }
}
