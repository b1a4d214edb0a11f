/*
 * Runs the phone register, reset and login screens end to end against the stub API server. The
 * test types into the real fields, clicks the real buttons and reads each SMS code back from
 * ApiServer. Because the requests complete off the main thread, results are awaited through
 * TestApi.waitFor, either on the latest toast text or on the activity finishing. Login is checked
 * twice: the old password is rejected and the new one stores the phone login flags.
 */
package com.lannero.music.ui.mobile_login_register_reset;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.util.DataManager;
import com.lannero.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older password flow against the API stand-in: register, reset the password, log in. */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {

    /**
     * Starts the stub server once for the class, before any screen sends a request.
     */
    @BeforeClass
    public static void api() {
        TestApi.start();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the link with id link on from, asserts the started screen is cls, then builds it from
     * that intent.
     */
    static <T extends Activity> T follow(Activity from, int link, Class<T> cls) {
        from.findViewById(link).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Polls until the latest toast shows text, since the toast appears only after the server has
     * answered.
     */
    static void toast(String text) throws InterruptedException {
        TestApi.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerResetAndLogInWithThePassword() throws Exception {
        String phone = "13900000001";
        MobileRegisterActivity register = follow(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(),
                R.id.mobile_register_bt, MobileRegisterActivity.class);
        type(register, R.id.mobile_phoneno_register, phone);
        register.findViewById(R.id.mobile_get_identify_code_register_bt).performClick();
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this number before reading it.
        TestApi.waitFor(() -> ApiServer.smsCode(phone) != null);
        type(register, R.id.mobile_password_register, "abc123");
        type(register, R.id.mobile_identity_code_register, ApiServer.smsCode(phone));
        register.findViewById(R.id.mobile_register_register_bt).performClick();
        toast("注册成功！");
        assertTrue(register.isFinishing());

        // A fresh login screen is used as the starting point for the forgot-password link.
        MobileResetPassWordActivity reset = follow(Robolectric.buildActivity(MobileLoginActivity.class).setup().get(),
                R.id.mobile_forget_passwort_bt, MobileResetPassWordActivity.class);
        type(reset, R.id.mobile_reset_phone_number_ed, phone);
        reset.findViewById(R.id.moible_reset_get_identify_code_bt).performClick();
        TestApi.waitFor(() -> ApiServer.smsCode(phone) != null);
        type(reset, R.id.mobile_reset_password_ed, "xyz789");
        type(reset, R.id.mobile_reset_phone_number_identify_code_ed, ApiServer.smsCode(phone));
        reset.findViewById(R.id.mobile_reset_password_bt).performClick();
        toast("重置密码成功！");

        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        type(login, R.id.mobile_phone_no, phone);
        // The registration password must now fail, which proves the reset changed it.
        type(login, R.id.moble_password, "abc123");
        login.findViewById(R.id.mobile_login_bt).performClick();
        toast("密码错误，请输入正确的密码");
        type(login, R.id.moble_password, "xyz789");
        login.findViewById(R.id.mobile_login_bt).performClick();
        // A successful login finishes the screen once the response is handled.
        TestApi.waitFor(login::isFinishing);
        // The login outcome is read back from the stored preferences that DataManager exposes.
        assertTrue(DataManager.getInstance().getBoolean("hasphonelogin", false));
        assertEquals(phone, DataManager.getInstance().getString("phoneno", ""));
    }
}
