/*
 * Shows the compact now-playing bar for one track. Name, artists, cover URL and id come in through
 * the arguments bundle built by newInstance, are read in onCreate, and fill the views inflated in
 * onCreateView. The host drives the bar through play, pause, stop, transitioning and setProgress,
 * which swap the play icon, toggle the circular seek bar's loading spin and refresh the quality
 * badge. Taps on the play button go to the shared OnlinePlayer singleton, and taps on the playlist
 * icon go to the host PlayingBarActivity. Taps on the whole bar open PlayerActivity, and onResume
 * tells the host when this bar's id matches the track the player holds.
 */
package com.lannero.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannero.music.Network.PicassoHelper;
import com.lannero.music.R;
import com.lannero.music.app.Status;
import com.lannero.music.bean.online.RMusic;
import com.lannero.music.core.MusicService;
import com.lannero.music.core.OnlinePlayer;
import com.lannero.music.helper.ToastHelper;
import com.lannero.music.playassistant.PlayListManager;
import com.lannero.music.ui.activity.PlayerActivity;
import com.lannero.music.ui.activity.PlayingBarActivity;
import com.lannero.music.ui.base.BaseFragment;
import com.lannero.music.util.DataManager;
import com.lannero.music.widget.CircleImageView;
import com.lannero.music.widget.SimpleCircularSeekBar;

public class PlayingBarFragment extends BaseFragment {

    private TextView tv_music_name;
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so both must use the same
     * constants.
     */
    public static final String KEY_NAME = "name",
            KEY_ARTISTS = "artists",
            KEY_IMAGE_URL = "imageurl",
            KEY_ID = "id";
    private static final String TAG = "PlayingBarFragment";
    /**
     * Track data copied from the arguments; the strings stay null and id stays 0 when no arguments
     * were set.
     */
    private String name, artists, imageurl;
    private long id;
    private TextView tv_artist_name;
    private ImageView iv_play, iv_play_list, iv_quality_logo;
    private CircleImageView iv_album_cover;
    private SimpleCircularSeekBar seekBar;
    private RMusic playingMusic;
    /**
     * Set only by refreshIsHighQuality just before the quality badge is chosen.
     */
    private boolean isHighQuality;
    private OnlinePlayer player;
    /**
     * Host callbacks captured in onAttach; each stays null unless the host implements that type.
     */
    private OnPlayingFragmentResumeListener listener;
    private PlayingBarActivity activity;
    private OnFragmentItemClickListener mItemClickListener;

    public PlayingBarFragment() {

    }

    /**
     * The id is unboxed by putLong, so a null id throws NullPointerException here.
     */
    public static PlayingBarFragment newInstance(String name, String artists, String imageUrl, Long id) {
        PlayingBarFragment fragment = new PlayingBarFragment();
        Bundle args = new Bundle();
        args.putString(PlayingBarFragment.KEY_NAME, name);
        args.putString(PlayingBarFragment.KEY_ARTISTS, artists);
        args.putString(PlayingBarFragment.KEY_IMAGE_URL, imageUrl);
        args.putLong(PlayingBarFragment.KEY_ID, id);
        fragment.setArguments(args);
        return fragment;

    }

