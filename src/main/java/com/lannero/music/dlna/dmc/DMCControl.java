/*
 * Drives one DLNA renderer through Cling from a process-wide singleton. Every action goes through
 * execute, which drops it when AppContext has no UPnP service, and through service, which looks up
 * AVTransport or ConnectionManager on the chosen device, falling back to AppContext.dmrDeviceItem.
 * A track starts with sendUri, whose callback posts to the main-looper handler, which then calls
 * play. A successful play starts the polling loop, whose replies update currentMS and durationMS
 * for the getters.
 */
package com.lannero.music.dlna.dmc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.dlna.dmc.callback.CurrentConnectionInfoCallback;
import com.lannero.music.dlna.dmc.callback.GetDeviceCapabilitiesCallback;
import com.lannero.music.dlna.dmc.callback.GetPositionInfoCallback;
import com.lannero.music.dlna.dmc.callback.GetTransportInfoCallback;
import com.lannero.music.dlna.dmc.callback.PauseCallback;
import com.lannero.music.dlna.dmc.callback.SetAVTransportURIActionCallback;
import com.lannero.music.dlna.dmc.callback.StopCallback;
import com.lannero.music.dlna.dmp.DeviceItem;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;

/**
 * Plays through the chosen DLNA renderer (the device control point): sets the stream URL, plays,
 * pauses, seeks and stops it, and polls its position once a second while it plays. The callbacks in
 * dmc/callback answer through this handler: 3 URL set (play it), 2 stopped, 14 stopped for a replay
 * (set the URL again), 24 position (arg1 ms, arg2 duration ms), 25 renderer lost.
 */
public class DMCControl {
    private static final String TAG = "DMCControl";
    /**
     * Period of the position poll; a shorter one sends more requests to the renderer.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * Created lazily by getInstance under its lock.
     */
    private static DMCControl instance;

    /**
     * Renderer chosen through setExecuteDeviceItem; while it is null, service falls back to
     * AppContext.dmrDeviceItem.
     */
    private DeviceItem executeDeviceItem;
    /**
     * Kept together with currentMetaData so that code 14 can send the same URL again after a stop.
     */
    private String currentUri;
    /**
     * Starts as empty rather than null, and plain URLs set it back to empty.
     */
    private String currentMetaData = "";
    /**
     * Both are reset to 0 on a new URL or renderer, and are set afterwards only by code 24 from
     * the poll.
     */
    private int currentMS;
    private int durationMS;

    /**
     * Bound to the main looper, so callback results are handled on the main thread one at a time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both a stop and a lost renderer end polling, and the last position stays in
                // currentMS.
                case 2:
                case 25:
                    stopProgressUpdate();
                    break;
                // The URL has been accepted, so playback starts only after it is set.
                case 3:
                    play();
                    break;
                case 14:
                    sendUri(currentUri, currentMetaData);
                    break;
                case 24:
                    currentMS = msg.arg1;
                    durationMS = msg.arg2;
                    break;
            }
        }
    };

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            // Each tick sends one position request, and the reply comes back as code 24.
            execute(new GetPositionInfoCallback(service("AVTransport"), handler, AppContext.getMyContext()));
            // Re-posting itself is what makes the loop; only stopProgressUpdate ends it.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized DMCControl getInstance() {
        if (instance == null) {
            instance = new DMCControl();
        }
        return instance;
    }

    public void setExecuteDeviceItem(DeviceItem deviceItem) {
        executeDeviceItem = deviceItem;
        // Clears the positions so the old renderer's progress is not shown for the new one.
        currentMS = 0;
        durationMS = 0;
    }

    /** Reads the new renderer's capabilities, connection and transport state once. */
    public void initEventReceiver() {
        execute(new GetDeviceCapabilitiesCallback(service("AVTransport")));
        // This call reads the control point itself before execute runs, so the null check has to
        // come first here.
        if (AppContext.upnpService != null) {
            execute(new CurrentConnectionInfoCallback(service("ConnectionManager"), AppContext.upnpService.getControlPoint(), 0));
        }
        execute(new GetTransportInfoCallback(service("AVTransport"), handler, true));
    }

    public void setAvURL(String url) {
        // Sends a plain URL with empty metadata.
        sendUri(url, "");
    }

    /** The maker's own box fetches the track itself: it gets the detail URL with the ids. */
    public void setAvURL(String typeid, String musicid, String type, String detailUrl) {
        // For example, typeid 1, musicid 42 and type 2 send detailUrl with the metadata
        // typeid=1&musicid=42&type=2.
        sendUri(detailUrl, "typeid=" + typeid + "&musicid=" + musicid + "&type=" + type);
    }

    private void sendUri(String uri, String metaData) {
        // Polling stops before the URL changes, so no new position request for the old track is
        // sent after the reset below.
        stopProgressUpdate();
        currentUri = uri;
        currentMetaData = metaData;
        currentMS = 0;
        durationMS = 0;
        execute(new SetAVTransportURIActionCallback(service("AVTransport"), uri, metaData, handler));
    }

    public void play() {
        // Cling calls success on its own thread, and the posted block moves the state change and
        // the start of polling onto the main thread.
        execute(new Play(service("AVTransport")) {
            @Override
            public void success(ActionInvocation invocation) {
                handler.post(() -> {
                    OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Playing);
                    // Removing any pending tick first stops a second play from starting a second
                    // loop, which would double the requests.
                    stopProgressUpdate();
                    handler.post(progressUpdate);
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.e(TAG, "play failed: " + defaultMsg);
            }
        });
    }

    public void pause() {
        // Polling stops along with the pause, so getCurrentMS keeps the last polled value.
        stopProgressUpdate();
        execute(new PauseCallback(service("AVTransport")));
    }

    public void stop(boolean isRePlay) {
        // With isRePlay, the stop answers with code 14, which resends currentUri and
        // currentMetaData; otherwise it answers with code 2, which ends polling.
        execute(new StopCallback(service("AVTransport"), handler, isRePlay));
    }

    /** Seeks to "hh:mm:ss"; playback goes on from there. */
    public void seekBarPosition(String target) {
        // For example, "00:01:30" seeks to 90 seconds; polling is left running, so the next tick
        // reports the new position.
        execute(new Seek(service("AVTransport"), target) {
            @Override
            public void success(ActionInvocation invocation) {
                handler.post(() -> {
                    // Only Preparing becomes Playing, and any other state is left as it is.
                    if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Preparing) {
                        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Playing);
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.e(TAG, "seek failed: " + defaultMsg);
            }
        });
    }

    public int getCurrentMS() {
        return currentMS;
    }

    public int getDurationMS() {
        return durationMS;
    }

    public void stopProgressUpdate() {
        handler.removeCallbacks(progressUpdate);
    }

    private Service service(String type) {
        // The chosen device takes precedence over the app-wide default; null is returned when
        // neither is set or the device has no service of that type.
        DeviceItem item = executeDeviceItem != null ? executeDeviceItem : AppContext.dmrDeviceItem;
        return item == null ? null : item.getDevice().findService(type);
    }

    private void execute(ActionCallback callback) {
        // Without a UPnP service the action is logged and dropped, so no callback runs and the
        // handler gets no reply.
        if (AppContext.upnpService == null) {
            Log.w(TAG, "No UPnP service: " + callback.getClass().getSimpleName() + " dropped");
            return;
        }
        AppContext.upnpService.getControlPoint().execute(callback);
    }
}
