// Stand-in for the Youzan shop SDK (com.youzan.sdk.event.AbsAuthEvent): the shop page asks for the
// user; the app answers with YouzanClient.sync(token).
package com.youzan.sdk.event;

import android.view.View;

public abstract class AbsAuthEvent {
    public abstract void call(View view, boolean needLogin);
}
