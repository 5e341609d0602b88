/*
 * Sends three message-related broadcasts with fixed action strings. The count update uses an
 * ".intent.action" prefix, unlike the other two, so receivers must match each string exactly.
 */
package com.belrenia.bealinks.broadcast;

import android.content.Context;
import android.content.Intent;

public class FriendChangeBroadcaster {

    public static void sendMsgUiUpdate(Context ctx) {
        ctx.sendBroadcast(new Intent("com.belrenia.bealinks.action.msg_ui_update"));
    }

    public static void sendMsgNumReset(Context ctx) {
        ctx.sendBroadcast(new Intent("com.belrenia.bealinks.action.msg_num_reset"));
    }

    /**
     * 更新消息个数
     *
     * @param ctx
     */
    public static void sendMsgNumUpdate(Context ctx, boolean isAdd, int count) {
        // "operation" is 0 when adding and 1 otherwise; for example, isAdd=false with count 3
        // sends operation 1 and count 3.
        Intent intent = new Intent("com.belrenia.bealinks.intent.action.msg_num_update");
        intent.putExtra("count", count);
        if (isAdd) {
            intent.putExtra("operation", 0);
        } else {
            intent.putExtra("operation", 1);
        }
        ctx.sendBroadcast(intent);
    }
}
