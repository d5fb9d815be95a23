/*
 * Do-nothing MakeSameListener that MakeSameTask installs when no callback was set, so it can
 * report progress, errors and clip counts without null checks.
 */
package app.video.makesame;

import app.error.CodedException;

public class SilentMakeSameListener implements MakeSameListener {
    @Override
    public void onStart(long total) {

    }

    @Override
    public void onFinish(String localPath) {

    }

    @Override
    public void onStopped(String localPath, String error) {

    }

    @Override
    public void onDownError(CodedException error, String errorMsg) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDownloadSize(long totalSize) {

    }

    /**
     * Never asks for a stop, so the listener adds no interruption of its own.
     */
    @Override
    public boolean isInterrupt() {
        return false;
    }

    @Override
    public void onDownloadPercent(float percent) {

    }

    @Override
    public void reportProgress(int progress) {

    }

    @Override
    public void onMakeStarted() {

    }

    @Override
    public void onComplete(String path, long currentTimeMillis) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onClipCount(int count) {

    }
}
