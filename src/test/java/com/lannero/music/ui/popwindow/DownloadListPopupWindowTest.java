package com.lannero.music.ui.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.lannero.music.R;
import com.lannero.music.bean.online.AlbumDetail;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.vipuserinfo.VipUserInfo;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import android.widget.TextView;
import java.util.List;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.ui.activity.VipWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadListPopupWindowTest {

    /** Album 1 (16 bit, free): its tracks in the quality picker as AlbumDetailActivity's multi-choice download opens it, then confirm. */
    private Activity confirmAlbumDownload() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        String json = HttpHelper.getRequestResutlByGet(HttpHelper.getAlbumDetailUri(1));
        AlbumDetail album = new Gson().fromJson(json, AlbumDetail.class);
        List<RMusic> tracks = album.getDisks().get(0).getMusics();
        LoginPopupWindow login = new LoginPopupWindow(activity, anchor, new WxLoginProgressDialog(activity));
        DownloadListPopupWindow popup = new DownloadListPopupWindow(activity, DownloadListPopupWindow.getLayoutView(activity), anchor,
                tracks, login, new VipUserInfo(), true, false, album);
        popup.showMulDownload();
        assertEquals("60m", ((TextView) popup.getContentView().findViewById(R.id.tv_16bit_capacity)).getText().toString());
        Thread.sleep(500); // the picker's membership look-ups
        DownloadRig.await(() -> true);
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        return activity;
    }

    @Test
    public void vipDownloadsTheAlbumsTracksToFiles() throws Exception {
        DownloadRig.login("13900000101", true);
        confirmAlbumDownload();
        DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(102) != null
                && DownloadRig.task(101).getDownloadState() == DownloadState.FINISH.ordinal()
                && DownloadRig.task(102).getDownloadState() == DownloadState.FINISH.ordinal());
        File file = new File(DownloadRig.task(101).getSavePath() + "101.flac");
        assertTrue(file.length() > 0);
        assertEquals(1, (int) DownloadRig.task(101).getCategory());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void userWithoutVipGetsTheVipPrompt() throws Exception {
        DownloadRig.login("13900000102", false);
        Activity activity = confirmAlbumDownload();
        DownloadRig.await(() -> true);
        assertEquals(VipWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(DownloadRig.task(101));
    }
}
