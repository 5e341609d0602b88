// Stand-in for org.jivesoftware.smack.SmackAndroid from aSmack 4.0, which is in no served artifact
// (smack 4.0.7 on Maven Central lacks it). In aSmack it set Smack up for Android's DNS resolver and
// XML parser; the smack 4.0.7 jars need no such setup, so it does nothing.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

    private SmackAndroid() {
    }

    public static SmackAndroid init(Context context) {
        // Returns a new object on each call, unlike aSmack, which keeps one shared instance.
        return new SmackAndroid();
    }

    public void onDestroy() {
    }
}
