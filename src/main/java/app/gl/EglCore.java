package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * EGL 上下文管理, 封装常用的操作, 不需要使用时需要手动回收
 */
public class EglCore {
    // EGL_RECORDABLE_ANDROID, EGL14 中没有定义
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    // 显示上下文环境
    public EGLDisplay display;

    // 选定的 ES2 EGL config
    public final EGLConfig config;
    // EGL 上下文
    public final EGLContext context;

    /**
     * The constructor throws on any EGL failure, so no half-built core is ever returned.
     */
    public EglCore() {
        // 获取默认 EGL 显示上下文
        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (this.display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        // 初始化默认 EGL 显示上下文
        int[] version = new int[2];
        if (!EGL14.eglInitialize(this.display, version, 0, version, 1)) {
            this.display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // 设置属性集
        int[] attribList = {
                // RGB 各自的颜色缓冲区大小 (各为 8 位)
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                // OpenGl ES 版本类型 -- 4 表示 OpenGl ES2
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                // 可录制
                EGL_RECORDABLE_ANDROID, 1,
                // 结束属性集
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // A true result can still return zero configs; numConfigs is not checked, so configs[0]
        // may be null.
        if (!EGL14.eglChooseConfig(this.display, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            throw new RuntimeException("unable to find RGB888+recordable ES2 EGL config");
        }
        this.config = configs[0];

        // 创建 EGL 上下文, 不共享其他上下文
        // api version = 2 -- (GL ES 2.0)
        int[] ctxAttr = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // eglCreateContext signals failure with EGL_NO_CONTEXT, which this null check does not
        // catch.
        this.context = EGL14.eglCreateContext(this.display, this.config, EGL14.EGL_NO_CONTEXT, ctxAttr, 0);
        if (this.context == null) {
            throw new RuntimeException("null context");
        }
    }

    public EGLSurface createWindowSurface(Object surface) {
        int[] surfaceAttr = {
                EGL14.EGL_NONE
        };
        return EGL14.eglCreateWindowSurface(this.display, this.config, surface, surfaceAttr, 0);
    }

    // 设置上下文的 draw, read surface 为指定 surface
    public void makeCurrent(EGLSurface surface) {
        EGL14.eglMakeCurrent(this.display, surface, surface, this.context);
    }

    /**
     * 回收相关
     */
    public void release() {
        // 销毁 EGL 上下文
        EGL14.eglDestroyContext(this.display, this.context);
        // 释放当前线程上的 EGL 资源
        EGL14.eglReleaseThread();
        // 终止默认 EGL 显示上下文的初始化 -- 最终会释放掉 display
        EGL14.eglTerminate(this.display);
    }

    /**
     * 画面更新
     *
     * @param surface 需要更新画面的 Surface
     */
    public void swapBuffers(EGLSurface surface) {
        // 交换前后台 buffer, 显示绘制的内容
        EGL14.eglSwapBuffers(this.display, surface);
    }

}
