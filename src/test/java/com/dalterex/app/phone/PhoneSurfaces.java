// The phone's GL surfaces under Robolectric (host side, not part of the app), for the start driver: a shown GLSurfaceView
// gets its surface as on a phone: onSurfaceCreated and onSurfaceChanged, then onDrawFrame when a frame is due (each
// vsync in continuous mode, after requestRender otherwise), all on the view's own GL thread. Robolectric has no EGL, so
// the surface is none and the GL calls do nothing.
package com.dalterex.app.phone;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PhoneSurfaces {
    /** The surfaces given, with the size given and whether a frame is on its way. */
    private final Map<GLSurfaceView, int[]> given = new WeakHashMap<>();
    private final Thread vsync = new Thread(this::frames, "phone-vsync");

    public PhoneSurfaces() {
        vsync.setDaemon(true);
        vsync.start();
    }

    /** Gives a surface to each shown GLSurfaceView in these windows that has none yet, or a new size. */
    public synchronized void pump(List<View> roots) {
        for (View root : roots) {
            give(root);
        }
    }

    private void give(View v) {
        if (v instanceof GLSurfaceView && v.isShown() && v.getWidth() > 0) {
            GLSurfaceView view = (GLSurfaceView) v;
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) get(GLSurfaceView.class, "mRenderer", view);
            int[] size = given.get(view);
            int w = view.getWidth(), h = view.getHeight();
            if (renderer != null && (size == null || size[0] != w || size[1] != h)) {
                boolean created = size != null;
                given.put(view, new int[]{w, h, 0});
                view.queueEvent(() -> {
                    if (!created) {
                        renderer.onSurfaceCreated(null, null);
                    }
                    renderer.onSurfaceChanged(null, w, h);
                });
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                give(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Every 16 ms: a frame for each surface whose renderer is due one. */
    private void frames() {
        while (true) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                given.entrySet().removeIf(e -> !e.getKey().isAttachedToWindow());
                given.forEach(this::frame);
            }
        }
    }

    private void frame(GLSurfaceView view, int[] size) {
        Object thread = get(GLSurfaceView.class, "mGLThread", view);
        Object lock = get(GLSurfaceView.class, "sGLThreadManager", null);
        boolean due;
        synchronized (lock) {
            due = size[2] == 0 && (view.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY || (boolean) get(thread.getClass(), "mRequestRender", thread));
            if (due) {
                set(thread.getClass(), "mRequestRender", thread, false);
            }
        }
        if (due) {
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) get(GLSurfaceView.class, "mRenderer", view);
            size[2] = 1;
            view.queueEvent(() -> {
                size[2] = 0;
                renderer.onDrawFrame(null);
            });
        }
    }

    private static Object get(Class<?> owner, String name, Object of) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object of, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(of, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
