// Stand-in for the Youzan shop SDK (com.youzan.sdk.YouzanToken): the shop login token the app's server
// issues (its JSON as given).
package com.youzan.sdk;

import org.json.JSONObject;

public class YouzanToken {
    private final JSONObject json;

    public YouzanToken(JSONObject json) {
        this.json = json;
    }
}
