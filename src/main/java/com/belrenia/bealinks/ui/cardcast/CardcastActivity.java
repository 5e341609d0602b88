/*
 * Hosts the friends screen with tab navigation in the action bar and restores the selected tab
 * from saved state. It registers a CardcastReceiver on the cardcast broadcast filter and binds to
 * CoreService with auto-create while the activity exists, undoing both in onDestroy.
 */
package com.belrenia.bealinks.ui.cardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.belrenia.bealinks.R;
import com.belrenia.bealinks.broadcast.BroadcastActions;
import com.belrenia.bealinks.ui.base.BaseActivity;
import com.belrenia.bealinks.xmpp.CoreService;

public class CardcastActivity extends BaseActivity {
    /**
     * Holds bindService's result so onDestroy unbinds only when the bind succeeded.
     */
    private boolean isBound;
    private ServiceConnection serviceConnection = new CoreServiceConnection(this);
    private BroadcastReceiver receiver = new CardcastReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.my_friend);
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Example: with no saved state, or no "index" key in it, tab 0 is chosen.
        int index = savedInstanceState != null ? savedInstanceState.getInt("index", 0) : 0;

        // A saved index outside the current tab count is ignored, leaving the action bar's default
        // selection.
        if (index >= 0 && index < ab.getNavigationItemCount()) {
            ab.setSelectedNavigationItem(index);
        }

        registerReceiver(receiver, BroadcastActions.cardcastFilter());
        isBound = bindService(CoreService.getLaunchIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "index" key that onCreate reads back.
        outState.putInt("index", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (isBound) {
            unbindService(serviceConnection);
        }
    }

    CoreService coreService;
}
