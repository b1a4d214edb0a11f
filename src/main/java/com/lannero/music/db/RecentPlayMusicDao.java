/*
 * Stores RecentPlayMusic objects in the RECENT_PLAY_MUSIC table for greenDAO, keyed by a Long ID.
 * One column order ties together Properties, createTable, bindValues and the two readEntity
 * methods: ordinal n is bind index n + 1 and cursor column offset + n, so a field change must be
 * made in all five places at once. Inserts pass the SQLite row id back through
 * updateKeyAfterInsert, and later updates find the row through getKey.
 */
package com.lannero.music.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECENT_PLAY_MUSIC".
*/
public class RecentPlayMusicDao extends AbstractDao<RecentPlayMusic, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "RECENT_PLAY_MUSIC";

    /**
     * Properties of entity RecentPlayMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Albumid = new Property(1, Long.class, "albumid", false, "ALBUMID");
        public final static Property Albumname = new Property(2, String.class, "albumname", false, "ALBUMNAME");
        public final static Property Albumimg = new Property(3, String.class, "albumimg", false, "ALBUMIMG");
        public final static Property Artist = new Property(4, String.class, "artist", false, "ARTIST");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Totaltime = new Property(6, String.class, "totaltime", false, "TOTALTIME");
        /**
         * Inserttime is the last of the eight columns at ordinal 7, so bindValues uses index 8 for
         * it and readEntity uses offset + 7.
         */
        public final static Property Inserttime = new Property(7, Long.class, "inserttime", false, "INSERTTIME");
    }

    public RecentPlayMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op instead of an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT means a null id gets the next rowid and ids of
        // deleted rows can be reused, while an explicit id, such as a music id, is stored as
        // given.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENT_PLAY_MUSIC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALBUMID\" INTEGER," + // 1: albumid
                "\"ALBUMNAME\" TEXT," + // 2: albumname
                "\"ALBUMIMG\" TEXT," + // 3: albumimg
                "\"ARTIST\" TEXT," + // 4: artist
                "\"NAME\" TEXT," + // 5: name
                "\"TOTALTIME\" TEXT," + // 6: totaltime
                "\"INSERTTIME\" INTEGER);"); // 7: inserttime

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's rows along with it; with ifExists false, a missing table is an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENT_PLAY_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentPlayMusic entity) {
        // Resets all eight parameters to NULL so a reused statement keeps nothing from the
        // previous entity; fields that are null below stay NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is set, the row takes that id; when id is null, SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long albumid = entity.getAlbumid();
        if (albumid != null) {
            stmt.bindLong(2, albumid);
        }
 
        String albumname = entity.getAlbumname();
        if (albumname != null) {
            stmt.bindString(3, albumname);
        }
 
        String albumimg = entity.getAlbumimg();
        if (albumimg != null) {
            stmt.bindString(4, albumimg);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String totaltime = entity.getTotaltime();
        if (totaltime != null) {
            stmt.bindString(7, totaltime);
        }
 
        Long inserttime = entity.getInserttime();
        if (inserttime != null) {
            // Epoch milliseconds exceed the int range, so the value is bound and read as a long,
            // never as an int.
            stmt.bindLong(8, inserttime);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentPlayMusic entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentPlayMusic readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because getLong cannot return null; without the
        // check, a NULL INSERTTIME would not read back as null.
        RecentPlayMusic entity = new RecentPlayMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // albumname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumimg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totaltime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // inserttime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecentPlayMusic entity, int offset) {
        // Overwrites every field of an existing object from the row, setting null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlbumname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotaltime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInserttime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecentPlayMusic entity, long rowId) {
        // Because ID is the INTEGER PRIMARY KEY, the row id SQLite returns for the insert is the
        // ID, and storing it makes getKey and hasKey work for the new object. For example, a track
        // inserted with id 42 gets rowId 42 back.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecentPlayMusic entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentPlayMusic entity) {
        // Only an entity whose id is set has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
