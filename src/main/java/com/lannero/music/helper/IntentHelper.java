/*
 * Holds four public string key constants so the duration and position key names live in one class.
 */
package com.lannero.music.helper;

public class IntentHelper {
    public static final String DURATION_MS = "DurationMS";
    public static final String CURRENT_POSITION_MS = "CurrentPositionMS";
    public static final String RELTIME = "RelTime";
    public static final String TRACKDURATION = "TrackDuration";
}
