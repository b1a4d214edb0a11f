/*
 * A bottom popup that lists DLNA media renderers found over UPnP and lets the user pick one as the
 * playback target. Showing the window dims the activity, then either reuses the UPnP service kept
 * in AppContext or binds a new one. Both paths end in connected(), which resets the registry,
 * registers the local renderer and starts a search. Found and lost renderers are posted to the UI
 * thread before AppContext.dmrList, the list the adapter shows, is changed. Dismissing undims the
 * activity, detaches the registry listener and notifies the refresh listener.
 */
package com.lannero.music.ui.popwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.app.AppContext;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.dlna.dmc.DMCControl;
import com.lannero.music.dlna.dmp.DeviceItem;
import com.lannero.music.dlna.dmr.ZxtMediaRenderer;
import com.lannero.music.dlna.dms.MediaServer;

import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.seamless.util.logging.LoggingUtil;

/**
 * DLNA设备列表弹出框
 */

public class DlnaDeviceListPopupWindow extends PopupWindow {


    private static final String TAG = DlnaDeviceListPopupWindow.class.getSimpleName();
    private View mMenuView;
    private ListView mDmrLv;
    private View tv_cancle;
    private Activity parentActivity;
    private DevAdapter mDmrDevAdapter;
    /**
     * The service used by connected(). It comes from AppContext or from serviceConnection, and is
     * set to null when the service disconnects.
     */
    private AndroidUpnpService upnpService;
    private MediaServer mediaServer;
    /**
     * A new listener is created on each showAtLocation, so the one removed in dismiss is the one
     * the last show added.
     */
    private DeviceListRegistryListener deviceListRegistryListener;

    /**
     * Notified after a device is picked and on every dismiss.
     */
    private RefreshDeviceListener deviceChangeListener;

    /**
     * Used only when AppContext holds no service yet. It is also stored in
     * AppContext.upnpServiceConnection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;

            // Stored globally so later shows reuse this service instead of binding again.
            AppContext.upnpService = upnpService;

            // Get ready for future device advertisements
            connected();
        }

        public void onServiceDisconnected(ComponentName className) {
            upnpService = null;
        }
    };

    /**
     * The listener is added before the registry is emptied and the search starts, so replies to
     * the search reach dmrAdded. dmrList is cleared and all local and remote devices are dropped.
     * The app's own renderer is then added to the registry and also passed straight to dmrAdded,
     * so it is listed without any search reply.
     */
    private void connected() {
        upnpService.getRegistry().addListener(deviceListRegistryListener);
        AppContext.dmrList.clear();
        upnpService.getRegistry().removeAllLocalDevices();
        upnpService.getRegistry().removeAllRemoteDevices();
        ZxtMediaRenderer mediaRenderer = new ZxtMediaRenderer(1, parentActivity);
        upnpService.getRegistry().addDevice(mediaRenderer.getDevice());
        deviceListRegistryListener.dmrAdded(new DeviceItem(mediaRenderer.getDevice()));
        // Search asynchronously for all devices, they will respond soon

        upnpService.getControlPoint().search();
        // connected() is called on the UI thread, from showAtLocation and from onServiceConnected.
        // runOnUiThread inside dmrAdded therefore runs at once, and the local renderer is already
        // in the list here. If no target was chosen before, entry 0 becomes the default.
        if (AppContext.dmrList != null && AppContext.dmrList.size() > 0) {
            if (AppContext.dmrDeviceItem == null) {
                AppContext.dmrDeviceItem = AppContext.dmrList.get(0);
            }
        }
    }

    /**
     * Builds only the view and adapter here; the UPnP work waits for showAtLocation.
     */
    public DlnaDeviceListPopupWindow(Activity activity) {
        super(activity);
        parentActivity = activity;
        initPopupView(activity);
        initLogger();
        initDeviceListView();
    }

    /**
     * Sends java.util.logging output to a handler from cling's Android package.
     */
    private void initLogger() {
        // This will finally show the log output from the AndroidUpnpService
        LoggingUtil.resetRootHandler(
                new FixedAndroidLogHandler()
        );
    }

