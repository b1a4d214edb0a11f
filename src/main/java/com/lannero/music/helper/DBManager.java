/*
 * Wraps one greenDAO database behind a process-wide singleton and serializes access to it with a
 * single read-write lock shared by every table. initialize opens the database on a background
 * thread. Every DAO getter goes through getDaoMaster, which waits for that thread until the
 * DaoMaster exists, so initialize must run before any other call. Each data method takes the read
 * lock for queries or the write lock for changes, and releases it in finally. Methods that save
 * children, such as playlists with their tracks or download tasks with their album, call other
 * write methods while already holding the write lock, which the reentrant lock allows.
 */
package com.lannero.music.helper;

import android.content.Context;
import android.util.Log;

import com.lannero.music.db.Album;
import com.lannero.music.db.AlbumDao;
import com.lannero.music.db.DaoMaster;
import com.lannero.music.db.DownloadAlbum;
import com.lannero.music.db.DownloadAlbumDao;
import com.lannero.music.db.DownloadTask;
import com.lannero.music.db.DownloadTaskDao;
import com.lannero.music.db.MusicDetail;
import com.lannero.music.db.MusicDetailDao;
import com.lannero.music.db.PlayList;
import com.lannero.music.db.PlayListDao;
import com.lannero.music.db.PlayListMusic;
import com.lannero.music.db.PlayListMusicDao;
import com.lannero.music.db.RMusic;
import com.lannero.music.db.RMusicDao;
import com.lannero.music.db.RecentPlayMusic;
import com.lannero.music.db.RecentPlayMusicDao;
import com.lannero.music.db.SearchHistory;
import com.lannero.music.db.SearchHistoryDao;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 对GreenDao数据库操作的帮助类，加入读写锁，保证原子性
 * 使用默认的数据库名：my_db
 */

