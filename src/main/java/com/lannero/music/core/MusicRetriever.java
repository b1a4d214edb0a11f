/*
 * Keeps the artist, title and album text of a track for the remote control's metadata; each Item
 * holds only those three strings and exposes them through read-only getters.
 */
package com.lannero.music.core;

/** Holder of the track items shown on the remote control. */
public class MusicRetriever {

    public static class Item {
        private final String artist;
        private final String title;
        private final String album;

        public Item(long id, String artist, String title, String album, long duration) {
            this.artist = artist;
            this.title = title;
            this.album = album;
        }

        public String getArtist() { return artist; }
        public String getTitle() { return title; }
        public String getAlbum() { return album; }
    }
}
