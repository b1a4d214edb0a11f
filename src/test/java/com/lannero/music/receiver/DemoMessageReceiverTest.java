/*
 * Tests the app's push receiver through MiPushClient against the local test API. tap() delivers a
 * clicked message carrying type and content extras, runs the main looper, and returns the next
 * activity the app started. The tests check registration commands, the activity each notification
 * type opens, and that a track notification starts playback.
 */
package com.lannero.music.receiver;

import android.app.Application;
import android.content.Intent;

import com.lannero.music.TestApi;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.http.HttpHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.AlbumDetailActivity;
import com.lannero.music.ui.activity.PlayerActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver, registered by the app at start, on the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DemoMessageReceiverTest {

    @BeforeClass
    public static void startApi() {
        // Started once before any test, so the receiver's network calls reach the API.
        TestApi.start();
    }

    /**
     * Each call takes the started intent off Robolectric's queue, so the next tap reads only its
     * own intent.
     */
    private static Intent tap(String type, String content) {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("content", content);
        MiPushClient.deliver(app, new MiPushMessage("", null, null, null, extra), PushMessageReceiver.TYPE_CLICKED);
        // Runs the work the receiver posted to the main thread before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The app's start registers for push; the registration sets the API key as alias and subscribes new_android. */
    @Test
    public void registrationSetsAliasAndTopic() {
        // Lets the posted registration steps send their broadcasts.
        ShadowLooper.idleMainLooper();
        String commands = "";
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            MiPushCommandMessage c = (MiPushCommandMessage) i.getSerializableExtra("command");
            // Only broadcasts carrying a command extra count; each adds its command name and
            // arguments.
            if (c != null) commands += c.getCommand() + c.getCommandArguments() + " ";
        }
        // Comparing the whole string also fixes the order, and it fails if any other command was
        // sent.
        assertEquals("register[stand-in-" + RuntimeEnvironment.getApplication().getPackageName() + "] set-alias["
                + HttpHelper.getApikey() + "] subscribe-topic[new_android] ", commands);
    }

    /** A tapped album, theme or url notification opens the album (as a subject for theme) or the page, in a new task. */
    @Test
    public void tappedNotificationOpensWhatItNames() {
        Intent album = tap("album", "5");
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(5L, album.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
        // Opening from a receiver needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((album.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent theme = tap("theme", "31");
        assertEquals(31L, theme.getLongExtra(UIHelper.KEY_ALBUM_ID, 0));
        // A theme opens the album screen with IS_SUBJECT set.
        assertTrue(theme.getBooleanExtra(UIHelper.IS_SUBJECT, false));

        Intent url = tap("url", "http://localhost/page");
        assertTrue(url.toString(), url.getExtras().toString().contains("http://localhost/page"));

        Intent store = tap("appStore", "");
        // With empty content, appStore opens a view intent at the app's store page.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("com.zaldalix.pro"));
    }

    /** A tapped track notification fetches the track, queues it and opens the player. */
    @Test
    public void tappedTrackPlaysIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tap("track", "101");
        // Fetching the track is asynchronous, so the test waits until an activity has been started
        // before reading it.
        TestApi.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("远方的灯", OnlinePlayer.getInstance().getPlayingMusic().getName());
    }
}
