// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.GroupValue): the values a receiver group
// shares with its covers: a put hands the value to each listener registered for that key.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupValue {
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        for (IReceiverGroup.OnGroupValueUpdateListener listener : listeners) {
            if (Arrays.asList(listener.filterKeys()).contains(key)) listener.onValueUpdate(key, value);
        }
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        listeners.add(listener);
    }
}
