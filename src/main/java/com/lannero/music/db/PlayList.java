package com.lannero.music.db;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Play list entity with its lazily loaded tracks.
 */
public class PlayList {

    private Long playListId;
    private String name;
    private String type;
    private String picture;
    private Integer tracks;
    private Long customerId;
    private Integer startIndex;
    private Integer count;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PlayListDao myDao;

    private List<PlayListMusic> playListTrack;

    public PlayList() {
    }

    public PlayList(Long playListId) {
        this.playListId = playListId;
    }

    public PlayList(Long playListId, String name, String type, String picture, Integer tracks, Long customerId, Integer startIndex, Integer count) {
        this.playListId = playListId;
        this.name = name;
        this.type = type;
        this.picture = picture;
        this.tracks = tracks;
        this.customerId = customerId;
        this.startIndex = startIndex;
        this.count = count;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlayListDao() : null;
    }

    public Long getPlayListId() {
        return playListId;
    }

    public void setPlayListId(Long playListId) {
        this.playListId = playListId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getTracks() {
        return tracks;
    }

    public void setTracks(Integer tracks) {
        this.tracks = tracks;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PlayListMusic> getPlayListTrack() {
        if (playListTrack == null) {
            // A detached entity cannot load its tracks and throws DaoException. Once the list is
            // cached, though, it is returned without this check.
            __throwIfDetached();
            List<PlayListMusic> playListTrackNew = daoSession.getPlayListMusicDao()._queryPlayList_PlayListTrack(playListId);
            synchronized (this) {
                if (playListTrack == null) {
                    playListTrack = playListTrackNew;
                }
            }
        }
        return playListTrack;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPlayListTrack() {
        playListTrack = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Not synchronized, and it does not write anything to the database. The list given here is
     * returned by later gets until reset.
     */
    public void setPlayListTrack(List<PlayListMusic> playListTrack) {
        this.playListTrack = playListTrack;
    }
}
