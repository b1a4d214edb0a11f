package com.lannero.music.core.ijkplayer;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Hands the MV screen a fresh receiver group for its video view, holding the controller cover; the
 * screen sets the group values (landscape, top controller) itself.
 */
public class ReceiverGroupManager {
    private static final ReceiverGroupManager instance = new ReceiverGroupManager();

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager getInstance() {
        return instance;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("controller_cover", new ControllerCover(context));
        return receiverGroup;
    }
}
