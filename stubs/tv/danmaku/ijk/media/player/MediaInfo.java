// Stand-in for the ijkplayer fork (not served): what the player found in the opened source.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
