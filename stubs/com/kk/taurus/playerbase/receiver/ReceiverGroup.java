// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.ReceiverGroup): here only the shared
// group values (a Bundle) that the player's covers read.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public class ReceiverGroup {
    private final Bundle groupValue = new Bundle();

    public Bundle getGroupValue() {
        return groupValue;
    }
}
