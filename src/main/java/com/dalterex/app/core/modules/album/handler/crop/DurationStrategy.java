package com.dalterex.app.core.modules.album.handler.crop;

/**
 * Picks the part of a video to download once its real length is known: gets the wanted
 * {startSecond, endSecond} and the total duration in seconds, returns the range to use, or null
 * to skip the file.
 */
public interface DurationStrategy {
    int[] adjustCropDuration(int[] range, int totalDurationSeconds);
}
