package app.gl;

/**
 * 基于 EGL 窗口 Surface. Surface 可以是从外面传进来, 所以需要注意 Surface 的回收
 */
public class WindowSurface extends EglSurfaceBase {

    /**
     * 从 Surface 创建一个新的 EGL 窗口 Surface
     *
     * @param eglCore   GL 上下文
     * @param surface   显示 Surface 对象
     */
    public WindowSurface(EglCore eglCore, Object surface) {
        super(eglCore);
        // The surface must be a type EGL accepts, such as Surface or SurfaceTexture. On failure
        // EGL_NO_SURFACE is stored, and makeCurrent and swapBuffers then do nothing.
        this.eglSurface = this.eglCore.createWindowSurface(surface);
    }

}
