// Stand-in for Cling (org.fourthline.cling.model.meta.LocalDevice): a device this app offers itself.
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {
    public LocalDevice(String udn, DeviceType type, DeviceDetails details) {
        super(udn, type, details);
    }
}
