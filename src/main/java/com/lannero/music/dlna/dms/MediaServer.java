package com.lannero.music.dlna.dms;

/**
 * The DLNA media server (this phone's music offered to the network). DlnaDeviceListPopupWindow keeps
 * a field of this type but never starts one.
 */
public class MediaServer {
}
