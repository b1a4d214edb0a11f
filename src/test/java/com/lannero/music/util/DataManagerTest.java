/*
 * Checks that DataManager's stored keys drive the login and VIP state the app reads, including
 * Status's login checks, the account number and the cached VIP flag.
 */
package com.lannero.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannero.music.app.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void storedLoginStateIsReadBackThroughItsKeys() {
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("hasLogin", false);
        dm.putBoolean("hasphonelogin", true);
        // hasLogin false means not logged in, while hasphonelogin alone is enough for
        // hasMobileOrWxLogined.
        assertFalse(Status.hasLogined());
        assertTrue(Status.hasMobileOrWxLogined());

        dm.putString("accountno", "1544519181262");
        dm.putBoolean("hasLogin", true);
        dm.putInt("playMode", 2);
        assertEquals("1544519181262", dm.getAccountno());
        assertTrue(Status.hasLogined());
        // The raw preferences return the stored 2, not the default of 1.
        assertEquals(2, dm.getSharedPreferences().getInt("playMode", 1));

        // LogoutHelper stores null for the account: it reads back as logged out, not "null".
        dm.putString("accountno", null);
        assertEquals("", dm.getAccountno());
    }

    /**
     * getIsVip returns the value cached at the last refreshVipInfo, not the stored flag.
     */
    @Test
    public void vipFlagChangesOnlyWhenRefreshed() {
        DataManager dm = DataManager.getInstance();
        dm.putBoolean("isVip", false);
        dm.refreshVipInfo();
        dm.putBoolean("isVip", true);
        // The stored flag is now true, but no refresh has happened since it was false.
        assertFalse(dm.getIsVip());
        dm.refreshVipInfo();
        assertTrue(dm.getIsVip());
    }
}
