package com.dalterex.libs.utils.demuxer;

/**
 * Receivers of demuxed (still encoded) stream packets.
 */
public interface IDemuxer {

    /**
     * Called by the native demuxer of FFmpegRtsJniLib for each video packet; the packet bytes are
     * in the buffer that was passed to demuxer(), from position 0 on.
     */
    interface JniDemuxDataListener {
        void onVideo(int videoFormat, int size, long timestamp, long duration, int frameRate);
    }

    /**
     * Receives each video packet of a stream as a byte array.
     */
    interface SimpleDemuxDataListener {
        void onVideo(int videoFormat, byte[] data, long timestamp, long duration, int frameRate);
    }
}
