/*
 * Receives MiPush callbacks and turns clicked notifications into app navigation or playback. The
 * arrival and pass-through callbacks only store the message content and the first non-empty target
 * among topic, alias and user account. Command results store the registration id, alias, topic and
 * accept-time window when the result code is 0. A successful registration also sets the alias to
 * the API key and subscribes to the new_android topic. On a click, the extras choose an activity
 * to open, the app store page, or a track whose detail is fetched asynchronously before the
 * playlist is replaced and the player screen is opened.
 */
package com.lannero.music.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lannero.music.Network.OkHttpClientManager;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DemoMessageReceiver extends PushMessageReceiver {
    /**
     * Opened in a view intent by the appStore notification type.
     */
    private static final String URL_APP_STORE = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zaldalix.pro"; // 应用商店地址
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mUserAccount;
    private String mReason;
    private String mCommand;
    private long mResultCode = -1;

    /**
     * Set only when a notification is clicked. handleNotification and playMusic use it to start
     * activities, so they depend on that callback having run first.
     */
    private Context mContext;
    private static final String TAG = "DemoMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty target is stored. A message with both a topic and an alias
        // therefore updates only mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mContext = context;
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        Map<String, String> map = message.getExtra();
        try {
            handleNotification(map);
        } catch (NumberFormatException e) {
            // For an id type, a non-numeric or missing content makes parseLong throw. The error is
            // logged here and the click is dropped.
            Log.e(TAG, "onNotificationMessageClicked: invalid content", e);
        }
    }

    /**
     * Expects "type" and "content" extras. A missing "type" is ignored, and
     * album, track and theme need "content" to be a decimal id or parseLong throws. Unknown types
     * are ignored.
     */
    private void handleNotification(Map<String, String> map) {
        String type = map.get("type");
        String content = map.get("content");
        if (type == null) {
            return;
        }
        if (type.equals("album")) {
            UIHelper.startAlbumDetailActivity(mContext, Long.parseLong(content), Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (type.equals("track")) {
            getMusicDetailAndPlay(Long.parseLong(content));
        } else if (type.equals("url")) {
            UIHelper.startMagazineWebViewActivity(mContext, content, null, null, false, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (type.equals("theme")) {
            // theme differs from album only by the extra true argument.
            UIHelper.startAlbumDetailActivity(mContext, Long.parseLong(content), true, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (type.equals("appStore")) {
            Uri uri = Uri.parse(URL_APP_STORE);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because mContext is a receiver context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null arguments instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success. A failed command leaves the stored fields
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                Log.e(TAG, "onCommandResult: COMMAND_SET_ALIAS" +cmdArg1);
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                Log.e(TAG, "onCommandResult: COMMAND_UNSET_ALIAS" + cmdArg1);
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.e(TAG, "onReceiveRegisterResult: ");
        if ("register".equals(command)) {
            Log.e(TAG, "onReceiveRegisterResult: ???");
            if (message.getResultCode() == 0L) {
                Log.e(TAG, "onReceiveRegisterResult: success");

                mRegId = cmdArg1;
                // The alias is set to the API key, the same value LoginReceiver sets after login,
                // and the fixed new_android topic is subscribed.
                MiPushClient.setAlias(context, HttpHelper.getApikey(), null);
                MiPushClient.subscribe(context, "new_android", null);
            }

        }
    }

    private void getMusicDetailAndPlay(long id){
        final List<AbstractMusic> musicList = new ArrayList<>();
        // The request tag includes the id, so each track gets its own tag.
        OkHttpClientManager.getInstance().gsonDFGetRequest(HttpHelper.getMusicDetailUri(String.valueOf(id)), "getmusicdetial" + id,
                new OkHttpClientManager.GsonResultCallback<MusicDetail>() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        // When the detail request fails, a music built from the id alone is
                        // played, so the click still starts playback.
                        musicList.add(new RMusic(id));
                        playMusic(musicList);
                    }

                    @Override
                    public void onResponse(Call call, MusicDetail response) {
                        musicList.add(new RMusic(response));
                        playMusic(musicList);
                    }
                });
    }

    private void playMusic(List<AbstractMusic> musicList){
        // Replaces the whole playlist with the single pushed track, then starts the service and
        // opens the player with the jumpFromOther marker.
        OnlinePlayer.getInstance().setPlaylist(musicList);
        OnlinePlayer.getInstance().startPlayService();
        UIHelper.startPlayerActivity(mContext, "jumpFromOther", Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
