/*
 * Joins download and make-same callbacks with a clip-count notice.
 */
package app.video.makesame;

import makesame.MakeSameCallback;

import download.DownloadListener;

public interface MakeSameListener extends DownloadListener, MakeSameCallback {
    void onClipCount(int count);
}