    public String getName() {
        // Returns an empty string rather than null when no name argument was given.
        return name!=null?name:"";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each role is checked on its own, so one host can fill any number of the three callback
        // fields.
        if (context instanceof OnPlayingFragmentResumeListener){
            listener = (OnPlayingFragmentResumeListener) context;
        }
        if (context instanceof PlayingBarActivity){
            activity = (PlayingBarActivity) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            mItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString(PlayingBarFragment.KEY_NAME);
            artists = getArguments().getString(PlayingBarFragment.KEY_ARTISTS);
            imageurl = getArguments().getString(PlayingBarFragment.KEY_IMAGE_URL);
            id = getArguments().getLong(PlayingBarFragment.KEY_ID);
        }

        Log.e(TAG, "onCreate: "+name );
        // The singleton is shared with the click handlers and onResume, which read its playing
        // track and state.
        player = OnlinePlayer.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        Log.e(TAG, "onCreateView: "+name );
        View view = inflater.inflate(R.layout.bar_playing, container, false);
        tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
        tv_artist_name = (TextView) view.findViewById(R.id.tv_artist_name);
        iv_play_list = (ImageView) view.findViewById(R.id.iv_play_list);
        iv_album_cover = (CircleImageView) view.findViewById(R.id.iv_album_cover);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
        seekBar = (SimpleCircularSeekBar) view.findViewById(R.id.seekBar);
        iv_quality_logo = (ImageView) view.findViewById(R.id.iv_quality_logo);

        tv_music_name.setText(name);

        tv_artist_name.setText(artists);

        tv_music_name.setSelected(true);
        tv_artist_name.setSelected(true);

        iv_play_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the host being a PlayingBarActivity, as captured in onAttach.
                activity.showPlayingList(v);

            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no track loaded, only a toast is shown. Otherwise the item-click listener
                // is told first, so the host hears every tap even when the jump below is
                // suppressed.
                if (player.getPlayingMusic() != null) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onFragmentItemClick();
                    }
                    // When setIsCanScroll(false) has been called, the tap is reported but
                    // PlayerActivity is not opened.
                    if (!isCanScroll){
                        return;
                    }
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("jumpFrom", "jumpFromlogo");
                // The cover view is the shared element, and the started activity must give its
                // matching view the same transition name for the animation to connect.
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), iv_album_cover, "iv_playing_cover");
                // The startActivity overload that takes an options bundle exists from API 16, so
                // older devices open the player without the shared-element animation.
                if (Build.VERSION.SDK_INT >= 16) {
                    startActivity(intent, compat.toBundle());

                } else {
                    startActivity(intent);
                }
            } else {
                    ToastHelper.getInstance().showShortToast(getResources().getString(R.string.toast_no_playing_music));
                }
            }
        });
        // The placeholder shows until the cover image loads, and stays if the load fails.
        PicassoHelper.with().load(imageurl + "@!250").placeholder(R.drawable.album_cover_default).into(iv_album_cover);
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing or Paused toggles playback and Stopped starts the service, while any
                // other state makes the tap do nothing.
                if ((OnlinePlayer.getPlayState() != OnlinePlayer.State.Playing) && (OnlinePlayer.getPlayState() != OnlinePlayer.State.Paused)) {
                    if (OnlinePlayer.getPlayState() == OnlinePlayer.State.Stopped) {
                        OnlinePlayer.getInstance().startPlayService();
                    }
                } else {
                    OnlinePlayer.getInstance().togglePlayService();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: "+name );
        // Only the bar whose id equals the player's current track id notifies the host; with no
        // track playing, nothing is sent.
        if (player.getPlayingMusic()!=null&&id == player.getPlayingMusic().getId()) {
            listener.onPlayingFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: "+name );
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: "+name );
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: "+name );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: "+name );
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setViewListener() {

    }

    @Override
    public void processExtraData() {

    }


    /**
     * Views are null until onCreateView runs, so each is checked before use in case the host calls
     * this earlier.
     */
    public void play() {
        if (iv_play != null) {
            iv_play.setImageResource(R.drawable.btn_player_pause);
        }
        if (seekBar != null) {
            // Playback has begun, so the loading spin is stopped.
            seekBar.setLoading(false);
            stopRotate(seekBar);
        }
        if (iv_quality_logo!=null){
            initBitrateIcon();
        }
    }
    /**
     * Picks the quality badge. For downloaded music, MusicService.bitrate "24bit" or "16bit"
     * selects that badge and any other value selects MP3. For online music, the badge depends on
     * the track's is16bit flag, the high-quality setting and the isTempToMp3 flag. For example,
     * with a non-16-bit track, high quality on and isTempToMp3 true, the MP3 badge is shown.
     */
    private void initBitrateIcon() {
        if (MusicService.isPlayingDownloadedMusic) {
            if (MusicService.bitrate.equals("24bit"))
                iv_quality_logo.setImageResource(R.drawable.icon_quality_24bit_selected);
            else if (MusicService.bitrate.equals("16bit"))
                iv_quality_logo.setImageResource(R.drawable.icon_quality_16bit_selected);
            else iv_quality_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
        } else {
            // Both ids are compared so that a playlist detail left over from another track is not
            // used.
            if (PlayListManager.getInstance().getCurrentMusicDetail() != null && PlayListManager.getInstance().getCurrentMusicDetail().getId() ==
                    OnlinePlayer.getInstance().getPlayingMusic().getId()) {
                // Prefer the playlist's detail when it describes the track being played
                playingMusic = new RMusic(PlayListManager.getInstance().getCurrentMusicDetail());
            } else {
                playingMusic = (RMusic) OnlinePlayer.getInstance().getPlayingMusic();
            }
            // Re-read on every call so that a change in login state or setting shows up on the
            // next play.
            refreshIsHighQuality();
            // A 16-bit track gets the 16-bit badge only when high quality is on. A non-16-bit
            // track gets the 24-bit badge only when high quality is on and isTempToMp3 is not set.
            if (playingMusic.is16bit()) {
                if (isHighQuality)
                    iv_quality_logo.setImageResource(R.drawable.icon_quality_16bit_selected);
                else iv_quality_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
            } else {
                if (isHighQuality) {
                    Log.e(TAG, "showQualityIcon: " + "isHighQuality" + isHighQuality);
                    // A stored isTempToMp3 flag overrides high quality and shows the MP3 badge.
                    if(DataManager.getInstance().getBoolean("isTempToMp3",false)){
                        Log.e(TAG, "showQualityIcon: "+"isTempToMp3"+"true");
                        iv_quality_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
                    }else{
                        Log.e(TAG, "showQualityIcon: "+"isTempToMp3"+"false");
                        iv_quality_logo.setImageResource(R.drawable.icon_quality_24bit_selected);
                    }

                } else {
                    Log.e(TAG, "showQualityIcon: "+"isHighQuality"+isHighQuality);
                    iv_quality_logo.setImageResource(R.drawable.icon_quality_mp3_selected);
                }

            }
        }
    }

    /**
     * While the next track loads, the play icon is shown and the seek bar spins in loading mode.
     */
    public void transitioning() {
        if (iv_play != null) {
            iv_play.setImageResource(R.drawable.btn_player_play);
        }
        if (seekBar != null) {
            seekBar.setLoading(true);
            runRotate(seekBar);
        }

    }

    public void pause() {
        if (iv_play != null)
            iv_play.setImageResource(R.drawable.btn_player_play);
        if (seekBar != null) {
            seekBar.setLoading(false);
            stopRotate(seekBar);
        }
    }

    /**
     * Gives the same look as pause: play icon, no loading and no spin.
     */
    public void stop() {
        if (iv_play != null)
            iv_play.setImageResource(R.drawable.btn_player_play);
        if (seekBar != null) {
            seekBar.setLoading(false);
            stopRotate(seekBar);
        }
    }

    /**
     * The first argument is the current position. setMax runs first so that the position is
     * measured against the new total. seekBar is not null-checked here, so this must run only
     * after onCreateView.
     */
    public void setProgress(int duration, int total) {
        seekBar.setMax(total);
        seekBar.setProgress(duration);
    }

    public void runRotate(View target) {
        // Rotation is attached only to a visible view while the fragment is attached, because
        // getActivity is needed to load the animation.
        if (target.getVisibility() == View.VISIBLE && getActivity()!=null) {
            Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.playing_bar_progress_rotate);
            // The linear interpolator keeps the rotation speed even instead of easing in and out
            // on each turn.
            a.setInterpolator(new LinearInterpolator());
            target.setAnimation(a);
        }
    }

    public void stopRotate(View target) {
        target.clearAnimation();
    }

    private void refreshIsHighQuality() {
        // The stored high-quality preference counts only for a logged-in user; otherwise it is
        // treated as off.
        if (Status.hasLogined())
            isHighQuality = DataManager.getInstance().getBoolean("isHighQuality", false);
        else isHighQuality = false;
    }

    /**
     * Implemented by the host to learn that the bar for the currently playing track has resumed.
     */
    public interface OnPlayingFragmentResumeListener {
        void onPlayingFragmentResume();
    }

    /**
     * Implemented by the host to learn of every tap on a bar that has a playing track.
     */
    public interface OnFragmentItemClickListener {
        void onFragmentItemClick();
    }

    /**
     * Defaults to true, so tapping the bar opens the player until the host turns this off.
     */
    private boolean isCanScroll = true;

    public void setIsCanScroll(boolean isCanScroll){
        this.isCanScroll = isCanScroll;
    }
}
