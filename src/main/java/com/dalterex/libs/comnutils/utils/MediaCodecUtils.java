package com.dalterex.libs.comnutils.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public abstract class MediaCodecUtils {
    /**
     * Tries each factory in order and returns the first codec that configures; a codec that fails
     * is released before the next one is tried.
     */
    public static MediaCodec configureCodec(final MediaFormat format, final Surface surface,
                                            final boolean encode, final ArrayList list) throws IOException {
        MediaCodec codec = null;

        MediaCodec result = null;

        boolean configured = false;

        IOException ioErr = null;
        // The list must hold Callables that return MediaCodec; any other element fails the cast
        // and is skipped as a failed attempt.
        for (final Callable callable : (ArrayList<Callable>) list) {
            try {
                codec = (MediaCodec) callable.call();
                if (codec != null) {
                    // Only encoders get the encode flag; decoders configure with 0.
                    final int flags = encode ? MediaCodec.CONFIGURE_FLAG_ENCODE : 0;
                    codec.configure(format, surface,
                            null,   //crypto
                            flags);
                    configured = true;
                    Logger.logDebug("MediaUtils",
                            "Successfully configured codec: " + codec.getName());

                    result = codec;
                    break;
                }
            } catch (final Exception e) {
                final Throwable t = e;
                if (codec != null) {
                    try {
                        codec.release();
                    } catch (final Exception releaseException) {

                    }
                    codec = null;
                }

                // Only IOExceptions are kept, and the last one seen is thrown if every attempt
                // fails.
                if (t instanceof IOException) {
                    ioErr = (IOException) t;
                }

                // log the error and keep trying the next one in the list
                Logger.logWarn("MediaUtils", "Codec configure failed, trying next: " + t.getMessage());
            }
        }

        // If no codec was successfully configured, throw the last IOException we encountered.
        if (!configured) {
            if (ioErr != null) {
                throw ioErr;
            }
            // Reached when the list is empty or every failure was something other than an
            // IOException.
            throw new IllegalStateException("No codec could be configured for the given format");
        }
        return result;
    }

    /**
     * Builds a list of Callable factories that produce MediaCodecs for each matching
     * MediaCodecInfo, in the original order.
     *
     * @param isEncode true -> encodes, false -> decoder
     * @param mime
     * @param format   the format to test, or null to skip the test
     * @return list of Callables that create MediaCodecs
     */
    public static ArrayList findCodecFactories(final boolean isEncode, final String mime,
                                               final MediaFormat format) {
        final ArrayList factories = new ArrayList();

        // ALL_CODECS includes codecs that the regular list would leave out.
        final MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        final MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (final MediaCodecInfo codecInfo : codecInfos) {
            // filter the encodes or decoders that meet the conditions
            if (codecInfo.isEncoder() != isEncode) {
                continue;
            }

            try {
                final MediaCodecInfo.CodecCapabilities capabilities = codecInfo.
                        getCapabilitiesForType(mime);

                // if the capabilities of that codec are empty, then doesn't meet the requirement.
                if (capabilities == null) {
                    continue;
                }

                // if the format is not empty, test the format.
                if (format != null && !capabilities.isFormatSupported(format)) {
                    continue;
                }

                // add a codec that meets the conditions
                factories.add(new Callable() {
                    @Override
                    public MediaCodec call() throws IOException {
                        return MediaCodec.createByCodecName(codecInfo.getName());
                    }
                });
            } catch (final IllegalArgumentException e) {
                // if the mime is invalid, then doesn't meet the requirement.
            }
        }
        return factories;
    }

    /**
     * create the media codec of a stream file type, and then configure the format
     *
     * @param format    the specified media format
     * @param surface   the surface of target
     * @param isEncode: true -> encodes, false -> decoder
     * @return null or the media codec created
     */
    public static MediaCodec createAndConfigureCodec(final MediaFormat format,
                                                     final Surface surface, final boolean isEncode) {
        MediaCodec result = null;
        try {
            // First, try to find codecs registered for this mime-type
            String mime = format.getString(MediaFormat.KEY_MIME);
            ArrayList list = findCodecFactories(isEncode, mime, format);
            if (!list.isEmpty()) {
                result = configureCodec(format, surface, isEncode, list);
            }
            // The second pass drops the format check, so codecs that claim not to support the
            // format still get a configure attempt.
            if (result == null) {
                // If we didn't find any registered codecs, try using the default
                // getAndConfigureCodecByType action
                list = findCodecFactories(isEncode, mime, null);
                if (!list.isEmpty()) {
                    result = configureCodec(format, surface, isEncode, list);
                }
            }
        } catch (final IOException | IllegalStateException err) {
            Logger.logErrorThrowable("MediaUtils", "getAndConfigureCodec failed", err);

            // After a failure the unfiltered search is tried once more, even if it was already
            // tried above.
            try {
                String mime = format.getString(MediaFormat.KEY_MIME);
                ArrayList list = findCodecFactories(isEncode, mime, null);
                if (!list.isEmpty()) {
                    result = configureCodec(format, surface, isEncode, list);
                }
            } catch (IOException | IllegalStateException ex) {
                Logger.logErrorThrowable("MediaUtils", "fallback getAndConfigureCodecByType failed", ex);
            }
        }
        // Null means no codec could be configured; failures are logged, not thrown.
        return result;
    }

    public static MediaCodec createDecoder(final MediaFormat format) {
        return createAndConfigureCodec(format, null, false);
    }

    /**
     * Stop comes before release; each step logs and swallows its own failure.
     */
    public static void releaseCodec(MediaCodec codec) {
        stopCodec(codec);
        releaseCodecQuietly(codec);
    }

    public static void releaseCodecQuietly(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.release();
        } catch (Exception ex) {
            Logger.logWarnThrowable("MediaUtils", "mediaCodecRelease", ex);
        }
    }

    public static void stopCodec(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (Exception ex) {
            Logger.logWarnThrowable("MediaUtils", "mediaCodecStop", ex);
        }
    }

    public static void releaseExtractor(MediaExtractor extractor) {
        if (extractor == null) {
            return;
        }
        try {
            extractor.release();
        } catch (Throwable error) {
            Logger.logErrorException("MediaUtils", error);
        }
    }

    public static void releaseMuxer(MediaMuxer muxer) {
        if (muxer == null) {
            return;
        }
        try {
            muxer.release();
        } catch (Throwable error) {
            Logger.logErrorException("MediaUtils", error);
        }
    }
}
