// Stand-in for the Youzan shop SDK (com.youzan.sdk.web.plugin.YouzanClient): a shop view's events and
// its login.
package com.youzan.sdk.web.plugin;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;

public interface YouzanClient {
    void subscribe(AbsAuthEvent event);

    void subscribe(AbsChooserEvent event);

    void subscribe(AbsShareEvent event);

    void sync(YouzanToken token);
}
