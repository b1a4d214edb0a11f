// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.communication.CLPackage): the handshake package on a local socket (its data kept as
// bytes, so it serializes with nothing but a byte array).
package com.baidu.carlife.platform.communication;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class CLPackage implements Serializable {
    private byte[] data;

    public void setData(String text) {
        data = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public String getDataInString() {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
