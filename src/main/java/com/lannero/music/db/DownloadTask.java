/*
 * Holds one track download as a greenDAO entity: the constructors taking RMusic or MusicDetail
 * build a fresh task with zeroed progress, INITIALIZE state, the current account and a URL chosen
 * by play quality, then link it to its DownloadAlbum. Once a DaoSession is attached through
 * __setDaoSession, delete, update and refresh go through that session's DownloadTaskDao.
 * getDownloadAlbum lazily loads the album whose id equals albumId and caches it against that key.
 * The session, the DAO and the cache key are transient, so a deserialized task stays detached
 * until a session is attached again.
 */
package com.lannero.music.db;

import com.lannero.music.bean.online.MusicDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.util.DataManager;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * 下载类
 */
public class DownloadTask implements Serializable{
    /**
     * 在线音乐id
     */
    private Long musicId;
    /**
     * 所属专辑id
     */
    private Long albumId;
    /**
     * 专辑图片url
     */
    private String imgUrl;
    /**
     * 下载链接
     */
    private String downloadUrl;
    /**
     * 歌曲类型
     */
    private Integer category;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 作者
     */
    private String artist;
    /**
     * 文件保存地址
     */
    private String savePath;
    /**
     * 音乐时长
     */
    private String totalTime;
    /**
     * 下载好的大小
     */
    private Long finishedSize;
    /**
     * 音乐总大小
     */
    private Long totalSize;
    /**
     * 百分比
     */
    private Integer percent;
    /**
     * 下载速度
     */
    private Integer speed;
    /**
     * 下载状态
     */
    private Integer downloadState;

    /**
     * Set from DataManager's current account number when a task is built from RMusic or
     * MusicDetail.
     */
    private String accountno;

    /**
     * Starts as false for tasks built from RMusic or MusicDetail.
     */
    private Boolean istodelete;

    /**
     * Creation time in epoch milliseconds, taken from System.currentTimeMillis() in the two
     * building constructors.
     */
    private Long insertdate;

    /**
     * date, authorization and securitytoken start as empty strings, not null, in both building
     * constructors.
     */
    private String date;

    private String authorization;

    private String securitytoken;

    private Boolean foundFlacMark;

    /**
     * Only the MusicDetail constructor sets this, to an empty string; the RMusic constructor
     * leaves it null.
     */
    private String validatecode;

    /**
     * 1 when the source track reports is16bit(), otherwise 2.
     */
    private Integer albumCategory;

    private String musicName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DownloadTaskDao myDao;

    /**
     * Cached album for the to-one relation, valid only while downloadAlbum__resolvedKey equals
     * albumId.
     */
    private DownloadAlbum downloadAlbum;
    /**
     * The albumId value the cached album was loaded or set for; null means nothing has been
     * resolved yet.
     */
    private transient Long downloadAlbum__resolvedKey;

    public DownloadTask() {
    }

    /**
     * Sets only the key; every other field, including the state and the progress counters, stays
     * null.
     */
    public DownloadTask(Long musicId) {
        this.musicId = musicId;
    }

    /**
     * Assigns each persisted field exactly as given, with no defaults or checks, so any field may
     * be null; no DAO session is attached here.
     */
    public DownloadTask(Long musicId, Long albumId, String imgUrl, String downloadUrl, Integer category, String fileName, String artist, String savePath, String totalTime, Long finishedSize, Long totalSize, Integer percent, Integer speed, Integer downloadState, String accountno, Boolean istodelete, Long insertdate, String date, String authorization, String securitytoken, Boolean foundFlacMark, String validatecode, Integer albumCategory, String musicName) {
        this.musicId = musicId;
        this.albumId = albumId;
        this.imgUrl = imgUrl;
        this.downloadUrl = downloadUrl;
        this.category = category;
        this.fileName = fileName;
        this.artist = artist;
        this.savePath = savePath;
        this.totalTime = totalTime;
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
        this.percent = percent;
        this.speed = speed;
        this.downloadState = downloadState;
        this.accountno = accountno;
        this.istodelete = istodelete;
        this.insertdate = insertdate;
        this.date = date;
        this.authorization = authorization;
        this.securitytoken = securitytoken;
        this.foundFlacMark = foundFlacMark;
        this.validatecode = validatecode;
        this.albumCategory = albumCategory;
        this.musicName = musicName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both references and detaches the entity, after which delete, update,
        // refresh and any album reload throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDownloadTaskDao() : null;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public Long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(Long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public Boolean getIstodelete() {
        return istodelete;
    }

    public void setIstodelete(Boolean istodelete) {
        this.istodelete = istodelete;
    }

    public Long getInsertdate() {
        return insertdate;
    }

    public void setInsertdate(Long insertdate) {
        this.insertdate = insertdate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }

    public void setSecuritytoken(String securitytoken) {
        this.securitytoken = securitytoken;
    }

    public Boolean getFoundFlacMark() {
        return foundFlacMark;
    }

    public void setFoundFlacMark(Boolean foundFlacMark) {
        this.foundFlacMark = foundFlacMark;
    }

    public String getValidatecode() {
        return validatecode;
    }

    public void setValidatecode(String validatecode) {
        this.validatecode = validatecode;
    }

    public Integer getAlbumCategory() {
        return albumCategory;
    }

