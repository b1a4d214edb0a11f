/*
 * Opens the devices page from the discover tab's shortcut and works through its tiles. Three tiles
 * open popup sheets whose text is checked, and the Bluetooth sheet's positive button leads to the
 * system Bluetooth settings. Two other tiles start an explanation page and CarlifeActivity, and
 * the scan tile starts ToolbarCaptureActivity for a result. sheet() taps a tile and returns
 * Robolectric's latest popup window. Handing back a scanned share link as the result is expected
 * to start playback of the track whose id the link carries.
 */
package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.google.zxing.client.android.Intents;
import com.lannero.music.R;
import com.lannero.music.TestApi;
import com.lannero.music.core.OnlinePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The devices page from the discover tab's shortcut: its sheets, its links and its QR scan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DeviceActivityTest {

    private static PopupWindow sheet(DeviceActivity page, int tile) {
        page.findViewById(tile).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void devicesPageOpensItsSheetsAndLinks() throws Exception {
        Screen.discover().findViewById(R.id.view_connect_devices).performClick();
        DeviceActivity page = Screen.follow(DeviceActivity.class);

        PopupWindow jack = sheet(page, R.id.iv_3point5mm);
        Screen.text(jack.getContentView(), "请插入3.5mm耳机");
        jack.dismiss();
        PopupWindow otg = sheet(page, R.id.iv_otg);
        Screen.text(otg.getContentView(), "请插入USB OTG");
        otg.dismiss();
        PopupWindow bluetooth = sheet(page, R.id.iv_bluetooth);
        // The sheet is found by its message, and its positive button is found from that view's
        // root.
        Screen.tap(Screen.text(bluetooth.getContentView(), "您需要在“设置”中打开蓝牙，并配对设备").getRootView().findViewById(R.id.tv_positive));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Screen.next().getAction());

        page.findViewById(R.id.rl_bg_shebei).performClick();
        // The page started for the background tile gets its title through the UIHelper.TITLE
        // extra.
        assertEquals("24bit播放说明", Screen.next().getStringExtra(com.lannero.music.ui.UIHelper.TITLE));
        page.findViewById(R.id.iv_carlife).performClick();
        Screen.follow(CarlifeActivity.class);

        page.findViewById(R.id.iv_scan_qr).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ToolbarCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Robolectric hands the capture's result to the page as if a code had been scanned.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://www.vendor.example/share?id=101"));
        // A started service is the sign that the app has reacted to the scan.
        TestApi.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The id in the scanned link, 101, is the id of the music that plays.
        assertEquals(101L, (long) OnlinePlayer.getInstance().getPlayingMusic().getId());
    }
}
