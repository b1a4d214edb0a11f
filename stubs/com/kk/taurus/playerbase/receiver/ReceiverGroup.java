// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.ReceiverGroup): the covers of a
// BaseVideoView, by key, and the group values (GroupValue) they read.
package com.kk.taurus.playerbase.receiver;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup {
    private final GroupValue groupValue = new GroupValue();
    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void addReceiver(String key, BaseCover receiver) {
        receivers.put(key, receiver);
        receiver.bindGroup(this);
        receiver.onReceiverBind();
    }

    public void forEach(IReceiverGroup.OnLoopListener onLoopListener) {
        for (BaseCover receiver : receivers.values()) onLoopListener.onEach(receiver);
    }
}
