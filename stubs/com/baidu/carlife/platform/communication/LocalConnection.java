// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.communication.LocalConnection): a local socket connection that passed the handshake, with
// its address.
package com.baidu.carlife.platform.communication;

import android.net.LocalSocket;

public class LocalConnection {
    final LocalSocket socket;
    final String address;

    public LocalConnection(LocalSocket socket, String address) {
        this.socket = socket;
        this.address = address;
    }
}
