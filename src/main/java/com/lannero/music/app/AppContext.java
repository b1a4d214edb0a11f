package com.lannero.music.app;

import android.app.Application;
import android.content.ServiceConnection;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lannero.music.dlna.dmp.DeviceItem;
import com.lannero.music.helper.DBManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.fourthline.cling.android.AndroidUpnpService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: opens the database and registers for push messages at start, and holds the
 * app-wide state of DLNA casting and the media cache proxy.
 */
public class AppContext extends Application {
    /** Push (MiPush) app id and key: settings of the publisher's account, not in the code. */
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static AppContext instance;
    private static HttpProxyCacheServer proxy;

    /** The chosen DLNA renderer; null plays on this device. */
    public static DeviceItem dmrDeviceItem;
    /** Renderers found on the network, this device's own first. */
    public static List<DeviceItem> dmrList = new ArrayList<>();
    public static DeviceItem deviceItem;
    /** UDN of this device's own renderer. */
    public static String localUDN;
    public static AndroidUpnpService upnpService;
    public static ServiceConnection upnpServiceConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DBManager.getInstance().initialize(this);
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }

    public static AppContext getMyContext() {
        return instance;
    }

    /** True while playing here: no renderer chosen, or the chosen one is this device's own. */
    public static boolean isLocalDevice() {
        return dmrDeviceItem == null
                || (localUDN != null && localUDN.equals(dmrDeviceItem.getUdn()));
    }

    /** The local proxy that caches streamed media, started on first use. */
    public static synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(instance);
        }
        return proxy;
    }
}
