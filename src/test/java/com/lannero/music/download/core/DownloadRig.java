package com.lannero.music.download.core;

import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannero.music.R;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.Screen;
import com.lannero.music.ui.popwindow.DownloadListPopupWindow;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** For the download tests: a logged-in account on the API stand-in, a phone with storage, and polling. */
public final class DownloadRig {
    private DownloadRig() {
    }

    /** Logs a new account in as MobileSMLoginActivity's WriteWxLoginInfo stores it; VIP when asked (test-only API). */
    public static String login(String phone, boolean vip) throws Exception {
        ApiServer.start();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
        URL url = new URL(ApiServer.start() + ApiServer.PREFIX + "ws/account/oneButtonLogin?phoneNumber=" + phone);
        JsonObject r;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            r = new JsonParser().parse(in).getAsJsonObject();
        }
        DBManager.getInstance().getDownloadTaskDao().deleteAll();
        File[] old = new File(DownloadTaskManager.DEFAULT_SAVE_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", true);
        dm.putString("phoneNumber", phone);
        dm.putString("nickname", phone);
        dm.putString("accountno", r.get("accountNo").getAsString());
        dm.refreshUserInfo();
        if (vip) ApiServer.setVip(r.get("accountNo").getAsString());
        return r.get("accountNo").getAsString();
    }

    /** On an album's page: multi-select, select all, download, then confirm in the quality picker. */
    public static Activity confirmAlbumDownload(long albumId) throws Exception {
        Activity album = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", albumId));
        Screen.tap(album, "多选");
        CheckBox all = album.findViewById(R.id.cb_mul_choice_select_cancel);
        Screen.waitFor(all::isShown);
        Screen.tap(all);
        Screen.waitFor(() -> album.findViewById(R.id.iv_mul_choice_download).isClickable());
        album.findViewById(R.id.iv_mul_choice_download).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker instanceof DownloadListPopupWindow);
        Thread.sleep(500); // the picker's membership look-ups
        await(() -> true);
        picker.getContentView().findViewById(R.id.tv_confirm).performClick();
        return album;
    }

    /**
     * Waits, without running the main looper, until the stand-in has answered the account's n download
     * orders (their callbacks then wait on the main looper), and returns the stand-in's lock: while a
     * test holds it, the files it serves are held back.
     */
    public static Object ordersAnswered(String account, int n) throws Exception {
        URL history = new URL(ApiServer.start() + ApiServer.PREFIX + "ws/download/history?accountNo=" + account + "&count=9");
        for (int i = 0; i < 200 && new JsonParser().parse(new InputStreamReader(history.openStream())).getAsJsonArray().size() < n; i++) Thread.sleep(20);
        Thread.sleep(300);
        return ReflectionHelpers.getStaticField(ApiServer.class, "running");
    }

    /** The stored download of a track, or null. */
    public static DownloadTask task(long musicId) {
        return DBManager.getInstance().getDownloadTaskByMusicId(musicId);
    }

    /** Idles the main looper until the condition holds (answers and download callbacks come from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        fail("timed out; tasks " + new com.google.gson.Gson().toJson(DBManager.getInstance().getAllDownloadTasks()));
    }
}
