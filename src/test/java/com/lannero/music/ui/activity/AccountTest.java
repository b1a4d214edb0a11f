package com.lannero.music.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.core.NetworkPlayHelper;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the API stand-in: SMS login, profile, nickname, avatar, settings, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void api() {
        ApiServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean(); Thread.sleep(30)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the SMS screen from the login pop-up of the profile page and asks for a code. */
    static MobileSMLoginActivity askCode(ProfileActivity profile, String phone) throws InterruptedException {
        profile.findViewById(R.id.circleview).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.phone_login).performClick();
        MobileSMLoginActivity sms = next(profile, MobileSMLoginActivity.class);
        ((EditText) sms.findViewById(R.id.edt_mobile_num)).setText(phone);
        sms.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> ApiServer.smsCode(phone) != null);
        return sms;
    }

    @Test
    public void newUserLogsInBySmsEditsProfileFollowsMobilePlaySwitchAndLogsOut() throws Exception {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        TextView name = profile.findViewById(R.id.nickname);
        String phone = "13800000001";
        MobileSMLoginActivity sms = askCode(profile, phone);
        ((EditText) sms.findViewById(R.id.edt_identifying_code)).setText(ApiServer.smsCode(phone));
        sms.findViewById(R.id.btn_login).performClick();
        waitFor(() -> sms.isFinishing() && name.getVisibility() == View.VISIBLE);
        assertEquals(phone, name.getText().toString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // nickname
        profile.findViewById(R.id.cl_edit_info).performClick();
        EditInfoActivity edit = next(profile, EditInfoActivity.class);
        edit.findViewById(R.id.ll_nickname).performClick();
        ChangeNickNameActivity change = next(edit, ChangeNickNameActivity.class);
        ((EditText) change.findViewById(R.id.edt_nickname)).setText("小南");
        shadowOf(change).clickMenuItem(R.id.action_save);
        waitFor(change::isFinishing);
        controller.pause().resume();
        assertEquals("小南", name.getText().toString());

        // avatar: the gallery hands back a picture's content URI
        edit.findViewById(R.id.ll_headimg).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/7");
        shadowOf(edit.getContentResolver()).setCursor(uri, new PathCursor(png.getPath()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataManager.getInstance().getString("headimgurl", "").contains("img/avatar"));

        // the mobile-data play switch, as the play gate reads it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        boolean[] played = new boolean[1];
        NetworkPlayHelper.playByNetworkType(profile, () -> played[0] = true);
        assertFalse(played[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(profile, SettingActivity.class);
        ListView list = settings.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        NetworkPlayHelper.playByNetworkType(profile, () -> played[0] = true);
        assertTrue(played[0]);

        // logout
        View logout = settings.findViewById(R.id.ll_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(DataManager.getInstance().getHasLogin());
        assertEquals("", DataManager.getInstance().getAccountno());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastHelper.FILTER_ACTION_LOGOUT.equals(i.getAction())));
        controller.pause().resume();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.login_img).getVisibility());
    }

    /** A gallery's answer for one picture: its file path in the DATA column. */
    static class PathCursor extends BaseCursor {
        final String path;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return path;
        }

        @Override
        public void close() {
        }
    }
}
