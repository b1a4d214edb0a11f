/*
 * Tests the shared PlayListManager singleton's play modes on a three-track list. setUp reloads the
 * tracks with ids 1 to 3 before each test, and mode() sets a mode and then moves back to position
 * 0. The tests then step with next and previous, checking the position and the next step's boolean
 * result.
 */
package com.lannero.music.playassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.bean.online.RMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayListManagerTest {
    private final PlayListManager manager = PlayListManager.getInstance();

    @Before
    public void setUp() {
        List<AbstractMusic> list = new ArrayList<>();
        for (long id = 1; id <= 3; id++) list.add(new RMusic(id));
        // The second argument is the id of the track to play.
        manager.setPlayingMusicList(list, 1, true);
    }

    private void mode(int mode) {
        manager.updatePlayMode(mode);
        // Position 0 is set after the mode change, so each mode's steps start from the first
        // track.
        manager.setPlayingPos(0);
    }

    @Test
    public void inOrderTheEndStopsAndTheNextPlayStartsOver() {
        mode(PlayListManager.PLAY_MODE_ORDER);
        // In order mode, previous at the first track stays at 0.
        manager.updateLastSongPath();
        assertEquals(0, manager.getPlayingPos());
        assertTrue(manager.updateNextSongPath(false));
        assertTrue(manager.updateNextSongPath(false));
        // From 0, next moves to 1 and then 2, returning true each time. At the last track it
        // returns false and stays at 2.
        assertFalse(manager.updateNextSongPath(false));
        assertEquals(2, manager.getPlayingPos());
        // After the final song, the next play starts over at 0.
        manager.processTheNextSongOfTheFinalSong();
        assertEquals(0, manager.getPlayingPos());
    }

    @Test
    public void listRepeatWrapsBothWaysAndSingleRepeatStays() {
        mode(PlayListManager.PLAY_MODE_REPEAT_ORDER);
        // List repeat wraps both ways: previous from 0 goes to 2, and next from 2 goes back to 0.
        manager.updateLastSongPath();
        assertEquals(2, manager.getPlayingPos());
        manager.updateNextSongPath(true);
        assertEquals(0, manager.getPlayingPos());
        mode(PlayListManager.PLAY_MODE_REPEAT_SINGEL);
        // Single repeat leaves the position at 0 for both next and previous.
        manager.updateNextSongPath(true);
        manager.updateLastSongPath();
        assertEquals(0, manager.getPlayingPos());
    }

    @Test
    public void shufflePlaysEveryTrackOnceAndPreviousGoesBack() {
        manager.updatePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
        HashSet<Integer> heard = new HashSet<>();
        int before = manager.getPlayingPos();
        // Three steps in shuffle must visit each of positions 0, 1 and 2 once. Three steps back
        // must then return to the starting position.
        for (int i = 0; i < 3; i++) {
            manager.updateNextSongPath(true);
            heard.add(manager.getPlayingPos());
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), heard);
        manager.updateLastSongPath();
        manager.updateLastSongPath();
        manager.updateLastSongPath();
        assertEquals(before, manager.getPlayingPos());
    }

    @Test
    public void theModeButtonCyclesThroughTheFourModes() {
        manager.updatePlayMode(PlayListManager.PLAY_MODE_SHUFFLE);
        // -1 moves to the next mode in the cycle: shuffle, then single repeat, then order.
        manager.updatePlayMode(-1);
        assertEquals(PlayListManager.PLAY_MODE_REPEAT_SINGEL, manager.getPlayMode());
        manager.updatePlayMode(-1);
        assertEquals(PlayListManager.PLAY_MODE_ORDER, manager.getPlayMode());
    }
}
