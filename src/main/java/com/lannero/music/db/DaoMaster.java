/*
 * Ties the schema version to the set of DAOs and their tables. The static methods create or drop
 * every table in one fixed order. The constructor registers each DAO class so that its config is
 * in daoConfigMap, and newSession hands that map to a DaoSession. OpenHelper creates all tables
 * for a new database, and DevOpenHelper rebuilds them on an upgrade.
 */
package com.lannero.music.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 34): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * helper.DfDevOpenHelper upgrades from versions below 14, 14 to 18, 19 to 32 and 33 onward, so
     * the current version follows 33.
     */
    public static final int SCHEMA_VERSION = 34;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity needs a line here, in dropAllTables and in the constructor; a table missing
        // from this list is not created for a new database by OpenHelper.
        AlbumDao.createTable(db, ifNotExists);
        DownloadAlbumDao.createTable(db, ifNotExists);
        DownloadTaskDao.createTable(db, ifNotExists);
        MusicDetailDao.createTable(db, ifNotExists);
        PlayListDao.createTable(db, ifNotExists);
        PlayListMusicDao.createTable(db, ifNotExists);
        RMusicDao.createTable(db, ifNotExists);
        RecentPlayMusicDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AlbumDao.dropTable(db, ifExists);
        DownloadAlbumDao.dropTable(db, ifExists);
        DownloadTaskDao.dropTable(db, ifExists);
        MusicDetailDao.dropTable(db, ifExists);
        PlayListDao.dropTable(db, ifExists);
        PlayListMusicDao.dropTable(db, ifExists);
        RMusicDao.dropTable(db, ifExists);
        RecentPlayMusicDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets an entry in daoConfigMap. DaoSession looks up every one of them,
     * so a DAO missing here makes the session constructor fail on a null config.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(DownloadAlbumDao.class);
        registerDaoClass(DownloadTaskDao.class);
        registerDaoClass(MusicDetailDao.class);
        registerDaoClass(PlayListDao.class);
        registerDaoClass(PlayListMusicDao.class);
        registerDaoClass(RMusicDao.class);
        registerDaoClass(RecentPlayMusicDao.class);
        registerDaoClass(SearchHistoryDao.class);
    }

    /**
     * The Session identity scope keeps loaded entities by key for the life of the session, so
     * repeated loads of one key return the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE, which expects tables that do not exist yet, as in a
            // new database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated, so all stored rows are lost whenever the
            // stored version is older than SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
