package com.lannero.music.download.core;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.google.gson.Gson;
import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.ui.popwindow.DownloadListPopupWindow;
import com.lannero.music.ui.popwindow.LoginPopupWindow;
import com.lannero.music.vipuserinfo.VipUserInfo;
import org.robolectric.Robolectric;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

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
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 600);
        URL url = new URL(ApiServer.start() + ApiServer.PREFIX + "ws/account/oneButtonLogin?phoneNumber=" + phone);
        JsonObject r;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            r = new JsonParser().parse(in).getAsJsonObject();
        }
        DBManager.getInstance().getDownloadTaskDao().deleteAll();
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", true);
        dm.putString("phoneNumber", phone);
        dm.putString("nickname", phone);
        dm.putString("accountno", r.get("accountNo").getAsString());
        dm.refreshUserInfo();
        if (vip) ApiServer.setVip(r.get("accountNo").getAsString());
        return r.get("accountNo").getAsString();
    }

    /** An album's tracks in the quality picker as AlbumDetailActivity's multi-choice download opens it, then confirm. */
    public static Activity confirmAlbumDownload(long albumId, boolean bought) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        String json = HttpHelper.getRequestResutlByGet(HttpHelper.getAlbumDetailUri(albumId));
        AlbumDetail album = new Gson().fromJson(json, AlbumDetail.class);
        List<RMusic> tracks = album.getDisks().get(0).getMusics();
        LoginPopupWindow login = new LoginPopupWindow(activity, anchor, new WxLoginProgressDialog(activity));
        DownloadListPopupWindow popup = new DownloadListPopupWindow(activity, DownloadListPopupWindow.getLayoutView(activity), anchor,
                tracks, login, new VipUserInfo(), true, bought, album);
        popup.showMulDownload();
        Thread.sleep(500); // the picker's membership look-ups
        await(() -> true);
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        return activity;
    }

    /** The stored download of a track, or null. */
    public static DownloadTask task(long musicId) {
        return DBManager.getInstance().getDownloadTaskByMusicId(musicId);
    }

    /** Idles the main looper until the condition holds (answers and download callbacks come from other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        fail("timed out; tasks " + new com.google.gson.Gson().toJson(DBManager.getInstance().getAllDownloadTasks()));
    }
}
