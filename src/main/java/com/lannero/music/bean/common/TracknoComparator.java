/*
 * Orders tracks by track number for sorting.
 */
package com.lannero.music.bean.common;

import java.util.Comparator;

/**
 * 音乐排序比较器，按音轨排序
 */
public class TracknoComparator implements Comparator<AbstractMusic> {

    @Override
    public int compare(AbstractMusic music1, AbstractMusic music2) {
        // Negative when music1 has the lower track number, so sorting is ascending.
        return music1.getTrackno() - music2.getTrackno();
    }
}
