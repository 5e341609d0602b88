/*
 * Click handler that binds MainActivity to SkXmppService through the activity's shared
 * serviceConnection, with a fixed user id and nickname in the intent.
 */
package com.example.smackdemo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.smackdemo.xmpp.SkXmppService;

class BindClickListener implements View.OnClickListener {
    
    final MainActivity activity;

    BindClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent bindIntent = SkXmppService.createIntent(activity,"100774","YOUR_XMPP_PASSWORD","100774");
        // BIND_AUTO_CREATE creates the service if it is not running, but a bind alone does not
        // call onStartCommand, so no login starts here.
        activity.bindService(bindIntent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
