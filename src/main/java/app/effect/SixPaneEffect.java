/*
 * Tiles the input external texture in three columns and two rows while the frame timestamp lies in
 * the GridConfig window. Each cell samples only the middle two thirds of the source width. init
 * builds the program and marks the effect ready, and release deletes the program. apply draws
 * through an AspectFitQuad, created when a positive view size first arrives, and returns the input
 * texture id in every path.
 */
package app.effect;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.GlUtil;
import video.GridConfig;

import com.dalterex.libs.comnutils.utils.LogUtils;

public class SixPaneEffect implements Effect {

    public final GridConfig timeRange;
    public final int paneIndex;
    public final int sampleCount;

    /**
     * True only after createProgram returned a nonzero id; cleared again by release.
     */
    public boolean initialized = false;

    public int program;
    public AspectFitQuad buffer;

    public SixPaneEffect(GridConfig timeRange, int paneIndex, int sampleCount) {
        this.timeRange = timeRange;
        this.paneIndex = paneIndex;
        this.sampleCount = sampleCount;
    }

    @Override
    public int apply(int inputTexture, long timestampUs, int viewWidth, int viewHeight) {
        if (!initialized) {
            return inputTexture;
        }

        // 只在配置的时间区间内绘制
        if (timestampUs < timeRange.startUs || timestampUs > timeRange.startUs + timeRange.durationUs) {
            // The window is inclusive: with startUs 0 and durationUs 3,000,000, the last drawn
            // frame is at 3,000,000 microseconds.
            return inputTexture;
        }

        // A non-positive size skips both creating and resizing the quad, and without a quad
        // nothing is drawn even though the program is bound.
        if (buffer == null && viewWidth > 0 && viewHeight > 0) {
            buffer = new AspectFitQuad(viewWidth, viewHeight, paneIndex, sampleCount);
        } else if (buffer != null && viewWidth > 0 && viewHeight > 0) {
            buffer.setViewSize(viewWidth, viewHeight);
        }

        GLES20.glUseProgram(program);
        GlUtil.bindTextureToUniform(program, "uTexture", inputTexture, 0);

        if (buffer != null) {
            buffer.draw(program);
        }

        return inputTexture;
    }

    @Override
    public void init() {
        if (initialized) {
            return;
        }

        // In the fragment shader x repeats three times and y twice. uv.x 0.5 gives localX
        // fract(1.5) = 0.5 and fullX 0.5 * 2/3 + 1/6 = 0.5, the source centre, while localX 0 and
        // 1 map to about 0.167 and 0.833. y is sampled unscaled, so only the width is cropped.
        String vertexShader =
                "attribute vec4 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = aPosition;\n" +
                        "  vTexCoord = aTexCoord;\n" +
                        "}";

        // 六宫格：3列×2行布局
        // 每格 640×540，宽高比 ≈ 1.185
        // 使用cover模式：缩放填满，裁剪超出部分
        String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uTexture;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 uv = vTexCoord;\n" +
                        "  \n" +
                        "  // 计算每个格子的局部坐标 (0~1)\n" +
                        "  float localX = fract(uv.x * 3.0);\n" +
                        "  float localY = fract(uv.y * 2.0);\n" +
                        "  \n" +
                        "  // cover模式: 6宫格每格 640x540 (宽高比1.185:1)\n" +
                        "  // 原图16:9，需要裁剪左右，显示中间 1280x1080 (原图的2/3宽度)\n" +
                        "  // x范围: 1/6 ~ 5/6 (中间 2/3)\n" +
                        "  float fullX = localX * (2.0 / 3.0) + (1.0 / 6.0);\n" +
                        "  \n" +
                        "  vec2 fullUV = vec2(fullX, localY);\n" +
                        "  \n" +
                        "  gl_FragColor = texture2D(uTexture, fullUV);\n" +
                        "}";
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        // Failure leaves initialized false, so apply passes frames through and init may run again.
        if (program == 0) {
            LogUtils.logError("SixPaneEffect", "Failed to create six pane program");
            return;
        }

        initialized = true;
        LogUtils.logDebug("SixPaneEffect", "SixPaneEffect initialized");
    }

    @Override
    public void release() {
        if (!initialized) {
            return;
        }

        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        initialized = false;
        LogUtils.logDebug("SixPaneEffect", "SixPaneEffect released");
    }
}
