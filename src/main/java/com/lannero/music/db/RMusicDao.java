/*
 * Maps RMusic objects to rows of the RMUSIC SQLite table for greenDAO, with a Long ID as the key.
 * createTable and dropTable manage the schema. bindValues writes an entity's 17 fields into an
 * insert or update statement, and readKey and the two readEntity methods read them back from a
 * cursor. All of these rely on one column order: a Property's ordinal n is bind index n + 1 and
 * cursor column offset + n. Adding or moving a field therefore means changing Properties,
 * createTable, bindValues and both readEntity methods together.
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
 * DAO for table "RMUSIC".
*/
public class RMusicDao extends AbstractDao<RMusic, Long> {

    /**
     * Table name used by greenDAO queries; it must equal the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "RMUSIC";

    /**
     * Properties of entity RMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is the cursor position and the bind
         * index minus one; true marks ID as the primary key. The Java types here must match the
         * entity's getters: IsFlac, State and Trackno are Integer, and Price is Float.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Albumid = new Property(2, Long.class, "albumid", false, "ALBUMID");
        public final static Property Albumname = new Property(3, String.class, "albumname", false, "ALBUMNAME");
        public final static Property Albumimg = new Property(4, String.class, "albumimg", false, "ALBUMIMG");
        public final static Property Artist = new Property(5, String.class, "artist", false, "ARTIST");
        public final static Property Artistid = new Property(6, String.class, "artistid", false, "ARTISTID");
        /**
         * IsFlac is an Integer rather than a boolean, so it is stored as INTEGER and read with
         * getInt, and null stays distinct from 0.
         */
        public final static Property IsFlac = new Property(7, Integer.class, "isFlac", false, "IS_FLAC");
        public final static Property PlayingPath = new Property(8, String.class, "playingPath", false, "PLAYING_PATH");
        public final static Property Playurl = new Property(9, String.class, "playurl", false, "PLAYURL");
        /**
         * Price is a Float held in a REAL column: it is widened to double on bind and narrowed
         * back with getFloat on read.
         */
        public final static Property Price = new Property(10, Float.class, "price", false, "PRICE");
        public final static Property Productid = new Property(11, Long.class, "productid", false, "PRODUCTID");
        public final static Property State = new Property(12, Integer.class, "state", false, "STATE");
        public final static Property Tafid = new Property(13, String.class, "tafid", false, "TAFID");
        public final static Property Testurl = new Property(14, String.class, "testurl", false, "TESTURL");
        public final static Property Totaltime = new Property(15, String.class, "totaltime", false, "TOTALTIME");
        public final static Property Trackno = new Property(16, Integer.class, "trackno", false, "TRACKNO");
    }

    /**
     * Passes the config and session straight to AbstractDao, which does the SQL work through the
     * overrides below.
     */
    public RMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on a
        // database that already has the table; without it, a second call fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a NULL ID
        // makes SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"RMUSIC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ALBUMID\" INTEGER," + // 2: albumid
                "\"ALBUMNAME\" TEXT," + // 3: albumname
                "\"ALBUMIMG\" TEXT," + // 4: albumimg
                "\"ARTIST\" TEXT," + // 5: artist
                "\"ARTISTID\" TEXT," + // 6: artistid
                "\"IS_FLAC\" INTEGER," + // 7: isFlac
                "\"PLAYING_PATH\" TEXT," + // 8: playingPath
                "\"PLAYURL\" TEXT," + // 9: playurl
                "\"PRICE\" REAL," + // 10: price
                "\"PRODUCTID\" INTEGER," + // 11: productid
                "\"STATE\" INTEGER," + // 12: state
                "\"TAFID\" TEXT," + // 13: tafid
                "\"TESTURL\" TEXT," + // 14: testurl
                "\"TOTALTIME\" TEXT," + // 15: totaltime
                "\"TRACKNO\" INTEGER);"); // 16: trackno

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RMUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RMusic entity) {
        // Clearing first resets every parameter to NULL, so a statement reused from the previous
        // entity keeps none of its values. Each null field below is simply left unbound and is
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the row id and
        // updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long albumid = entity.getAlbumid();
        if (albumid != null) {
            stmt.bindLong(3, albumid);
        }
 
        String albumname = entity.getAlbumname();
        if (albumname != null) {
            stmt.bindString(4, albumname);
        }
 
        String albumimg = entity.getAlbumimg();
        if (albumimg != null) {
            stmt.bindString(5, albumimg);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
 
        String artistid = entity.getArtistid();
        if (artistid != null) {
            stmt.bindString(7, artistid);
        }
 
        Integer isFlac = entity.getIsFlac();
        if (isFlac != null) {
            // The Integer widens to long for binding; for example, isFlac 1 is stored as INTEGER
            // 1.
            stmt.bindLong(8, isFlac);
        }
 
        String playingPath = entity.getPlayingPath();
        if (playingPath != null) {
            stmt.bindString(9, playingPath);
        }
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(10, playurl);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The Float widens to double here, so a price of 0.1f is stored as 0.10000000149011612
            // and reads back as 0.1f through getFloat.
            stmt.bindDouble(11, price);
        }
 
        Long productid = entity.getProductid();
        if (productid != null) {
            stmt.bindLong(12, productid);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(13, state);
        }
 
        String tafid = entity.getTafid();
        if (tafid != null) {
            stmt.bindString(14, tafid);
        }
 
        String testurl = entity.getTesturl();
        if (testurl != null) {
            stmt.bindString(15, testurl);
        }
 
        String totaltime = entity.getTotaltime();
        if (totaltime != null) {
            stmt.bindString(16, totaltime);
        }
 
        Integer trackno = entity.getTrackno();
        if (trackno != null) {
            // Index 17 is the last of the 17 columns; bind indices start at 1 while Property
            // ordinals start at 0.
            stmt.bindLong(17, trackno);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RMusic entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RMusic readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive getters cannot return
        // null; without the check, a NULL price would not come back as null. The arguments follow
        // the column order and must line up with the RMusic constructor's parameters.
        RMusic entity = new RMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // albumid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumimg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // artist
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // artistid
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isFlac
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // playingPath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // playurl
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // productid
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // state
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tafid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // testurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // totaltime
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // trackno
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RMusic entity, int offset) {
        // Overwrites every field of an existing object from the row, nulls included, instead of
        // building a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAlbumname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumimg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArtist(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArtistid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsFlac(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPlayingPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlayurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setProductid(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTafid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTesturl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotaltime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTrackno(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RMusic entity, long rowId) {
        // Because ID is the INTEGER PRIMARY KEY, the SQLite row id is the ID, and writing it back
        // lets later calls find the row by key. For example, inserting into an empty table gives
        // rowId 1, after which getId() returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RMusic entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RMusic entity) {
        // An entity with no id yet reports false; inserting it sets the id through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
