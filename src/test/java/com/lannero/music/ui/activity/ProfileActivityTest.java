package com.lannero.music.ui.activity;

import static com.lannero.music.ui.activity.MyMusicUser.await;
import static com.lannero.music.ui.activity.MyMusicUser.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lannero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void loggedInUserSeesNicknameAndEntries() throws Exception {
        login("13800000001");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView nickname = a.findViewById(R.id.nickname);
        await(() -> nickname.getVisibility() == View.VISIBLE);
        assertEquals("13800000001", nickname.getText().toString());
        a.findViewById(R.id.cl_collection).performClick();
        assertEquals(CollectedMusicsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
