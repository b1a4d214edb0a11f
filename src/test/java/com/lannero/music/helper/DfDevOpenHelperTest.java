/*
 * Builds a version 13 database named my_db by hand, with only ALBUM and RMUSIC tables and one
 * album row. It then opens it through DBManager.initialize, which the test expects to keep that
 * row and to add the newer tables as empty ones. The test relies on DBManager opening the same
 * database name.
 */
package com.lannero.music.helper;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfDevOpenHelperTest {

    @Test
    public void upgradeFromVersion13KeepsCollectedAlbumsAndAddsTheNewTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("my_db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"ALBUM\" (\"ID\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("CREATE TABLE \"RMUSIC\" (\"ID\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO \"ALBUM\" VALUES (?, ?)", new Object[]{7, "Old"});
        // A version below the current one makes opening the database run the upgrade from 13.
        old.setVersion(13);
        old.close();

        DBManager db = new DBManager();
        db.initialize(context);
        assertEquals("Old", db.getAlbumById(7).getName());
        // The old ALBUM table has no artists column, so the kept row reads it back as null.
        assertNull(db.getAlbumById(7).getArtists());
        assertTrue(db.getAllDownloadTasks().isEmpty());
        assertTrue(db.getAllRecentPlayMusic().isEmpty());
    }
}
