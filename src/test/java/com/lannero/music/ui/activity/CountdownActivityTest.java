/*
 * Plays album 1 through PlaybackRig and opens CountdownActivity with a 3000 ms sleep timer. It
 * then waits for the remaining-time label to read 00:02 and for OnlinePlayer to stop, and expects
 * 00:00 at the end.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.core.PlaybackRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownActivityTest {

    @Before
    public void setUp() {
        PlaybackRig.setUp();
    }

    @Test
    public void theSleepTimerCountsDownThenStopsPlayback() throws Exception {
        PlaybackRig.playAlbum(1);
        CountdownActivity activity = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        TextView left = activity.findViewById(R.id.tv_left_time);
        // With 3000 ms, the label must pass "00:02" before reaching zero, which shows it counts
        // down rather than jumping straight to the end.
        activity.setupTimer(3000);
        PlaybackRig.until(() -> "00:02".equals(left.getText().toString()));
        PlaybackRig.until(() -> OnlinePlayer.getInstance().isStopped());
        assertEquals("00:00", left.getText().toString());
    }
}
