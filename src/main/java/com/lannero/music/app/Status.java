package com.lannero.music.app;

import com.lannero.music.util.DataManager;

/**
 * App-wide state read by screens and the player: login and VIP flags (from DataManager's stored
 * preferences) and a few values shared between one screen and the next.
 */
public class Status {

    /** Why the last play-path lookup gave no URL: 1 network, 2 DTS track refused, 0 none. */
    public static int urlNullReason;

    /** What a pending payment is for; its ordinal is stored under "checkFor". */
    public enum checkingItem {
        BUYING_ALBUM, BUYING_VIP_OR_ZENGLIANGBAO, BUYING_COIN
    }

    /** What the WeChat share in progress is about. */
    public enum shareType {
        ALBUM_OR_MUSIC
    }

    public static shareType sharingType;

    /** Why a page failed to load. */
    public enum FailType {
        FAIL_TYPE_NO_NETOWORK, FAIL_TYPE_LOAD_ERROR
    }

    /** Logged in by WeChat or by SMS code (both store "hasLogin"). */
    public static boolean hasLogined() {
        return DataManager.getInstance().getHasLogin();
    }

    /** Logged in by WeChat/SMS code, or by phone number and password ("hasphonelogin"). */
    public static boolean hasMobileOrWxLogined() {
        return hasLogined() || DataManager.getInstance().getBoolean("hasphonelogin", false);
    }

    public static boolean isVip() {
        return DataManager.getInstance().getBoolean("isVip", false);
    }
}
