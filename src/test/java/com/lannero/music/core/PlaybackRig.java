package com.lannero.music.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test host for playback: the API stand-in, a MediaPlayer that "decodes" by reading its whole data
 * source (so the stream really goes through the cache proxy), and MusicService run by hand for each
 * startService the app makes, as Robolectric records those without running them.
 */
public class PlaybackRig {
    /** The data sources the players were given, with the byte count each one served. */
    public static final List<String> sources = new ArrayList<>();
    public static final List<Integer> sizes = new ArrayList<>();
    private static ServiceController<MusicService> service;

    public static void setUp() {
        ApiServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
        sources.clear();
        sizes.clear();
        service = null;
        wifi(true);
        OnlinePlayer.getInstance().relaxResources(true);
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().setAudioFocus(OnlinePlayer.AudioFocus.NoFocusNoDuck);
        DataManager.getInstance().putBoolean("isUseLocalDecoder", false);
        DataManager.getInstance().putBoolean("isHighQuality", false);
        DataManager.getInstance().putInt("playMode", 1);
        PlayListManager.getInstance().setPlayMode(1);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String url = ReflectionHelpers.getField(ds, "dataSource");
            sources.add(url);
            sizes.add(read(url).length);
            return new ShadowMediaPlayer.MediaInfo(200000, 10);
        });
    }

    /** On Wi-Fi, or else on mobile data (Robolectric's default network). */
    public static void wifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static byte[] read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }

    public static AlbumDetail album(long id) {
        return new Gson().fromJson(HttpHelper.getRequestResutlByGet(HttpHelper.getAlbumDetailUri(id)), AlbumDetail.class);
    }

    /** Plays an album from its first track as the album page does, until it sounds. */
    public static void playAlbum(long id) throws Exception {
        OnlinePlayer.getInstance().setPlayDiskList(album(id).getDisks(), false);
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().startPlayService();
        until(() -> OnlinePlayer.getInstance().isPlaying());
    }

    /** Id of the track playing, once the player plays it. */
    public static long playing() throws Exception {
        until(() -> OnlinePlayer.getInstance().isPlaying());
        return OnlinePlayer.getInstance().getPlayingMusic().getId();
    }

    /** Logs a phone in at the stand-in and makes the account VIP; returns its account number. */
    public static String vipAccount() {
        String body = HttpHelper.getRequestResutlByGet(HttpHelper.getOneButtonLoginUrl() + "?phoneNumber=13800000077");
        String no = new Gson().fromJson(body, com.google.gson.JsonObject.class).get("accountNo").getAsString();
        ApiServer.setVip(no);
        DataManager.getInstance().putString("accountno", no);
        DataManager.getInstance().putBoolean("hasLogin", true);
        return no;
    }

    public static MusicService service() {
        return service == null ? null : service.get();
    }

    /** Runs MusicService for what the app started, and the main looper, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (!new ComponentName(app, MusicService.class).equals(intent.getComponent())) continue;
                if (service == null) service = Robolectric.buildService(MusicService.class).create();
                service.get().onStartCommand(intent, 0, 1);
            }
            try {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (IllegalStateException e) {
                // Robolectric gives a receiver its pending result when a broadcast is sent, so one
                // receiver sent an ordered and a plain broadcast at once is "finished" twice (a
                // device hands them over one by one); the receiver itself has run.
                if (!"Broadcast already finished".equals(e.getMessage())) throw e;
            }
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) {
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    System.out.println("THREAD " + e.getKey().getName());
                    for (StackTraceElement el : e.getValue()) System.out.println("   " + el);
                }
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
