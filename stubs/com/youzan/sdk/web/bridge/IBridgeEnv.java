// Stand-in for the Youzan shop SDK (com.youzan.sdk.web.bridge.IBridgeEnv): where a page event came from.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
