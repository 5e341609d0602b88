/*
 * Searches members with the trimmed text of the search box when the search control is clicked.
 */
package com.belrenia.bealinks.ui.message;

import android.view.View;

class RoomInfoSearchClickListener implements View.OnClickListener {
    final RoomInfoActivity activity;

    RoomInfoSearchClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Example: "  ann " is passed as "ann".
        this.activity.searchMember(this.activity.searchEdit.getText().toString().trim());
    }
}
