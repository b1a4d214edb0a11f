/*
 * Shows one icon for each audio output route (3.5 mm jack, USB OTG, Bluetooth, DLNA) and keeps
 * each icon in step with the live connection state. State comes from the ConnectionHelper
 * singleton and is rendered by makeClearConnectedDevice. That method runs on resume, on every
 * system or app broadcast the fragment listens for, and whenever a device popup reports a change
 * through RefreshDeviceListener. Taps open a popup for the chosen route, a web page, the QR
 * scanner or another screen, and scan results come back through onActivityResult.
 */
package com.lannero.music.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.helper.ConnectionHelper;
import com.lannero.music.helper.ScanQrCodeHelper;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.ui.UIHelper;
import com.lannero.music.ui.activity.ToolbarCaptureActivity;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.ui.popwindow.BluetoothPopupWindow;
import com.lannero.music.ui.popwindow.DlnaDeviceListPopupWindow;
import com.lannero.music.ui.popwindow.OtgPopupWindow;
import com.lannero.music.ui.popwindow.RefreshDeviceListener;
import com.lannero.music.ui.popwindow.ThreePointFiveMMPopupWindow;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class DeviceFragment extends BaseFragment implements RefreshDeviceListener
{
    private static final String TAG = "DeviceFragment";

    private ImageView iv_3point5mm;
    private ImageView iv_otg;
    private ImageView iv_bluetooth;
    private ImageView iv_dlna;
    private View rl_bg_shebei;
    private ImageView iv_scan_qr;
    private ImageView iv_carlife;

    /**
     * Shared singleton that answers the is-connected queries behind both the icon states and the
     * popups.
     */
    private ConnectionHelper mConnectionHelper;
    /**
     * Built once in onCreate and reused for every DLNA tap, unlike the other popups, which are
     * rebuilt on each click.
     */
    private DlnaDeviceListPopupWindow dlnaDeviceListPopupWindow;

    private static final int OPTION_3_POINT_5 = 1;
    private static final int OPTION_OTG = 2;
    private static final int OPTION_BLUETOOTH = 3;
    private static final int OPTION_DLNA = 4;

    public static DeviceFragment newInstance()
    {
        DeviceFragment fragment = new DeviceFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity here and unregistered in onDestroy, so
        // it lives as long as the fragment instance, not just its view.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction("com.lannero.music.action.DLNA_STATE_CHANGED");
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getActivity().registerReceiver(headsetPlugReceiver, intentFilter);
        mConnectionHelper = ConnectionHelper.getInstance();

        getArguments();

        dlnaDeviceListPopupWindow = new DlnaDeviceListPopupWindow(getActivity());
        // Lets the DLNA popup call onRefreshDevice so the icons are redrawn after the user acts in
        // it.
        dlnaDeviceListPopupWindow.setRefreshDeviceListener(this);
    }

    /**
     * Every handled action ends in a full icon refresh, so no branch needs to work out which icon
     * changed.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action))
            {
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                // The toast appears only when the headset profile is fully connected; transitional
                // states such as connecting skip it, but the icons are still refreshed.
                if (mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED)
                {
                    if (BluetoothHeadset.STATE_CONNECTED == mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET))
                    {
                        ToastHelper.getInstance().showShortToast("蓝牙连接");
                    }
                }
                makeClearConnectedDevice();
            } else if (AudioManager.ACTION_HEADSET_PLUG.equals(action))
            {
                // A headset-plug broadcast without a "state" extra is ignored and leaves the icons
                // as they were.
                if (intent.hasExtra("state"))
                {
                    if (intent.getIntExtra("state", 2) != 0)
                    {
                        if (intent.getIntExtra("state", 2) == 0)
                        {
                            //耳机连接已断开
                        }
                    }

                    makeClearConnectedDevice();
                }

            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
            {
                makeClearConnectedDevice();
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
                //耳机连接已断开
                makeClearConnectedDevice();
            }
            else if("com.lannero.music.action.DLNA_STATE_CHANGED".equals(action)){
                makeClearConnectedDevice();
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        makeClearConnectedDevice();
    }

    /**
     * Needs the image views set by findViews. When the device is not local, only the DLNA icon
     * switches to its negative variant and the three wired and Bluetooth icons are reset.
     * Otherwise all four icons are first reset to their normal drawables, so an output that has
     * just disconnected loses its highlight. Then each connected output is switched to its
     * negative variant, so for example Bluetooth plus a wired headset highlights two icons.
     */
    private void makeClearConnectedDevice()
    {
        if (!AppContext.getMyContext().isLocalDevice())
        {
            iv_dlna.setImageResource(R.drawable.selector_dlna_negative);
            iv_otg.setImageResource(R.drawable.selector_usb_otg);
            iv_bluetooth.setImageResource(R.drawable.selector_blue_tooth);
            iv_3point5mm.setImageResource(R.drawable.selector_3point5);
            return;
        }

        iv_dlna.setImageResource(R.drawable.selector_dlna);
        iv_otg.setImageResource(R.drawable.selector_usb_otg);
        iv_bluetooth.setImageResource(R.drawable.selector_blue_tooth);
        iv_3point5mm.setImageResource(R.drawable.selector_3point5);

        if (mConnectionHelper.isBluetoothConnected())
        {
            iv_bluetooth.setImageResource(R.drawable.selector_blue_tooth_negative);
        }
        if (mConnectionHelper.isWiredHeadsetConnected())
        {
            iv_3point5mm.setImageResource(R.drawable.selector_3point5_negative);
        }
        if (mConnectionHelper.isOtgConnected())
        {
            iv_otg.setImageResource(R.drawable.selector_usb_otg_negative);
        }
    }

    @Override public void processExtraData()
    {

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        // The view is inflated only once; later calls return the cached rootView and skip the base
        // onCreateView entirely.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_device, container, false);
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override public void findViews()
    {
        iv_3point5mm = (ImageView) rootView.findViewById(R.id.iv_3point5mm);
        iv_otg = (ImageView) rootView.findViewById(R.id.iv_otg);
        iv_bluetooth = (ImageView) rootView.findViewById(R.id.iv_bluetooth);
        iv_dlna = (ImageView) rootView.findViewById(R.id.iv_dlna);
        rl_bg_shebei = rootView.findViewById(R.id.rl_bg_shebei);
        iv_scan_qr = (ImageView) rootView.findViewById(R.id.iv_scan_qr);
        iv_carlife = (ImageView) rootView.findViewById(R.id.iv_carlife);
    }

    @Override public void setViewListener()
    {
        iv_3point5mm.setOnClickListener(this);
        iv_otg.setOnClickListener(this);
        iv_bluetooth.setOnClickListener(this);
        iv_dlna.setOnClickListener(this);
        rl_bg_shebei.setOnClickListener(this);
        iv_scan_qr.setOnClickListener(this);
        iv_carlife.setOnClickListener(this);

    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_3point5mm:
                on3point5Click();
                break;
            case R.id.iv_otg:
                onOtgClick();
                break;
            case R.id.iv_bluetooth:
                onBluetoothClick();
                break;
            case R.id.iv_dlna:
                onDlnaClick();
                break;
            case R.id.rl_bg_shebei:
                UIHelper.startMagazineWebViewActivity(getActivity(),
                        "http://www.music-guide.example/activity/thirdParty/x1/24bitandroid.html",
                        "24bit播放说明", null, true);
                break;
            case R.id.iv_scan_qr:

                // forSupportFragment makes the scan result come back to this fragment's
                // onActivityResult instead of the activity's.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(DeviceFragment.this)
                        .setCaptureActivity(ToolbarCaptureActivity.class);
                integrator.initiateScan();
                break;
            case R.id.iv_carlife:

                UIHelper.startCarlifeActivity(getActivity());
                break;
            default:
                break;
        }
    }

    private void onOtgClick()
    {
        // A new popup is built on each tap so it receives the OTG connection state as it is right
        // now.
        OtgPopupWindow otgPopupWindow = new OtgPopupWindow(rootView, getActivity(),
                mConnectionHelper.isOtgConnected());
        otgPopupWindow.show();
        // Registering this fragment lets the popup trigger onRefreshDevice, which redraws the
        // icons after the user acts.
        otgPopupWindow.setRefreshDeviceListener(this);
    }

    private void on3point5Click()
    {
        ThreePointFiveMMPopupWindow threePointFiveMMPopupWindow = new ThreePointFiveMMPopupWindow(
                rootView, getActivity(), mConnectionHelper.isWiredHeadsetConnected());
        threePointFiveMMPopupWindow.show();
        threePointFiveMMPopupWindow.setRefreshDeviceListener(this);
    }

    private void onBluetoothClick()
    {
        BluetoothPopupWindow bluetoothPopupWindow = new BluetoothPopupWindow(rootView,
                getActivity(), mConnectionHelper.isBluetoothConnected());
        bluetoothPopupWindow.show();
        bluetoothPopupWindow.setRefreshDeviceListener(this);
    }

    private void onDlnaClick()
    {
        // Anchored to the bottom center of the window; the offsets are zero, so it sits flush with
        // that edge.
        dlnaDeviceListPopupWindow.showAtLocation(iv_dlna, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getActivity().unregisterReceiver(headsetPlugReceiver);
    }

    @Override
    public void onRefreshDevice()
    {
        makeClearConnectedDevice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Returns null when the request code does not belong to the ZXing scanner; those results
        // are passed to the base class unchanged.
        IntentResult result = IntentIntegrator
                .parseActivityResult(requestCode, resultCode, intent);

        Log.e(TAG, "onActivityResult: " + (result != null ? result.getContents() : null));
        if(result != null){
            ScanQrCodeHelper.processQrCodeResult(result, getActivity());
        }else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
