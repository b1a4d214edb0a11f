// Stand-in for Cling (org.fourthline.cling.model.meta.DeviceDetails): a device's names.
package org.fourthline.cling.model.meta;

public class DeviceDetails {
    private final String friendlyName;
    private final String manufacturer;

    public DeviceDetails(String friendlyName, String manufacturer) {
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }
}
