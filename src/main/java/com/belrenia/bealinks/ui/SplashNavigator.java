/*
 * Runnable that starts the target activity from the splash screen's context, copies the splash
 * intent's "eventId" bundle extra when there is one, and then finishes the splash activity.
 */
package com.belrenia.bealinks.ui;

import android.content.Intent;

/**
 * Runnable for starting target activity from splash screen.
 */
class SplashNavigator implements Runnable {

    final SplashActivity activity;
    final Class targetClass;

    SplashNavigator(SplashActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    @Override
    public void run() {
        Intent launchIntent = new Intent(activity.context, targetClass);
        if (activity.getIntent().getBundleExtra("eventId") != null) {
            launchIntent.putExtra("eventId", activity.getIntent().getBundleExtra("eventId"));
        }
        activity.startActivity(launchIntent);
        // Finishing here takes the splash screen off the back stack, so Back from the target does
        // not return to it.
        activity.finish();
    }

}
