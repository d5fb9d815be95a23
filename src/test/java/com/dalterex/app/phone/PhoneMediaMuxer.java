// The phone's media muxer under Robolectric (host side, not part of the app): as a phone's MediaMuxer writes an MP4 from
// the tracks and samples it is given, this keeps them and at stop writes the file through isoparser's DefaultMp4Builder:
// ftyp, moov (movie length from the samples' times, each track's picture size, an avc1 entry with avcC for H.264 or an
// mp4a entry with esds for AAC, stts/stss/stsz/stco) and mdat. H.264 samples come in Annex-B form and are stored as
// length-prefixed NAL units; times start at the first sample's, as a phone's do. It stands in for Robolectric's
// ShadowMediaMuxer (which writes the raw bytes). Registered in src/test/resources/robolectric.properties.
package com.dalterex.app.phone;

import android.media.MediaCodec;
import android.media.MediaMuxer;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.SampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.AudioSpecificConfig;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.SLConfigDescriptor;
import com.googlecode.mp4parser.util.Matrix;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import dalvik.system.CloseGuard;

@Implements(MediaMuxer.class)
public class PhoneMediaMuxer {
    /**
     * Maps the handle stored in the real muxer to the instance that holds its tracks. The static
     * native methods receive only that handle, so each of them looks up its muxer here. Entries
     * are removed at stop or release.
     */
    private static final Map<Long, PhoneMediaMuxer> OPEN = new ConcurrentHashMap<>();
    /**
     * Handles start at 1, and each constructor takes the next one, so no two muxers get the same
     * handle.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);

    @RealObject
    private MediaMuxer realMuxer;
    private String path;
    private int rotation;
    /**
     * A track's position in this list is the index that nativeAddTrack returns and that
     * nativeWriteSampleData receives.
     */
    private final List<Out> tracks = new ArrayList<>();

    /** A track as given to addTrack, and its samples. */
    private static final class Out {
        /**
         * The format's keys and values exactly as nativeAddTrack was given them; mime() and
         * integer() read from this map.
         */
        final Map<String, Object> format = new HashMap<>();
        final List<byte[]> samples = new ArrayList<>();
        /**
         * Each sample's time in microseconds, at the same index as its bytes in samples.
         */
        final List<Long> timesUs = new ArrayList<>();
        /**
         * One-based numbers of the key-frame samples, as the sync-sample table counts them; key
         * frames at indices 0 and 30 are stored as 1 and 31.
         */
        final List<Long> syncs = new ArrayList<>();
        /**
         * Each list holds at most one entry, because config only adds to an empty list; they
         * become avcC's parameter sets.
         */
        List<byte[]> sps = new ArrayList<>(), pps = new ArrayList<>();

        String mime() {
            // With no mime key this yields "null", which matches no comparison below, so such a
            // track is built as audio.
            return String.valueOf(format.get("mime"));
        }

        /** SPS and PPS from Annex-B codec-specific data (the first of each). */
        void config(byte[] data) {
            // Tracks that are not AVC get an empty list, so config does nothing for them.
            for (byte[] nal : mime().equals("video/avc") ? PhoneMediaExtractor.nals(data) : List.<byte[]>of()) {
                // The low five bits of a NAL unit's first byte give its type: 7 is a sequence
                // parameter set and 8 a picture parameter set. Later copies are skipped, so the
                // first one stays.
                if ((nal[0] & 0x1F) == 7 && sps.isEmpty()) sps.add(nal);
                if ((nal[0] & 0x1F) == 8 && pps.isEmpty()) pps.add(nal);
            }
        }

