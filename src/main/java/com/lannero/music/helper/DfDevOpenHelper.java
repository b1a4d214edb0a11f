/*
 * Runs the schema upgrade for the app's greenDAO database and chooses a path by the version stored
 * in the database. Tables whose data is kept are handed to MigrationHelper, and tables that did
 * not exist at the old version are created. The playlist and music detail tables are dropped and
 * rebuilt empty on every upgrade.
 */
package com.lannero.music.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannero.music.db.AlbumDao;
import com.lannero.music.db.DaoMaster;
import com.lannero.music.db.DownloadAlbumDao;
import com.lannero.music.db.DownloadTaskDao;
import com.lannero.music.db.MusicDetailDao;
import com.lannero.music.db.PlayListDao;
import com.lannero.music.db.PlayListMusicDao;
import com.lannero.music.db.RMusicDao;
import com.lannero.music.db.RecentPlayMusicDao;
import com.lannero.music.db.SearchHistoryDao;
import com.lannero.music.util.DataManager;

import org.greenrobot.greendao.database.Database;

public class DfDevOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * Passes its arguments straight to greenDAO's DevOpenHelper; DBManager builds it with a null
     * cursor factory.
     */
    public DfDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 数据库升级回调方法，如果升级其余表的话需要对应的加入xxxDao.class，
     * 如果去掉某个表的话把对应的Dao.class去掉
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Branches on oldVersion into four cases: below 14, 14 to 18, 19 to 32, and 33 or above.
        // For example, a database at version 20 creates the DownloadAlbum and RecentPlayMusic
        // tables, migrates the other four and sets the RDAT flag. createTable is called with
        // ifNotExists false, so each table created here must be absent at that old version.
        Log.e("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        if (oldVersion < 14) {
            MigrationHelper.migrate(db, AlbumDao.class, RMusicDao.class);
            DownloadTaskDao.createTable(db, false);
            SearchHistoryDao.createTable(db, false);
            DownloadAlbumDao.createTable(db, false);
            RecentPlayMusicDao.createTable(db, false);
        } else {
            if (oldVersion < 19) {
                MigrationHelper.migrate(db, AlbumDao.class, RMusicDao.class, DownloadTaskDao.class);
                SearchHistoryDao.createTable(db, false);
                DownloadAlbumDao.createTable(db, false);
                RecentPlayMusicDao.createTable(db, false);
                DataManager.getInstance().putBoolean("RDAT", true);
            } else if (oldVersion < 33) {
                DownloadAlbumDao.createTable(db, false);
                RecentPlayMusicDao.createTable(db, false);
                MigrationHelper.migrate(db, AlbumDao.class, RMusicDao.class
                        , DownloadTaskDao.class, SearchHistoryDao.class);
                DataManager.getInstance().putBoolean("RDAT", true);
            } else {
                MigrationHelper.migrate(db, AlbumDao.class, RMusicDao.class
                        , DownloadTaskDao.class, SearchHistoryDao.class
                        , DownloadAlbumDao.class, RecentPlayMusicDao.class);
            }
        }
        // ifExists true lets the drop succeed even when these tables are missing; their rows are
        // lost on every upgrade.
        PlayListDao.dropTable(db, true);
        PlayListMusicDao.dropTable(db, true);
        PlayListDao.createTable(db, false);
        PlayListMusicDao.createTable(db, false);

        MusicDetailDao.dropTable(db, true);
        MusicDetailDao.createTable(db, false);
    }
}
