/*
 * Maps Album objects to rows of the ALBUM table for greenDAO and back again. createTable and
 * dropTable manage the table itself, and bindValues copies an album's fields into a prepared
 * statement by column position. The readEntity variants build or refill an album from a cursor,
 * and the key methods let the framework use id as the primary key. Column positions 0 to 3 must
 * stay the same in Properties, the CREATE statement, the bind indices and the cursor offsets.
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
 * DAO for table "ALBUM".
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor offsets use; true marks id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artists = new Property(2, String.class, "artists", false, "ARTISTS");
        public final static Property Smallimg = new Property(3, String.class, "smallimg", false, "SMALLIMG");
    }

    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, an existing table makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTISTS\" TEXT," + // 2: artists
                "\"SMALLIMG\" TEXT);"); // 3: smallimg

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Album entity) {
        // Clearing first leaves each skipped parameter unbound, so a null field is stored as NULL
        // instead of reusing a value from the statement's previous use.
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
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Album entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID column gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Album readEntity(Cursor cursor, int offset) {
        // offset is where the album's columns start in the cursor. With offset 4, the id comes
        // from column 4 and smallimg from column 7.
        Album entity = new Album( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artists
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // smallimg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtists(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSmallimg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Album entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so the returned row id is
        // the album's key and is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Album entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Album entity) {
        // Unlike getKey, this reads entity directly, so it needs a non-null album.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