    public void setAlbumCategory(Integer albumCategory) {
        this.albumCategory = albumCategory;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /** To-one relationship, resolved on first access. */
    public DownloadAlbum getDownloadAlbum() {
        // Reloads only when nothing is cached or albumId has changed since the last load; for
        // example, after setAlbumId(7) on a task cached for album 5, the next call loads album 7
        // through the session.
        Long __key = this.albumId;
        if (downloadAlbum__resolvedKey == null || !downloadAlbum__resolvedKey.equals(__key)) {
            // A reload needs an attached session, so a detached task with a stale cache throws
            // here rather than returning the old album.
            __throwIfDetached();
            DownloadAlbumDao targetDao = daoSession.getDownloadAlbumDao();
            DownloadAlbum downloadAlbumNew = targetDao.load(__key);
            // The album and its key are written together under the lock, so another thread never
            // sees one updated without the other.
            synchronized (this) {
                downloadAlbum = downloadAlbumNew;
            	downloadAlbum__resolvedKey = __key;
            }
        }
        return downloadAlbum;
    }

    public void setDownloadAlbum(DownloadAlbum downloadAlbum) {
        synchronized (this) {
            this.downloadAlbum = downloadAlbum;
            // Keeps albumId in step with the object: a null album also clears albumId. Storing the
            // key lets the next getDownloadAlbum return this object without a database load.
            albumId = downloadAlbum == null ? null : downloadAlbum.getId();
            downloadAlbum__resolvedKey = albumId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each of delete, update and refresh needs an attached session and fails with DaoException
        // before touching the database otherwise.
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        // Overwrites this object's fields with the row stored under its key.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Detachment is judged by myDao alone, which only __setDaoSession assigns.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DownloadTask other = (DownloadTask) obj;
        // Identity rests on musicId alone, so two tasks with null musicId are equal, and fields
        // such as state or progress are ignored.
        if (musicId == null) {
            if (other.musicId != null) {
                return false;
            }
        } else if (!musicId.equals(other.musicId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from musicId alone with the usual multiplier of 31, in step with equals, counting
        // a null musicId as 0.
        int result = 31 + (musicId == null ? 0 : musicId.hashCode());
        return result;
    }

    /**
     * 通过music创建下载Task
     */
    public DownloadTask(RMusic music,int playQuality,DownloadAlbum downloadAlbum){
        // The albumId set here is replaced by setDownloadAlbum at the end, which takes the id from
        // the passed album, or null when no album is given.
        musicId = music.getId();
        albumId = music.getAlbumid();
        imgUrl = music.getAlbumImage();
        // Quality 0 appends a suffix built from the API key to the test URL. Qualities 1 and 2
        // both use the play URL and differ only in category. Any other value leaves category and
        // downloadUrl null.
        if (playQuality == 0){
            category =  0;
            downloadUrl = music.getTesturl()+ HttpHelper.getDownloadURL(HttpHelper.getApikey());
        }else if (playQuality == 1){
            category = 1;
            downloadUrl = music.getPlayUrl();
        }else if (playQuality == 2){
            category = 2;
            downloadUrl = music.getPlayUrl();
        }
        // The file name is the music id as text; for example, id 1024 gives "1024".
        fileName = String.valueOf(music.getId());
        artist = music.getArtist();
        savePath = DownloadTaskManager.DEFAULT_SAVE_PATH;
        totalTime = "";
        // Sizes, percent and speed all start at 0, so a new task shows no progress until the
        // download reports any.
        totalSize = 0L;
        finishedSize = 0L;
        percent = 0;
        speed = 0;
        // Stored as the enum ordinal, so reordering DownloadState changes how existing rows are
        // read back.
        downloadState = DownloadState.INITIALIZE.ordinal();
        accountno = DataManager.getInstance().getAccountno();
        istodelete = false;
        insertdate = System.currentTimeMillis();
        date = "";
        authorization = "";
        securitytoken = "";
        foundFlacMark = false;
        albumCategory = music.is16bit()?1:2;
        musicName = music.getName();
        // Called last because it overwrites albumId and fills the relation cache; assigning
        // albumId after it would leave the cache key out of step with albumId.
        setDownloadAlbum(downloadAlbum);
    }

    /**
     * 通过MusicDetail创建下载Task
     */
    public DownloadTask(MusicDetail musicDetail,int playQuality,DownloadAlbum downloadAlbum){
        // Fills the same fields as the RMusic constructor from MusicDetail's getters, using
        // listenurl and downloadUrl in place of testurl and playUrl.
        musicId = musicDetail.getId();
        albumId = musicDetail.getAlbumid();
        imgUrl = musicDetail.getAlbumimg();
        insertdate = System.currentTimeMillis();
        date = "";
        authorization = "";
        securitytoken = "";
        accountno = DataManager.getInstance().getAccountno();
        // Same quality mapping as the RMusic constructor: 0 uses the listen URL plus the API-key
        // suffix, 1 and 2 use the download URL, and any other value leaves category and
        // downloadUrl null.
        if (playQuality == 0){
            category = 0;
            downloadUrl = musicDetail.getListenurl()+HttpHelper.getDownloadURL(HttpHelper.getApikey());
        }else if (playQuality == 1){
            category = 1;
            downloadUrl = musicDetail.getDownloadUrl();
        }else if (playQuality == 2){
            category = 2;
            downloadUrl = musicDetail.getDownloadUrl();
        }
        fileName = String.valueOf(musicDetail.getId());
        artist = musicDetail.getArtistname();
        savePath = DownloadTaskManager.DEFAULT_SAVE_PATH;
        totalTime = "";
        finishedSize = 0L;
        percent = 0;
        speed = 0;
        istodelete = false;
        totalSize = 0L;
        validatecode = "";
        musicName = musicDetail.getName();
        albumCategory = musicDetail.is16bit()?1:2;
        downloadState = DownloadState.INITIALIZE.ordinal();
        // As in the RMusic constructor, this final call replaces albumId with the given album's
        // id, or with null.
        setDownloadAlbum(downloadAlbum);
    }

}
