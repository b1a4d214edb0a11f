// Stand-in for Cling (org.fourthline.cling.registry.Registry): the known local and remote devices. The
// network here holds one stand-in media renderer, which a search (ControlPoint.search) finds.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceType;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final RemoteDevice standInRenderer = new RemoteDevice("uuid:stand-in-media-renderer",
            new DeviceType("schemas-upnp-org", "MediaRenderer", 1),
            new DeviceDetails("Stand-in Renderer", "Stand-in"));
    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LocalDevice> localDevices = new CopyOnWriteArrayList<>();
    private final List<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(LocalDevice device) {
        localDevices.add(device);
    }

    public void removeAllLocalDevices() {
        localDevices.clear();
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice device : remoteDevices) {
            remoteDevices.remove(device);
            for (DefaultRegistryListener l : listeners) l.remoteDeviceRemoved(this, device);
        }
    }

    /** Answers ControlPoint.search: the stand-in renderer is (re)announced to the listeners. */
    public void searchNetwork() {
        // The renderer is announced at once on the calling thread, unlike Cling, where a search
        // sends an SSDP query and listeners hear of answering devices later, on the registry's
        // listener executor.
        if (!remoteDevices.contains(standInRenderer)) {
            for (DefaultRegistryListener l : listeners) l.remoteDeviceDiscoveryStarted(this, standInRenderer);
            remoteDevices.add(standInRenderer);
            for (DefaultRegistryListener l : listeners) l.remoteDeviceAdded(this, standInRenderer);
        }
    }
}
