/*
 * Casts playback to a UPnP renderer that the user picks from a popup list on the devices page,
 * reached through Cling's AndroidUpnpServiceImpl. The renderer's private transport fields are read
 * by reflection to see what the app asked it to do. The first test checks that picking the
 * renderer stops local playback, that play, pause and a lyric seek on PlayerActivity reach the
 * renderer, and that a Wi-Fi disconnect broadcast ends the cast. The second checks that the
 * duration label and the move to the next track follow the cast media. playHereAgain clears the
 * cast state in AppContext and DMCControl after each test.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.core.PlaybackRig;
import com.lannero.music.dlna.dmc.DMCControl;
import com.lannero.music.fragment.PagerLyricFragment;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Casting: the renderer is picked on the devices page, the album plays on it, the player steers it. */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    /**
     * Set by pickRenderer and read by state() and the reflection calls.
     */
    private Device renderer;

    @After
    public void playHereAgain() {
        // These are static fields and a singleton, so without this reset a later test in the same
        // run would start with the renderer still selected.
        AppContext.dmrDeviceItem = null;
        AppContext.upnpService = null;
        DMCControl.getInstance().setExecuteDeviceItem(null);
        DMCControl.getInstance().stopProgressUpdate();
    }

    private String state() {
        // transportState holds values such as "PLAYING" and "PAUSED_PLAYBACK".
        return ReflectionHelpers.getField(renderer, "transportState");
    }

    private static int dlnaIcon(DeviceActivity page) {
        // The icon's source drawable shows whether a renderer is connected.
        return shadowOf(((ImageView) page.findViewById(R.id.iv_dlna)).getDrawable()).getCreatedFromResId();
    }

    /** Picks the stand-in renderer on the devices page, as the user does. */
    private DeviceActivity pickRenderer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Maps binds to this component onto the binder of a service created in the test's own
        // process, so the app's bindService reaches Cling.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        DeviceActivity page = Screen.open(DeviceActivity.class, new Intent());
        page.findViewById(R.id.iv_dlna).performClick();
        // Tapping the renderer's name in the popup list is what selects it.
        Screen.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "Stand-in Renderer");
        renderer = AppContext.dmrDeviceItem.getDevice();
        return page;
    }

    @Test
    public void castsThePlayingAlbumAndThePlayerControlsIt() throws Exception {
        PlaybackRig.setUp();
        PlaybackRig.playAlbum(1);
        Application app = RuntimeEnvironment.getApplication();
        DeviceActivity page = pickRenderer();
        // The icon switches to the negative drawable while connected, and back to selector_dlna
        // after the disconnect.
        assertEquals(R.drawable.selector_dlna_negative, dlnaIcon(page));
        // Picking a renderer stops the local playback.
        PlaybackRig.until(() -> !OnlinePlayer.getInstance().isPlaying());

        // Playing again now sends the album to the renderer instead.
        PlaybackRig.playAlbum(1);
        ReflectionHelpers.setField(renderer, "durationMs", 200000L); // 200 s, as the local player takes a track: the steering below outlasts the 2 s media
        assertEquals("PLAYING", state());
        String uri = ReflectionHelpers.getField(renderer, "transportUri");
        // The URI handed to the renderer must serve non-empty media.
        assertTrue(PlaybackRig.read(uri).length > 0);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("jumpFrom", "jumpFromOther")).setup().get();
        // The same button toggles between pause and play, and each change on OnlinePlayer must be
        // mirrored in the renderer's state.
        player.findViewById(R.id.iv_play).performClick();
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPaused());
        assertEquals("PAUSED_PLAYBACK", state());
        player.findViewById(R.id.iv_play).performClick();
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isPlaying());
        assertEquals("PLAYING", state());

        View container = player.findViewById(R.id.fragment_container);
        long t = SystemClock.uptimeMillis();
        // A quick leftward swipe, from x 400 to 50 in 100 ms, pages the container over to the
        // lyric fragment.
        container.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        container.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        // A one-element array lets the lambda keep the fragment it finds.
        PagerLyricFragment[] lyrics = new PagerLyricFragment[1];
        PlaybackRig.until(() -> {
            for (Fragment f : player.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists is taken, because mLrcView is read next.
                if (f instanceof PagerLyricFragment && f.getView() != null) lyrics[0] = (PagerLyricFragment) f;
            }
            return lyrics[0] != null && lyrics[0].mLrcView != null && lyrics[0].mLrcView.getVisibility() == View.VISIBLE;
        });
        // Drags the lyric view up by 100 px to seek; both the renderer and OnlinePlayer must then
        // report at least 15000 ms.
        PlayerActivityTest.swipe(lyrics[0].mLrcView, 100, 300, 100, 200);
        PlaybackRig.until(() -> (long) ReflectionHelpers.getField(renderer, "positionMs") >= 15000);
        PlaybackRig.until(() -> OnlinePlayer.getInstance().getCurrentPositionMS() >= 15000);

        // Network type 1 is ConnectivityManager.TYPE_WIFI, and the info is DISCONNECTED, as when
        // Wi-Fi drops.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, false, NetworkInfo.State.DISCONNECTED)));
        // The cast ends with playback stopped, the device cleared, the icon restored and a toast.
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isStopped());
        assertNull(AppContext.dmrDeviceItem);
        assertEquals(R.drawable.selector_dlna, dlnaIcon(page));
        assertEquals("DLNA连接已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCastTrackShowsItsLengthAndTheNextOneFollowsAtItsEnd() throws Exception {
        PlaybackRig.setUp();
        // The renderer is picked before the album plays, so the tracks start on it directly.
        pickRenderer();
        PlaybackRig.playAlbum(1); // two tracks of the stand-in's 2 s media
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("jumpFrom", "jumpFromOther")).setup().get();
        TextView duration = player.findViewById(R.id.tv_duration);
        // The duration label takes the cast media's length of 2 s, shown as 00:02.
        PlaybackRig.until(() -> "00:02".contentEquals(duration.getText()));
        // When the 2 s media ends, the player moves on to track 102.
        PlaybackRig.until(() -> OnlinePlayer.getInstance().getPlayingMusic().getId() == 102);
    }
}
