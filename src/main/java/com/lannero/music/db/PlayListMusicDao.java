/*
 * Maps PlayListMusic objects to PLAY_LIST_MUSIC rows through greenDAO's AbstractDao, keyed by a
 * Long id. Properties ordinals, the createTable column list, bindValues positions and readEntity
 * offsets share one order, id first and recordingTime last, so all four change together. Unlike
 * PlayListDao it keeps no session and does not override attachEntity. On first use it also builds
 * a single cached query that lists the rows whose PLAY_LIST_ID equals a given value, and it runs
 * that query through a per-thread copy on each call.
 */
package com.lannero.music.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAY_LIST_MUSIC".
*/
public class PlayListMusicDao extends AbstractDao<PlayListMusic, Long> {

    public static final String TABLENAME = "PLAY_LIST_MUSIC";

    /**
     * Properties of entity PlayListMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Indexed with TrackId by the unique index from createTable, and the column the cached
         * relationship query filters on.
         */
        public final static Property PlayListId = new Property(1, Long.class, "playListId", false, "PLAY_LIST_ID");
        public final static Property TrackId = new Property(2, Long.class, "trackId", false, "TRACK_ID");
        /**
         * Stored as TEXT while the other ids are INTEGER, so ordering on it follows string rules:
         * "10" sorts before "9".
         */
        public final static Property AlbumId = new Property(3, String.class, "albumId", false, "ALBUM_ID");
        public final static Property SmallImg = new Property(4, String.class, "smallImg", false, "SMALL_IMG");
        public final static Property AlbumName = new Property(5, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Actor = new Property(6, String.class, "actor", false, "ACTOR");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property RecordingTime = new Property(8, String.class, "recordingTime", false, "RECORDING_TIME");
    }

    public PlayListMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Applies to both the table and the index below; with ifNotExists false a second call
        // fails on the table before the index is reached.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST_MUSIC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAY_LIST_ID\" INTEGER," + // 1: playListId
                "\"TRACK_ID\" INTEGER," + // 2: trackId
                "\"ALBUM_ID\" TEXT," + // 3: albumId
                "\"SMALL_IMG\" TEXT," + // 4: smallImg
                "\"ALBUM_NAME\" TEXT," + // 5: albumName
                "\"ACTOR\" TEXT," + // 6: actor
                "\"NAME\" TEXT," + // 7: name
                "\"RECORDING_TIME\" TEXT);"); // 8: recordingTime
        // Unique, so insertOrReplace of an equal playListId/trackId replaces the stored row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PLAY_LIST_MUSIC_PLAY_LIST_ID_TRACK_ID ON \"PLAY_LIST_MUSIC\"" +
                " (\"PLAY_LIST_ID\" ASC,\"TRACK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayListMusic entity) {
        // Clearing first sends every null field below to SQL as NULL. SQLite treats NULLs as
        // distinct in a unique index, so rows with a null playListId or trackId never collide.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound and SQLite assigns a rowid, which updateKeyAfterInsert copies
        // back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindLong(2, playListId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(3, trackId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(4, albumId);
        }
 
        String smallImg = entity.getSmallImg();
        if (smallImg != null) {
            stmt.bindString(5, smallImg);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }
 
        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(7, actor);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String recordingTime = entity.getRecordingTime();
        if (recordingTime != null) {
            stmt.bindString(9, recordingTime);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayListMusic entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayListMusic readEntity(Cursor cursor, int offset) {
        // Values go to the nine-argument constructor in column order; a NULL ALBUM_ID gives
        // albumId null, not an empty string.
        PlayListMusic entity = new PlayListMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playListId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // trackId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // smallImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // recordingTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayListMusic entity, int offset) {
        // Overwrites every field, key included, on an instance already held, as the base class
        // does on refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTrackId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAlbumId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSmallImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRecordingTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayListMusic entity, long rowId) {
        // The row id equals the INTEGER PRIMARY KEY, so this makes the entity match its stored row
        // and returns the key the base class records.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayListMusic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayListMusic entity) {
        // Expects a non-null entity; the base class's save inserts when this is false and updates
        // when it is true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built once and shared; it is never run directly, only through copies from forCurrentThread.
     */
    private Query<PlayListMusic> playList_PlayListTrackQuery;

    /** Internal query to resolve the "playListTrack" to-many relationship of PlayList. */
    public List<PlayListMusic> _queryPlayList_PlayListTrack(Long playListId) {
        // Locking on the DAO stops two threads from both building the query on first use.
        synchronized (this) {
            if (playList_PlayListTrackQuery == null) {
                QueryBuilder<PlayListMusic> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below.
                queryBuilder.where(Properties.PlayListId.eq(null));
                playList_PlayListTrackQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setting parameter 0 here does not disturb a
        // concurrent call; for playListId 3 the result is every row with PLAY_LIST_ID 3, or an
        // empty list if none match.
        Query<PlayListMusic> query = playList_PlayListTrackQuery.forCurrentThread();
        query.setParameter(0, playListId);
        return query.list();
    }

}
