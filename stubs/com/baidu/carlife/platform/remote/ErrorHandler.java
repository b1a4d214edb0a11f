// Stand-in for the Baidu CarLife platform SDK (com.baidu.carlife.platform.remote.ErrorHandler): what goes wrong on the connection to CarLife.
package com.baidu.carlife.platform.remote;

import android.os.RemoteException;

public interface ErrorHandler {
    void onError(int error, String msg);

    void onDisconnected();

    void onRemoteException(RemoteException e);

    void onUncaughtException(Thread t, Throwable e);
}
