/*
 * Pairs a fixed pass-through vertex shader with a fragment shader supplied by the subclass in one
 * program, which draw uses to render one blended frame. Each frame clears to opaque black, binds
 * the from and to textures to units 0 and 1, uploads progress and the subclass's uniforms, then
 * draws either a full-frame quad or an aspect-fitted quad.
 */
package app.transition;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.FullFrameQuad;
import app.gl.GlUtil;

/**
 * 基础动画类
 */
public abstract class GlTransition {
    public final int width;
    public final int height;
    public int program;
    public FullFrameQuad mDrawer;
    /**
     * Created lazily on the first draw that has all four sizes positive, then reused with a new
     * view size on each later frame.
     */
    public AspectFitQuad mMask;

    public GlTransition(int width, int height) {
        mDrawer = new FullFrameQuad();
        this.width = width;
        this.height = height;
        // fragmentSource is called here, before any subclass constructor body runs, so an override
        // must not read subclass fields; every override shown returns a fixed string.
        program = GlUtil.createProgram(
                // Vertex Shader (通用)
                "attribute vec4 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = aPosition;\n" +
                        "  vTexCoord = aTexCoord;\n" +
                        "}",
                // Fragment Shader (由子类提供)
                fragmentSource()
        );
    }

    /**
     * 释放程序
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * 渲染
     */
    public void draw(int textureFrom, int textureTo, float progress, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GlUtil.bindTextureToUniform(program, "uFrom", textureFrom, 0);
        GlUtil.bindTextureToUniform(program, "uTo", textureTo, 1);

        int pProgress = GLES20.glGetUniformLocation(program, "uProgress");
        GLES20.glUniform1f(pProgress, progress);

        // 可选：额外设置自定义 uniform（由子类覆盖）
        setUniforms();

        // If any size is zero or negative, the full-frame drawer is used instead. For a 1920×1080
        // view, a 1080×1920 video and progress 0.5, the aspect is 1.7778 + (0.5625 − 1.7778) × 0.5
        // ≈ 1.1701, giving a 1170 × 1000 mask after truncation.
        if (viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            float viewAspect = (float) viewWidth / (float) viewHeight;
            float videoAspect = (float) videoWidth / (float) videoHeight;
            float targetAspect = viewAspect + (videoAspect - viewAspect) * progress;
            int MASK_SCALE = 1000;

            int maskWidth = (int) (targetAspect * MASK_SCALE);
            int maskHeight = MASK_SCALE;
            // The transition's width and height are passed only here; later frames change only the
            // view size.
            if (mMask == null) {
                mMask = new AspectFitQuad(maskWidth, maskHeight, width, height);
            } else {
                mMask.setViewSize(maskWidth, maskHeight);
            }
            mMask.draw(program);
        } else {
            mDrawer.draw(program);
        }
    }

    /**
     * 子类必须实现：提供特定效果的片元着色器
     */
    public abstract String fragmentSource();

    /**
     * 子类可选：设置额外的 uniform 参数
     */
    public void setUniforms() {
        // 子类可以覆盖此方法以设置自定义 uniform
    }
}
