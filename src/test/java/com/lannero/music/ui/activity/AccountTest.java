/*
 * Drives the account screens end to end under Robolectric, clicking real views and reading the
 * intents, toasts, dialogs, pop-ups and broadcasts the shadows record. Screens are chained with
 * next, which takes the next started intent, checks its target and builds that activity from it,
 * so each click that opens a screen is followed by next, in order. SMS login goes through askCode,
 * which waits until ApiServer has issued a code for the phone; callers then read that code back to
 * log in. The long test carries the login state in DataManager and DBManager from step to step, so
 * its steps cannot be reordered.
 */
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

import com.lannero.music.ApiUser;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.core.NetworkPlayHelper;
import com.lannero.music.db.PlayList;
import com.lannero.music.helper.BroadcastHelper;
import com.lannero.music.helper.DBManager;
import com.lannero.music.ui.adapter.listener.ShareClickListener;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the API stand-in: SMS login, profile, nickname, avatar, settings, logout. */
public class AccountTest extends ApiUser {

    /**
     * Replaces the text of the view with this id; the cast fails if that view is no EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Consumes the next intent started by from, so two calls read two different launches, and
     * fails if nothing was started. It returns the target activity, built from that intent and
     * taken through create, start and resume.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the SMS screen from the login pop-up of the profile page and asks for a code. */
    static MobileSMLoginActivity askCode(ProfileActivity profile, String phone) throws InterruptedException {
        // A click on the avatar view shows the login pop-up, which is then read back as the
        // application's latest pop-up window.
        profile.findViewById(R.id.circleview).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.phone_login).performClick();
        MobileSMLoginActivity sms = next(profile, MobileSMLoginActivity.class);
        type(sms, R.id.edt_mobile_num, phone);
        sms.findViewById(R.id.btn_get_code).performClick();
        // The code request runs asynchronously, and the wait ends only once ApiServer holds a code
        // for this phone, so the caller can read it with smsCode.
        TestApi.waitFor(() -> ApiServer.smsCode(phone) != null);
        return sms;
    }

    @Test
    public void newUserLogsInBySmsEditsProfileFollowsMobilePlaySwitchAndLogsOut() throws Exception {
        // The controller is kept so that later pause and resume steps can bring the profile's
        // updated values onto the screen.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        TextView name = profile.findViewById(R.id.nickname);
        String phone = "13800000001";
        MobileSMLoginActivity sms = askCode(profile, phone);
        // Types the exact code that ApiServer issued, so this login succeeds.
        type(sms, R.id.edt_identifying_code, ApiServer.smsCode(phone));
        sms.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the SMS screen and shows the nickname view. A new account's
        // nickname is its phone number, as the next line checks.
        TestApi.waitFor(() -> sms.isFinishing() && name.getVisibility() == View.VISIBLE);
        assertEquals(phone, name.getText().toString());
        // After login, both the latest dialog and the login pop-up must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // nickname
        profile.findViewById(R.id.cl_edit_info).performClick();
        EditInfoActivity edit = next(profile, EditInfoActivity.class);
        edit.findViewById(R.id.ll_nickname).performClick();
        ChangeNickNameActivity change = next(edit, ChangeNickNameActivity.class);
        type(change, R.id.edt_nickname, "小南");
        // Save is a menu item, clicked through the shadow. The screen finishes only after the
        // change has gone through, hence the wait.
        shadowOf(change).clickMenuItem(R.id.action_save);
        TestApi.waitFor(change::isFinishing);
        // Pausing and resuming the kept controller puts the new nickname on the profile.
        controller.pause().resume();
        assertEquals("小南", name.getText().toString());

        // avatar: the gallery hands back a picture's content URI
        edit.findViewById(R.id.ll_headimg).performClick();
        // The avatar row starts a picker for a result. Its intent is kept so the results below can
        // be delivered against it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 8x8 PNG in the cache directory gives the upload a file with content.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery/images/7");
        // PathCursor answers any query on this URI with the PNG's path, the way a gallery fills
        // its DATA column.
        shadowOf(edit.getContentResolver()).setCursor(uri, new PathCursor(png.getPath()));
        // RESULT_OK with the URI makes the screen resolve the path through the cursor and upload
        // it. Success shows only in the toast and in the saved headimgurl.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestApi.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataManager.getInstance().getString("headimgurl", "").contains("img/avatar"));
        // a picture whose file is gone: the upload's dialog goes with the toast
        shadowOf(edit.getContentResolver()).setCursor(uri, new PathCursor(png.getPath() + ".gone"));
        // This toast is checked without waiting, because the missing file is reported at once.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the mobile-data play switch, as the play gate reads it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        // A one-element array lets the lambda record the call, since lambdas can capture only
        // effectively final locals.
        boolean[] played = new boolean[1];
        // With the switch off, the gate shows a dialog and does not run the callback.
        NetworkPlayHelper.playByNetworkType(profile, () -> played[0] = true);
        assertFalse(played[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        profile.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = next(profile, SettingActivity.class);
        ListView list = settings.findViewById(android.R.id.list);
        // populateItems lays out the rows so that performItemClick can reach them. Row 1 turns on
        // play over mobile data, after which the gate runs the callback directly.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        NetworkPlayHelper.playByNetworkType(profile, () -> played[0] = true);
        assertTrue(played[0]);

        // logout
        DBManager.getInstance().getPlayListDao().insert(new PlayList(7L, "我的歌单", "user", null, 0, 0L, 0, 0));
        View logout = settings.findViewById(R.id.ll_logout);
        // The logout row is visible here because the user is logged in; in the version test, with
        // no login, it is GONE.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(DataManager.getInstance().getHasLogin());
        assertEquals("", DataManager.getInstance().getAccountno());
        assertTrue(DBManager.getInstance().getAllPlayLists().isEmpty());
        // The search covers every broadcast sent so far. Logout must have sent
        // FILTER_ACTION_LOGOUT and a push command whose command is unset-alias.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> BroadcastHelper.FILTER_ACTION_LOGOUT.equals(i.getAction())));
        assertTrue(sent.stream().anyMatch(i -> i.getSerializableExtra("command") instanceof MiPushCommandMessage
                && "unset-alias".equals(((MiPushCommandMessage) i.getSerializableExtra("command")).getCommand())));
        // After resume, the profile shows the login image again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.login_img).getVisibility());
    }

    @Test
    public void smsLoginChecksThePhoneAndSaysWhenTheCodeIsWrong() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        MobileSMLoginActivity sms = askCode(profile, "13800000002");
        // A seven-digit number fails the length check.
        type(sms, R.id.edt_mobile_num, "1380000");
        sms.findViewById(R.id.btn_get_code).performClick();
        // The length check answers at once with a toast, so no wait is needed.
        assertEquals("手机号码长度不对", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.edt_mobile_num, "13800000002");
        // Appending a digit makes the code wrong for certain, since it can no longer equal the
        // issued one.
        type(sms, R.id.edt_identifying_code, ApiServer.smsCode("13800000002") + "1");
        sms.findViewById(R.id.btn_login).performClick();
        TestApi.waitFor(() -> "验证码不正确，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the SMS screen open and leaves the user logged out.
        assertFalse(sms.isFinishing());
        assertFalse(DataManager.getInstance().getHasLogin());
    }

    @Test
    public void weChatLoginAndShareEndInTheNotInstalledMessage() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.circleview).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The weixin_login_1 choice closes the pop-up and, on this device, ends in the
        // not-installed toast.
        pop.getContentView().findViewById(R.id.weixin_login_1).performClick();
        assertFalse(pop.isShowing());
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
        // Resetting means the next check sees a toast from the share click, not the one left over
        // from login.
        ShadowToast.reset();
        View anchor = profile.findViewById(R.id.container);
        // ShareClickListener is driven directly for album id 1. It ends in the same toast and
        // leaves no share pop-up showing.
        new ShareClickListener(profile, anchor, 1L, null, null, "专辑").onClick(anchor);
        assertEquals("未安装微信...", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void emptyNicknameSaysSo() {
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        // The delete icon empties the field, so save must refuse with a toast and keep the screen
        // open.
        change.findViewById(R.id.iv_delete_text).performClick();
        shadowOf(change).clickMenuItem(R.id.action_save);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void versionCheckFindsThisVersionCurrentAndFeedbackOpensItsPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView update = settings.findViewById(R.id.tv_update);
        // The version label is filled in asynchronously. Once it is set, a tap reports that the
        // installed version is current.
        TestApi.waitFor(() -> update.getText().toString().startsWith("当前版本"));
        update.performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // No one is logged in here, so the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_logout).getVisibility());
        ListView list = settings.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        // The last row of the settings list opens the feedback screen, which next checks.
        shadowOf(list).performItemClick(list.getCount() - 1);
        next(settings, BaichuanFeedbackActivity.class);
    }

    @Test
    public void settingsLiteLogsOut() {
        // Writes the login keys straight into DataManager, so the lite screen starts logged in
        // without going through SMS.
        DataManager.getInstance().putBoolean("hasLogin", true);
        DataManager.getInstance().putString("accountno", "100001");
        SettingActivityLite lite = Robolectric.buildActivity(SettingActivityLite.class).setup().get();
        lite.findViewById(R.id.ll_logout).performClick();
        assertTrue(lite.isFinishing());
        assertFalse(DataManager.getInstance().getHasLogin());
        assertEquals("", DataManager.getInstance().getAccountno());
    }

    /** A gallery's answer for one picture: its file path in the DATA column. */
    static class PathCursor extends BaseCursor {
        /**
         * The one value that getString returns, whatever column is asked for.
         */
        final String path;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            // Claims a first row, so the reader goes on to read the path.
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            // Every column name maps to index 0, whose value is path.
            return 0;
        }

        @Override
        public String getString(int column) {
            return path;
        }

        /**
         * No resources to release.
         */
        @Override
        public void close() {
        }
    }
}
