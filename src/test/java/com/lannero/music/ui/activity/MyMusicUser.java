package com.lannero.music.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannero.music.ApiUser;
import com.lannero.music.TestApi;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.junit.After;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the my-music tests: the API stand-in, an account on it logged in as the app stores a login, and polling. */
public abstract class MyMusicUser extends ApiUser {

    /** The database outlives a test's Application. */
    @After
    public void forgetLocalData() {
        DBManager db = DBManager.getInstance();
        db.getDownloadTaskDao().deleteAll();
        db.getRecentPlayMusicDao().deleteAll();
        db.deleteAllRMusic();
        db.deleteAllAlbum();
    }

    /** Calls the stand-in's API (path after "api/") and returns its JSON answer. */
    static JsonElement api(String pathAndQuery) throws Exception {
        URL url = new URL(ApiServer.start() + ApiServer.PREFIX + pathAndQuery);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /** The values under key in the rows the API answers with. */
    static List<Long> ids(String pathAndQuery, String key) throws Exception {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : api(pathAndQuery).getAsJsonArray()) out.add(e.getAsJsonObject().get(key).getAsLong());
        return out;
    }

    /** A track as the player holds it after loading its detail. */
    static RMusic music(long id) throws Exception {
        return new RMusic(new Gson().fromJson(api("ws/content/music/detail?id=" + id), MusicDetail.class));
    }

    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Creates (or reuses) the stand-in's account for the phone and stores the login as MobileSMLoginActivity does. */
    static String login(String phone) throws Exception {
        JsonObject r = api("ws/account/oneButtonLogin?phoneNumber=" + phone).getAsJsonObject();
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", true);
        dm.putString("phoneNumber", phone);
        dm.putString("nickname", r.get("wxname").getAsString());
        dm.putString("accountno", r.get("accountNo").getAsString());
        dm.refreshUserInfo();
        return r.get("accountNo").getAsString();
    }

    /** Idles the main looper until the condition holds (network answers arrive on OkHttp's threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        TestApi.waitFor(done);
    }
}
