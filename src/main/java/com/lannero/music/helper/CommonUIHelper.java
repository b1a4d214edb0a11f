package com.lannero.music.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * 常用UI帮助类
 */
public class CommonUIHelper {

    /**
     * Shared across all screens; it holds the id most recently passed to
     * notifyUpdatePlayingMusicUI, and starts empty.
     */
    public static String PlayMusicId="";

    /**
     * Create translucent black drawable drawable.
     *
     * @param orientation the orientation
     * @return the drawable
     */

    public static Drawable createTranslucentBlackDrawable(GradientDrawable.Orientation orientation) {
        // Gradient from black at alpha 200 (about 78% opaque) to fully transparent, in the given
        // direction.
        return createGradientDrawable(new int[]{Color.argb(200, 0, 0, 0), Color.argb(0, 0, 0, 0)}, orientation);
    }

    /**
     * Create gradient drawable drawable.
     *
     * @param colors      the colors
     * @param orientation the orientation
     * @return the drawable
     */

    public static Drawable createGradientDrawable(int[] colors, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, colors);
    }


    /**
     * 通知更改播放音乐状态
     */
    public static void notifyUpdatePlayingMusicUI(String musicId){
        // The id is stored before the broadcast, so receivers that call showPlayingMusicUI already
        // see the new value.
        PlayMusicId = musicId;
        BroadcastHelper.sendBroadcast(BroadcastHelper.FILTER_ACTION_CHANGE_MUSIC);
    }

    /**
     * 显示播放标志
     */
    public static void showPlayingMusicUI(String musicId,TextView textViewPlaying){
        // musicId must not be null; it is compared against the stored id, which starts as an empty
        // string.
        if(musicId.equals(PlayMusicId)){
            textViewPlaying.setVisibility(View.VISIBLE);
        }else{
            textViewPlaying.setVisibility(View.GONE);
        }
    }

}
