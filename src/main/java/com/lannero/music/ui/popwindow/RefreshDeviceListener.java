package com.lannero.music.ui.popwindow;

/**
 * Told by the device popups when they close, so the device tiles can be redrawn.
 */
public interface RefreshDeviceListener {
    void onRefreshDevice();
}
