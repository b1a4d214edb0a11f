/*
 * Wraps one platform RemoteControlClient built from a media-button PendingIntent and passes
 * playback state, transport flags and metadata edits on to it. editMetadata returns a
 * MetadataEditorCompat whose put methods return that same editor, so calls can be chained. The
 * chain ends with apply, which hands the collected values to the platform editor.
 */
package com.lannero.music.core;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/** The lock-screen/remote control client of the player, over the platform RemoteControlClient. */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {
    private final RemoteControlClient client;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        client = new RemoteControlClient(mediaButtonIntent);
    }

    /**
     * Returns the wrapped platform client itself, typed as Object, so a caller needs a cast to use
     * it as a RemoteControlClient.
     */
    public Object getActualRemoteControlClientObject() {
        return client;
    }

    public void setPlaybackState(int state) {
        client.setPlaybackState(state);
    }

    public void setTransportControlFlags(int flags) {
        client.setTransportControlFlags(flags);
    }

    /**
     * startEmpty goes straight to the platform editor, where true clears the earlier metadata
     * before the new values are put.
     */
    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        return new MetadataEditorCompat(client.editMetadata(startEmpty));
    }

    public static class MetadataEditorCompat {
        private final RemoteControlClient.MetadataEditor editor;

        MetadataEditorCompat(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        public MetadataEditorCompat putString(int key, String value) {
            editor.putString(key, value);
            return this;
        }

        public MetadataEditorCompat putLong(int key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public MetadataEditorCompat putBitmap(int key, Bitmap bitmap) {
            editor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
