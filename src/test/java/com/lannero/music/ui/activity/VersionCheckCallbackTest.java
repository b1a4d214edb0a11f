/*
 * Calls VersionCheckCallback.onResponse directly with a hand-built VersionInfo and a null first
 * argument, then idles the main looper so any dialog appears. A newer forced version whose range
 * includes this app's version gives an UpdateDialog with no cancel, and its update button starts
 * DownloadService with the APK's URL. A server version older than the app's gives no UpdateDialog
 * at all.
 */
package com.lannero.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.entity.VersionInfo;
import com.lannero.music.ui.dialog.UpdateDialog;
import com.lannero.music.util.download.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckCallbackTest extends ApiUser {

    /**
     * A newer version with this one inside the forced range gives the forced dialog (update only);
     * "update" hands the APK's URL to DownloadService.
     */
    @Test
    public void forcedUpdateDownloadsTheApk() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package manager is made to report the system downloads provider as installed
        // before the update button is used.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();

        VersionInfo info = new VersionInfo();
        // The server's version 2.0 is newer than the app's. The app's version lies inside the
        // forced range 0.1 to 1.5, and forcing is on.
        info.setCurrentVersion("2.0");
        info.setLowVersion("0.1");
        info.setHighVersion("1.5");
        info.setForceed(true);
        // The URL is built from the base address that TestApi.start() returns.
        info.setUrl(TestApi.start() + "app/lannero.apk");
        new VersionCheckCallback(home).onResponse(null, info);
        ShadowLooper.idleMainLooper();

        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced dialog hides cancel, leaving only the update action.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_update_now).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(info.getUrl(), start.getStringExtra(DownloadService.ACTION_DOWNLOAD_URL));
    }

    /** The server's newest version 0.9.9 is older than this app's 1.0 (segments of other lengths): no update dialog. */
    @Test
    public void olderServerVersionWithLongerSegmentsOffersNoUpdate() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();

        VersionInfo info = new VersionInfo();
        // Compared segment by segment, 0.9.9 against 1.0 stops at the first segment (0 < 1), so it
        // is older even though it has more segments.
        info.setCurrentVersion("0.9.9");
        info.setLowVersion("0.1");
        info.setHighVersion("0.9");
        info.setForceed(false);
        info.setUrl(TestApi.start() + "app/lannero.apk");
        new VersionCheckCallback(home).onResponse(null, info);
        ShadowLooper.idleMainLooper();

        // Searches every dialog shown, not only the latest, so an UpdateDialog hidden behind
        // another one still fails the test.
        assertFalse("an update dialog was shown", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog));
    }
}
