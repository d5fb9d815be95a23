package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * 基于 EGL 封装渲染层对象, 维护 EGL 上下文使用的 Surface
 */
public abstract class EglSurfaceBase {

    // GL 上下文
    public EglCore eglCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * The core is shared, not owned: releaseSurface leaves it to its owner to release.
     */
    public EglSurfaceBase(EglCore shared) {
        this.eglCore = shared;
    }

    /**
     * 将当前上下文的 Draw 和 Read Surface 指定为创建时设置的 Surface
     */
    public void makeCurrent() {
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            this.eglCore.makeCurrent(this.eglSurface);
        }
    }

    /**
     * 释放创建的 Surface
     */
    public void releaseSurface() {
        // 销毁 EGLSurface
        EGL14.eglDestroySurface(this.eglCore.display, this.eglSurface);
        // After this call, makeCurrent and swapBuffers do nothing.
        this.eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Calls eglSwapBuffers().  Use this to "publish" the current frame.
     */
    public void swapBuffers() {
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            this.eglCore.swapBuffers(this.eglSurface);
        }
    }

}
