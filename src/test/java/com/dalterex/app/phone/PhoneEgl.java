// The phone's EGL under Robolectric (host side, not part of the app): Robolectric's EGL hands out stand-in handles; here,
// as on a phone, each window surface is a surface of its own that knows the window (a Surface) it was made for, and a
// swap on the window surface of an encoder's input Surface hands that encoder the frame drawn (PhoneMediaCodec), at the
// time the app set for it with EGLExt.eglPresentationTimeANDROID (PresentationTime), else at its place in the frame order.
// GL draws nothing here, so the frame has no picture. Both registered in src/test/resources/robolectric.properties.
package com.dalterex.app.phone;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(EGL14.class)
public class PhoneEgl extends ShadowEGL14 {
    private static final AtomicLong HANDLES = new AtomicLong(1000);
    private static final Map<EGLSurface, Object> WINDOWS = new HashMap<>();
    private static final Map<EGLSurface, Long> PRESENTATION_NS = new HashMap<>();

    @Resetter
    public static void reset() {
        synchronized (WINDOWS) {
            WINDOWS.clear();
            PRESENTATION_NS.clear();
        }
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                       int[] attributes, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                ClassParameter.from(long.class, HANDLES.incrementAndGet()));
        synchronized (WINDOWS) {
            WINDOWS.put(surface, window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        synchronized (WINDOWS) {
            WINDOWS.remove(surface);
            PRESENTATION_NS.remove(surface);
        }
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window;
        Long timeNs;
        synchronized (WINDOWS) {
            window = WINDOWS.get(surface);
            timeNs = PRESENTATION_NS.remove(surface); // a time set is for the next swap only
        }
        PhoneMediaCodec encoder = PhoneMediaCodec.encoderOf(window);
        if (encoder != null) {
            encoder.frameSwapped(timeNs != null ? timeNs : -1);
        }
        return true;
    }

    /** EGLExt's presentation time: the time of the next frame swapped on that surface. */
    @Implements(EGLExt.class)
    public static class PresentationTime {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
            synchronized (WINDOWS) {
                PRESENTATION_NS.put(surface, timeNs);
            }
            return true;
        }
    }
}
