// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient). No push server here: each command
// succeeds at once and its result goes to the app's PushMessageReceiver as a broadcast, as the real
// SDK's service would send it; deliver() hands it a message the same way.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;

public class MiPushClient {
    private static final String TAG = "MiPushClient";

    public static void registerPush(Context context, String appId, String appKey) {
        send(context, new MiPushCommandMessage("register",
                Collections.singletonList("stand-in-" + context.getPackageName()), 0L));
    }

    public static void setAlias(Context context, String alias, String category) {
        send(context, new MiPushCommandMessage("set-alias", Arrays.asList(alias), 0L));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        send(context, new MiPushCommandMessage("unset-alias", Arrays.asList(alias), 0L));
    }

    public static void subscribe(Context context, String topic, String category) {
        send(context, new MiPushCommandMessage("subscribe-topic", Arrays.asList(topic), 0L));
    }

    /** Delivers a message to the app's receiver; type is one of PushMessageReceiver.TYPE_*. */
    public static void deliver(Context context, MiPushMessage message, String type) {
        context.sendBroadcast(intent(context).putExtra("message", message).putExtra("type", type));
    }

    private static void send(Context context, MiPushCommandMessage command) {
        Log.d(TAG, command.toString());
        context.sendBroadcast(intent(context).putExtra("command", command));
    }

    private static Intent intent(Context context) {
        return new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
    }
}
