/*
 * Click handler that starts SkXmppService with the second fixed account id, the same one the bind
 * listener uses; each start delivers new extras to onStartCommand, which passes them to the
 * connection manager's login.
 */
package com.example.smackdemo;

import android.content.Intent;
import android.view.View;

import com.example.smackdemo.xmpp.SkXmppService;

class SecondLoginClickListener implements View.OnClickListener {
    
    final MainActivity activity;

    SecondLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent secondIntent = SkXmppService.createIntent(activity,"100774","YOUR_XMPP_PASSWORD","100774");
        activity.startService(secondIntent);
    }
}
