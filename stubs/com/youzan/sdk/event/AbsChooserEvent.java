// Stand-in for the Youzan shop SDK (com.youzan.sdk.event.AbsChooserEvent): the shop page wants a file
// (image) chosen through the given intent.
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

public abstract class AbsChooserEvent {
    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;
}
