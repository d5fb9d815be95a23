/*
 * Draws the input external texture as two side-by-side panes while the frame timestamp is inside
 * the GridConfig window. Each pane shows the middle half of the frame's width. init compiles the
 * shader program and sets initialized, which gates both apply and release. apply draws through a
 * lazily built AspectFitQuad and always returns the input texture id, because it draws into the
 * currently bound target rather than making a new texture.
 */
package app.effect;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.GlUtil;
import video.GridConfig;

import com.dalterex.libs.comnutils.utils.LogUtils;

public class DualPaneEffect implements Effect {

    public final GridConfig timeRange;
    public final int paneIndex;
    public final int sampleCount;

    public boolean initialized = false;

    public int program;
    public AspectFitQuad buffer;

    public DualPaneEffect(GridConfig timeRange, int paneIndex, int sampleCount) {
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
            // Both ends of the window are inclusive: with startUs 1,000,000 and durationUs
            // 2,000,000, frames from 1,000,000 through 3,000,000 are drawn and all others pass
            // through untouched.
            return inputTexture;
        }

        // The quad is built on the first call with a positive view size and afterwards only
        // resized. With a zero size and no quad yet, the program is still bound but nothing is
        // drawn.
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

        String vertexShader =
                "attribute vec4 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = aPosition;\n" +
                        "  vTexCoord = aTexCoord;\n" +
                        "}";
        // Each half of the output maps uv.x through fract(uv.x * 2) * 0.5 + 0.25: uv.x 0.75 gives
        // fract(1.5) = 0.5, then 0.5, the source centre. y passes through unscaled.
        String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uTexture;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 uv = vTexCoord;\n" +
                        "  \n" +
                        "  // 左右各一半，每边显示画面中间部分 (0.25~0.75)\n" +
                        "  vec2 fullUV = vec2(fract(uv.x * 2.0) * 0.5 + 0.25, uv.y);\n" +
                        "  \n" +
                        "  gl_FragColor = texture2D(uTexture, fullUV);\n" +
                        "}";

        program = GlUtil.createProgram(vertexShader, fragmentShader);
        // A zero id means creation failed, so initialized stays false, apply keeps passing frames
        // through, and a later init call tries again.
        if (program == 0) {
            LogUtils.logError("DualPaneEffect", "Failed to create dual pane program");
            return;
        }

        initialized = true;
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
        LogUtils.logDebug("DualPaneEffect", "DualPaneEffect released");
    }
}
