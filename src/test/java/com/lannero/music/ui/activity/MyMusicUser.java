package com.lannero.music.ui.activity;

import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** For the my-music tests: an account on the API stand-in, logged in as the app stores a login, and polling. */
final class MyMusicUser {
    private MyMusicUser() {
    }

    /** Calls the stand-in's API (path after "api/") and returns its JSON answer. */
    static JsonElement api(String pathAndQuery) throws Exception {
        URL url = new URL(ApiServer.start() + ApiServer.PREFIX + pathAndQuery);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /** Creates (or reuses) the stand-in's account for the phone and stores the login as MobileSMLoginActivity does. */
    static String login(String phone) throws Exception {
        JsonObject r = api("ws/account/oneButtonLogin?phoneNumber=" + phone).getAsJsonObject();
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", true);
        dm.putString("phoneNumber", phone);
        dm.putString("unionid", "");
        dm.putString("nickname", r.get("wxname").getAsString());
        dm.putString("headimgurl", "");
        dm.putString("accountno", r.get("accountNo").getAsString());
        dm.refreshUserInfo();
        return r.get("accountNo").getAsString();
    }

    /** Idles the main looper until the condition holds (network answers arrive on OkHttp's threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }
}
