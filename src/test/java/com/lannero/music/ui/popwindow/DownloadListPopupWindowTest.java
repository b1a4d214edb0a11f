package com.lannero.music.ui.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.ui.activity.VipWebViewActivity;
import com.lannero.music.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picker's gates as the API stand-in answers them (the allowed download: DownloadMusicActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadListPopupWindowTest {

    @Test
    public void userWithoutVipGetsTheVipPrompt() throws Exception {
        DownloadRig.login("13900000102", false);
        Activity activity = DownloadRig.confirmAlbumDownload(1, false);
        DownloadRig.await(() -> true);
        assertEquals(VipWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DownloadRig.task(101));
    }

    @Test
    public void unboughtHiResAlbumMustBeBoughtFirst() throws Exception {
        DownloadRig.login("13900000103", true);
        DownloadRig.confirmAlbumDownload(2, false);
        DownloadRig.await(() -> "请先购买再下载".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DownloadRig.task(201));
    }

    @Test
    public void loggedOutUserGetsTheLoginWindow() throws Exception {
        DownloadRig.login("13900000104", true);
        DataManager.getInstance().putBoolean("hasLogin", false);
        DownloadRig.confirmAlbumDownload(1, false);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof LoginPopupWindow);
        assertNull(DownloadRig.task(101));
    }
}
