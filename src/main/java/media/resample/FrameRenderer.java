/*
 * Its constructor compiles two GL programs, so an EGL context must already be current on the
 * calling thread. For each output frame the caller calls clear, then drawFrame, then drawBitmap.
 * Both programs share one vertex shader, and only the texture matrix differs: drawFrame uses the
 * decoder's matrix, and drawBitmap uses a vertical flip. The bitmap texture is uploaded again only
 * when a different Bitmap object is passed; new pixels drawn into the same object are not
 * uploaded.
 */
package media.resample;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.GlUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws decoded video frames (external textures) and overlay bitmaps into rectangles of the
 * current EGL surface. Coordinates are in pixels with the origin at the top left.
 */
public class FrameRenderer {
    /**
     * The position passes through unchanged, and only the texture coordinate is transformed by
     * uTexMatrix.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    /**
     * Decoder output is an external OES texture, which needs this extension and
     * samplerExternalOES.
     */
    public static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    public static final String BITMAP_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Four corners in triangle-strip order cover all of clip space; the viewport then limits them
     * to the target rectangle.
     */
    public static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** Bitmaps are stored top row first, so their texture is read upside down. */
    public static final float[] BITMAP_MATRIX = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};

    public final FloatBuffer positionBuffer = floatBuffer(POSITIONS);
    public final FloatBuffer texCoordBuffer = floatBuffer(TEX_COORDS);
    public final int surfaceWidth;
    public final int surfaceHeight;
    public int oesProgram;
    public int bitmapProgram;
    public int bitmapTexture;
    public Bitmap loadedBitmap;

    public FrameRenderer(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        oesProgram = GlUtil.createProgram(VERTEX_SHADER, OES_FRAGMENT_SHADER);
        bitmapProgram = GlUtil.createProgram(VERTEX_SHADER, BITMAP_FRAGMENT_SHADER);
        // GlUtil.createProgram returning 0 counts as a compile or link failure.
        if (oesProgram == 0 || bitmapProgram == 0) {
            throw new IllegalStateException("gl program failed");
        }
    }

    public void clear() {
        // The full viewport is restored first, because draw narrows it to each rectangle.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** Draws the frame of the decoder's texture into the rectangle. */
    public void drawFrame(SurfaceDecoder decoder, int x, int y, int width, int height) {
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, decoder.textureId, decoder.texMatrix, x, y, width, height);
    }

    /** Draws the bitmap, blended by its alpha, into the rectangle. */
    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The texture is created once on first use and reused for every later bitmap.
        if (bitmapTexture == 0) {
            bitmapTexture = GlUtil.createTexture2D();
        }
        // The check compares object references, not pixel contents.
        if (bitmap != loadedBitmap) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            loadedBitmap = bitmap;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        // This blend suits premultiplied colour: a pixel with alpha 0.5 adds its colour and keeps
        // half of the frame beneath it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // BITMAP_MATRIX is column-major and maps t to 1 − t, so t = 0 samples the bitmap's bottom
        // row.
        draw(bitmapProgram, GLES20.GL_TEXTURE_2D, bitmapTexture, BITMAP_MATRIX, x, y, width, height);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void draw(int program, int target, int texture, float[] texMatrix, int x, int y, int width, int height) {
        // GL puts the viewport origin at the bottom left, so y is flipped. On a surface 1080 high,
        // y = 100 with height 200 gives a viewport bottom of 780.
        GLES20.glViewport(x, surfaceHeight - y - height, width, height);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        // The sampler reads texture unit 0, the unit made active just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GlUtil.drawQuad(program, positionBuffer, texCoordBuffer);
        GLES20.glBindTexture(target, 0);
    }

    public void release() {
        if (oesProgram != 0) {
            GLES20.glDeleteProgram(oesProgram);
            oesProgram = 0;
        }
        if (bitmapProgram != 0) {
            GLES20.glDeleteProgram(bitmapProgram);
            bitmapProgram = 0;
        }
        if (bitmapTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
            bitmapTexture = 0;
        }
        // Clearing the bitmap forces a fresh upload if drawBitmap runs after release and creates a
        // new texture.
        loadedBitmap = null;
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // GL vertex pointers need a direct buffer in native byte order, at 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so GL reads the values from the start.
        buffer.put(values).position(0);
        return buffer;
    }
}
