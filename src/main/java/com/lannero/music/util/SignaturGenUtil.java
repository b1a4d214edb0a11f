package com.lannero.music.util;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Signs order and plan requests. The parameters go into the query sorted by name, followed by
 * sign = MD5(that query + the account's device key).
 */
public class SignaturGenUtil {

    public static String createurl(String url, Map<String, Object> params, String deviceKey) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(e.getKey()).append('=').append(encode(String.valueOf(e.getValue())));
        }
        String sign = Md5Util.process(query + deviceKey);
        return url + (url.contains("?") ? "&" : "?") + query + (query.length() > 0 ? "&" : "") + "sign=" + sign;
    }

    /**
     * The device key of an account: made once per account on this device and kept in the stored
     * preferences, so later requests of that account sign with the same key.
     */
    public static String getAndSetDeviceKey(String accountno) {
        String prefKey = "deviceKey_" + accountno;
        DataManager dm = DataManager.getInstance();
        String key = dm.getString(prefKey, "");
        if (StringUtil.isBlank(key)) {
            key = Md5Util.process(DeviceUtil.getdeviceno() + accountno + UUID.randomUUID());
            dm.putString(prefKey, key);
        }
        return key;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
