// Stand-in for the talnobex (WM) ad SDK (com.talnobex.common.WmNativeListener): native ad results.
package com.talnobex.common;

import java.util.List;

public interface WmNativeListener {
    void onNativepresent(List<NativeWmResponse> nativeWmResponses);

    void onNativeFail(String error);

    void onAdRequests();
}
