/*
 * Exposes a track's artist, album and own ids as strings, its artist name, and whether it is
 * stored on the device.
 */
package com.lannero.music.bean.common;

/**
 * 音乐信息的共同接口，在线音乐和本地音乐都可以用此接口来操作
 */
public interface IMusicInfo {
    /**
     * 作曲家
     */
    String getArtistName();

    /**
     * 作曲家id
     */
    String getArtistId();

    /**
     * 专辑id
     */
    String getAlbumId();

    String getId();

    /**
     * 表示此音乐是否在本地，对本地音乐而言总是返回true
     */
    boolean inLocal();

}
