/*
 * Keeps a list of decoders indexed like the segments, with only the current decoder and the
 * preloaded next one alive. Released slots are set to null so that list positions keep matching
 * segment indexes. prepare must run first. Each advance moves one segment forward, releasing the
 * old decoder and opening the one after the new next.
 */
package app.video.composite;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import video.VideoFrameSource;

import java.util.ArrayList;
import java.util.List;

public class DecoderManager {
    public final List<VideoDecoder> decoders = new ArrayList<>();
    public final List<VideoSegment> segments;

    public int currentIndex = 0;
    /**
     * Set to −1 when there is no following segment.
     */
    public int nextIndex = -1;

    public DecoderManager(List<VideoSegment> segments) {
        this.segments = segments;
    }

    public VideoDecoder getCurrentDecoder() {
        if (currentIndex < decoders.size()) {
            return decoders.get(currentIndex);
        }
        return null;
    }

    public VideoDecoder getNextDecoder() {
        if (nextIndex >= 0 && nextIndex < decoders.size()) {
            return decoders.get(nextIndex);
        }
        return null;
    }
    /**
     * A non-positive duration is replaced in the segment itself by the source track length, so
     * later reads see that value.
     */
    public long getCurrentDurationUs() {
        if (currentIndex >= segments.size()) {
            return 0;
        }
        VideoSegment current = segments.get(currentIndex);
        if(current.durationUs > 0){
            return current.durationUs;
        }
        current.durationUs = ((VideoFrameSource) current.source.getVideoTrack()).durationUs;
        return current.durationUs;
    }
    /**
     * Throws for an empty list; otherwise opens segment 0 and, if present, segment 1.
     */
    public void prepare() {
        if (segments.isEmpty()) {
            throw new IllegalStateException("No video segments provided");
        }

        // 初始化当前解码器
        VideoDecoder decoder = new VideoDecoder();
        decoder.setSource(segments.get(0).source.path);
        decoders.add(decoder);

        // 初始化下一个解码器（如果存在）
        if (segments.size() > 1) {
            VideoDecoder nextDecoder = new VideoDecoder();
            nextDecoder.setSource(segments.get(1).source.path);
            decoders.add(nextDecoder);
            nextIndex = 1;
        }

        LogUtils.logDebug("MultiVideoDecoderManager", "Prepared decoders for segment 0" +
                (nextIndex >= 0 ? " and 1" : ""));
    }

    /**
     * Example with three segments: prepare gives [d0, d1], current 0, next 1. The first advance
     * gives [null, d1, d2], current 1, next 2. The second gives [null, null, d2], current 2, next
     * −1, and a third only logs. The new decoder is appended, which lands at position nextIndex
     * because the list grows by one per step.
     */
    public void advance() {
        if (nextIndex < 0 || nextIndex >= segments.size()) {
            LogUtils.logDebug("MultiVideoDecoderManager", "No next segment to switch to");
            return;
        }

        // 1. 释放当前解码器
        if (currentIndex < decoders.size()) {
            VideoDecoder currentDecoder = decoders.get(currentIndex);
            if (currentDecoder != null) {
                currentDecoder.release();
                ThreadUtils.sleep(100L);
                decoders.set(currentIndex, null);
            }
        }


        // 2. 切换索引
        currentIndex = nextIndex;
        nextIndex = currentIndex + 1;

        // 3. 预加载下一个解码器
        if (nextIndex < segments.size()) {
            // 如果列表中还没有下一个解码器的位置，添加它
            if (nextIndex >= decoders.size()) {
                VideoDecoder decoder = new VideoDecoder();
                decoder.setSource(segments.get(nextIndex).source.path);
                decoders.add(decoder);
                LogUtils.logDebug("MultiVideoDecoderManager", "Preloaded decoder for segment " + nextIndex);
            }
        } else {
            nextIndex = -1;
        }

        LogUtils.logDebug("MultiVideoDecoderManager", "Switched to segment " + currentIndex);
    }

    /**
     * Afterwards the list is empty, so both getters return null.
     */
    public void releaseAll() {
        for (VideoDecoder decoder : decoders) {
            if (decoder != null) {
                decoder.release();
            }
        }
        decoders.clear();
        LogUtils.logDebug("MultiVideoDecoderManager", "Released all decoders");
    }
}
