/*
 * Click handler that starts SkXmppService with the first fixed account id; onStartCommand reads
 * the extras and logs in when the id and password are non-empty.
 */
package com.example.smackdemo;

import android.content.Intent;
import android.view.View;

import com.example.smackdemo.xmpp.SkXmppService;

class FirstLoginClickListener implements View.OnClickListener {
    
    final MainActivity activity;

    FirstLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent firstIntent = SkXmppService.createIntent(activity,"100729","YOUR_XMPP_PASSWORD","100729");
        activity.startService(firstIntent);
    }
}
