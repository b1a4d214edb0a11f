/*
 * Maps PlayList objects to rows of the PLAY_LIST table through greenDAO's AbstractDao, keyed by
 * the Long playListId. The Properties ordinals, the createTable column list, the bind positions in
 * bindValues and the cursor offsets in both readEntity methods follow one order, playListId first
 * and count last, so a column added or moved must change in all four places. Writes go from an
 * entity through bindValues into a statement. Reads go from a cursor through readEntity into a new
 * or existing PlayList, and attachEntity then hands that entity the session kept from the
 * constructor.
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
 * DAO for table "PLAY_LIST".
*/
public class PlayListDao extends AbstractDao<PlayList, Long> {

    public static final String TABLENAME = "PLAY_LIST";

    /**
     * Properties of entity PlayList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset read in readEntity and is one less than the bind
         * index in bindValues; ordinal 0 alone carries the primary-key flag.
         */
        public final static Property PlayListId = new Property(0, Long.class, "playListId", true, "PLAY_LIST_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Picture = new Property(3, String.class, "picture", false, "PICTURE");
        public final static Property Tracks = new Property(4, Integer.class, "tracks", false, "TRACKS");
        public final static Property CustomerId = new Property(5, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property StartIndex = new Property(6, Integer.class, "startIndex", false, "START_INDEX");
        public final static Property Count = new Property(7, Integer.class, "count", false, "COUNT");
    }

    /**
     * Kept only so attachEntity can give it to each PlayList this DAO attaches.
     */
    private DaoSession daoSession;

    public PlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "PLAY_LIST", so a repeat
        // call leaves the table alone instead of failing; the trailing space keeps the words
        // apart.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST\" (" + //
                "\"PLAY_LIST_ID\" INTEGER PRIMARY KEY ," + // 0: playListId
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"PICTURE\" TEXT," + // 3: picture
                "\"TRACKS\" INTEGER," + // 4: tracks
                "\"CUSTOMER_ID\" INTEGER," + // 5: customerId
                "\"START_INDEX\" INTEGER," + // 6: startIndex
                "\"COUNT\" INTEGER);"); // 7: count

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayList entity) {
        // Clearing first makes every null field below reach SQL as NULL rather than keep a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long playListId = entity.getPlayListId();
        // A null key stays unbound, so SQLite picks a new rowid for the INTEGER PRIMARY KEY;
        // updateKeyAfterInsert then stores it, e.g. rowid 7 becomes playListId 7.
        if (playListId != null) {
            stmt.bindLong(1, playListId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(4, picture);
        }
 
        Integer tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindLong(5, tracks);
        }
 
        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(6, customerId);
        }
 
        Integer startIndex = entity.getStartIndex();
        if (startIndex != null) {
            stmt.bindLong(7, startIndex);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(8, count);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(PlayList entity) {
        // The base class registers the entity first; the session is set after, so the PlayList
        // holds the session this DAO belongs to.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is tested first so a NULL key comes back as null, not a number; offset lets the
        // entity's columns start partway into a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayList readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must match PlayList's constructor order; with offset 3, for
        // example, name is read from cursor column 4.
        PlayList entity = new PlayList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // playListId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picture
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // tracks
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // customerId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // startIndex
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayList entity, int offset) {
        // Overwrites every field, key included, on an instance already held, as the base class
        // does on refresh.
        entity.setPlayListId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTracks(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCustomerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStartIndex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayList entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id is the key itself, so the in-memory object
        // now matches its stored row.
        entity.setPlayListId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayList entity) {
        if(entity != null) {
            return entity.getPlayListId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayList entity) {
        // Expects a non-null entity; the base class's save inserts when this is false and updates
        // when it is true.
        return entity.getPlayListId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class set fields on existing objects, which updateKeyAfterInsert and
        // the in-place readEntity rely on.
        return true;
    }


}
