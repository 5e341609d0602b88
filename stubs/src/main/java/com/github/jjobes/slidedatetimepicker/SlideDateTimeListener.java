// Stand-in for SlideDateTimePicker (com.github.jjobes.slidedatetimepicker), not served on Maven
// Central (only ever on jitpack or in source form): what the picker tells when it closes.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    /**
     * The user chose a date and time.
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * The user closed the picker without choosing.
     */
    public void onDateTimeCancel() {
    }
}
