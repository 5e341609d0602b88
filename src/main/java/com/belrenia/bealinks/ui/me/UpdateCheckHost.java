package com.belrenia.bealinks.ui.me;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

/**
 * Runs the quiet update check for the about screen; its answer goes to MeUpdateCheckCallback,
 * which reaches the screen through this host's parent listener.
 */
class UpdateCheckHost implements Runnable {

    final UpdateListener parent;

    UpdateCheckHost(UpdateListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The about screen held by the parent listener is the context. The callback gets this host
        // so it can reach that screen.
        BDAutoUpdateSDK.cpUpdateCheck(parent.activity, new MeUpdateCheckCallback(this));
    }
}