    private void initDeviceListView() {
        mDmrLv = (ListView) mMenuView.findViewById(R.id.lv_play_list);
        // The adapter wraps AppContext.dmrList itself, so additions and removals made by the
        // registry listener appear after notifyDataSetChanged.
        mDmrDevAdapter = new DevAdapter(parentActivity, 0, AppContext.dmrList);
        mDmrLv.setAdapter(mDmrDevAdapter);
        mDmrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a device first stops playback on the current target. The choice is then
                // stored globally and handed to DMCControl, whose event receiver is set up. The
                // list is redrawn so the check mark moves, and the online player service is
                // stopped.
                if (AppContext.dmrList != null && AppContext.dmrList.size() > 0) {
                    DMCControl.getInstance().stop(false);
                    AppContext.dmrDeviceItem = AppContext.dmrList.get(position);
                    DMCControl.getInstance().setExecuteDeviceItem(AppContext.dmrDeviceItem);
                    DMCControl.getInstance().initEventReceiver();
                    mDmrDevAdapter.notifyDataSetChanged();
                    if (deviceChangeListener != null) {
                        deviceChangeListener.onRefreshDevice();
                    }
                    OnlinePlayer.getInstance().stopService();
                }
            }
        });
    }

    private void initPopupView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.menu_popup_device_list, null);
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(activity.getResources().getDrawable(R.color.translucent_black_popup_play_list));
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Every touch on the content is consumed. An ACTION_UP above the title's top edge (for
        // example y = 20 with the title at 60) counts as a tap on the empty area and dismisses the
        // window.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.tv_title).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        tv_cancle = mMenuView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Overridden so that any caller showing the window also dims the activity and starts
        // discovery.
        super.showAtLocation(parent, gravity, x, y);
        WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        parentActivity.getWindow().setAttributes(layoutParams);

        deviceListRegistryListener = new DeviceListRegistryListener();

        // A service bound earlier is reused. Otherwise binding goes through the application
        // context, so it is tied to the application rather than this activity, and connected()
        // follows in onServiceConnected.
        if (AppContext.upnpService != null) {
            upnpService = AppContext.upnpService;

            connected();
        } else {

            parentActivity.getApplicationContext().bindService(
                    new Intent(parentActivity, AndroidUpnpServiceImpl.class),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
            );
            AppContext.upnpServiceConnection = serviceConnection;
        }
    }

    @Override
    public void dismiss() {
        WindowManager.LayoutParams layoutParams = parentActivity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        parentActivity.getWindow().setAttributes(layoutParams);
        super.dismiss();
        // Only the listener is detached. The service stays in AppContext for the next show.
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(deviceListRegistryListener);
        }
        deviceChangeListener.onRefreshDevice();
    }


    /**
     * Shows each DeviceItem with a check box marking the chosen target and an icon chosen by
     * device kind.
     */
    class DevAdapter extends ArrayAdapter<DeviceItem> {
        private LayoutInflater mInflater;
        private List<DeviceItem> deviceItems;
        private static final String TAG = "DeviceAdapter";
        public int dmrPosition = 0;

        public DevAdapter(Context context, int textViewResourceId,
                          List<DeviceItem> objects) {
            // textViewResourceId is 0 here; getView inflates its own row layout instead of using
            // ArrayAdapter's.
            super(context, textViewResourceId, objects);
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Holds the same list reference given to super, so getCount and getItem read
            // AppContext.dmrList as it changes.
            deviceItems = objects;
        }

        @Override
        public int getCount() {
            return deviceItems.size();
        }

        @Override
        public DeviceItem getItem(int position) {
            return deviceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row is inflated, and its views cached in a DevHolder tag, only
            // when convertView is null.
            DevHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_popup_window_device_list, null);
                holder = new DevHolder();
                holder.filename = (TextView) convertView
                        .findViewById(R.id.tv_device_name);

                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_device);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (DevHolder) convertView.getTag();
            }

            DeviceItem item = deviceItems.get(position);
            holder.filename.setText(item.toString());
            // The box is checked when the item equals either AppContext.deviceItem or
            // AppContext.dmrDeviceItem. The explicit false branch clears a check left over on a
            // recycled row.
            if (AppContext.deviceItem != null && AppContext.deviceItem.equals(item)) {
                holder.checkBox.setChecked(true);
            } else if (AppContext.dmrDeviceItem != null && AppContext.dmrDeviceItem.equals(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // isDfimDevide is checked first, then a UDN equal to AppContext.localUDN. Any other
            // device gets the speaker icon.
            if (getItem(position).isDfimDevide()) {
                holder.icon.setImageResource(R.drawable.icon_dlna_list_tv);
            } else if (getItem(position).getUdn().equals(AppContext.localUDN)) {
                holder.icon.setImageResource(R.drawable.icon_dlna_list_iphone);
            } else {
                holder.icon.setImageResource(R.drawable.icon_dlna_list_speaker);
            }

            return convertView;
        }

        public final class DevHolder {
            public TextView filename;

            public CheckBox checkBox;

            public ImageView icon;
        }


    }

    public class DeviceListRegistryListener extends DefaultRegistryListener {

        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice rd) {
            Log.e("DvListRegistryListener", "remoteDeviceAdded:" + rd.toString() + rd.getType().getType());
            // Only devices whose type namespace is schemas-upnp-org and whose type is
            // MediaRenderer are listed; other devices are ignored.
            if (rd.getType().getNamespace().equals("schemas-upnp-org")) {
                if (rd.getType().getType().equals("MediaRenderer")) {
                    // A new DeviceItem is built for each event, so the contains and remove calls
                    // in dmrAdded and dmrRemoved depend on DeviceItem.equals, not identity.
                    dmrAdded(new DeviceItem(rd, rd.getDetails().getFriendlyName(),
                            rd.getDisplayString(), "(REMOTE) " + rd.getType().getDisplayString()));
                }
            }
        }

        @Override
        public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        }

        @Override
        public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex) {
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice rd) {
            Log.e(TAG, "remoteDeviceRemoved: " + rd.toString());
            if (rd.getType().getNamespace().equals("schemas-upnp-org")) {
                if (rd.getType().getType().equals("MediaRenderer")) {
                    dmrRemoved(new DeviceItem(rd, rd.getDetails().getFriendlyName(),
                            rd.getDisplayString(), "(REMOTE) " + rd.getType().getDisplayString()));
                }
            }
        }

        /**
         * contains() keeps a device announced twice from being listed twice. The adapter is
         * refreshed only when something was added.
         */
        public void dmrAdded(final DeviceItem di) {
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AppContext.dmrList.contains(di)) {
                        AppContext.dmrList.add(di);
                        mDmrDevAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

        public void dmrRemoved(final DeviceItem di) {
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "run: removed" + di.getLabel());
                    // remove() drops the first equal entry. A device not in the list leaves it
                    // unchanged, but the adapter is still refreshed.
                    AppContext.dmrList.remove(di);
                    mDmrDevAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * This listener is called after a device is picked and whenever the window is dismissed.
     */
    public void setRefreshDeviceListener(RefreshDeviceListener listener) {
        this.deviceChangeListener = listener;
    }

}
