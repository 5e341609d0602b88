/*
 * Click handler that unbinds MainActivity from SkXmppService through the same serviceConnection
 * used to bind; Android throws IllegalArgumentException if that connection is not currently bound.
 */
package com.example.smackdemo;

import android.content.Intent;
import android.view.View;

import com.example.smackdemo.xmpp.SkXmppService;

class UnbindClickListener implements View.OnClickListener {
    
    final MainActivity activity;

    UnbindClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent unBindIntent = SkXmppService.createIntent(activity,"100774","YOUR_XMPP_PASSWORD","100774");
        activity.unbindService(activity.serviceConnection);
    }
}
