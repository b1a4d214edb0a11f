/*
 * Checks HttpHelper's URL builders and its network type codes. The first test points the host
 * property at a fixed address and stores account number 77 in DataManager, then compares the URLs
 * built from them. The second test sets the active network through Robolectric's
 * ConnectivityManager shadow and reads back the code for each case.
 */
package com.lannero.music.helper.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannero.music.util.DataManager;
import com.lannero.music.util.TConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void urlsGoToTheHostOfTheSettingWithTheirParameters() {
        String old = System.getProperty(TConstant.HOST_PROPERTY);
        System.setProperty(TConstant.HOST_PROPERTY, "http://api.test:8080");
        try {
            // The stored account 77 shows up as accountNo in the wallet URL and as apikey in the
            // stream URL.
            DataManager.getInstance().putString("accountno", "77");
            assertEquals("http://api.test:8080/api/ws/content/artist/detail?id=9", HttpHelper.getArtistDetailUri(9));
            assertEquals("http://api.test:8080/api/ws/comment/list?albumId=3&page=1&size=20",
                    HttpHelper.getGetCommentUrl(3, 1, 20));
            assertTrue(HttpHelper.getWalletInfoUrl().endsWith("/api/ws/coin/wallet?accountNo=77"));
            assertTrue(HttpHelper.getAlbumDetailUri(12).contains("ws/content/album/detail?"));
            // The stream URL keeps its own query and appends apikey with &.
            assertEquals("http://s/a.mp3?x=1&apikey=77", HttpHelper.getMP3StreamUri("http://s/a.mp3?x=1"));
        } finally {
            // System.setProperty rejects a null value, so an unset property is cleared instead.
            // Restoring it keeps later tests on their own host.
            if (old == null) System.clearProperty(TConstant.HOST_PROPERTY); else System.setProperty(TConstant.HOST_PROPERTY, old);
        }
    }

    @Test
    public void networkTypeCodesFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected wifi gives 5 and connected mobile gives 4.
        assertEquals(5, HttpHelper.getNetWorkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, HttpHelper.getNetWorkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A disconnected wifi network gives 0, so the connection state counts as well as the type.
        // No active network at all also gives 0.
        assertEquals(0, HttpHelper.getNetWorkType(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, HttpHelper.getNetWorkType(context));
    }
}
