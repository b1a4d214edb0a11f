// Stand-in for Cling (org.fourthline.cling.model.meta.Device): a UPnP device. No UPnP network here:
// every device acts as a media renderer that keeps what it is told (transport URI, transport state,
// play position on SystemClock, volume), reads the length of the media it is handed over HTTP, stops
// at its end, and answers the AVTransport, RenderingControl and ConnectionManager actions from that
// (execute).
package org.fourthline.cling.model.meta;

import android.os.SystemClock;

import org.fourthline.cling.model.action.ActionInvocation;

import java.io.DataInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;
    private String transportUri;
    private String transportState = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long durationMs;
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
        if ("PLAYING".equals(transportState) && durationMs > 0 && position() >= durationMs) {
            positionMs = durationMs;
            transportState = "STOPPED";
        }
        boolean playing = "PLAYING".equals(transportState);
        switch (inv.getActionName()) {
            case "SetAVTransportURI":
                transportUri = (String) inv.getInput("CurrentURI");
                durationMs = lengthOf(transportUri);
                transportState = "STOPPED";
                positionMs = 0;
                return null;
            case "Play":
                if (transportUri == null) return "Transition not available";
                if (!playing) playingSince = SystemClock.elapsedRealtime();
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
                playingSince = SystemClock.elapsedRealtime();
                return null;
            case "GetPositionInfo":
                inv.setOutput("TrackURI", transportUri);
                inv.setOutput("TrackDuration", toTime(durationMs));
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
        return "PLAYING".equals(transportState) ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    /** The media's length in ms: from a FLAC stream's STREAMINFO, or from an MP3's size at its first
     *  frame's bit rate (MPEG-1 Layer III, constant bit rate); 0 when it cannot be read. */
    private static long lengthOf(String uri) {
        try (DataInputStream in = new DataInputStream(new URL(uri).openStream())) {
            byte[] head = new byte[26];
            in.readFully(head);
            if (new String(head, 0, 4, "ISO-8859-1").equals("fLaC")) {
                // STREAMINFO's bytes 10-17: sample rate (20 bits), channels, bits per sample, samples (36 bits)
                long info = ByteBuffer.wrap(head, 18, 8).getLong();
                return (info & 0xFFFFFFFFFL) * 1000 / (info >>> 44);
            }
            if ((head[0] & 0xFF) != 0xFF || (head[1] & 0xE0) != 0xE0) return 0;
            long size = head.length;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) size += n;
            int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
            return size * 8 / kbps[(head[2] >> 4) & 15];
        } catch (Exception e) {
            return 0;
        }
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
