package com.lannero.music.dlna.dmp;

import org.fourthline.cling.model.meta.Device;

/**
 * One entry of the renderer list: the UPnP device with its labels (friendly name first). Two items
 * are equal when they name the same device (its UDN), so a rebuilt item finds its list entry.
 */
public class DeviceItem {
    private final Device device;
    private final String[] label;

    public DeviceItem(Device device) {
        this(device, device.getDetails().getFriendlyName(), device.getDisplayString());
    }

    public DeviceItem(Device device, String... label) {
        this.device = device;
        this.label = label;
    }

    public Device getDevice() {
        return device;
    }

    public String getUdn() {
        return device.getUdn();
    }

    public String getLabel() {
        return label.length > 0 ? label[0] : device.getUdn();
    }

    /** The maker's own box, which takes album and track ids instead of a stream URL. */
    public boolean isDfimDevide() {
        String manufacturer = device.getDetails().getManufacturer();
        return manufacturer != null && manufacturer.toLowerCase().contains("dfim");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceItem && getUdn().equals(((DeviceItem) o).getUdn());
    }

    @Override
    public int hashCode() {
        return getUdn().hashCode();
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
