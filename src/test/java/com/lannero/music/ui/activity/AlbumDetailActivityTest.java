/*
 * Exercises AlbumDetailActivity under Robolectric on a 400dp by 2400dp screen. It is opened either
 * directly with an albumId extra or by tapping through the discover page with the Screen helpers.
 * Each test waits for the tracks to show before acting, then checks what the screen hands off: a
 * MusicService ACTION_PLAY start with the static type, typeid and musicid fields set, a launched
 * PlayerActivity, a pay pop-up in place of playback, or changes to views. The @Before hook puts
 * the device on Wi-Fi, so a track tap starts playback without the mobile-data prompt.
 */
package com.lannero.music.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.ui.adapter.DetailMusicAdapter;
import com.lannero.music.ui.popwindow.PayConfirmPopupWindow;
import com.lannero.music.widget.pulltozoom.PullZoomRecyclerView;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.core.PlaybackRig;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AlbumDetailActivityTest {

    /** On Wi-Fi, where a tap plays at once (mobile data asks first). */
    @Before
    public void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static AlbumDetailActivity album(long id) throws InterruptedException {
        // Opens album id directly, without a route through discover.
        AlbumDetailActivity a = Screen.open(AlbumDetailActivity.class, new Intent().putExtra("albumId", id));
        // Waits until the text CD1 is on screen, which the tests take as the sign that the tracks
        // have loaded.
        Screen.text(a, "CD1");
        return a;
    }

    private static Intent playRequest() {
        // Takes the next service start from the application and asserts it is MusicService's play
        // action. Because it consumes the start, a second call sees the one after it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        assertEquals(MusicService.ACTION_PLAY, service.getAction());
        return service;
    }

    @Test
    public void discoverAlbumShowsTracksRelatedAlbumsCountsAndIntroPage() throws Exception {
        // Logs in, then makes two direct HTTP calls to ApiServer: one collects album 4 for this
        // account, the other adds a comment to it. The screen should then show a count of 1 for
        // each.
        String no = Screen.login();
        String host = ApiServer.start() + ApiServer.PREFIX;
        new URL(host + "ws/syncPlayList/collectAlbumMusic?type=1&id=4&accountNo=" + no).openStream().close();
        new URL(host + "ws/comment/upload?id=4&content=good&accountNo=" + no).openStream().close();
        Screen.tap(Screen.discover(), "晴天日记");
        AlbumDetailActivity a = Screen.follow(AlbumDetailActivity.class);
        Screen.text(a, "纸飞机");
        Screen.text(a, "Morning Drive Vol.1");
        Screen.text(a, "晴天日记 黑胶");
        Screen.waitFor(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_collect_count)).getText())
                && "1".contentEquals(((TextView) a.findViewById(R.id.tv_comment_count)).getText()));
        // The title view exists only once the intro page is built, hence the null check inside the
        // wait.
        Screen.waitFor(() -> a.findViewById(R.id.magazine_title) != null
                && "晴天日记".contentEquals(((TextView) a.findViewById(R.id.magazine_title)).getText()));
    }

    @Test
    public void playButtonHandsTheAlbumToThePlayer() throws Exception {
        AlbumDetailActivity a = album(1);
        Screen.tap(a.findViewById(R.id.play_album));
        playRequest();
        // MusicService keeps the request in static fields, so the type and id are read straight
        // off the class.
        assertEquals("album", MusicService.type);
        assertEquals("1", MusicService.typeid);
        assertEquals(PlayerActivity.class.getName(), Screen.next().getComponent().getClassName());
    }

    @Test
    public void tappingATrackPlaysThatTrack() throws Exception {
        AlbumDetailActivity a = album(1);
        Screen.tap(a, "小城雨季");
        playRequest();
        assertEquals("102", MusicService.musicid);
    }

    @Test
    public void aTrackTappedAfterAnOrderListRanOutPlaysThatTrack() throws Exception {
        // PlaybackRig plays album 4 and is stepped forward; its sources list counts the tracks
        // actually opened.
        PlaybackRig.setUp();
        PlaybackRig.playAlbum(4);
        OnlinePlayer.getInstance().playNextService();
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 2);
        OnlinePlayer.getInstance().playNextService(); // past the last track: order mode stays on it
        // Waits for PlayListManager's isToTheFirstSong flag, the state this test is about.
        PlaybackRig.until(() -> PlayListManager.getInstance().isToTheFirstSong);
        // A tap on a track of album 1 must still open a third source, and that source must be
        // track 102.
        Screen.tap(album(1), "小城雨季");
        PlaybackRig.until(() -> PlaybackRig.sources.size() == 3);
        assertEquals(102L, PlaybackRig.playing());
    }

    @Test
    public void unpaid24BitAlbumAsksToBuyInsteadOfPlaying() throws Exception {
        Screen.login();
        // High quality is on and album 2 has not been bought, so the tap must not play.
        DataManager.getInstance().putBoolean("isHighQuality", true);
        AlbumDetailActivity a = album(2);
        Screen.tap(a, "Moonlight I");
        // There is no service start at all, and the latest pop-up is the pay confirmation.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PayConfirmPopupWindow);
        assertFalse(a.isBought());
    }

    @Test
    public void bought24BitAlbumPlaysWithoutAsking() throws Exception {
        // Marks album 2 as bought for the new login before the screen opens.
        ApiServer.setBought(Screen.login(), 2);
        DataManager.getInstance().putBoolean("isHighQuality", true);
        AlbumDetailActivity a = album(2);
        // The bought state arrives asynchronously, so the test waits for it before tapping.
        Screen.waitFor(a::isBought);
        Screen.tap(a, "Moonlight I");
        playRequest();
    }

    @Test
    public void pullingTheHeaderDownHidesItsMaskUntilLetGo() throws Exception {
        AlbumDetailActivity a = album(1);
        View list = a.findViewById(android.R.id.list);
        // One DOWN at y=100, then MOVEs to 200 and 400, drag the list 300 pixels down without
        // lifting, which hides the header mask.
        for (int y : new int[]{100, 200, 400}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        Screen.waitFor(() -> a.findViewById(R.id.view_masking).getVisibility() == View.INVISIBLE);
        // Lifting at the last point of the drag brings the mask back.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 400, 0));
        Screen.waitFor(() -> a.findViewById(R.id.view_masking).isShown());
    }

    @Test
    public void multiSelectMarksEveryTrackForDownload() throws Exception {
        AlbumDetailActivity a = album(1);
        Screen.tap(a, "多选");
        CheckBox all = a.findViewById(R.id.cb_mul_choice_select_cancel);
        Screen.waitFor(all::isShown);
        // Select-all, then the download box has to show before rows are counted.
        Screen.tap(all);
        Screen.waitFor(() -> ((CheckBox) a.findViewById(R.id.cb_mul_choice_todownload)).isShown());
        DetailMusicAdapter rows = (DetailMusicAdapter) ((PullZoomRecyclerView) a.findViewById(android.R.id.list)).getRecyclerView().getAdapter();
        int marked = 0;
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Positions with no track item are skipped.
            if (rows.getItem(i) != null && rows.getItem(i).isToDownload()) marked++;
        }
        assertEquals(2, marked);
    }

    @Test
    public void subjectPackFromDiscoverListsItsTracks() throws Exception {
        Screen.tap(Screen.discover(), "雨天歌单");
        Intent pack = Screen.next();
        // A subject pack opens the same activity with isSubject set. It is built here from that
        // intent.
        assertTrue(pack.getBooleanExtra("isSubject", false));
        AlbumDetailActivity a = Screen.open(AlbumDetailActivity.class, pack);
        Screen.text(a, "Foggy Pier");
        Screen.tap(a.findViewById(R.id.play_album));
        playRequest();
        // A subject pack is sent with type theme rather than album.
        assertEquals("theme", MusicService.type);
    }
}
