/*
 * Holds the app-wide playback state as an observable singleton that starts as TRANSITIONING. Each
 * change is pushed to registered observers with the new PlayStatus as the argument.
 */
package com.lannero.music.core;

import java.util.Observable;

public class MyPlayStatus extends Observable {
    static private MyPlayStatus instance = new MyPlayStatus();
    private PlayStatus playStatus = PlayStatus.TRANSITIONING;

    private MyPlayStatus() {
    }

    static public MyPlayStatus getInstance() {
        if (instance == null) {
            instance = new MyPlayStatus();
        }
        return instance;
    }

    synchronized public PlayStatus getPlayStatus() {
        return playStatus;
    }

    synchronized public void setPlayStatus(PlayStatus playStatus) {
        // Setting the status it already holds is a no-op, so observers hear only real transitions.
        if (this.playStatus != playStatus) {
            this.playStatus = playStatus;
            setChanged();
            notifyObservers(playStatus);
        }
    }

    synchronized public boolean isMusicPlaying() {
        return playStatus == PlayStatus.PLAYING;
    }

    public enum PlayStatus {
        STOP, TRANSITIONING, PAUSED_PLAYBACK, PLAYING
    }
}
