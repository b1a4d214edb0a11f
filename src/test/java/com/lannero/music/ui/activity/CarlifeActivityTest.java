/*
 * Tests the CarLife page and the data the app serves to a car through the CarLife platform
 * library. CarlifeHost plays the car's side: requests go in through request, the app's replies
 * collect in getResponses, and answer and songBytes poll those replies by request id. For the
 * connected case the test installs a package under the CarLife name, binds its PlatformService to
 * host and registers the Media provider, so the app finds one local song. Song data comes back as
 * a run of tagged CLSongData pieces, which songBytes joins back together.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.baidu.carlife.platform.model.CLAlbum;
import com.baidu.carlife.platform.model.CLSongData;
import com.baidu.carlife.platform.remote.CarlifeHost;
import com.baidu.carlife.platform.request.CLGetAlbumListReq;
import com.baidu.carlife.platform.request.CLGetSongDataReq;
import com.baidu.carlife.platform.request.CLGetSongListReq;
import com.baidu.carlife.platform.response.CLGetAlbumListResp;
import com.baidu.carlife.platform.response.CLGetSongDataResp;
import com.baidu.carlife.platform.response.CLGetSongListResp;
import com.baidu.carlife.platform.response.CLResponse;
import com.lannero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The CarLife page: without CarLife it points to the download; with it, the car browses and fetches songs. */
@RunWith(RobolectricTestRunner.class)
public class CarlifeActivityTest {
    /**
     * One host per test instance. Its replies pile up, so every lookup filters by request id.
     */
    private final CarlifeHost host = new CarlifeHost();

    @Test
    public void withoutCarlifeTheButtonOnlyPointsToTheDownload() throws Exception {
        // With no CarLife package installed, the button only shows a toast.
        Screen.open(CarlifeActivity.class, new Intent()).findViewById(R.id.iv_btn).performClick();
        assertEquals("前往下载", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls until a reply of the given class carries the request's id; when several match, the
     * last one found wins.
     */
    private <T extends CLResponse> T answer(Class<T> type, long requestId) throws Exception {
        Object[] found = new Object[1];
        Screen.waitFor(() -> {
            for (CLResponse r : host.getResponses()) if (type.isInstance(r) && r.requestId == requestId) found[0] = r;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    @Test
    public void theCarListsTheAlbumsAndGetsASongsBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo carlife = new PackageInfo();
        carlife.packageName = "com.baidu.carlife";
        carlife.versionCode = 3;
        shadowOf(app.getPackageManager()).installPackage(carlife);
        // The installed package and a bound PlatformService let the page connect to host.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.baidu.carlife", "PlatformService"), host);

        // A ten-byte temp file is the phone's one song; Media serves its path and size.
        Media.song = File.createTempFile("song", ".mp3");
        Files.write(Media.song.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        // Registered under the media authority, so the app's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");

        Screen.open(CarlifeActivity.class, new Intent()).findViewById(R.id.iv_btn).performClick();
        Screen.waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        // Connecting also starts an activity with the platform action.
        assertEquals("com.baidu.carlife.Action.CarlifePlatform", Screen.next().getAction());

        CLGetAlbumListReq albums = new CLGetAlbumListReq();
        host.request(albums);
        List<String> names = new ArrayList<>();
        List<CLAlbum> list = answer(CLGetAlbumListResp.class, albums.requestId).albumList;
        for (CLAlbum a : list) names.add(a.albumName);
        // The first two albums are fixed entries, local songs and then radio; at least one online
        // album follows.
        assertEquals("本地歌曲", names.get(0));
        assertEquals("电台", names.get(1));
        assertTrue(names.toString(), names.size() > 2);

        CLGetSongListReq songs = new CLGetSongListReq();
        // Asks for up to 20 songs of the third album, the first online one; the page's total must
        // match that album's songCount.
        songs.songListId = list.get(2).albumId;
        songs.rn = 20;
        host.request(songs);
        CLGetSongListResp page = answer(CLGetSongListResp.class, songs.requestId);
        assertEquals(list.get(2).songCount, page.total);

        assertTrue(songBytes(page.songList.get(0).id).length > 0);
        assertEquals(1, list.get(0).songCount); // the phone's own file
        // The local song's bytes, read back through Media, must equal the file's ten bytes.
        assertArrayEquals(Files.readAllBytes(Media.song.toPath()), songBytes("local1"));
        assertEquals(0, songBytes("999999").length); // an online id without detail still gets the end mark
    }

    /** The car asks for a song's bytes: a header with the size, the pieces, an end mark. */
    private byte[] songBytes(String id) throws Exception {
        CLGetSongDataReq data = new CLGetSongDataReq();
        data.songId = id;
        host.request(data);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        long[] size = new long[1];
        Screen.waitFor(() -> {
            // Reset on every poll, because each poll replays the whole list of replies.
            bytes.reset();
            for (CLResponse r : host.getResponses()) {
                CLSongData d = r instanceof CLGetSongDataResp && r.requestId == data.requestId ? ((CLGetSongDataResp) r).songData : null;
                // Tag 0 carries the total size, tag 1 a piece of len bytes, and tag 2 the end
                // mark; the wait ends only on tag 2.
                if (d != null && d.tag == 0) size[0] = d.totalSize;
                if (d != null && d.tag == 1) bytes.write(d.data, 0, d.len);
                if (d != null && d.tag == 2) return true;
            }
            return false;
        });
        // The pieces must add up to the announced size; for an id with no header, size stays 0 and
        // no bytes may arrive.
        assertEquals(size[0], bytes.size());
        return bytes.toByteArray();
    }

    /** The media store holding one audio file. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is queried; it is static so that query can read it.
         */
        static File song;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers any query with one seven-value row. The caller's projection must therefore
            // name seven columns, matched in order; the last two values are the file's size and
            // path.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{1L, "本机的歌", "我", "本机", 1000L, song.length(), song.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
