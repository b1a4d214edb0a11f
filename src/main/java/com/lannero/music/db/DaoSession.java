/*
 * Builds one DAO per entity type for a single database and identity scope, and hands them out
 * through getters. For each DAO, the constructor clones the master's config and gives the clone an
 * identity scope of the requested type. It then builds the DAO with this session and registers it
 * for its entity class, so each session's entity cache is separate from every other session's. The
 * getters return those same instances for the whole life of the session.
 */
package com.lannero.music.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final AlbumDao albumDao;
    private final DownloadAlbumDao downloadAlbumDao;
    private final DownloadTaskDao downloadTaskDao;
    private final MusicDetailDao musicDetailDao;
    private final PlayListDao playListDao;
    private final PlayListMusicDao playListMusicDao;
    private final RMusicDao rMusicDao;
    private final RecentPlayMusicDao recentPlayMusicDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null, and the clone call throws, if the master did not register AlbumDao;
        // the scope set next goes on the clone, not on the master's shared entry.
        DaoConfig albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);
        albumDao = new AlbumDao(albumDaoConfig, this);
        // Registering maps Album to its DAO, so the session's generic calls that take an entity,
        // such as insert or delete, find the right DAO.
        registerDao(Album.class, albumDao);

        DaoConfig downloadAlbumDaoConfig = daoConfigMap.get(DownloadAlbumDao.class).clone();
        downloadAlbumDaoConfig.initIdentityScope(type);
        // DAOs with relations, like this one, keep this session so that the entities they attach
        // can load related rows through it.
        downloadAlbumDao = new DownloadAlbumDao(downloadAlbumDaoConfig, this);
        registerDao(DownloadAlbum.class, downloadAlbumDao);

        DaoConfig downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        registerDao(DownloadTask.class, downloadTaskDao);

        DaoConfig musicDetailDaoConfig = daoConfigMap.get(MusicDetailDao.class).clone();
        musicDetailDaoConfig.initIdentityScope(type);
        musicDetailDao = new MusicDetailDao(musicDetailDaoConfig, this);
        registerDao(MusicDetail.class, musicDetailDao);

        DaoConfig playListDaoConfig = daoConfigMap.get(PlayListDao.class).clone();
        playListDaoConfig.initIdentityScope(type);
        playListDao = new PlayListDao(playListDaoConfig, this);
        registerDao(PlayList.class, playListDao);

        DaoConfig playListMusicDaoConfig = daoConfigMap.get(PlayListMusicDao.class).clone();
        playListMusicDaoConfig.initIdentityScope(type);
        playListMusicDao = new PlayListMusicDao(playListMusicDaoConfig, this);
        registerDao(PlayListMusic.class, playListMusicDao);

        // The same four steps repeat for each entity; a new entity needs a field, these four lines
        // and a getter.
        DaoConfig rMusicDaoConfig = daoConfigMap.get(RMusicDao.class).clone();
        rMusicDaoConfig.initIdentityScope(type);
        rMusicDao = new RMusicDao(rMusicDaoConfig, this);
        registerDao(RMusic.class, rMusicDao);

        DaoConfig recentPlayMusicDaoConfig = daoConfigMap.get(RecentPlayMusicDao.class).clone();
        recentPlayMusicDaoConfig.initIdentityScope(type);
        recentPlayMusicDao = new RecentPlayMusicDao(recentPlayMusicDaoConfig, this);
        registerDao(RecentPlayMusic.class, recentPlayMusicDao);

        DaoConfig searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    /**
     * Returns the instance built in the constructor, bound to this session's identity scope, not a
     * new DAO on each call.
     */
    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public DownloadAlbumDao getDownloadAlbumDao() {
        return downloadAlbumDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public MusicDetailDao getMusicDetailDao() {
        return musicDetailDao;
    }

    public PlayListDao getPlayListDao() {
        return playListDao;
    }

    public PlayListMusicDao getPlayListMusicDao() {
        return playListMusicDao;
    }

    public RMusicDao getRMusicDao() {
        return rMusicDao;
    }

    public RecentPlayMusicDao getRecentPlayMusicDao() {
        return recentPlayMusicDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
