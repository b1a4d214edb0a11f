// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.AndroidMediaPlayer): the system decoder.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