public class DBManager {
    private static final String TAG = "DBManager";
    private static final String DB_NAME = "my_db";
    /**
     * Shared instance returned by getInstance; it is created when the class loads, so it exists
     * without any database until initialize has finished.
     */
    private static DBManager INSTANCE = new DBManager();//单例
    /**
     * Assigned on the init thread once the writable database is open; it stays null until then,
     * and getDaoMaster uses that null as its not-ready test.
     */
    private DaoMaster mDaoMaster;
    /**
     * One lock pair guards all tables; the read and write views are cached so that every method
     * locks the same two objects.
     */
    private ReentrantReadWriteLock mReentrantLock;
    private ReentrantReadWriteLock.ReadLock mReadLock;
    private ReentrantReadWriteLock.WriteLock mWriteLock;
    /**
     * Set by the init thread; initialize checks it so that a later call does not start another
     * thread once the helper exists.
     */
    private DaoMaster.DevOpenHelper mHelper;
    /**
     * Thread started by initialize; getDaoMaster joins it, so it must be set before any DAO is
     * requested.
     */
    private Thread mInitThread;
    /**
     * Each instance builds its own lock pair, so locking only coordinates callers that go through
     * the same instance, normally the one from getInstance.
     */
    public DBManager() {
        mReentrantLock = new ReentrantReadWriteLock();
        mReadLock = mReentrantLock.readLock();
        mWriteLock = mReentrantLock.writeLock();
    }

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database off the calling thread; getWritableDatabase is the call that creates the
     * file or runs DfDevOpenHelper.onUpgrade when the stored schema is older, so any migration
     * runs on this thread.
     */
    public void initialize(final Context context) {
        if (mHelper == null) {
            mInitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mHelper = new DfDevOpenHelper(context, DB_NAME, null);
                    // mDaoMaster is assigned only after the database is open, so a non-null value
                    // means the database is ready to use.
                    mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
                }
            });
            mInitThread.start();
        }
    }

    /**
     * Returns at once when the database is ready, otherwise waits for the init thread to end;
     * initialize must have been called first because the join needs mInitThread. If the wait is
     * interrupted, the stack trace is printed and whatever mDaoMaster holds, possibly still null,
     * is returned.
     */
    public DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            Log.e(TAG, "initialize  not finish!");
            try {
                mInitThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mDaoMaster;
    }

    public AsyncSession getAsyncSession() {
        // Operations queued on greenDAO's asynchronous session run outside this class's read-write
        // lock.
        return getDaoMaster().newSession().startAsyncSession();
    }

    public RMusicDao getRMusicDao() {
        // Every DAO getter opens a new DaoSession, so entities loaded through separate calls come
        // from separate identity scopes rather than one shared cache.
        return getDaoMaster().newSession().getRMusicDao();
    }

    public AlbumDao getAlbumDao() {
        return getDaoMaster().newSession().getAlbumDao();
    }

    /**
     * Returns an empty list when the table is empty; the read lock lets several readers run
     * together but waits for any writer.
     */
    public List<RMusic> getAllRMusics() {
        try {
            mReadLock.lock();
            return getRMusicDao().loadAll();
        } finally {
            mReadLock.unlock();
        }
    }

    public List<Album> getAllAlbums() {
        try {
            mReadLock.lock();
            return getAlbumDao().loadAll();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * unique() gives null when no row has this Id and throws if more than one does.
     */
    public RMusic getRMusicById(long id) {
        try {
            mReadLock.lock();
            QueryBuilder<RMusic> queryBuilder = getRMusicDao().queryBuilder();
            queryBuilder.where(RMusicDao.Properties.Id.eq(id));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    public Album getAlbumById(long id) {
        try {
            mReadLock.lock();
            QueryBuilder<Album> queryBuilder = getAlbumDao().queryBuilder();
            queryBuilder.where(AlbumDao.Properties.Id.eq(id));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * insertOrReplace overwrites a row that has the same key instead of failing, and returns the
     * row id.
     */
    public long insert(RMusic rMusic) {
        try {
            mWriteLock.lock();
            return getRMusicDao().insertOrReplace(rMusic);
        } finally {
            mWriteLock.unlock();
        }
    }

    public long insert(Album album) {
        try {
            mWriteLock.lock();
            return getAlbumDao().insertOrReplace(album);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Deleting a key that has no row changes nothing.
     */
    public void deleteRMusicById(long id) {
        try {
            mWriteLock.lock();
            getRMusicDao().deleteByKey(id);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAllRMusic() {
        try {
            mWriteLock.lock();
            getRMusicDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAlbumById(long id) {
        try {
            mWriteLock.lock();
            getAlbumDao().deleteByKey(id);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAllAlbum() {
        try {
            mWriteLock.lock();
            getAlbumDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * update finds the row by the entity's primary key, so the entity must carry the key of a
     * stored row.
     */
    public void updateRMusic(RMusic rMusic) {
        try {
            mWriteLock.lock();
            getRMusicDao().update(rMusic);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void updateAlbum(Album album) {
        try {
            mWriteLock.lock();
            getAlbumDao().update(album);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Exposed so callers can wrap several calls in one lock hold. Because the locks are reentrant,
     * a holder of the write lock may call any method here. A holder of only the read lock must not
     * call a write method, because ReentrantReadWriteLock cannot upgrade a read lock and the call
     * would block.
     */
    public ReentrantReadWriteLock.ReadLock getReadLock() {
        return mReadLock;
    }

    public ReentrantReadWriteLock.WriteLock getWriteLock() {
        return mWriteLock;
    }

    /*********************Play List*********************/
    public PlayListDao getPlayListDao() {
        return getDaoMaster().newSession().getPlayListDao();
    }

    public PlayListMusicDao getPlayListMusicDao() {
        return getDaoMaster().newSession().getPlayListMusicDao();
    }

    public List<PlayList> getAllPlayLists() {
        try {
            mReadLock.lock();
            return getPlayListDao().loadAll();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Matches on PlayListId rather than on an Id column; returns null when no playlist has that
     * id.
     */
    public PlayList getPlayListById(long id) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayList> queryBuilder = getPlayListDao().queryBuilder();
            queryBuilder.where(PlayListDao.Properties.PlayListId.eq(id));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Returns an empty list when no playlist has the given type.
     */
    public List<PlayList> getPlayListByType(String type) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayList> queryBuilder = getPlayListDao().queryBuilder();
            queryBuilder.where(PlayListDao.Properties.Type.eq(type));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    public List<PlayListMusic> getPlayListMusicsByPlayListId(long playListId) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayListMusic> queryBuilder = getPlayListMusicDao().queryBuilder();
            queryBuilder.where(PlayListMusicDao.Properties.PlayListId.eq(playListId));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * The two conditions passed to where are combined with AND, so this finds the entry for one
     * track in one playlist, or null.
     */
    public PlayListMusic getPlayListMusic(long playListId, long trackId) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayListMusic> queryBuilder = getPlayListMusicDao().queryBuilder();
            queryBuilder.where(PlayListMusicDao.Properties.PlayListId.eq(playListId),
                    PlayListMusicDao.Properties.TrackId.eq(trackId));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Joins each PlayListMusic to its PlayList through PlayListId and keeps only rows with this
     * album id whose playlist has this type. A track of the album that sits in two playlists of
     * that type comes back twice, once per playlist.
     */
    public List<PlayListMusic> getPlayListMusicByTypeAndAlbumId(String playListType, long albumId) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayListMusic> queryBuilder = getPlayListMusicDao().queryBuilder()
                    .where(PlayListMusicDao.Properties.AlbumId.eq(albumId));
            queryBuilder.join(PlayListMusicDao.Properties.PlayListId, PlayList.class
                    , PlayListDao.Properties.PlayListId).where(PlayListDao.Properties.Type.eq(playListType));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Same join as the album variant but filtered on TrackId, so one track appears once for each
     * playlist of that type that holds it.
     */
    public List<PlayListMusic> getPlayListMusicByTypeAndMusicId(String playListType, long musicId) {
        try {
            mReadLock.lock();
            QueryBuilder<PlayListMusic> queryBuilder = getPlayListMusicDao().queryBuilder()
                    .where(PlayListMusicDao.Properties.TrackId.eq(musicId));
            queryBuilder.join(PlayListMusicDao.Properties.PlayListId, PlayList.class
                    , PlayListDao.Properties.PlayListId).where(PlayListDao.Properties.Type.eq(playListType));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Stamps each track with the playlist's PlayListId so getPlayListMusicsByPlayListId can find
     * them, and saves the tracks before the playlist row. insertPlayListMusics takes the write
     * lock again, which the reentrant lock allows.
     */
    public long insert(PlayList playList) {
        try {
            mWriteLock.lock();
            PlayListDao playListDao = getPlayListDao();
            // getPlayListTrack must return a list here; a null would make the loop throw.
            List<PlayListMusic> playListMusics = playList.getPlayListTrack();
            for (PlayListMusic playListMusic : playListMusics) {
                playListMusic.setPlayListId(playList.getPlayListId());
            }
            insertPlayListMusics(playList.getPlayListTrack());
            return playListDao.insertOrReplace(playList);
        } finally {
            mWriteLock.unlock();
        }
    }

    public long insert(PlayListMusic playListMusic) {
        try {
            mWriteLock.lock();
            return getPlayListMusicDao().insertOrReplace(playListMusic);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Writes all the playlists in one transaction first. It then stamps and saves each playlist's
     * tracks, one transaction per playlist, all under one hold of the write lock.
     */
    public void insert(List<PlayList> playLists) {
        try {
            mWriteLock.lock();
            getPlayListDao().insertOrReplaceInTx(playLists);
            for (PlayList playList : playLists) {
                List<PlayListMusic> playListMusics = playList.getPlayListTrack();
                for (PlayListMusic playListMusic : playListMusics) {
                    playListMusic.setPlayListId(playList.getPlayListId());
                }
                insertPlayListMusics(playList.getPlayListTrack());
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * insertOrReplaceInTx saves the whole list in one transaction.
     */
    public void insertPlayListMusics(List<PlayListMusic> playListMusics) {
        try {
            mWriteLock.lock();
            getPlayListMusicDao().insertOrReplaceInTx(playListMusics);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Removes only the PlayList row; PlayListMusic rows that carry its id stay until they are
     * deleted through their own methods.
     */
    public void deletePlayListById(long id) {
        try {
            mWriteLock.lock();
            getPlayListDao().deleteByKey(id);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * deleteInTx removes the row matching the entity's key inside a transaction.
     */
    public void deletePlayListMusic(PlayListMusic playListMusic) {
        try {
            mWriteLock.lock();
            getPlayListMusicDao().deleteInTx(playListMusic);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Clears playlists only; their tracks stay in their own table until deleteAllPlayListMusics
     * runs.
     */
    public void deleteAllPlayList() {
        try {
            mWriteLock.lock();
            getPlayListDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAllPlayListMusics() {
        try {
            mWriteLock.lock();
            getPlayListMusicDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    public void updatePlayList(PlayList playList) {
        try {
            mWriteLock.lock();
            getPlayListDao().update(playList);
        } finally {
            mWriteLock.unlock();
        }
    }

    /*********************Download*********************/
    public DownloadTaskDao getDownloadTaskDao() {
        return getDaoMaster().newSession().getDownloadTaskDao();
    }

    public DownloadAlbumDao getDownloadAlbumDao() {
        return getDaoMaster().newSession().getDownloadAlbumDao();
    }

    public RecentPlayMusicDao getRecentPlayMusicDao() {
        return getDaoMaster().newSession().getRecentPlayMusicDao();
    }

    public List<DownloadTask> getAllDownloadTasks() {
        try {
            mReadLock.lock();
            return getDownloadTaskDao().loadAll();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Keeps tasks whose DownloadState is anything but 3, sorted by that state from highest to
     * lowest; if states 4, 0 and 2 are stored, the list comes out 4, 2, 0.
     */
    public List<DownloadTask> getAllUnFinishDownloadTasks() {
        try {
            mReadLock.lock();
            QueryBuilder<DownloadTask> queryBuilder = getDownloadTaskDao().queryBuilder();
            queryBuilder.where(DownloadTaskDao.Properties.DownloadState.notEq(3));
            queryBuilder.orderDesc(DownloadTaskDao.Properties.DownloadState);
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Counterpart of the unfinished query: exactly the tasks whose DownloadState is 3, with no
     * order set.
     */
    public List<DownloadTask> getAllFinishedDownloadTasks() {
        try {
            mReadLock.lock();
            QueryBuilder<DownloadTask> queryBuilder = getDownloadTaskDao().queryBuilder();
            queryBuilder.where(DownloadTaskDao.Properties.DownloadState.eq(3));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * The key is compared with the DownloadUrl column; returns null when no task has that URL, and
     * unique() throws if two tasks share it.
     */
    public DownloadTask getDownloadTaskByKey(String key) {
        try {
            mReadLock.lock();
            QueryBuilder<DownloadTask> queryBuilder = getDownloadTaskDao().queryBuilder();
            queryBuilder.where(DownloadTaskDao.Properties.DownloadUrl.eq(key));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Looks up by MusicId, with the same null and duplicate rules as getDownloadTaskByKey.
     */
    public DownloadTask getDownloadTaskByMusicId(long key) {
        try {
            mReadLock.lock();
            QueryBuilder<DownloadTask> queryBuilder = getDownloadTaskDao().queryBuilder();
            queryBuilder.where(DownloadTaskDao.Properties.MusicId.eq(key));
            return queryBuilder.unique();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Saves the task's DownloadAlbum first through insert(DownloadAlbum), which takes the write
     * lock again, and then saves the task; both writes replace on key conflict.
     */
    public long insert(DownloadTask downloadTask) {
        try {
            mWriteLock.lock();
            insert(downloadTask.getDownloadAlbum());
            return getDownloadTaskDao().insertOrReplace(downloadTask);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * The id is the task's primary key, not the URL that getDownloadTaskByKey matches.
     */
    public void deleteDownloadTaskByKey(long id) {
        try {
            mWriteLock.lock();
            getDownloadTaskDao().deleteByKey(id);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void updateDownloadTask(DownloadTask downloadTask) {
        try {
            mWriteLock.lock();
            getDownloadTaskDao().update(downloadTask);
        } finally {
            mWriteLock.unlock();
        }
    }

    /*********************Search*********************/
    public SearchHistoryDao getSearchHistoryDao() {
        return getDaoMaster().newSession().getSearchHistoryDao();
    }

    public List<SearchHistory> getAllSearchHistorys() {
        try {
            mReadLock.lock();
            SearchHistoryDao searchHistoryDao = getSearchHistoryDao();
            QueryBuilder<SearchHistory> queryBuilder = searchHistoryDao.queryBuilder();
            // Sorted by primary key with the largest first, so rows with higher keys lead the
            // list.
            queryBuilder.orderDesc(searchHistoryDao.getPkProperty());
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    public long insert(SearchHistory searchHistory) {
        try {
            mWriteLock.lock();
            return getSearchHistoryDao().insertOrReplace(searchHistory);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAllSearchHistory() {
        try {
            mWriteLock.lock();
            getSearchHistoryDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    /*********************MusicDetail*********************/
    public MusicDetailDao getMusicDetailDao() {
        return getDaoMaster().newSession().getMusicDetailDao();
    }

    public long insert(MusicDetail musicDetail) {
        try {
            mWriteLock.lock();
            return getMusicDetailDao().insertOrReplace(musicDetail);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteAllMusicDetail() {
        try {
            mWriteLock.lock();
            getMusicDetailDao().deleteAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Id here is a String. This lookup holds the write lock, so it also waits for and shuts out
     * other readers while it runs.
     */
    public MusicDetail getMusicDetailById(String id) {
        try {
            mWriteLock.lock();
            QueryBuilder<MusicDetail> queryBuilder = getMusicDetailDao().queryBuilder();
            queryBuilder.where(MusicDetailDao.Properties.Id.eq(id));
            return queryBuilder.unique();
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * The raw condition adds GROUP BY after the WHERE test, keeping tasks whose MusicId is above 0
     * and returning one row per AlbumId; T is the alias greenDAO gives the main table. With tasks
     * (music 5, album 1), (music 6, album 1) and (music 7, album 2), two rows come back, one per
     * album, and SQLite picks which album-1 row is kept.
     */
    public List<DownloadTask> getDownloadAlbumByTask() {
        try {
            mReadLock.lock();
            QueryBuilder<DownloadTask> queryBuilder = getDownloadTaskDao().queryBuilder();
            queryBuilder.where(new WhereCondition.StringCondition("T."+
                    DownloadTaskDao.Properties.MusicId.columnName+">0 GROUP BY T.\""+
                    DownloadTaskDao.Properties.AlbumId.columnName+"\""));
            return queryBuilder.list();
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Writes the whole list in one transaction and replaces rows whose keys already exist.
     */
    public void insertDownloadAlbums(List<DownloadAlbum> downloadAlbums) {
        try {
            mWriteLock.lock();
            getDownloadAlbumDao().insertOrReplaceInTx(downloadAlbums);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Behaves like insert(DownloadAlbum) but runs inside a transaction and does not return the row
     * id.
     */
    public void insertDownloadAlbum(DownloadAlbum downloadAlbum) {
        try {
            mWriteLock.lock();
            getDownloadAlbumDao().insertOrReplaceInTx(downloadAlbum);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Loads under the write lock, so no other reader or writer runs while the albums are read.
     */
    public List<DownloadAlbum> getAllDownloadAlbums() {
        try {
            mWriteLock.lock();
            return getDownloadAlbumDao().loadAll();
        } finally {
            mWriteLock.unlock();
        }
    }

    public long insert(DownloadAlbum downloadAlbum) {
        try {
            mWriteLock.lock();
            return getDownloadAlbumDao().insertOrReplace(downloadAlbum);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void deleteDownloadAlbumByKey(long id) {
        try {
            mWriteLock.lock();
            getDownloadAlbumDao().deleteByKey(id);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * An entry whose key already exists is replaced rather than added again.
     */
    public long insert(RecentPlayMusic recentPlayMusic) {
        try {
            mWriteLock.lock();
            return getRecentPlayMusicDao().insertOrReplace(recentPlayMusic);
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Newest first by Inserttime and capped at 100 rows; older rows stay in the table but are not
     * returned. It also holds the write lock while it reads.
     */
    public List<RecentPlayMusic> getAllRecentPlayMusic() {
        try {
            mWriteLock.lock();
            QueryBuilder<RecentPlayMusic> queryBuilder = getRecentPlayMusicDao().queryBuilder();
            queryBuilder.orderDesc(RecentPlayMusicDao.Properties.Inserttime);
            queryBuilder.limit(100);
            return queryBuilder.list();
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * The musicId argument goes to deleteByKey, so it is matched against the table's primary key.
     */
    public void deleteRecentPlayMusicByKey(long musicId) {
        try {
            mWriteLock.lock();
            getRecentPlayMusicDao().deleteByKey(musicId);
        } finally {
            mWriteLock.unlock();
        }
    }
}
