/*
 * Tests how PlayListManager picks the URL for the playing track, with tracks 101 and 102 loaded by
 * setUp and 101 playing. A finished download row in DBManager wins. Without one, the DataManager
 * quality flag and the account decide between the MP3 and the FLAC stream from the API, and flags
 * are set in DataManager as side effects.
 */
package com.lannero.music.playassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.PlaybackRig;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.helper.DBManager;
import com.lannero.music.util.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

/** Which stream a track plays: the downloaded file first, else FLAC or MP3 from the API by the quality setting. */
@RunWith(RobolectricTestRunner.class)
public class PlaypathRouterTest {

    @Before
    public void setUp() {
        PlaybackRig.setUp();
        List<AbstractMusic> album = Arrays.<AbstractMusic>asList(new RMusic(101L), new RMusic(102L));
        PlayListManager.getInstance().setPlayingMusicList(album, 101L, true);
    }

    private static String playingUrl() throws Exception {
        // The URL is decoded so a non-ASCII file name compares as plain text.
        return URLDecoder.decode(PlayListManager.getInstance().getPlayingPath().getYunOssInfo().geturl(), "UTF-8");
    }

    @Test
    public void aFinishedDownloadPlaysItsLocalFile() throws Exception {
        DownloadTask task = new DownloadTask(101L);
        task.setCategory(1);
        task.setSavePath("/sdcard/music/");
        task.setFileName("远方的灯");
        task.setDownloadState(DownloadState.FINISH.ordinal());
        DBManager.getInstance().getDownloadTaskDao().insertOrReplace(task);
        // The local path is save path, then file name, then ".flac". Playing it sets the isPDM
        // flag.
        assertEquals("/sdcard/music/远方的灯.flac", playingUrl());
        assertTrue(DataManager.getInstance().getBoolean("isPDM", false));
        // The row is removed so tests run after this one route to the API again.
        DBManager.getInstance().deleteDownloadTaskByKey(101L);
    }

    @Test
    public void standardQualityPlaysTheMp3() throws Exception {
        String url = playingUrl();
        // With no quality setting, the MP3 path is chosen.
        assertTrue(url, url.endsWith("/media/101.mp3"));
    }

    @Test
    public void highQualityWithoutAccessFallsBackToTheMp3() throws Exception {
        DataManager.getInstance().putBoolean("isHighQuality", true);
        String url = playingUrl();
        assertTrue(url, url.endsWith("/media/101.mp3"));
        // Without FLAC access, the MP3 is chosen and isTempToMp3 is set.
        assertTrue(DataManager.getInstance().getBoolean("isTempToMp3", false));
    }

    @Test
    public void highQualityForAVipPlaysTheFlac() throws Exception {
        String account = PlaybackRig.vipAccount();
        DataManager.getInstance().putBoolean("isHighQuality", true);
        String url = playingUrl();
        // For the VIP account, the FLAC stream carries that account as apikey.
        assertTrue(url, url.endsWith("/stream/flac/101?apikey=" + account));
    }

    @Test
    public void highQualityForATrackWithoutDetailGivesNoUrlInsteadOfCrashing() throws Exception {
        DataManager.getInstance().putBoolean("isHighQuality", true);
        // The API knows no track 999999, so the URL comes back null and getPlayingPath does not
        // throw.
        PlayListManager.getInstance().setPlayingMusicList(Arrays.<AbstractMusic>asList(new RMusic(999999L)), 999999L, true);
        assertNull(PlayListManager.getInstance().getPlayingPath().getYunOssInfo().geturl());
    }
}
