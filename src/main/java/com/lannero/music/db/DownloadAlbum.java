package com.lannero.music.db;

import com.lannero.music.bean.online.AlbumDetail;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Album of downloaded tracks; total is the album's track count, and its tasks are the
 * DownloadTasks whose albumId is this id.
 */
public class DownloadAlbum implements Serializable {

    private Long id;
    private String name;
    private String artists;
    private String smallimg;
    private Integer total;

    public DownloadAlbum() {
    }

    public DownloadAlbum(Long id, String name, String artists, String smallimg, Integer total) {
        this.id = id;
        this.name = name;
        this.artists = artists;
        this.smallimg = smallimg;
        this.total = total;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DownloadAlbumDao myDao;

    private List<DownloadTask> downloadTaskList;

    public DownloadAlbum(Long id) {
        this.id = id;
    }

    public DownloadAlbum(AlbumDetail albumDetail) {
        this(albumDetail.getId(), albumDetail.getName(), albumDetail.getArtists(), albumDetail.getSmallimg(), albumDetail.getMusiccount());
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDownloadAlbumDao() : null;
    }

    /**
     * To-many relationship, resolved on first access.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DownloadTask> getDownloadTaskList() {
        if (downloadTaskList == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DownloadTask> downloadTaskListNew = daoSession.getDownloadTaskDao()._queryDownloadAlbum_DownloadTaskList(id);
            synchronized (this) {
                if (downloadTaskList == null) {
                    downloadTaskList = downloadTaskListNew;
                }
            }
        }
        return downloadTaskList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
