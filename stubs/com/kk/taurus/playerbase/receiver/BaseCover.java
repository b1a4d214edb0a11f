// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver.BaseCover): a view laid over a
// BaseVideoView that reads its receiver group's values and sends events (-66001 pause, -66003 resume,
// or the app's own codes) to the video view's event handler.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseCover {
    private final View view;
    private ReceiverGroup group;
    private OnReceiverEventListener eventListener;

    public BaseCover(Context context) {
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    /** Called once the cover is in its group. */
    public void onReceiverBind() {
    }

    void bindGroup(ReceiverGroup group) {
        this.group = group;
    }

    public final void bindReceiverEventListener(OnReceiverEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final View getView() {
        return view;
    }

    public final GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) eventListener.onReceiverEvent(eventCode, bundle);
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(-66001, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(-66003, bundle);
    }
}
