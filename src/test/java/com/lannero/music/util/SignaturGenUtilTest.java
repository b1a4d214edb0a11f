/*
 * Checks SignaturGenUtil's request signing, including the query format and the MD5 suffix, and
 * checks that its device key is kept per account.
 */
package com.lannero.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignaturGenUtilTest {

    @Test
    public void signsTheSortedEncodedQueryWithTheDeviceKey() {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", 5L);
        params.put("apikey", "a b");
        params.put("terminaltype", 20);
        String url = SignaturGenUtil.createurl("http://h/api/ws/balance", params, "KEY");
        // The keys are sorted by name, the space in "a b" is form-encoded as "+", and the numbers
        // are written as plain text.
        String query = "apikey=a+b&terminaltype=20&timestamp=5";
        // The sign is the MD5 of the query followed by the key, and it is appended as the last
        // parameter.
        assertEquals("http://h/api/ws/balance?" + query + "&sign=" + Md5Util.process(query + "KEY"), url);
    }

    @Test
    public void deviceKeyIsKeptPerAccount() {
        // Asking again for account "100" returns the same key, while account "200" gets a
        // different one.
        String key = SignaturGenUtil.getAndSetDeviceKey("100");
        assertEquals(key, SignaturGenUtil.getAndSetDeviceKey("100"));
        assertNotEquals(key, SignaturGenUtil.getAndSetDeviceKey("200"));
    }
}
