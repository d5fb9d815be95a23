/*
 * Tiles the input external texture in a 3×3 grid, each cell showing the full frame, while the
 * frame timestamp lies in the GridConfig window. init builds the shader program. apply binds that
 * program with the input texture and draws through an AspectFitQuad, made on first use from
 * paneIndex and sampleCount. release deletes the program. The initialized flag gates apply and
 * release, and apply hands back the input texture id whether or not it drew.
 */
package app.effect;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.GlUtil;
import video.GridConfig;

import com.dalterex.libs.comnutils.utils.LogUtils;

public class NinePaneEffect implements Effect {

    public final GridConfig timeRange;
    public final int paneIndex;
    public final int sampleCount;

    public boolean initialized = false;

    public int program;
    public AspectFitQuad buffer;

    public NinePaneEffect(GridConfig timeRange, int paneIndex, int sampleCount) {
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
            // Outside startUs through startUs + durationUs, both bounds inclusive, the frame is
            // left untouched.
            return inputTexture;
        }

        // The quad needs a positive width and height; it is built once and afterwards only
        // resized.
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
        // fract(uv * 3.0) restarts the coordinate in each third: uv.x 0.5 gives fract(1.5) = 0.5,
        // the source centre of the middle column, and uv.x 0.4 gives fract(1.2) = 0.2. At exactly
        // 1.0 the value wraps to 0.0.
        String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uTexture;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 uv = vTexCoord;\n" +
                        "  \n" +
                        "  // 宽高都三等分，每个格子宽高比与原图一致，无需裁剪\n" +
                        "  vec2 gridUV;\n" +
                        "  gridUV.x = fract(uv.x * 3.0);\n" +
                        "  gridUV.y = fract(uv.y * 3.0);\n" +
                        "  \n" +
                        "  gl_FragColor = texture2D(uTexture, gridUV);\n" +
                        "}";
        program = GlUtil.createProgram(vertexShader, fragmentShader);
        // Program 0 means creation failed; initialized stays false, so apply passes frames through
        // and a later init retries.
        if (program == 0) {
            LogUtils.logError("NinePaneEffect", "Failed to create nine pane program");
            return;
        }

        initialized = true;
        LogUtils.logDebug("NinePaneEffect", "NinePaneEffect initialized");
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
        LogUtils.logDebug("NinePaneEffect", "NinePaneEffect released");
    }
}
