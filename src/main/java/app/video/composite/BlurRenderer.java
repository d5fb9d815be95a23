/*
 * Draws a blurred, centre-cropped copy of an external video texture across the whole viewport,
 * used as the background behind a frame whose aspect differs from the output. render keeps the
 * last content size and calls updateTexCoords only when that size changes, which rewrites the crop
 * in texCoordBuffer. It then clears to black, binds the blur program and texture, and draw sends
 * the fixed quad with those coordinates as a triangle strip. A current GL context is needed for
 * the constructor and for every render.
 */
package app.video.composite;

import android.opengl.GLES20;

import app.gl.GlUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlurRenderer {
    public final int viewWidth, viewHeight;
    public int program;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;

    /**
     * Last rendered content size. Both start at 0, so the first render with a real size fills
     * texCoordBuffer before any draw.
     */
    public int contentWidth, contentHeight;

    /**
     * Corners are ordered bottom-left, bottom-right, top-left, top-right, which a triangle strip
     * turns into two triangles covering the viewport.
     */
    public static final float[] VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f,  1f,
            1f,  1f
    };

    public BlurRenderer(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // put leaves the position at 8, so it is reset to 0 for GL to read from the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) vertexBuffer.put(VERTICES)).position(0);

        // Four vertices of two floats, four bytes each: 32 bytes.
        texCoordBuffer = ByteBuffer.allocateDirect(4 * 2 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Each fragment sums 13 samples: the centre, four neighbours one step away, four
        // diagonals, and four more two steps away, with weights falling off from the centre.
        program = GlUtil.createProgram(
                "attribute vec4 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_Position = aPosition;\n" +
                        "  vTexCoord = aTexCoord;\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uTexture;\n" +
                        "uniform float uBlurStep;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    vec4 color = vec4(0.0);\n" +
                        "    float step = uBlurStep;\n" +
                        "    color += texture2D(uTexture, vTexCoord) * 0.20;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(step,      0.0)) * 0.12;\n" +
                        "    color += texture2D(uTexture, vTexCoord - vec2(step,      0.0)) * 0.12;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(0.0,       step)) * 0.12;\n" +
                        "    color += texture2D(uTexture, vTexCoord - vec2(0.0,       step)) * 0.12;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(step,      step)) * 0.07;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(-step,     step)) * 0.07;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(step,     -step)) * 0.07;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(-step,    -step)) * 0.07;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(step*2.0,  0.0)) * 0.025;\n" +
                        "    color += texture2D(uTexture, vTexCoord - vec2(step*2.0,  0.0)) * 0.025;\n" +
                        "    color += texture2D(uTexture, vTexCoord + vec2(0.0,  step*2.0)) * 0.025;\n" +
                        "    color += texture2D(uTexture, vTexCoord - vec2(0.0,  step*2.0)) * 0.025;\n" +
                        "    gl_FragColor = color;\n" +
                        "}"
        );
    }

    /**
     * Non-positive sizes give false, which keeps updateTexCoords away from a zero divisor on this
     * path. The 0.05 tolerance is absolute. Example: 1920x1080 against 1080x1920 differs by 1.778
     * − 0.5625 = 1.215, so the result is true; 1920x1088 against 1920x1080 differs by about 0.013,
     * so the result is false.
     */
    public static boolean isAspectMismatch(int contentW, int contentH, int viewW, int viewH) {
        if (contentW <= 0 || contentH <= 0 || viewW <= 0 || viewH <= 0) return false;

        float contentAspect = (float) contentW / contentH;
        float viewAspect = (float) viewW / viewH;

        return Math.abs(contentAspect - viewAspect) > 0.05f;
    }

    /**
     * Chooses the centred window of the texture that has the view's aspect, so the blur covers the
     * view with no bars. Example: 1920x1080 content in a 1080x1920 view has rContent 1.778 ≥ rView
     * 0.5625. So clip = (1 − 0.5625/1.778)/2 ≈ 0.342, u spans 0.342 to 0.658, and v stays full.
     */
    public final void updateTexCoords() {
        float rContent = (float) contentWidth / contentHeight;
        float rView = (float) viewWidth / viewHeight;

        float u0, u1, v0, v1;

        if (rContent < rView) {
            float clip = (1f - rContent / rView) / 2f;
            u0 = 0f; u1 = 1f;
            v0 = clip; v1 = 1f - clip;
        } else {
            float clip = (1f - rView / rContent) / 2f;
            u0 = clip; u1 = 1f - clip;
            v0 = 0f; v1 = 1f;
        }

        // Bottom corners take v1 and top corners take v0, so v runs against clip-space y.
        float[] texCoords = {
                u0, v1,
                u1, v1,
                u0, v0,
                u1, v0
        };

        ((Buffer) texCoordBuffer).clear();
        // clear resets the position so put writes from the start. The position is reset again
        // afterwards so draw reads all four pairs.
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
    }

    /**
     * Locations are looked up on every call. Disabling the arrays afterwards keeps them off for
     * later draws that use other programs.
     */
    public void draw(int program) {
        int posLoc = GLES20.glGetAttribLocation(program, "aPosition");
        int texLoc = GLES20.glGetAttribLocation(program, "aTexCoord");

        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texLoc);
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(texLoc);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * The crop is recomputed only on a size change. The clear comes first because this pass is the
     * bottom layer.
     */
    public void render(int textureId, int contentWidth, int contentHeight) {
        if (this.contentWidth != contentWidth || this.contentHeight != contentHeight) {
            this.contentWidth = contentWidth;
            this.contentHeight = contentHeight;
            updateTexCoords();
        }

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);

        GlUtil.bindTextureToUniform(program, "uTexture", textureId, 0);

        // The step is in texture coordinates of the whole texture, so the taps sit 0.035 and 0.07
        // of its width or height from the centre.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uBlurStep"), 0.035f);

        draw(program);
    }
}
