// Stand-in for Cling (org.fourthline.cling.model.meta.Device): a UPnP device. No network here: every
// device acts as a media renderer that keeps what it is told (transport URI, transport state, play
// position, volume) and answers the AVTransport, RenderingControl and ConnectionManager actions from
// that (execute).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionInvocation;

import java.util.Locale;

public abstract class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;
    private String transportUri;
    private String transportState = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long playingSince;
    private long volume = 20;

    protected Device(String udn, DeviceType type, DeviceDetails details) {
        this.udn = udn;
        this.type = type;
        this.details = details;
        services = new Service[]{new Service(this, "AVTransport"), new Service(this, "RenderingControl"),
                new Service(this, "ConnectionManager")};
    }

    public String getUdn() {
        return udn;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return details.getFriendlyName() + " (" + type.getDisplayString() + ")";
    }

    public Service findService(String serviceType) {
        for (Service s : services) {
            if (s.getServiceType().equals(serviceType)) return s;
        }
        return null;
    }

    /** Carries out the action on this renderer; returns null, or the UPnP error text. */
    public synchronized String execute(ActionInvocation inv) {
        boolean playing = "PLAYING".equals(transportState);
        switch (inv.getActionName()) {
            case "SetAVTransportURI":
                transportUri = (String) inv.getInput("CurrentURI");
                transportState = "STOPPED";
                positionMs = 0;
                return null;
            case "Play":
                if (transportUri == null) return "Transition not available";
                if (!playing) playingSince = System.currentTimeMillis();
                transportState = "PLAYING";
                return null;
            case "Pause":
                if (!playing) return "Transition not available";
                positionMs = position();
                transportState = "PAUSED_PLAYBACK";
                return null;
            case "Stop":
                positionMs = 0;
                transportState = transportUri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                return null;
            case "Seek":
                if (transportUri == null) return "Transition not available";
                positionMs = toMs((String) inv.getInput("Target"));
                playingSince = System.currentTimeMillis();
                return null;
            case "GetPositionInfo":
                inv.setOutput("TrackURI", transportUri);
                inv.setOutput("TrackDuration", "00:00:00");
                inv.setOutput("RelTime", toTime(position()));
                return null;
            case "GetTransportInfo":
                inv.setOutput("CurrentTransportState", transportState);
                inv.setOutput("CurrentTransportStatus", "OK");
                return null;
            case "GetDeviceCapabilities":
                inv.setOutput("PlayMedia", "NETWORK");
                return null;
            case "SetVolume":
                volume = (Long) inv.getInput("DesiredVolume");
                return null;
            case "GetVolume":
                inv.setOutput("CurrentVolume", volume);
                return null;
            case "GetCurrentConnectionInfo":
                inv.setOutput("ConnectionID", inv.getInput("ConnectionID"));
                inv.setOutput("Status", "OK");
                return null;
            default:
                return "Invalid Action";
        }
    }

    private long position() {
        return "PLAYING".equals(transportState) ? positionMs + System.currentTimeMillis() - playingSince : positionMs;
    }

    private static long toMs(String hms) {
        double seconds = 0;
        for (String part : hms.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (long) (seconds * 1000);
    }

    private static String toTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
