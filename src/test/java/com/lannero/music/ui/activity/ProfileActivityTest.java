package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileActivityTest extends MyMusicUser {

    /** The screen each entry of the profile page opens for a logged-in user. */
    private static final Object[][] ENTRIES = {
            {R.id.cl_collection, CollectedMusicsActivity.class}, {R.id.rl_add_playlist, AddPlayListActivity.class},
            {R.id.ll_more_play_list, PlayListListActivity.class}, {R.id.ll_more_bought, BoughtListActivity.class},
            {R.id.cl_download, DownloadMusicActivity.class}, {R.id.iv_vip, VIPInfoActivity.class},
            {R.id.cl_recent, RecentPlayMusicActivity.class}, {R.id.cl_wallet, WalletActivity.class},
            {R.id.cl_edit_info, EditInfoActivity.class}, {R.id.cl_mission, MagazineWebViewActivity.class},
            {R.id.cl_invite, MagazineWebViewActivity.class}, {R.id.cl_sign_in_time, MagazineWebViewActivity.class},
            {R.id.iv_setting, SettingActivity.class}};

    /**
     * getNextStartedActivity pops the intent, so each call sees only what its own click started,
     * and null when the click started nothing.
     */
    private static String opened(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInUserSeesNicknameAvatarPlaylistsPurchasesAndEveryEntryOpens() throws Exception {
        String no = login("13800000001");
        api("ws/syncPlayList/createSongSheet?accountNo=" + no + "&name=A");
        ApiServer.setBought(no, 3);
        DataManager.getInstance().putString("headimgurl", ApiServer.start() + "img/avatar.png");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView playlists = a.findViewById(R.id.tv_playlist_count);
        TextView bought = a.findViewById(R.id.tv_bought_count);
        // All four conditions load asynchronously, and the avatar counts as loaded once the image
        // no longer comes from the default my_avator drawable.
        await(() -> playlists.getVisibility() == View.VISIBLE && "1".equals(bought.getText().toString())
                && a.findViewById(R.id.iv_vip).getVisibility() == View.VISIBLE
                && shadowOf(((ImageView) a.findViewById(R.id.head_img)).getDrawable()).getCreatedFromResId() != R.drawable.my_avator);
        assertEquals("13800000001", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.login_img).getVisibility());
        assertEquals("1", playlists.getText().toString());
        // Each entry is tapped and checked in table order on the same activity; three entries
        // share MagazineWebViewActivity.
        for (Object[] e : ENTRIES) {
            assertEquals(((Class<?>) e[1]).getName(), opened(a, (int) e[0]));
        }
    }

    @Test
    public void loggedOutUserIsAskedToLogInFromTheGatedEntries() throws Exception {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_img).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.nickname).getVisibility());
        for (int id : new int[]{R.id.circleview, R.id.ll_more_play_list, R.id.cl_wallet, R.id.cl_edit_info}) {
            assertNull(opened(a, id));
            // The popup is dismissed after each check, so on the next pass a true isShowing has to
            // come from a popup opened by that entry.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        }
        // Recent plays opens even without a login.
        assertEquals(RecentPlayMusicActivity.class.getName(), opened(a, R.id.cl_recent));
    }
}