        int integer(String key) {
            // A missing key or a value that is not an Integer gives 0; for example, an absent
            // sample-rate becomes timescale 1 through Math.max in track().
            return format.get(key) instanceof Integer ? (Integer) format.get(key) : 0;
        }
    }

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        if (path == null) throw new IllegalArgumentException("path must not be null");
        new FileOutputStream(path).close(); // the phone opens (and empties) the file here
        this.path = path;
        long handle = NEXT.getAndIncrement();
        OPEN.put(handle, this);
        // The real constructor's native setup does not run, so these fields are set by reflection.
        // The framework passes mNativeObject back as the handle to the native methods below.
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mCloseGuard", CloseGuard.get());
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mLastTrackIndex", -1);
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mNativeObject", handle);
        ReflectionHelpers.setField(MediaMuxer.class, realMuxer, "mState", 0); // MUXER_STATE_INITIALIZED
    }

    @Implementation
    protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
        PhoneMediaMuxer muxer = OPEN.get(handle);
        Out out = new Out();
        // keys and values are parallel arrays, so keys[i] pairs with values[i].
        for (int i = 0; i < keys.length; i++) out.format.put(keys[i], values[i]);
        // Both buffers are scanned because the SPS and PPS may arrive in either one. A size of -1
        // copies from the buffer's position to its limit.
        for (String csd : new String[]{"csd-0", "csd-1"}) {
            if (out.format.get(csd) instanceof ByteBuffer) out.config(bytes((ByteBuffer) out.format.get(csd), 0, -1));
        }
        muxer.tracks.add(out);
        // The index is the list position of the new track, so the second track added gets 1.
        return muxer.tracks.size() - 1;
    }

    @Implementation
    protected static void nativeSetOrientationHint(long handle, int degrees) {
        // Only stored here; track() turns 90, 180 and 270 into rotation matrices and any other
        // value into no rotation.
        OPEN.get(handle).rotation = degrees;
    }

    @Implementation
    protected static void nativeWriteSampleData(long handle, int trackIndex, ByteBuffer buffer, int offset, int size,
                                                long timeUs, int flags) {
        // trackIndex must be an index that nativeAddTrack returned for this handle.
        Out out = OPEN.get(handle).tracks.get(trackIndex);
        byte[] data = bytes(buffer, offset, size);
        if ((flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            out.config(data); // codec-specific data, as a phone's muxer takes it: not a sample
            return;
        }
        if (out.mime().equals("video/avc")) {
            if (out.sps.isEmpty()) out.config(data); // no csd given: the stream's own SPS/PPS go into avcC
            // Data that begins with a three-byte (00 00 01) or four-byte (00 00 00 01) start code
            // is split into NAL units; any other data is kept as one unit.
            List<byte[]> nals = data.length > 3 && data[0] == 0 && data[1] == 0 && (data[2] == 1 || data[2] == 0 && data[3] == 1)
                    ? PhoneMediaExtractor.nals(data) : List.of(data);
            // Every start code removed is at least three bytes, so the input length plus four
            // bytes per unit is always enough room. For example, 00 00 00 01 followed by a 5-byte
            // unit becomes 00 00 00 05 followed by the same 5 bytes, and copyOf trims the array to
            // what was written.
            ByteBuffer prefixed = ByteBuffer.allocate(data.length + 4 * nals.size());
            for (byte[] nal : nals) prefixed.putInt(nal.length).put(nal);
            data = Arrays.copyOf(prefixed.array(), prefixed.position());
        }
        // This runs before the add, so size()+1 is this sample's one-based number.
        if ((flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) out.syncs.add((long) out.samples.size() + 1);
        out.samples.add(data);
        out.timesUs.add(timeUs);
    }

    private static byte[] bytes(ByteBuffer buffer, int offset, int size) {
        // The duplicate leaves the caller's position and limit untouched.
        ByteBuffer b = buffer.duplicate();
        // The limit is set first, so the position always falls inside the new window; with a
        // negative size the window is the buffer's own remaining bytes.
        b.limit(size < 0 ? b.limit() : offset + size).position(size < 0 ? b.position() : offset);
        byte[] data = new byte[b.remaining()];
        b.get(data);
        return data;
    }

    /** Writes the MP4: each track's times start at the earliest first sample of all tracks. */
    @Implementation
    protected static void nativeStop(long handle) {
        PhoneMediaMuxer muxer = OPEN.remove(handle); // written once: the samples are let go
        // startUs stays at Long.MAX_VALUE only when no track has samples, and in that case no
        // track is added below.
        long startUs = Long.MAX_VALUE;
        for (Out out : muxer.tracks) {
            if (!out.timesUs.isEmpty()) startUs = Math.min(startUs, out.timesUs.get(0));
        }
        Movie movie = new Movie();
        for (Out out : muxer.tracks) {
            // Tracks with no samples are skipped. IDs run from 1 over the tracks actually added,
            // so an ID can differ from the muxer's track index plus one.
            if (!out.samples.isEmpty()) movie.addTrack(muxer.track(out, startUs, movie.getTracks().size() + 1));
        }
        // Opening the path again empties the file that the constructor created.
        try (FileOutputStream file = new FileOutputStream(muxer.path)) {
            Container mp4 = new DefaultMp4Builder().build(movie);
            mp4.writeContainer(file.getChannel());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected static void nativeRelease(long handle) {
        // After nativeStop the entry is already gone, and this remove does nothing.
        OPEN.remove(handle);
    }

    private AbstractTrack track(Out out, long startUs, int id) {
        boolean video = out.mime().startsWith("video/");
        TrackMetaData meta = new TrackMetaData();
        meta.setTrackId(id);
        // Video counts time in 90,000 units per second. Audio counts in its sample rate, so a
        // 1024-sample frame at 44100 Hz lasts 1024 units.
        meta.setTimescale(video ? 90_000 : Math.max(1, out.integer("sample-rate")));
        SampleEntry entry;
        if (video) {
            meta.setWidth(out.integer("width"));
            meta.setHeight(out.integer("height"));
            meta.setMatrix(rotation == 90 ? Matrix.ROTATE_90 : rotation == 180 ? Matrix.ROTATE_180
                    : rotation == 270 ? Matrix.ROTATE_270 : Matrix.ROTATE_0);
            VisualSampleEntry v = new VisualSampleEntry("avc1");
            v.setDataReferenceIndex(1);
            v.setWidth(out.integer("width"));
            v.setHeight(out.integer("height"));
            v.setHorizresolution(72);
            v.setVertresolution(72);
            v.setFrameCount(1);
            v.setDepth(24);
            if (out.mime().equals("video/avc")) v.addBox(avcC(out));
            entry = v;
        } else {
            meta.setVolume(1);
            AudioSampleEntry a = new AudioSampleEntry("mp4a");
            a.setDataReferenceIndex(1);
            a.setChannelCount(out.integer("channel-count"));
            a.setSampleRate(out.integer("sample-rate"));
            a.setSampleSize(16);
            a.addBox(esds(out));
            entry = a;
        }
        SampleDescriptionBox stsd = new SampleDescriptionBox();
        stsd.addBox(entry);
        int n = out.samples.size();
        long[] durations = new long[n];
        long scale = meta.getTimescale();
        for (int i = 0; i + 1 < n; i++) {
            // Each time is converted to units before subtracting, so rounding errors do not build
            // up. At 90000, times of 0, 33333 and 66666 µs become 0, 2999 and 5999, giving
            // durations of 2999 and 3000. Times that go backwards give 0 instead of a negative
            // duration.
            durations[i] = Math.max(0, (out.timesUs.get(i + 1) - startUs) * scale / 1_000_000 - (out.timesUs.get(i) - startUs) * scale / 1_000_000);
        }
        // A track with a single sample keeps a duration of 0.
        if (n > 1) durations[n - 1] = durations[n - 2]; // the last sample lasts as long as the one before, as on a phone
        List<Sample> samples = new ArrayList<>();
        for (byte[] s : out.samples) samples.add(new SampleImpl(ByteBuffer.wrap(s)));
        long[] syncs = out.syncs.stream().mapToLong(Long::longValue).toArray();
        return new AbstractTrack("track" + id) {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            // Audio returns null, so the builder writes no stss box, and by the MP4 format every
            // audio sample then counts as a sync sample.
            public long[] getSyncSamples() { return video ? syncs : null; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return video ? "vide" : "soun"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        };
    }

    private static AvcConfigurationBox avcC(Out out) {
        AvcConfigurationBox avcC = new AvcConfigurationBox();
        avcC.setConfigurationVersion(1);
        // The three bytes after the SPS header byte are the profile, the compatibility flags and
        // the level, which avcC repeats.
        if (!out.sps.isEmpty() && out.sps.get(0).length > 3) {
            byte[] sps = out.sps.get(0);
            avcC.setAvcProfileIndication(sps[1] & 0xFF);
            avcC.setProfileCompatibility(sps[2] & 0xFF);
            avcC.setAvcLevelIndication(sps[3] & 0xFF);
        }
        // The value 3 means four-byte lengths, matching the prefixes written in
        // nativeWriteSampleData.
        avcC.setLengthSizeMinusOne(3);
        avcC.setChromaFormat(1);
        avcC.setBitDepthLumaMinus8(0);
        avcC.setBitDepthChromaMinus8(0);
        avcC.setSequenceParameterSets(out.sps);
        avcC.setPictureParameterSets(out.pps);
        return avcC;
    }

    private static ESDescriptorBox esds(Out out) {
        DecoderConfigDescriptor config = new DecoderConfigDescriptor();
        config.setObjectTypeIndication(0x40); // MPEG-4 audio
        config.setStreamType(5);
        config.setBufferSizeDB(1536);
        config.setMaxBitRate(out.integer("bitrate"));
        config.setAvgBitRate(out.integer("bitrate"));
        // Without a csd-0 buffer, the decoder configuration carries no AudioSpecificConfig.
        if (out.format.get("csd-0") instanceof ByteBuffer) {
            AudioSpecificConfig asc = new AudioSpecificConfig();
            try {
                byte[] csd = bytes((ByteBuffer) out.format.get("csd-0"), 0, -1);
                asc.parse(5, ByteBuffer.allocate(1 + csd.length).put((byte) csd.length).put(csd).flip()); // size, then the config
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config.setAudioSpecificInfo(asc);
        }
        SLConfigDescriptor sl = new SLConfigDescriptor();
        sl.setPredefined(2);
        ESDescriptor es = new ESDescriptor();
        es.setEsId(0);
        es.setDecoderConfigDescriptor(config);
        es.setSlConfigDescriptor(sl);
        ESDescriptorBox esds = new ESDescriptorBox();
        esds.setEsDescriptor(es);
        return esds;
    }
}
