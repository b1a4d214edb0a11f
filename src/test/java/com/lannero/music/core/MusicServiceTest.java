package com.lannero.music.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.helper.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Before
    public void setUp() {
        PlaybackRig.setUp();
    }

    @Test
    public void playsAnAlbumFromTheStandInThroughTheCacheProxy() throws Exception {
        AlbumDetail album = PlaybackRig.album(1);
        OnlinePlayer.getInstance().setPlayDiskList(album.getDisks(), false);
        OnlinePlayer.getInstance().setPlayState(OnlinePlayer.State.Stopped);
        OnlinePlayer.getInstance().startPlayService();

        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying());
        assertEquals(101L, OnlinePlayer.getInstance().getPlayingMusic().getId().longValue());
        String source = PlaybackRig.sources.get(0);
        assertTrue(source, source.startsWith("http://127.0.0.1:"));
        assertTrue(PlaybackRig.sizes.get(0) > 0);
        assertTrue(OnlinePlayer.getInstance().getMediaPlayer().isPlaying());
        assertNotNull(OnlinePlayer.getInstance().getNotification());
        assertEquals(101L, DBManager.getInstance().getAllRecentPlayMusic().get(0).getId().longValue());
    }
}
