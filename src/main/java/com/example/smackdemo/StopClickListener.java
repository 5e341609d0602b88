/*
 * Click handler that stops SkXmppService; the intent only needs to name the component, so every
 * extra is null. A service that is still bound keeps running until it is also unbound.
 */
package com.example.smackdemo;

import android.content.Intent;
import android.view.View;

import com.example.smackdemo.xmpp.SkXmppService;

class StopClickListener implements View.OnClickListener {
    
    final MainActivity activity;
    
    StopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = SkXmppService.createIntent(activity, null, null, null);
        activity.stopService(intent);
    }
}
