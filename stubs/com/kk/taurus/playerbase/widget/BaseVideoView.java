// Stand-in for PlayerBase (com.kk.taurus.playerbase.widget.BaseVideoView) on the platform VideoView:
// plays a DataSource, keeps PlayerBase's state numbers (6 = playback complete) and reports prepared,
// complete and error to the OnPlayerEventListener; an error asks the event handler to retry. The
// receiver group's covers lie over the video.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * This wraps the platform VideoView, and its state numbers follow only this wrapper's own calls.
 * For example, start sets STARTED even before preparation, and resume just calls start. Events
 * reach the listener with a null bundle. An error at once asks the event handler to retry, and
 * that replays from 0 by setting the same DataSource again.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final VideoView videoView;
    private int state = STATE_IDLE;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private OnPlayerEventListener playerEventListener;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            if (state == STATE_INITIALIZED) state = STATE_PREPARED;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED);
        });
        videoView.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR);
            if (eventHandler != null) eventHandler.requestRetry(this, null);
            return true;
        });
    }

    private void event(int code) {
        if (playerEventListener != null) playerEventListener.onPlayerEvent(code, null);
    }

    /** Lays the group's covers over the video; their events go to the event handler. */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
        receiverGroup.forEach(cover -> {
            cover.bindReceiverEventListener((eventCode, bundle) -> {
                if (eventHandler != null) eventHandler.onAssistHandle(this, eventCode, bundle);
            });
            addView(cover.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        });
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        videoView.setVideoURI(Uri.parse(dataSource.getData()));
        state = STATE_INITIALIZED;
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE;
    }

    public void start() {
        videoView.start();
        state = STATE_STARTED;
    }

    public void pause() {
        videoView.pause();
        state = STATE_PAUSED;
    }

    public void resume() {
        start();
    }

    public void stop() {
        videoView.stopPlayback();
        state = STATE_STOPPED;
    }

    /** Plays the current DataSource again from msc milliseconds. */
    public void rePlay(int msc) {
        if (dataSource == null) return;
        setDataSource(dataSource);
        videoView.seekTo(msc);
        start();
    }

    public void stopPlayback() {
        stop();
    }
}
