// Stand-in for the ijkplayer fork (not served): stream metadata of the opened source.
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.ArrayList;

public class IjkMediaMeta {
    public Bundle mMediaMeta = new Bundle();
    public long mDurationUS;
    public final ArrayList<IjkStreamMeta> mStreams = new ArrayList<>();
    public IjkStreamMeta mVideoStream;

    public static class IjkStreamMeta {
        public final int mIndex;
        public String mType;
        public int mFpsNum;

        public IjkStreamMeta(int index) {
            mIndex = index;
        }
    }
}
