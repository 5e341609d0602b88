/*
 * Turns the region spinner's selection into a calling code by using the selected position as an
 * index into the areas_code string array and storing that entry in the activity's countryCode.
 */
package com.belrenia.bealinks.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.util.AppLogger;

/**
 * 地域spinner item选中事件
 *
 */
class FindPwdSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FindPwdActivity activity;

    FindPwdSpinnerListener(FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        String[] countries = activity.getResources().getStringArray(R.array.areas_code);
        // The spinner entries must line up one-to-one with areas_code; a position beyond the
        // array's end throws ArrayIndexOutOfBoundsException.
        activity.countryCode = countries[position];
        AppLogger.debug("地域是:" + countries[position]);
    }

    /**
     * Doing nothing here keeps the last chosen countryCode.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
