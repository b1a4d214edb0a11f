package com.lannero.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.PopupWindow;

import com.lannero.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The devices page from the discover tab's shortcut: its sheets and its links. */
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
        Screen.tap(Screen.text(bluetooth.getContentView(), "您需要在“设置”中打开蓝牙，并配对设备").getRootView().findViewById(R.id.tv_positive));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, Screen.next().getAction());

        page.findViewById(R.id.rl_bg_shebei).performClick();
        assertEquals("24bit播放说明", Screen.next().getStringExtra(com.lannero.music.ui.UIHelper.TITLE));
        page.findViewById(R.id.iv_scan_qr).performClick();
        assertEquals(ToolbarCaptureActivity.class.getName(), Screen.next().getComponent().getClassName());
        page.findViewById(R.id.iv_carlife).performClick();
        Screen.follow(CarlifeActivity.class);
    }
}
