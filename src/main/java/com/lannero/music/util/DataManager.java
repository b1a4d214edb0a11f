/*
 * A process-wide singleton, created lazily from the application context. It wraps one private
 * SharedPreferences file and a few flags kept only in memory. The typed get and put methods go
 * straight to the file, and the puts use apply(), so the value is readable at once while the disk
 * write finishes later. The VIP flag is a cached copy of the stored "isVip": getIsVip returns it
 * as of the last refreshVipInfo or refreshUserInfo, so a newly stored value shows only after a
 * refresh. The other flags, the clock id and the 24-bit album state reset to their defaults
 * whenever the process starts again.
 */
package com.lannero.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LongSparseArray;

import com.lannero.music.app.AppContext;

/**
 * The app's stored preferences (one SharedPreferences file) plus a little in-memory state.
 */
public class DataManager {
    private static final String PREFS_NAME = "lannero_music";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataManager instance;

    private final SharedPreferences sp;
    /** VIP flag as last loaded by refreshVipInfo. */
    private boolean isVip;
    /**
     * Memory-only flag; false again after a restart.
     */
    private boolean justLogin;
    private boolean needHint;
    private boolean playingRecommend;
    /**
     * 0 until set; it is not stored in the preferences file.
     */
    private int currentClockId;
    /** Album whose 24-bit hint state needHint holds. */
    private long currentHint24bitAlbumId = -1;
    /** Album ids bought with 24-bit quality in this run. */
    private final LongSparseArray<Boolean> bought24bitArray = new LongSparseArray<>();

    private DataManager(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Loads the cached VIP flag, so getIsVip is correct right after creation.
        refreshUserInfo();
    }

    /**
     * Synchronized so two threads calling it at the same time cannot build two instances.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager(AppContext.getMyContext());
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    public boolean getBoolean(String key, boolean def) { return sp.getBoolean(key, def); }
    public int getInt(String key, int def) { return sp.getInt(key, def); }
    public long getLong(String key, long def) { return sp.getLong(key, def); }
    public float getFloat(String key, float def) { return sp.getFloat(key, def); }
    public String getString(String key, String def) { return sp.getString(key, def); }

    /**
     * apply() updates memory at once and writes to disk in the background, without reporting a
     * failed write.
     */
    public void putBoolean(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }
    public void putLong(String key, long value) { sp.edit().putLong(key, value).apply(); }
    public void putFloat(String key, float value) { sp.edit().putFloat(key, value).apply(); }
    public void putString(String key, String value) { sp.edit().putString(key, value).apply(); }

    /** The logged-in account number; empty when logged out. */
    public String getAccountno() {
        String accountno = sp.getString("accountno", "");
        return accountno == null ? "" : accountno;
    }

    public boolean getHasLogin() {
        return sp.getBoolean("hasLogin", false);
    }

    public boolean getIsVip() {
        return isVip;
    }

    /** Reloads the VIP flag after a membership check stored "isVip". */
    public void refreshVipInfo() {
        // False when the key has never been stored.
        isVip = sp.getBoolean("isVip", false);
    }

    /** Reloads the user state kept in memory. */
    public void refreshUserInfo() {
        refreshVipInfo();
    }

    public boolean isJustLogin() { return justLogin; }
    public void setJustLogin(boolean justLogin) { this.justLogin = justLogin; }

    public boolean isNeedHint() { return needHint; }
    public void setNeedHint(boolean needHint) { this.needHint = needHint; }

    public void setPlayingRecommend(boolean playingRecommend) { this.playingRecommend = playingRecommend; }

    public int getCurrentClockId() { return currentClockId; }
    public void setCurrentClockId(int currentClockId) { this.currentClockId = currentClockId; }

    public long getCurrentHint24bitAlbumId() { return currentHint24bitAlbumId; }
    /**
     * -1, the initial value, means no album has a hint state yet.
     */
    public void setCurrentHint24bitAlbumId(long albumId) { this.currentHint24bitAlbumId = albumId; }

    /**
     * Returns the live array, so callers add and read entries in place; it is emptied on every
     * restart.
     */
    public LongSparseArray<Boolean> getBought24bitArray() {
        return bought24bitArray;
    }
}
