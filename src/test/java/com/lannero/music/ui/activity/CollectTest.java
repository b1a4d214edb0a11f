package com.lannero.music.ui.activity;

import static com.lannero.music.ui.activity.MyMusicUser.api;
import static com.lannero.music.ui.activity.MyMusicUser.await;
import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.lannero.music.R;
import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.ui.UIHelper;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collecting and uncollecting from the album detail (an album) and from the player (a track). */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @BeforeClass
    public static void startApi() {
        ApiServer.start();
    }

    /** Taps the like button twice once the page knows the state; returns what the stand-in held after each tap. */
    private static List<String> tapTwice(Activity a, int buttonId, String list, String key, String no) throws Exception {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            await(() -> a.findViewById(buttonId) != null && a.findViewById(buttonId).isClickable());
            View like = a.findViewById(buttonId);
            like.performClick();
            await(like::isClickable);
            seen.add(api("ws/syncPlayList/" + list + "?accountNo=" + no).getAsJsonArray().toString().replaceAll("[^\\[\\]]*\"" + key + "\":(\\d+)[^\\[\\]]*", "$1"));
        }
        return seen;
    }

    @Test
    public void anAlbumIsCollectedAndUncollectedFromItsDetail() throws Exception {
        String no = login("13800000051");
        Intent intent = new Intent().putExtra(UIHelper.KEY_ALBUM_ID, 3L);
        Activity a = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        assertEquals("[[3], []]", tapTwice(a, R.id.iv_collect, "getAlbumCollectionNew", "albumId", no).toString());
    }

    @Test
    public void aTrackIsCollectedAndUncollectedFromThePlayer() throws Exception {
        String no = login("13800000052");
        OnlinePlayer.getInstance().setPlaylist(Collections.<AbstractMusic>singletonList(new RMusic(new Gson().fromJson(api("ws/content/music/detail?id=301"), MusicDetail.class))), 301);
        Activity a = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("jumpFrom", "jumpFromOther")).setup().get();
        assertEquals("[[301], []]", tapTwice(a, R.id.iv_fm_like, "getTrackCollection", "trackId", no).toString());
    }
}
