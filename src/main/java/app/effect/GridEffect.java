/*
 * Draws the input external texture four times in a 2×2 grid, each cell holding the whole frame,
 * for timestamps inside the GridConfig window. init compiles the program, and apply draws it
 * through an AspectFitQuad made from paneIndex and sampleCount. release deletes the program.
 * Before a successful init, or after release, apply passes the texture id straight through, and in
 * every path it returns the input id.
 */
package app.effect;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.GlUtil;
import video.GridConfig;

import com.dalterex.libs.comnutils.utils.LogUtils;

/**
 * 分屏效果
 * <p>
 * 将输入纹理分割为四个分屏区域
 */
public class GridEffect implements Effect {

    public final GridConfig timeRange;
    public final int paneIndex;
    public final int sampleCount;

    /**
     * Set only after a nonzero program id is obtained; apply and release both test it before
     * touching GL state.
     */
    public boolean initialized = false;

    public int program;
    public AspectFitQuad buffer;

    public GridEffect(GridConfig timeRange, int paneIndex, int sampleCount) {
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
            // The window is inclusive at both ends: startUs 500,000 with durationUs 1,000,000
            // draws from 500,000 through 1,500,000 microseconds.
            return inputTexture;
        }

        // Zero or negative view sizes never create or resize the quad; if none exists yet, the
        // program is bound but nothing is drawn.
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

        // In the fragment shader each half of an axis is stretched back to 0..1, so uv (0.75,
        // 0.25) becomes ((0.75 - 0.5) * 2, 0.25 * 2) = (0.5, 0.5), the frame centre inside the
        // cell with x at least 0.5 and y below 0.5.
        String vertexShader =
                "attribute vec4 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = aPosition;\n" +
                        "  vTexCoord = aTexCoord;\n" +
                        "}";

        // 片段着色器，2×2 格子，每个格子显示完整画面
        String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uTexture;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 uv = vTexCoord;\n" +
                        "  \n" +
                        "  vec2 gridUV;\n" +
                        "  if (uv.x < 0.5) {\n" +
                        "    gridUV.x = uv.x * 2.0;\n" +
                        "  } else {\n" +
                        "    gridUV.x = (uv.x - 0.5) * 2.0;\n" +
                        "  }\n" +
                        "  \n" +
                        "  if (uv.y < 0.5) {\n" +
                        "    gridUV.y = uv.y * 2.0;\n" +
                        "  } else {\n" +
                        "    gridUV.y = (uv.y - 0.5) * 2.0;\n" +
                        "  }\n" +
                        "  \n" +
                        "  gl_FragColor = texture2D(uTexture, gridUV);\n" +
                        "}";

        program = GlUtil.createProgram(vertexShader, fragmentShader);
        // A zero id marks a failed compile or link; initialized stays false, so frames pass
        // through and init can be called again.
        if (program == 0) {
            LogUtils.logError("GridEffect", "Failed to create grid program");
            return;
        }

        initialized = true;
        LogUtils.logDebug("GridEffect", "GridEffect initialized");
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
        LogUtils.logDebug("GridEffect", "GridEffect released");
    }
}
