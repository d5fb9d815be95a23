// Stand-in for the native video library (libijkffmpeg, libvvi) behind VideoLib and FFmpegRtsJniLib, which has no build here.
// It does the stream-level work of VideoLib's ffmpeg-style ("vv") commands in Java, through the phone's MediaExtractor and
// MediaMuxer, as a port of the conversion on a phone would: inputs (-i, a "-f concat" list), -ss/-t windows, trim and concat
// filters, -an, -map, copied to an MP4 from the sync sample at or before the start, times rebased to 0. Re-encoding options
// (scale, -s, -r, -b:v, crop, -vf, codecs) and audio mixing are approximated by stream copy (the video as it is; the audio
// of the input mapped or mixed in, when the extractor gives it one, else none; a looped input plays once). Frames taken as
// images (-f image2) are plain JPEGs of the size asked, as the stand-in clips hold no real picture.
package com.dalterex.libs.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric (the phone here) runs VideoLib with this in place of its native methods, registered in
 * robolectric.properties. getVideoCodecId reads the file's video track; optVideo answers VideoLib's ERR_JNI_* codes
 * (no input file: NO_INPUT, no output: NO_OUTPUT, a bad time: ERR_PARAM, unreadable or nothing to copy: ERR_CONVERT,
 * a command form not handled: UNSUPPORT, stopped by stopConvert: STOP_CONVERT, with what was copied
 * kept). FFmpegRtsJniLib's and VideoLib's other native methods answer 0, false or null.
 */
@Implements(VideoLib.class)
public class ShadowVideoLib {
    /** Options that take a value and, with stream copy, change nothing here. */
    private static final Set<String> COPY_OPTIONS = new HashSet<>(Arrays.asList("-c", "-c:v", "-c:a", "-vcodec", "-acodec",
            "-movflags", "-max_muxing_queue_size", "-tag:v", "-strict", "-b:v", "-b:a", "-sws_flags", "-g", "-bf",
            "-preset", "-crf", "-tune", "-threads", "-vf", "-stream_loop"));
    private static final Set<String> FLAGS = new HashSet<>(Arrays.asList("-y", "-sn", "-shortest"));

    private int running;
    private volatile boolean stopRequested;

