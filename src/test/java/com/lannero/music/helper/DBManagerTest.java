/*
 * Checks DBManager's queries on a freshly initialized database. The queries cover download tasks
 * split by state, downloads grouped by album, play list tracks found by list type, the capped
 * recent play list and search history order. Each test builds rows with small helpers, writes them
 * through db.insert and reads them back through the query methods.
 */
package com.lannero.music.helper;

import android.app.Application;

import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.db.PlayList;
import com.lannero.music.db.PlayListMusic;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.db.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own DBManager,
     * initialized in setUp.
     */
    private final DBManager db = new DBManager();

    @Before
    public void setUp() {
        db.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a task linked to an album with the given raw state number, so the tests can set any
     * state, including ones the queries treat apart.
     */
    private static DownloadTask task(long musicId, long albumId, int state) {
        DownloadTask task = new DownloadTask(musicId);
        task.setDownloadAlbum(new DownloadAlbum(albumId));
        task.setDownloadState(state);
        return task;
    }

    private static List<Long> musicIds(List<DownloadTask> tasks) {
        List<Long> ids = new ArrayList<>();
        for (DownloadTask task : tasks) {
            ids.add(task.getMusicId());
        }
        return ids;
    }

    @Test
    public void stateThreeIsFinishedAndTheRestAreUnfinishedHighestStateFirst() {
        db.insert(task(1, 10, 0));
        db.insert(task(2, 10, 3));
        db.insert(task(3, 10, 4));
        // With states 0, 3 and 4, only state 3 counts as finished.
        assertEquals(Arrays.asList(2L), musicIds(db.getAllFinishedDownloadTasks()));
        // Unfinished tasks come highest state first: task 3 (state 4) before task 1 (state 0).
        assertEquals(Arrays.asList(3L, 1L), musicIds(db.getAllUnFinishDownloadTasks()));
    }

    @Test
    public void downloadsGroupByAlbum() {
        db.insert(task(1, 10, 3));
        db.insert(task(2, 10, 3));
        db.insert(task(3, 20, 3));
        // Albums 10 and 20 give two groups, and get(0) is expected to be album 10, the one with
        // two tasks.
        assertEquals(2, db.getDownloadAlbumByTask().size());
        assertEquals(2, db.getAllDownloadAlbums().get(0).getDownloadTaskList().size());
    }

    private static PlayList playList(long id, String type, long trackId, String albumId) {
        PlayListMusic track = new PlayListMusic();
        track.setTrackId(trackId);
        track.setAlbumId(albumId);
        PlayList playList = new PlayList(id, "list" + id, type, null, 1, null, null, null);
        playList.setPlayListTrack(new ArrayList<>(Collections.singletonList(track)));
        return playList;
    }

    @Test
    public void playListTracksAreFoundByTheTypeOfTheirPlayList() {
        // Both tracks carry album id "7" as a string, but only list 1 has type "album". So the
        // lookup by type and the number 7 finds track 100 alone.
        db.insert(playList(1, "album", 100, "7"));
        db.insert(playList(2, "custom", 101, "7"));
        List<PlayListMusic> found = db.getPlayListMusicByTypeAndAlbumId("album", 7);
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(100), found.get(0).getTrackId());
        // The track of the custom list is still reachable through its list by id.
        assertEquals(Long.valueOf(101), db.getPlayListById(2).getPlayListTrack().get(0).getTrackId());
    }

    @Test
    public void recentPlaysKeepTheLatestHundredAndAReplayMovesATrackUp() {
        // The last argument grows with i and orders the list. Track 1 is then replayed with 102,
        // the highest value.
        for (long i = 1; i <= 101; i++) {
            db.insert(new RecentPlayMusic(i, null, null, null, null, null, null, i));
        }
        db.insert(new RecentPlayMusic(1L, null, null, null, null, null, null, 102L));
        List<RecentPlayMusic> recent = db.getAllRecentPlayMusic();
        // Tracks 1 to 101 are 101 distinct rows. With 1 moved to the top, the cap of 100 drops the
        // oldest, track 2, so the list runs 1, 101, 100 … 3.
        assertEquals(100, recent.size());
        assertEquals(Long.valueOf(1), recent.get(0).getId());
        assertEquals(Long.valueOf(3), recent.get(99).getId());
    }

    @Test
    public void searchHistoryIsNewestFirstAndARepeatedKeywordMovesUp() {
        // Keywords a, b, a leave two rows, and the repeated a becomes newest.
        for (String keyword : new String[]{"a", "b", "a"}) {
            SearchHistory history = new SearchHistory();
            history.setHistory(keyword);
            db.insert(history);
        }
        List<SearchHistory> all = db.getAllSearchHistorys();
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getHistory());
        assertEquals("b", all.get(1).getHistory());
    }
}
