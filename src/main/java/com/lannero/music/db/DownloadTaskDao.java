/*
 * Maps DownloadTask objects to the 24-column DOWNLOAD_TASK table for greenDAO, and finds the
 * download tasks that belong to one DownloadAlbum. The key is MUSIC_ID. ALBUM_ID is the link that
 * _queryDownloadAlbum_DownloadTaskList filters on when a DownloadAlbum first loads its task list.
 * bindValues writes fields into statement parameters 1 to 24, the readEntity variants read cursor
 * columns offset+0 to offset+23, and the two booleans are stored as 0 or 1 integers. Each column's
 * position must agree across Properties, the CREATE statement, the bind index and the cursor
 * offset; moving one column shifts every read after it.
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
 * DAO for table "DOWNLOAD_TASK".
*/
public class DownloadTaskDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is musicId, not a separate id field, so a second plain insert with the same
         * musicId fails on the primary key.
         */
        public final static Property MusicId = new Property(0, Long.class, "musicId", true, "MUSIC_ID");
        /**
         * albumId is the only column the relation query filters on; it holds the id of the
         * DownloadAlbum that the task belongs to.
         */
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "ALBUM_ID");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property Category = new Property(4, Integer.class, "category", false, "CATEGORY");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property Artist = new Property(6, String.class, "artist", false, "ARTIST");
        public final static Property SavePath = new Property(7, String.class, "savePath", false, "SAVE_PATH");
        public final static Property TotalTime = new Property(8, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property FinishedSize = new Property(9, Long.class, "finishedSize", false, "FINISHED_SIZE");
        public final static Property TotalSize = new Property(10, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property Percent = new Property(11, Integer.class, "percent", false, "PERCENT");
        public final static Property Speed = new Property(12, Integer.class, "speed", false, "SPEED");
        public final static Property DownloadState = new Property(13, Integer.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Accountno = new Property(14, String.class, "accountno", false, "ACCOUNTNO");
        /**
         * The Boolean properties are stored in INTEGER columns as 1 or 0 and read back as value !=
         * 0.
         */
        public final static Property Istodelete = new Property(15, Boolean.class, "istodelete", false, "ISTODELETE");
        public final static Property Insertdate = new Property(16, Long.class, "insertdate", false, "INSERTDATE");
        public final static Property Date = new Property(17, String.class, "date", false, "DATE");
        public final static Property Authorization = new Property(18, String.class, "authorization", false, "AUTHORIZATION");
        public final static Property Securitytoken = new Property(19, String.class, "securitytoken", false, "SECURITYTOKEN");
        public final static Property FoundFlacMark = new Property(20, Boolean.class, "foundFlacMark", false, "FOUND_FLAC_MARK");
        public final static Property Validatecode = new Property(21, String.class, "validatecode", false, "VALIDATECODE");
        public final static Property AlbumCategory = new Property(22, Integer.class, "albumCategory", false, "ALBUM_CATEGORY");
        /**
         * Ordinal 23 is the last. Each ordinal n is bind index n+1 and cursor column offset+n; for
         * example, percent has ordinal 11, binds at index 12 and is read from offset+11.
         */
        public final static Property MusicName = new Property(23, String.class, "musicName", false, "MUSIC_NAME");
    }

    /**
     * attachEntity needs it to give loaded tasks this session.
     */
    private DaoSession daoSession;

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, CREATE fails when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that Properties, bindValues and readEntity
        // use; declaring MUSIC_ID as INTEGER PRIMARY KEY also makes it SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" + //
                "\"MUSIC_ID\" INTEGER PRIMARY KEY ," + // 0: musicId
                "\"ALBUM_ID\" INTEGER," + // 1: albumId
                "\"IMG_URL\" TEXT," + // 2: imgUrl
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"CATEGORY\" INTEGER," + // 4: category
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"ARTIST\" TEXT," + // 6: artist
                "\"SAVE_PATH\" TEXT," + // 7: savePath
                "\"TOTAL_TIME\" TEXT," + // 8: totalTime
                "\"FINISHED_SIZE\" INTEGER," + // 9: finishedSize
                "\"TOTAL_SIZE\" INTEGER," + // 10: totalSize
                "\"PERCENT\" INTEGER," + // 11: percent
                "\"SPEED\" INTEGER," + // 12: speed
                "\"DOWNLOAD_STATE\" INTEGER," + // 13: downloadState
                "\"ACCOUNTNO\" TEXT," + // 14: accountno
                "\"ISTODELETE\" INTEGER," + // 15: istodelete
                "\"INSERTDATE\" INTEGER," + // 16: insertdate
                "\"DATE\" TEXT," + // 17: date
                "\"AUTHORIZATION\" TEXT," + // 18: authorization
                "\"SECURITYTOKEN\" TEXT," + // 19: securitytoken
                "\"FOUND_FLAC_MARK\" INTEGER," + // 20: foundFlacMark
                "\"VALIDATECODE\" TEXT," + // 21: validatecode
                "\"ALBUM_CATEGORY\" INTEGER," + // 22: albumCategory
                "\"MUSIC_NAME\" TEXT);"); // 23: musicName

    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent; with true, it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // Clearing first is what turns each skipped null field into NULL; otherwise a value bound
        // in the statement's previous use would be written again.
        stmt.clearBindings();
 
        // musicId goes to parameter 1. When it is null, the key column gets NULL, SQLite assigns a
        // new row id, and updateKeyAfterInsert stores that row id as the musicId.
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
 
        // albumId ties the task to a DownloadAlbum. A null albumId leaves the task out of every
        // album's task list, because ALBUM_ID = ? never matches NULL in SQL.
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }
 
        // Integer fields are widened to long for bindLong; the INTEGER column keeps the value, and
        // readEntity narrows it back with getInt.
        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(5, category);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(7, artist);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(8, savePath);
        }
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(9, totalTime);
        }
 
        // The sizes are Long and bound unchanged; finishedSize and totalSize are stored
        // separately, and nothing here derives percent from them.
        Long finishedSize = entity.getFinishedSize();
        if (finishedSize != null) {
            stmt.bindLong(10, finishedSize);
        }
 
        Long totalSize = entity.getTotalSize();
        if (totalSize != null) {
            stmt.bindLong(11, totalSize);
        }
 
        // percent, speed and downloadState are bound as they are; no range is checked here, so any
        // int, including a negative one, is written as given.
        Integer percent = entity.getPercent();
        if (percent != null) {
            stmt.bindLong(12, percent);
        }
 
        Integer speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindLong(13, speed);
        }
 
        Integer downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindLong(14, downloadState);
        }
 
        String accountno = entity.getAccountno();
        if (accountno != null) {
            stmt.bindString(15, accountno);
        }
 
        // A Boolean is stored as 1 for true and 0 for false. null leaves the parameter unbound and
        // the column NULL, so all three states survive a round trip.
        Boolean istodelete = entity.getIstodelete();
        if (istodelete != null) {
            stmt.bindLong(16, istodelete ? 1L: 0L);
        }
 
        // insertdate is a Long written as it is, while date at parameter 18 is separate text; the
        // two are not checked against each other here.
        Long insertdate = entity.getInsertdate();
        if (insertdate != null) {
            stmt.bindLong(17, insertdate);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(18, date);
        }
 
        String authorization = entity.getAuthorization();
        if (authorization != null) {
            stmt.bindString(19, authorization);
        }
 
        String securitytoken = entity.getSecuritytoken();
        if (securitytoken != null) {
            stmt.bindString(20, securitytoken);
        }
 
        // foundFlacMark follows the same 1, 0 or NULL rule as istodelete.
        Boolean foundFlacMark = entity.getFoundFlacMark();
        if (foundFlacMark != null) {
            stmt.bindLong(21, foundFlacMark ? 1L: 0L);
        }
 
        String validatecode = entity.getValidatecode();
        if (validatecode != null) {
            stmt.bindString(22, validatecode);
        }
 
        Integer albumCategory = entity.getAlbumCategory();
        if (albumCategory != null) {
            stmt.bindLong(23, albumCategory);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            // 24 is the last parameter, matching the 24 columns of the CREATE statement.
            stmt.bindString(24, musicName);
        }
    }

    /** Binds through the same code as the DatabaseStatement variant above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // The SQLiteStatement is wrapped so that both bindValues variants share one parameter
        // order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DownloadTask entity) {
        // The framework's attach runs first, and then the task receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // The constructor arguments must stay in column order. With offset 0, musicName comes from
        // column 23 and istodelete from column 15, where getShort(..) != 0 turns 1 into true and 0
        // into false, and a NULL column gives null.
        DownloadTask entity = new DownloadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // category
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // artist
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // savePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // finishedSize
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // totalSize
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // percent
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // speed
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // downloadState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accountno
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // istodelete
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // insertdate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // date
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // authorization
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // securitytoken
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // foundFlacMark
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // validatecode
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // albumCategory
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // musicName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Overwrites every field of an existing task from the cursor, with NULL columns becoming
        // null, so the object keeps no earlier value.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArtist(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSavePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFinishedSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTotalSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPercent(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSpeed(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDownloadState(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAccountno(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Boolean columns are read back as getShort != 0, so any nonzero stored value, not only 1,
        // gives true.
        entity.setIstodelete(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setInsertdate(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuthorization(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSecuritytoken(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFoundFlacMark(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setValidatecode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAlbumCategory(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMusicName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // Because MUSIC_ID is the row id, the new row id is the task's musicId; when musicId was
        // already set, this writes the same number back.
        entity.setMusicId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadTask entity) {
        if(entity != null) {
            // The key is musicId; a null entity gives a null key.
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTask entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getMusicId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the framework update existing rows found by musicId.
        return true;
    }

    /**
     * Built once and then reused for every album; it is held per DAO, so each session builds its
     * own.
     */
    private Query<DownloadTask> downloadAlbum_DownloadTaskListQuery;

    /** Internal query to resolve the "downloadTaskList" to-many relationship of DownloadAlbum. */
    public List<DownloadTask> _queryDownloadAlbum_DownloadTaskList(Long albumId) {
        // Locking on the DAO makes sure concurrent first calls build the query only once.
        synchronized (this) {
            if (downloadAlbum_DownloadTaskListQuery == null) {
                QueryBuilder<DownloadTask> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for the album id; each call fills it in
                // before the query runs.
                queryBuilder.where(Properties.AlbumId.eq(null));
                downloadAlbum_DownloadTaskListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter cannot change a query that another thread is running.
        Query<DownloadTask> query = downloadAlbum_DownloadTaskListQuery.forCurrentThread();
        // For example, albumId 7 is bound into ALBUM_ID = ?, and list returns every task whose
        // ALBUM_ID is 7, or an empty list when none match.
        query.setParameter(0, albumId);
        return query.list();
    }

}
