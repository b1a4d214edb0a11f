package com.lannero.music.util;

/**
 * Where the music API lives. The host comes from one setting, the Java system property
 * "lannero.api.host" (for example http://host:port/); the start command and the tests set it.
 */
public class TConstant {
    public static final String HOST_PROPERTY = "lannero.api.host";

    /** Path of the API under the host; every Config and HttpHelper URL goes below it. */
    public static final String InterfaceAddress = "api/";

    /** The API host ending in "/", or "" when the setting is missing. */
    public static String getHosturl() {
        String host = System.getProperty(HOST_PROPERTY, "").trim();
        if (host.length() > 0 && !host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }
}
