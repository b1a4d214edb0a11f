// Stand-in for Cling (org.fourthline.cling.model.meta.RemoteDevice): a device found on the network.
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device {
    public RemoteDevice(String udn, DeviceType type, DeviceDetails details) {
        super(udn, type, details);
    }
}
