/*
 * Turns the date picked in the birthday dialog into a Unix timestamp in seconds. It stores the
 * value returned by DateFormatUtils.setClampedTime, which also receives the birthday text view, as
 * the edited user's birthday.
 */
package com.belrenia.bealinks.ui.me;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.belrenia.bealinks.util.DateFormatUtils;

import java.util.GregorianCalendar;

/**
 * 生日选择时间改变监听器
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final BasicInfoEditActivity activity;

    BirthdayDateSetListener(BasicInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based in both DatePicker and GregorianCalendar, so it passes
        // straight through. The time is midnight in the default time zone.
        GregorianCalendar calendar = new GregorianCalendar(year,
                monthOfYear, dayOfMonth);
        long timeStamp = calendar.getTime().getTime() / 1000L; // 时间戳以秒为单位 java是以毫秒为单位 所以要除以1000
        activity.editedUser.setBirthday(DateFormatUtils.setClampedTime(activity.birthdayText, timeStamp));
    }
}
