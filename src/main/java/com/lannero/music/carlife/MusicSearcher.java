/*
 * Queries the device media store for music files and turns each row into a CLSong. Each file path
 * is kept at the same index in a parallel list. getMusicList runs a fresh query on every call,
 * while getMusicPaths queries only if no search has run yet. Both methods return copies while
 * holding the object lock.
 */
package com.lannero.music.carlife;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.baidu.carlife.platform.model.CLSong;

import java.util.ArrayList;

/**
 * The audio files on the phone, from the media store, as CarLife songs of the "本地歌曲" album;
 * getMusicList and getMusicPaths list them in the same order.
 */
public class MusicSearcher {
    /**
     * Read by position in search, so indices 0 to 6 must keep this order.
     */
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA};

    private final Context mContext;
    private final ArrayList<CLSong> mMusicList = new ArrayList<>();
    private final ArrayList<String> mMusicPaths = new ArrayList<>();
    /**
     * Set even when the query returns no cursor, so getMusicPaths then returns an empty list
     * without retrying.
     */
    private boolean mSearched;

    public MusicSearcher(Context context) {
        mContext = context;
    }

    public synchronized ArrayList<CLSong> getMusicList() {
        search();
        return new ArrayList<>(mMusicList);
    }

    /** The paths of the songs getMusicList last listed, in the same order (one media-store query). */
    public synchronized ArrayList<String> getMusicPaths() {
        if (!mSearched) search();
        return new ArrayList<>(mMusicPaths);
    }

    private void search() {
        mSearched = true;
        // Clearing both lists together keeps song i and path i describing the same file.
        mMusicList.clear();
        mMusicPaths.clear();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                CLSong song = new CLSong();
                // For example, media id 42 becomes "local42".
                song.id = "local" + cursor.getLong(0);
                song.name = cursor.getString(1);
                song.albumArtistName = cursor.getString(2);
                song.albumName = cursor.getString(3);
                song.albumId = "albumid1";
                song.duration = String.valueOf(cursor.getLong(4));
                // A narrowing cast: sizes above Integer.MAX_VALUE bytes wrap to a wrong value.
                song.totalSize = (int) cursor.getLong(5);
                mMusicList.add(song);
                mMusicPaths.add(cursor.getString(6));
            }
        } finally {
            cursor.close();
        }
    }
}
