// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): the native FFmpeg decoder isn't
// available, so this one also plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
}
