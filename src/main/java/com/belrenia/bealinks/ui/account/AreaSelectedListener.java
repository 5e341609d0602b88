/*
 * Keeps the registration screen's country code in step with the area spinner: each selection looks
 * up the entry at the same position in the areas_code array and stores it on the activity.
 */
package com.belrenia.bealinks.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;

class AreaSelectedListener implements AdapterView.OnItemSelectedListener {

    final RegisterActivity activity;

    AreaSelectedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String[] areas_code = activity.getResources().getStringArray(R.array.areas_code);
        // The spinner position is used directly as the index, so the spinner entries must line up
        // one-to-one with areas_code.
        activity.countryCode = areas_code[position];
        AppLogger.debug("地域是:" + areas_code[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
