/*
 * Holds the track list for a random-play header.
 */
package com.lannero.music.bean.common;

import java.util.List;

public class RandomPlayHeader {

    /**
     * The constructor and the setter keep the caller's list object itself, so later changes to
     * that list show here.
     */
    private List<AbstractMusic> mMusicList;

    public RandomPlayHeader(List<AbstractMusic> musicList) {
        this.mMusicList = musicList;
    }

    public List<AbstractMusic> getMusicList() {
        return mMusicList;
    }

    public void setMusicList(List<AbstractMusic> musicList) {
        this.mMusicList = musicList;
    }
}
