/*
 * Maps MusicDetail objects to and from the 28-column MUSIC_DETAIL SQLite table through greenDAO's
 * AbstractDao. Every column has one position that must agree in four places: its Properties
 * ordinal, its order in createTable, its bind index in bindValues (ordinal + 1) and its cursor
 * position in readEntity (offset + ordinal). Writes go entity → bindValues → statement, reads go
 * cursor → readEntity → new or existing entity, and the ID column is the key that readKey, getKey
 * and updateKeyAfterInsert use. Every column is nullable, and each nullable field is stored as SQL
 * NULL when it is null.
 */
package com.lannero.music.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC_DETAIL".
*/
public class MusicDetailDao extends AbstractDao<MusicDetail, Long> {

    /**
     * Table name; createTable and dropTable repeat the same name as a quoted literal, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "MUSIC_DETAIL";

    /**
     * Properties of entity MusicDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Each ordinal is also the cursor
         * position relative to offset and one less than the statement bind index, so Id is read at
         * offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Long fields such as this one become INTEGER columns and are read back with getLong.
         */
        public final static Property Albumid = new Property(2, Long.class, "albumid", false, "ALBUMID");
        public final static Property Albumname = new Property(3, String.class, "albumname", false, "ALBUMNAME");
        public final static Property Albumimg = new Property(4, String.class, "albumimg", false, "ALBUMIMG");
        public final static Property Smallimg = new Property(5, String.class, "smallimg", false, "SMALLIMG");
        public final static Property Publishtime = new Property(6, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Language = new Property(7, String.class, "language", false, "LANGUAGE");
        public final static Property Artistname = new Property(8, String.class, "artistname", false, "ARTISTNAME");
        public final static Property Companyname = new Property(9, String.class, "companyname", false, "COMPANYNAME");
        /**
         * Integer fields are stored in INTEGER columns, bound with bindLong after widening to long
         * and read back with getInt.
         */
        public final static Property Size = new Property(10, Integer.class, "size", false, "SIZE");
        public final static Property Playtimes = new Property(11, String.class, "playtimes", false, "PLAYTIMES");
        public final static Property Technology = new Property(12, String.class, "technology", false, "TECHNOLOGY");
        public final static Property Listenurl = new Property(13, String.class, "listenurl", false, "LISTENURL");
        public final static Property Playurl = new Property(14, String.class, "playurl", false, "PLAYURL");
        public final static Property Dtsurl = new Property(15, String.class, "dtsurl", false, "DTSURL");
        public final static Property Lyrics = new Property(16, String.class, "lyrics", false, "LYRICS");
        /**
         * Float fields are stored as REAL: bindValues widens them to double for bindDouble, and
         * readEntity narrows them back with getFloat, so 1.5f round-trips as 1.5f.
         */
        public final static Property Price = new Property(17, Float.class, "price", false, "PRICE");
        public final static Property Score = new Property(18, Float.class, "score", false, "SCORE");
        public final static Property State = new Property(19, String.class, "state", false, "STATE");
        /**
         * The Java name is camelCase but the column name is upper snake case (FLAC_AVAIL); queries
         * must use the column name given here.
         */
        public final static Property FlacAvail = new Property(20, Integer.class, "flacAvail", false, "FLAC_AVAIL");
        public final static Property Mp3Avail = new Property(21, Integer.class, "mp3Avail", false, "MP3_AVAIL");
        public final static Property KwId = new Property(22, Long.class, "kwId", false, "KW_ID");
        public final static Property Artistid = new Property(23, String.class, "artistid", false, "ARTISTID");
        public final static Property Productid = new Property(24, Integer.class, "productid", false, "PRODUCTID");
        public final static Property Tafid = new Property(25, Integer.class, "tafid", false, "TAFID");
        public final static Property DownloadUrl = new Property(26, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        /**
         * Boolean is stored in an INTEGER column as 1 or 0, with NULL kept for a null value, so
         * the field has three states.
         */
        public final static Property Is24bit = new Property(27, Boolean.class, "is24bit", false, "IS24BIT");
    }


    /**
     * Builds the DAO from its configuration alone, without a DaoSession.
     */
    public MusicDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the DaoSession that owns it.
     */
    public MusicDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it
        // SQLite fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes ID an alias of SQLite's rowid, so an insert that leaves ID
        // unbound gets a new id from SQLite. No column has NOT NULL, which matches bindValues
        // leaving null fields unbound. The column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_DETAIL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ALBUMID\" INTEGER," + // 2: albumid
                "\"ALBUMNAME\" TEXT," + // 3: albumname
                "\"ALBUMIMG\" TEXT," + // 4: albumimg
                "\"SMALLIMG\" TEXT," + // 5: smallimg
                "\"PUBLISHTIME\" TEXT," + // 6: publishtime
                "\"LANGUAGE\" TEXT," + // 7: language
                "\"ARTISTNAME\" TEXT," + // 8: artistname
                "\"COMPANYNAME\" TEXT," + // 9: companyname
                "\"SIZE\" INTEGER," + // 10: size
                "\"PLAYTIMES\" TEXT," + // 11: playtimes
                "\"TECHNOLOGY\" TEXT," + // 12: technology
                "\"LISTENURL\" TEXT," + // 13: listenurl
                "\"PLAYURL\" TEXT," + // 14: playurl
                "\"DTSURL\" TEXT," + // 15: dtsurl
                "\"LYRICS\" TEXT," + // 16: lyrics
                "\"PRICE\" REAL," + // 17: price
                "\"SCORE\" REAL," + // 18: score
                "\"STATE\" TEXT," + // 19: state
                "\"FLAC_AVAIL\" INTEGER," + // 20: flacAvail
                "\"MP3_AVAIL\" INTEGER," + // 21: mp3Avail
                "\"KW_ID\" INTEGER," + // 22: kwId
                "\"ARTISTID\" TEXT," + // 23: artistid
                "\"PRODUCTID\" INTEGER," + // 24: productid
                "\"TAFID\" INTEGER," + // 25: tafid
                "\"DOWNLOAD_URL\" TEXT," + // 26: downloadUrl
                "\"IS24BIT\" INTEGER);"); // 27: is24bit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the drop is skipped quietly when the table is missing; without it SQLite
        // raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_DETAIL\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an insert or update statement from one entity, using bind index =
     * property ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicDetail entity) {
        // Null fields are skipped, not bound, so they rely on this reset to NULL. Without it, a
        // value bound earlier on the same statement would stay at that index and be written for
        // this entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and on insert SQLite then assigns the rowid that
        // updateKeyAfterInsert copies back.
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
 
        String smallimg = entity.getSmallimg();
        if (smallimg != null) {
            stmt.bindString(6, smallimg);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(7, publishtime);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }
 
        String artistname = entity.getArtistname();
        if (artistname != null) {
            stmt.bindString(9, artistname);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(10, companyname);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            // The Integer is unboxed and widened to long; SQLite stores every integer type the
            // same way.
            stmt.bindLong(11, size);
        }
 
        String playtimes = entity.getPlaytimes();
        if (playtimes != null) {
            stmt.bindString(12, playtimes);
        }
 
        String technology = entity.getTechnology();
        if (technology != null) {
            stmt.bindString(13, technology);
        }
 
        String listenurl = entity.getListenurl();
        if (listenurl != null) {
            stmt.bindString(14, listenurl);
        }
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(15, playurl);
        }
 
        String dtsurl = entity.getDtsurl();
        if (dtsurl != null) {
            stmt.bindString(16, dtsurl);
        }
 
        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(17, lyrics);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            // The float is widened to double because the statement binds only doubles for REAL
            // columns.
            stmt.bindDouble(18, price);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(19, score);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(20, state);
        }
 
        Integer flacAvail = entity.getFlacAvail();
        if (flacAvail != null) {
            stmt.bindLong(21, flacAvail);
        }
 
        Integer mp3Avail = entity.getMp3Avail();
        if (mp3Avail != null) {
            stmt.bindLong(22, mp3Avail);
        }
 
        Long kwId = entity.getKwId();
        if (kwId != null) {
            stmt.bindLong(23, kwId);
        }
 
        String artistid = entity.getArtistid();
        if (artistid != null) {
            stmt.bindString(24, artistid);
        }
 
        Integer productid = entity.getProductid();
        if (productid != null) {
            stmt.bindLong(25, productid);
        }
 
        Integer tafid = entity.getTafid();
        if (tafid != null) {
            stmt.bindLong(26, tafid);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(27, downloadUrl);
        }
 
        Boolean is24bit = entity.getIs24bit();
        if (is24bit != null) {
            // true becomes 1 and false becomes 0. A null is left unbound so it stays NULL, which
            // readEntity turns back into null.
            stmt.bindLong(28, is24bit ? 1L: 0L);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * Both must list the same fields at the same indices, or the two write paths will store
     * different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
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
 
        String smallimg = entity.getSmallimg();
        if (smallimg != null) {
            stmt.bindString(6, smallimg);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(7, publishtime);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(8, language);
        }
 
        String artistname = entity.getArtistname();
        if (artistname != null) {
            stmt.bindString(9, artistname);
        }
 
        String companyname = entity.getCompanyname();
        if (companyname != null) {
            stmt.bindString(10, companyname);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(11, size);
        }
 
        String playtimes = entity.getPlaytimes();
        if (playtimes != null) {
            stmt.bindString(12, playtimes);
        }
 
        String technology = entity.getTechnology();
        if (technology != null) {
            stmt.bindString(13, technology);
        }
 
        String listenurl = entity.getListenurl();
        if (listenurl != null) {
            stmt.bindString(14, listenurl);
        }
 
        String playurl = entity.getPlayurl();
        if (playurl != null) {
            stmt.bindString(15, playurl);
        }
 
        String dtsurl = entity.getDtsurl();
        if (dtsurl != null) {
            stmt.bindString(16, dtsurl);
        }
 
        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(17, lyrics);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(18, price);
        }
 
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(19, score);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(20, state);
        }
 
        Integer flacAvail = entity.getFlacAvail();
        if (flacAvail != null) {
            stmt.bindLong(21, flacAvail);
        }
 
        Integer mp3Avail = entity.getMp3Avail();
        if (mp3Avail != null) {
            stmt.bindLong(22, mp3Avail);
        }
 
        Long kwId = entity.getKwId();
        if (kwId != null) {
            stmt.bindLong(23, kwId);
        }
 
        String artistid = entity.getArtistid();
        if (artistid != null) {
            stmt.bindString(24, artistid);
        }
 
        Integer productid = entity.getProductid();
        if (productid != null) {
            stmt.bindLong(25, productid);
        }
 
        Integer tafid = entity.getTafid();
        if (tafid != null) {
            stmt.bindLong(26, tafid);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(27, downloadUrl);
        }
 
        Boolean is24bit = entity.getIs24bit();
        if (is24bit != null) {
            stmt.bindLong(28, is24bit ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, which is ID. A NULL in that column gives a null
        // key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor's current row. offset is the cursor column that holds
     * this entity's ID, so with offset 5, name is read from column 6 and price from column 22.
     */
    @Override
    public MusicDetail readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the ordinal order exactly. Each column is first tested
        // with isNull so NULL becomes a null field, not 0 or false. is24bit reads the column as a
        // short, and any non-zero value becomes true.
        MusicDetail entity = new MusicDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // albumid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumimg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smallimg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // publishtime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // language
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // artistname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // companyname
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // size
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // playtimes
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // technology
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // listenurl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // playurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // dtsurl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lyrics
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // price
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // score
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // state
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // flacAvail
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // mp3Avail
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // kwId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // artistid
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // productid
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // tafid
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // downloadUrl
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0 // is24bit
        );
        // The entity is not attached to a session or entity cache here.
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor's current row. Every field is overwritten,
     * including with null where the column is NULL, so no earlier value of the object remains.
     */
    @Override
    public void readEntity(Cursor cursor, MusicDetail entity, int offset) {
        // This uses the same offset rule as the constructing overload; the two readers must stay
        // in step with each other and with bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlbumid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAlbumname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumimg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmallimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLanguage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArtistname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompanyname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPlaytimes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTechnology(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setListenurl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlayurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDtsurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLyrics(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrice(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setScore(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setState(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFlacAvail(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMp3Avail(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setKwId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setArtistid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProductid(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setTafid(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setDownloadUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // A stored 1 gives true and a stored 0 gives false; any other non-zero value also gives
        // true.
        entity.setIs24bit(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
     }
    
    /**
     * Called after an insert with the new row's rowId. Because ID aliases the rowid, this is the
     * entity's primary key, so it is written into the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MusicDetail entity, long rowId) {
        // This overwrites any id the entity already had. For an entity inserted with id 42 the
        // rowId is 42 as well, so the value does not change.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MusicDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicDetail entity) {
        // Calls entity.getId() directly, so the entity passed in must not be null. An entity
        // counts as having a key as soon as its id is set, even if no row has that id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place,
        // not only inserted and deleted.
        return true;
    }
    
}
