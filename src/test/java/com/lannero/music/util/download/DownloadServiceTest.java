/*
 * Runs the APK update path: DownloadService queues the URL with the platform DownloadManager, and
 * DownloadCompleteBroadcast, given that download's id, starts an ACTION_VIEW intent whose data is
 * a content URI for the saved APK.
 */
package com.lannero.music.util.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lannero.music.TestApi;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /** The APK goes to the system DownloadManager; once complete, the installer opens it through the FileProvider. */
    @Test
    public void apkIsQueuedThenOpenedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = TestApi.start() + "app/lannero.apk";
        Intent start = new Intent(app, DownloadService.class).putExtra(DownloadService.ACTION_DOWNLOAD_URL, url);
        // The service is created and handed the intent through startCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unfiltered query returns the queued download.
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals(url, queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        // This id ties the completion broadcast to the queued download.
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        try (InputStream apk = new URL(url).openStream()) { // as the system's download provider fetches it
            assertTrue(apk.readAllBytes().length > 0);
        }

        // The receiver is called directly with the completion action and the id, as the system
        // would deliver it.
        new DownloadCompleteBroadcast().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a FileProvider content URI for lannero.apk under the Download folder.
        assertEquals("content://com.zaldalix.pro.fileprovider/external_files/Download/lannero.apk", install.getData().toString());
    }
}
