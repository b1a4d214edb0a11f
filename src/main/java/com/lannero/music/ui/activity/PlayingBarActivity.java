/*
 * Keeps the bottom playing bar in step with OnlinePlayer. onResume registers an observer,
 * refreshes the bar at once and starts a once-a-second progress loop, and onStop undoes both.
 * Observer callbacks move to the UI thread before updatePlayingBar runs. updatePlayingBar builds a
 * new PlayingBarFragment only when the playing track id changes; otherwise it pushes the player
 * state into the existing bar. For a newly built bar it leaves the state to
 * onPlayingFragmentResume, the PlayingBarFragment listener method this screen implements.
 */
package com.lannero.music.ui.activity;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lannero.music.R;
import com.lannero.music.bean.common.AbstractMusic;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.fragment.PlayingBarFragment;
import com.lannero.music.helper.image.WxLoginProgressDialog;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.adapter.PopupMenuListAdapter;
import com.lannero.music.ui.base.BaseActivity;
import com.lannero.music.ui.popwindow.PlayListPopupWindow;

import java.util.Observable;
import java.util.Observer;

/**
 * Screen with the playing bar at the bottom: a PlayingBarFragment for the current track is put
 * into R.id.fl_playing_bar (when the layout has one) and is kept in step with OnlinePlayer while
 * the screen is visible.
 */
public class PlayingBarActivity extends BaseActivity implements PlayingBarFragment.OnPlayingFragmentResumeListener {

    protected ViewGroup background_layout;
    protected WxLoginProgressDialog pg;

    private PlayingBarFragment playingBar;
    /**
     * Id of the track the current bar was built for. 0 stands for "nothing playing", the same
     * value updatePlayingBar derives from a null track.
     */
    private long playingBarMusicId;
    private PlayListPopupWindow playListPopupWindow;
    /**
     * Created when the activity is constructed on the main thread, so progressTask runs there and
     * may touch the fragment's views.
     */
    private final Handler handler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A bar committed with commitAllowingStateLoss gets its view later, so ticks that come
            // before that are skipped rather than failing.
            if (playingBar != null && playingBar.getView() != null) {
                playingBar.setProgress(OnlinePlayer.getInstance().getCurrentPositionMS(), OnlinePlayer.getInstance().getDurationMS());
            }
            // Reposts itself every 1000 ms; the loop ends only when onStop calls removeCallbacks.
            handler.postDelayed(this, 1000);
        }
    };

    private final Observer playStateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Play-state notifications can arrive on another thread, while fragment transactions
            // and view updates must run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayingBar();
                }
            });
        }
    };

    @Override
    public void findViews() {
        background_layout = (ViewGroup) findViewById(R.id.background_layout);
        pg = new WxLoginProgressDialog(this);
    }

    @Override
    public void setViewListener() {
    }

    @Override
    public void processExtraData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnlinePlayer.getInstance().addPlayStatusObserver(playStateObserver);
        // Refreshed here because the observer reports only later changes; a track change made
        // while the screen was hidden would otherwise go unseen.
        updatePlayingBar();
        handler.post(progressTask);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnlinePlayer.getInstance().deletePlayStatusObserver(playStateObserver);
        handler.removeCallbacks(progressTask);
    }

    /**
     * Puts a new bar in place when the playing track changed (an empty one while nothing plays),
     * then shows the player's state.
     */
    private void updatePlayingBar() {
        AbstractMusic music = OnlinePlayer.getInstance().getPlayingMusic();
        // Screens whose layout has no bar container return before any field changes, so playingBar
        // stays null for them.
        if (findViewById(R.id.fl_playing_bar) == null) {
            return;
        }
        // Example: with nothing playing musicId is 0, so a bar already built for 0 is reused; a
        // switch to track 42 gives 42 != 0, and a new bar is built.
        long musicId = music == null ? 0 : music.getId();
        if (playingBar == null || musicId != playingBarMusicId) {
            playingBarMusicId = musicId;
            playingBar = music == null ? PlayingBarFragment.newInstance(null, null, null, musicId)
                    : PlayingBarFragment.newInstance(music.getName(), music.getArtist(), music.getAlbumImage(), musicId);
            // The observer stays registered until onStop, so an update can arrive after the state
            // has been saved; a plain commit would throw there.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_playing_bar, playingBar).commitAllowingStateLoss();
        } else {
            // Same track: only the play/pause display of the existing bar needs updating.
            onPlayingFragmentResume();
        }
    }

    @Override
    public void onPlayingFragmentResume() {
        // Playing, Preparing and Paused each have their own display, and every other state shows
        // the stopped bar. playingBar must already exist when this runs.
        switch (OnlinePlayer.getPlayState()) {
            case Playing:
                playingBar.play();
                break;
            case Preparing:
                playingBar.transitioning();
                break;
            case Paused:
                playingBar.pause();
                break;
            default:
                playingBar.stop();
                break;
        }
    }

    /**
     * The queue sheet: tapping the current track toggles play/pause, another track is skipped to.
     */
    public void showPlayingList(View anchor) {
        // No sheet is shown when nothing is playing.
        if (OnlinePlayer.getInstance().getPlayingMusic() == null) {
            return;
        }
        // The popup is built once and reused; later calls only hand the adapter the current queue.
        if (playListPopupWindow == null) {
            playListPopupWindow = new PlayListPopupWindow(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Works because the adapter shows getPlayingMusicList in queue order, so a
                    // row's position is its queue index.
                    if (position == OnlinePlayer.getInstance().getPlayingListMusicCurPos()) {
                        OnlinePlayer.getInstance().togglePlayService();
                    } else {
                        OnlinePlayer.getInstance().skipSongService(position);
                    }
                    // Redraws the rows so they reflect the new play state or current track.
                    playListPopupWindow.getAdapter().notifyDataSetChanged();
                }
            });
            // The cast in the else branch relies on this adapter being a PopupMenuListAdapter.
            playListPopupWindow.getListView().setAdapter(new PopupMenuListAdapter(this, PlayListManager.getInstance().getPlayingMusicList()));
        } else {
            ((PopupMenuListAdapter) playListPopupWindow.getAdapter()).setData(PlayListManager.getInstance().getPlayingMusicList());
            playListPopupWindow.getAdapter().notifyDataSetChanged();
        }
        playListPopupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
