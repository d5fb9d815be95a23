// The phone's media codecs under Robolectric (host side, not part of the app): Robolectric's codec hands each queued input
// buffer back as an output buffer (its bytes, time and flags). On top of that, as a phone's codecs do: an encoder gives a
// Surface to draw its input on (createInputSurface), and each frame the phone's EGL swaps onto it (PhoneEgl) comes in as one
// small H.264 access unit (Annex-B, an IDR each I-frame interval, else a P slice; the picture itself is not encoded, as GL
// draws nothing here); its output format carries the SPS/PPS of the configured size (csd-0, csd-1); signalEndOfInputStream
// ends its output with END_OF_STREAM. A decoder configured with a Surface made from a SurfaceTexture tells that texture a
// frame is there when it renders an output buffer (onFrameAvailable on the texture's handler, as the native side posts it).
// Buffers hold a camera clip's samples. Registered in src/test/resources/robolectric.properties.
package com.dalterex.app.phone;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(MediaCodec.class)
public class PhoneMediaCodec extends ShadowMediaCodec {
    private static final int BUFFER_SIZE = 512 * 1024;
    private static final Map<Surface, PhoneMediaCodec> INPUT_SURFACES = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;
    private int frameRate = 30;
    private int keyInterval = 30;
    private long frames;
    private long lastTimeUs;
    private boolean endAsked;
    private boolean endQueued;

    @Resetter
    public static void reset() {
        clearCodecs();
        INPUT_SURFACES.clear();
    }

    /** The encoder whose input surface this is, or null. */
    static PhoneMediaCodec encoderOf(Object surface) {
        return surface instanceof Surface ? INPUT_SURFACES.get(surface) : null;
    }

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        super.__constructor__(name, nameIsType, encoder);
        for (String field : new String[] {"inputBuffers", "outputBuffers"}) {
            ByteBuffer[] buffers = (ByteBuffer[]) get(field);
            for (int i = 0; i < buffers.length; i++) {
                buffers[i] = ByteBuffer.allocateDirect(BUFFER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
    }

    @Implementation(minSdk = 27)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0) {
            outputSurface = surface;
            return;
        }
        MediaFormat format = (MediaFormat) get("pendingOutputFormat");
        frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? Math.max(1, number(format, MediaFormat.KEY_FRAME_RATE)) : 30;
        int interval = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ? number(format, MediaFormat.KEY_I_FRAME_INTERVAL) : 1;
        keyInterval = Math.max(1, interval * frameRate);
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps(width, height)));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps()));
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface();
        INPUT_SURFACES.put(surface, this);
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        endAsked = true;
        queueEnd();
    }

    @Implementation
    @Override
    protected void native_flush() {
        super.native_flush();
        endAsked = false;
        endQueued = false;
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        released(render);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        super.releaseOutputBuffer(index, renderTimestampNs);
        released(true);
    }

    /**
     * A frame swapped onto this encoder's input surface: one access unit, at presentationTimeNs when the app set it
     * (eglPresentationTimeANDROID), else at its place in the frame order. When every input buffer is taken, the frame is dropped.
     */
    void frameSwapped(long presentationTimeNs) {
        if (endAsked) {
            return;
        }
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        boolean key = frames % keyInterval == 0;
        long timeUs = presentationTimeNs >= 0 ? presentationTimeNs / 1000 : frames * 1_000_000L / frameRate;
        frames++;
        lastTimeUs = timeUs;
        byte[] unit = {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41), (byte) 0x88, (byte) 0x84, (byte) (frames >> 8), (byte) frames, (byte) 0x80};
        ByteBuffer buffer = codec.getInputBuffer(index);
        buffer.clear();
        buffer.put(unit);
        codec.queueInputBuffer(index, 0, unit.length, timeUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    private void released(boolean render) {
        queueEnd(); // an end asked for while every input buffer was taken
        if (!render || outputSurface == null || !(Shadow.extract(outputSurface) instanceof ShadowSurface)) {
            return;
        }
        SurfaceTexture texture = ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture();
        if (texture == null) {
            return;
        }
        try {
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(texture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void queueEnd() {
        if (!endAsked || endQueued) {
            return;
        }
        int index = codec.dequeueInputBuffer(0);
        if (index >= 0) {
            endQueued = true;
            codec.queueInputBuffer(index, 0, 0, lastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    private Object get(String name) {
        try {
            Field field = ShadowMediaCodec.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(MediaFormat format, String key) {
        Object value = format.getNumber(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A baseline-profile SPS (with its start code) for a picture of width x height. */
    static byte[] sps(int width, int height) {
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        Bits bits = new Bits();
        bits.u(8, 66).u(8, 0xC0).u(8, 40); // profile Baseline, constraint set 0 and 1, level 4.0
        bits.ue(0).ue(0).ue(2).ue(1).u(1, 0); // sps id, log2_max_frame_num-4, poc type 2, 1 ref frame, no gaps
        bits.ue(mbWidth - 1).ue(mbHeight - 1).u(1, 1).u(1, 1); // size in macroblocks, frame_mbs_only, direct_8x8
        boolean crop = mbWidth * 16 != width || mbHeight * 16 != height;
        bits.u(1, crop ? 1 : 0);
        if (crop) {
            bits.ue(0).ue((mbWidth * 16 - width) / 2).ue(0).ue((mbHeight * 16 - height) / 2);
        }
        bits.u(1, 0); // no VUI
        return bits.nal(0x67);
    }

    /** The PPS (with its start code) that goes with sps. */
    static byte[] pps() {
        Bits bits = new Bits();
        bits.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // ids, CAVLC, one slice group, refs, no weighting
        bits.se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0); // qp, qs, chroma offset, deblocking control
        return bits.nal(0x68);
    }

    /** An H.264 RBSP bit writer. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int v = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(v);
            return u(length - 1, 0).u(length, v);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        /** Start code, NAL header, the RBSP with its stop bit, emulation prevention bytes inserted. */
        byte[] nal(int header) {
            u(1, 1);
            while (count != 0) {
                u(1, 0);
            }
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            nal.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
