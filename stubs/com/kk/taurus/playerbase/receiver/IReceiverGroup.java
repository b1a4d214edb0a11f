// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.IReceiverGroup): here only its listener
// types, for a group value update and for a walk over the group's covers.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }

    interface OnLoopListener {
        void onEach(BaseCover receiver);
    }
}
