/*
 * Drives a redownload from the download history through the screens. It first posts an order so
 * that the new account already owns content 101. It then registers a Robolectric-built
 * DownloadService so that bindService calls from the screens reach that instance. Next it opens
 * the downloads screen and follows its history button. The test passes only when "select all" plus
 * "download" leaves task 101 in FINISH with a non-empty .flac file in the default save path.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.download.bean.DownloadState;
import com.lannero.music.download.core.DownloadRig;
import com.lannero.music.download.core.DownloadService;
import com.lannero.music.download.core.DownloadTaskManager;
import com.lannero.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DownloadHistoryActivityTest {

    /** A track the account downloaded before (on another phone) is fetched again from the history, through the download service. */
    @Test
    public void redownloadFromHistory() throws Exception {
        String account = DownloadRig.login("13900000401", true);
        // The order goes straight to the API server's albummusic order endpoint, so content 101 is
        // already in the account's history before any screen opens.
        HttpURLConnection order = (HttpURLConnection) new URL(ApiServer.start() + ApiServer.PREFIX + "ws/order/albummusic").openConnection();
        // setDoOutput(true) lets the connection carry the form-encoded body below, which turns the
        // request into a POST.
        order.setDoOutput(true);
        try (OutputStream out = order.getOutputStream()) {
            out.write(("ordertype=5&contentid=101&type=newDownload&username=" + account).getBytes());
        }
        // getResponseCode sends the request and waits for the reply; anything but 200 stops the
        // test before any UI work starts.
        assertEquals(200, order.getResponseCode());
        // The phone runs the service the screen starts and binds.
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, as if the screen had
        // started the service.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        // Maps the service's component to the binder from onBind, so the screens' bindService
        // calls receive this same instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));

        DownloadMusicActivity downloads = Robolectric.buildActivity(DownloadMusicActivity.class).setup().get();
        downloads.findViewById(R.id.iv_download_history).performClick();
        // The history screen is built from the intent that the click queued, so it gets whatever
        // extras the downloads screen put in.
        DownloadHistoryActivity history = Robolectric.buildActivity(DownloadHistoryActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        ListView rows = history.findViewById(R.id.lv_history_list);
        // History rows load asynchronously. An adapter holding more than its footer views means at
        // least one history row has arrived.
        DownloadRig.await(() -> rows.getAdapter().getCount() > rows.getFooterViewsCount());
        history.findViewById(R.id.tv_select_all).performClick();
        // After "select all", the title must read the one-track selection text, which confirms
        // that exactly one history row was listed.
        assertEquals("已选择1首", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        history.findViewById(R.id.tv_download_button).performClick();
        // The download button closes the history screen at once; the download itself goes on in
        // the service.
        assertTrue(history.isFinishing());
        // The task record may not exist yet when polling starts, hence the null check before its
        // state is read.
        DownloadRig.await(() -> DownloadRig.task(101) != null && DownloadRig.task(101).getDownloadState() == DownloadState.FINISH.ordinal());
        assertTrue(new File(DownloadTaskManager.DEFAULT_SAVE_PATH + "101.flac").length() > 0);
    }
}
