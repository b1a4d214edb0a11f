// Stand-in for Cling (org.fourthline.cling.model.meta.Service): one UPnP service of a device, named by
// its service type (AVTransport, RenderingControl, ConnectionManager).
package org.fourthline.cling.model.meta;

public class Service {
    private final Device device;
    private final String serviceType;

    public Service(Device device, String serviceType) {
        this.device = device;
        this.serviceType = serviceType;
    }

    public Device getDevice() {
        return device;
    }

    public String getServiceType() {
        return serviceType;
    }
}
