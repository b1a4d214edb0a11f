/*
 * Maps DownloadAlbum objects to the DOWNLOAD_ALBUM table for greenDAO, the same way AlbumDao
 * handles albums, with an extra TOTAL integer column. It also keeps the session it was built with
 * and passes it to each entity it attaches. That is what lets a loaded DownloadAlbum resolve its
 * download task list through DownloadTaskDao. Column positions 0 to 4 must agree across
 * Properties, the CREATE statement, the bind indices and the cursor offsets.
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
 * DAO for table "DOWNLOAD_ALBUM".
*/
public class DownloadAlbumDao extends AbstractDao<DownloadAlbum, Long> {

    public static final String TABLENAME = "DOWNLOAD_ALBUM";

    /**
     * Properties of entity DownloadAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artists = new Property(2, String.class, "artists", false, "ARTISTS");
        public final static Property Smallimg = new Property(3, String.class, "smallimg", false, "SMALLIMG");
        /**
         * Ordinal 4 is the last column; a new property would take ordinal 5, bind index 6 and
         * cursor offset 5.
         */
        public final static Property Total = new Property(4, Integer.class, "total", false, "TOTAL");
    }

    /**
     * Kept for attachEntity; without it, attached albums get a null session and
     * getDownloadTaskList throws DaoException.
     */
    private DaoSession daoSession;

    public DownloadAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ALBUM\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTISTS\" TEXT," + // 2: artists
                "\"SMALLIMG\" TEXT," + // 3: smallimg
                "\"TOTAL\" INTEGER);"); // 4: total

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ALBUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadAlbum entity) {
        // Clearing first makes each null field go in as NULL instead of a value left bound from
        // the previous use of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artists = entity.getArtists();
        if (artists != null) {
            stmt.bindString(3, artists);
        }
 
        String smallimg = entity.getSmallimg();
        if (smallimg != null) {
            stmt.bindString(4, smallimg);
        }
 
        Integer total = entity.getTotal();
        if (total != null) {
            // The Integer is widened to long for binding; the INTEGER column holds it unchanged,
            // and readEntity narrows it back with getInt.
            stmt.bindLong(5, total);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadAlbum entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DownloadAlbum entity) {
        // The framework's attach runs first, and then the session is set on the entity, so each
        // album attached here can load its tasks lazily.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadAlbum readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order: id, name, artists, smallimg, total. With
        // offset 0, total comes from column 4.
        DownloadAlbum entity = new DownloadAlbum( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artists
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // smallimg
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // total
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadAlbum entity, int offset) {
        // Refills an existing object in place from the same columns, turning NULL columns into
        // null; unlike the other readEntity, it creates no new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtists(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSmallimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadAlbum entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, which is SQLite's row id, so the new row id is the key and
        // is stored on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadAlbum entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadAlbum entity) {
        // Needs a non-null entity, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
