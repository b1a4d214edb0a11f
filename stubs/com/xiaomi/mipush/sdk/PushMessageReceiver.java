// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.PushMessageReceiver): the app's push receiver,
// declared in the manifest for the action RECEIVE_MESSAGE. It hands a delivered message (extra
// "message" with "type" pass-through / arrived / clicked) or command result (extra "command") to the
// matching method.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String TYPE_PASS_THROUGH = "pass-through";
    public static final String TYPE_ARRIVED = "arrived";
    public static final String TYPE_CLICKED = "clicked";

    /**
     * Calls the handler methods at once on the thread that delivers the broadcast; the real SDK's
     * receiver instead hands the intent to its own message-handling service and calls them from
     * there.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("command");
        if (command != null) {
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("message");
        if (message != null) {
            String type = intent.getStringExtra("type");
            if (TYPE_CLICKED.equals(type)) {
                onNotificationMessageClicked(context, message);
            } else if (TYPE_ARRIVED.equals(type)) {
                onNotificationMessageArrived(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