    @Implementation
    protected int getVideoCodecId(String mediaPath, boolean fast) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mediaPath);
            int track = track(extractor, "video/");
            String mime = track < 0 ? "" : extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME);
            return MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) ? VideoLib.AV_CODEC_ID_H264
                    : MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime) ? VideoLib.AV_CODEC_ID_HEVC
                    : "video/mjpeg".equals(mime) ? VideoLib.AV_CODEC_ID_MJPEG : VideoLib.AV_CODEC_ID_UNKNOW;
        } catch (IOException | RuntimeException e) {
            return VideoLib.AV_CODEC_ID_UNKNOW;
        } finally {
            extractor.release();
        }
    }

    @Implementation
    protected synchronized void stopConvert() {
        if (running > 0) stopRequested = true;
    }

    @Implementation
    protected synchronized boolean isStoppedConvert() {
        return running == 0;
    }

    @Implementation
    protected int optVideo(String[] args, boolean isShowLog) {
        synchronized (this) {
            running++;
            stopRequested = false;
        }
        try {
            return run(args);
        } catch (NumberFormatException e) {
            return VideoLib.ERR_JNI_ERR_PARAM;
        } finally {
            synchronized (this) {
                running--;
            }
        }
    }

    /** One input: its path, the -ss/-t before it (µs, -1 none), and whether it is a concat list. */
    private static final class Input {
        final String path;
        final long start, length;
        final boolean list;

        Input(String path, long start, long length, boolean list) {
            this.path = path;
            this.start = start;
            this.length = length;
            this.list = list;
        }
    }

    /** A part of a file that goes into the output: from start (µs) for length (µs, -1 to its end). */
    private static final class Part {
        final String path;
        final long start, length;

        Part(String path, long start, long length) {
            this.path = path;
            this.start = Math.max(0, start);
            this.length = length;
        }
    }

    private int run(String[] args) throws NumberFormatException {
        List<Input> inputs = new ArrayList<>();
        List<String> maps = new ArrayList<>();
        String output = null, filter = null, format = null;
        long start = -1, length = -1;
        boolean noAudio = false;
        String rate = null, size = null;
        int frames = 0;
        for (int i = "vv".equals(args.length > 0 ? args[0] : "") ? 1 : 0; i < args.length; i++) {
            String a = args[i];
            boolean hasValue = i + 1 < args.length;
            if (a.equals("-i") && hasValue) {
                inputs.add(new Input(args[++i], start, length, "concat".equals(format)));
                start = length = -1;
                format = null;
            } else if (a.equals("-ss") && hasValue) {
                start = micros(args[++i]);
            } else if (a.equals("-t") && hasValue) {
                length = micros(args[++i]);
            } else if (a.equals("-f") && hasValue) {
                format = args[++i];
            } else if (a.equals("-map") && hasValue) {
                maps.add(args[++i].replace("'", ""));
            } else if (a.equals("-filter_complex") && hasValue) {
                filter = args[++i];
            } else if (a.equals("-r") && hasValue) {
                rate = args[++i];
            } else if (a.equals("-s") && hasValue) {
                size = args[++i];
            } else if (a.equals("-vframes") && hasValue) {
                frames = Integer.parseInt(args[++i]);
            } else if (a.equals("-an")) {
                noAudio = true;
            } else if (COPY_OPTIONS.contains(a) && hasValue) {
                i++;
            } else if (FLAGS.contains(a)) {
                continue;
            } else if (a.startsWith("-") || output != null) {
                return VideoLib.ERR_JNI_UNSUPPORT; // options of other commands
            } else {
                output = a;
            }
        }
        // what follows the last input is the output's: -ss/-t cut it, -f names its format
        if (inputs.isEmpty()) return VideoLib.ERR_JNI_NO_INPUT;
        for (Input in : inputs) {
            if (!in.path.startsWith("http") && !new File(in.path).isFile()) return VideoLib.ERR_JNI_NO_INPUT;
        }
        if (output == null) return VideoLib.ERR_JNI_NO_OUTPUT;
        if ("image2".equals(format)) return images(inputs.get(0).path, rate, size, frames, output);
        String outFormat = format != null ? format : output.substring(output.lastIndexOf('.') + 1).toLowerCase();
        if (!outFormat.equals("mp4") && !outFormat.equals("mov")) return VideoLib.ERR_JNI_UNSUPPORT;

        Input first = inputs.get(0);
        List<Part> video = new ArrayList<>();
        int audioFrom = 0; // the input whose audio goes out beside the video; -1: each part's own audio
        if (first.list) {
            try {
                for (String line : Files.readAllLines(new File(first.path).toPath())) {
                    Matcher m = Pattern.compile("^\\s*file\\s+'(.*)'\\s*$").matcher(line);
                    if (m.find()) video.add(new Part(m.group(1), 0, -1));
                }
            } catch (IOException e) {
                return VideoLib.ERR_JNI_ERR_CONVERT;
            }
            for (Part p : video) {
                if (!new File(p.path).isFile()) return VideoLib.ERR_JNI_NO_INPUT;
            }
            audioFrom = -1;
        } else if (filter == null || filter.contains("amix")) {
            long from = Math.max(0, first.start) + Math.max(0, start);
            long len = first.length < 0 ? length : length < 0 ? first.length : Math.min(first.length, length);
            video.add(new Part(first.path, from, len));
            if (filter != null && inputs.size() > 1) audioFrom = 1; // mixed: the added sound, as copy can give one
        } else if (filter.contains("concat")) {
            for (Input in : inputs) video.add(new Part(in.path, in.start, in.length));
            audioFrom = -1;
        } else if (filter.contains("trim")) {
            Matcher head = Pattern.compile("trim=duration=([0-9.:]+)").matcher(filter);
            Matcher tail = Pattern.compile("trim=start=([0-9.:]+)").matcher(filter);
            if (head.find()) video.add(new Part(first.path, 0, micros(head.group(1))));
            if (tail.find()) video.add(new Part(first.path, micros(tail.group(1)), -1));
            if (video.isEmpty()) return VideoLib.ERR_JNI_UNSUPPORT;
            audioFrom = -1;
        } else {
            return VideoLib.ERR_JNI_UNSUPPORT;
        }
        for (String map : maps) {
            if (map.matches("\\d+:a")) audioFrom = Integer.parseInt(map.substring(0, map.indexOf(':')));
        }
        if (noAudio || (!maps.isEmpty() && maps.stream().noneMatch(m -> m.endsWith(":a") || m.equals("[a]")))
                || audioFrom >= inputs.size()) {
            audioFrom = -2; // no audio
        }
        Input audioInput = audioFrom >= 0 ? inputs.get(audioFrom) : null;
        return copy(video, audioFrom, audioInput, first.list ? length : -1, output);
    }

    /**
     * Writes the frames of the video at path as JPEG files of size ("96x54"): frames of them, else one each 1/rate
     * seconds of the video; output names the file, or its numbered files with "%03d". The frames are plain, as the
     * stand-in clips hold no real picture.
     */
    private int images(String path, String rate, String size, int frames, String output) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = track(extractor, "video/");
            if (track < 0) return VideoLib.ERR_JNI_ERR_CONVERT;
            MediaFormat format = extractor.getTrackFormat(track);
            String[] wh = size != null ? size.split("x") : null;
            int width = wh != null ? Integer.parseInt(wh[0]) : format.getInteger(MediaFormat.KEY_WIDTH);
            int height = wh != null ? Integer.parseInt(wh[1]) : format.getInteger(MediaFormat.KEY_HEIGHT);
            double seconds = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1e6 : 0;
            int count = frames > 0 ? frames : Math.max(1, (int) (seconds * (rate == null ? 1 : Double.parseDouble(rate))));
            java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 1; i <= count && !stopRequested; i++) {
                javax.imageio.ImageIO.write(frame, "jpg", new File(output.contains("%") ? String.format(output, i) : output));
            }
            return stopRequested ? VideoLib.ERR_JNI_STOP_CONVERT : 0;
        } catch (IOException | RuntimeException e) {
            return VideoLib.ERR_JNI_ERR_CONVERT;
        } finally {
            extractor.release();
        }
    }

    /**
     * Writes the parts' video one after another into an MP4 at output, with audio: each part's own (audioFrom -1), the
     * audio input's from its start for the video's length, or none (-2). cap limits the output's length (µs, -1 none).
     */
    private int copy(List<Part> parts, int audioFrom, Input audioInput, long cap, String output) {
        new File(output).delete();
        MediaMuxer muxer = null;
        Map<MediaExtractor, Integer> open = new IdentityHashMap<>(); // each extractor opened, and its selected track
        boolean started = false;
        try {
            // the parts' video tracks, and their audio where it is theirs
            MediaFormat videoFormat = null, audioFormat = null;
            List<MediaExtractor[]> sources = new ArrayList<>();
            boolean allHaveAudio = true;
            for (Part p : parts) {
                MediaExtractor v = open(p.path, "video/", open);
                if (v == null) return VideoLib.ERR_JNI_ERR_CONVERT;
                if (videoFormat == null) videoFormat = format(v, open);
                MediaExtractor a = audioFrom == -1 ? open(p.path, "audio/", open) : null;
                allHaveAudio &= a != null;
                sources.add(new MediaExtractor[]{v, a});
            }
            MediaExtractor added = null;
            if (audioFrom == -1 && allHaveAudio) {
                audioFormat = format(sources.get(0)[1], open);
            } else if (audioInput != null) {
                added = open(audioInput.path, "audio/", open);
                if (added != null) audioFormat = format(added, open);
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = muxer.addTrack(videoFormat);
            int audioTrack = audioFormat == null ? -1 : muxer.addTrack(audioFormat);
            muxer.start();
            started = true;

            ByteBuffer[] buffer = {ByteBuffer.allocate(Math.max(1 << 20, maxInput(videoFormat, audioFormat)))};
            long offset = 0;
            int written = 0;
            boolean stopped = false;
            for (int i = 0; i < parts.size() && !stopped; i++) {
                Part p = parts.get(i);
                MediaExtractor v = sources.get(i)[0];
                v.seekTo(p.start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long base = v.getSampleTime();
                if (base < 0) continue;
                long end = p.length < 0 ? Long.MAX_VALUE : p.start + p.length;
                if (cap >= 0) end = Math.min(end, base + cap - offset);
                long[] last = copyTrack(v, muxer, videoTrack, buffer, base, end, offset);
                if (last == null) {
                    stopped = true;
                    break;
                }
                written += (int) last[2];
                // the part lasts to its end when cut, else to its last sample and one sample's time more
                long partLength = end != Long.MAX_VALUE && last[0] + last[1] >= end ? end - base : last[0] - base + last[1];
                if (last[2] > 0 && audioTrack >= 0 && audioFrom == -1) {
                    MediaExtractor a = sources.get(i)[1];
                    a.seekTo(base, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    while (a.getSampleTime() >= 0 && a.getSampleTime() < base) a.advance();
                    stopped = copyTrack(a, muxer, audioTrack, buffer, base, base + partLength, offset) == null;
                }
                if (last[2] > 0) offset += partLength;
            }
            if (!stopped && added != null && audioTrack >= 0 && offset > 0) {
                long from = Math.max(0, audioInput.start);
                added.seekTo(from, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long base = Math.max(0, added.getSampleTime());
                stopped = copyTrack(added, muxer, audioTrack, buffer, base, base + offset, 0) == null;
            }
            if (written == 0) return VideoLib.ERR_JNI_ERR_CONVERT;
            muxer.stop();
            started = false;
            return stopped ? VideoLib.ERR_JNI_STOP_CONVERT : VideoLib.ERR_JNI_SUCCESS;
        } catch (IOException | RuntimeException e) {
            return VideoLib.ERR_JNI_ERR_CONVERT;
        } finally {
            if (muxer != null) {
                try {
                    if (started) muxer.stop();
                    muxer.release();
                } catch (RuntimeException ignored) {
                    // a muxer that wrote nothing cannot stop
                }
            }
            for (MediaExtractor e : open.keySet()) e.release();
        }
    }

    /**
     * Copies the selected track's samples before end (µs), times rebased from base to offset. Gives the last sample's
     * time, the time between samples and the count, or null when a stop was asked for.
     */
    private long[] copyTrack(MediaExtractor from, MediaMuxer to, int track, ByteBuffer[] buffer, long base, long end,
                             long offset) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long last = base, step = 0, count = 0;
        for (long t = from.getSampleTime(); t >= 0 && t < end; t = from.getSampleTime()) {
            if (stopRequested) return null;
            long size = from.getSampleSize();
            if (size > buffer[0].capacity()) buffer[0] = ByteBuffer.allocate((int) size);
            buffer[0].clear();
            int read = from.readSampleData(buffer[0], 0);
            if (read < 0) break;
            boolean sync = (from.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
            info.set(0, read, offset + t - base, sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            to.writeSampleData(track, buffer[0], info);
            if (count > 0) step = t - last;
            last = t;
            count++;
            from.advance();
        }
        return new long[]{last, step > 0 ? step : 1_000_000 / 30, count};
    }

    /** An extractor on path with its first track of that mime prefix selected, or null when it has none. */
    private static MediaExtractor open(String path, String kind, Map<MediaExtractor, Integer> open) throws IOException {
        MediaExtractor e = new MediaExtractor();
        open.put(e, -1);
        e.setDataSource(path);
        int track = track(e, kind);
        if (track < 0) return null;
        e.selectTrack(track);
        open.put(e, track);
        return e;
    }

    /** The format of the track open() selected. */
    private static MediaFormat format(MediaExtractor e, Map<MediaExtractor, Integer> open) {
        return e.getTrackFormat(open.get(e));
    }

    private static int track(MediaExtractor e, String kind) {
        for (int i = 0; i < e.getTrackCount(); i++) {
            String mime = e.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(kind)) return i;
        }
        return -1;
    }

    private static int maxInput(MediaFormat... formats) {
        int max = 0;
        for (MediaFormat f : formats) {
            if (f != null && f.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) max = Math.max(max, f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        }
        return max;
    }

    /** ffmpeg's time forms: seconds ("12.5") or [HH:]MM:SS[.fraction]; in µs. */
    private static long micros(String time) {
        double seconds = 0;
        for (String part : time.trim().split(":")) seconds = seconds * 60 + Double.parseDouble(part);
        if (seconds < 0 || Double.isNaN(seconds)) throw new NumberFormatException(time);
        return Math.round(seconds * 1_000_000);
    }
}
