/*
 * Answers whether audio output goes to an external device. A lazily created singleton holds the
 * USB, Bluetooth and audio services, and isConnected checks the Bluetooth headset, the wired
 * headset and any USB device in turn. The services are taken from AppContext when the instance is
 * built, so AppContext must be ready before the first getInstance call.
 */
package com.lannero.music.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;

import com.lannero.music.app.AppContext;

import java.util.HashMap;

public class ConnectionHelper {

    private static ConnectionHelper INSTANCE;
    private UsbManager mUsbManager =
            (UsbManager) AppContext.getMyContext().getSystemService(Context.USB_SERVICE);
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private AudioManager mAudioManager =
            (AudioManager) AppContext.getMyContext().getSystemService(Context.AUDIO_SERVICE);

    private ConnectionHelper() {

    }

    public static ConnectionHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConnectionHelper();
        }
        return INSTANCE;
    }

    public boolean isConnected() {

        boolean isLocalDevice = AppContext.isLocalDevice();
        // The device checks below run only when AppContext reports a local device.
        if (! isLocalDevice) {
            //在盒子上 假设一直是接着的 不检查
            return true;
        }

        if (isBluetoothConnected()) {
            return true;
        }

        if (isWiredHeadsetConnected()) {
            return true;
        }

        if (isOtgConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Any attached USB device counts, whatever its kind. An empty list means false.
     */
    public boolean isOtgConnected() {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        return (deviceList.size() > 0);
    }

    public boolean isBluetoothConnected() {
        // Devices without Bluetooth have no default adapter, so null means not connected.
        if (mBluetoothAdapter == null) {
            return false;
        }
        // 2: connected
        int headsetState = mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
        // Matches BluetoothProfile.STATE_CONNECTED. Connecting or disconnecting states give false.
        return (headsetState == 2);
    }

    public boolean isWiredHeadsetConnected() {
        return mAudioManager.isWiredHeadsetOn();
    }

}
