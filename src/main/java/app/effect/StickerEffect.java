package app.effect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import video.Overlay;

/**
 * Draws one sticker (a bitmap from the overlay's provider) over the frame between the overlay's
 * start and end times, at its anchor or custom rectangle, with its scale, rotation and alpha.
 * A custom rectangle is in output pixels, origin at the top left.
 */
public class StickerEffect implements Effect {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  vec4 color = texture2D(uTexture, vTexCoord);\n" +
            "  gl_FragColor = color * uAlpha;\n" +
            "}";
    // Bitmap rows run top to bottom, so t = 0 is the top edge.
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public final Overlay overlay;
    public int program;
    public int textureId;
    public Bitmap uploaded;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public StickerEffect(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void init() {
        program = app.gl.GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        textureId = app.gl.GlUtil.createTexture2D();
        vertexBuffer = floatBuffer(8);
        texCoordBuffer = floatBuffer(8);
        texCoordBuffer.put(TEXTURE_COORDS).position(0);
    }

    @Override
    public int apply(int inputTexture, long timestampUs, int viewWidth, int viewHeight) {
        // A negative start or end time leaves that side of the window open.
        if (overlay.startTimeUs >= 0 && timestampUs < overlay.startTimeUs) {
            return inputTexture;
        }
        if (overlay.endTimeUs >= 0 && timestampUs > overlay.endTimeUs) {
            return inputTexture;
        }
        Bitmap bitmap = overlay.bitmapProvider.getBitmap(timestampUs);
        if (bitmap == null || bitmap.isRecycled()) {
            return inputTexture;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // A provider that keeps returning the same bitmap (a still sticker) is uploaded once.
        if (bitmap != uploaded) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploaded = bitmap;
        }
        RectF rect = stickerRect(bitmap, viewWidth, viewHeight);
        vertexBuffer.put(toClipSpace(rect, viewWidth, viewHeight, overlay.rotation)).position(0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), overlay.alpha);
        app.gl.GlUtil.drawQuad(program, vertexBuffer, texCoordBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
        return inputTexture;
    }

    /**
     * The sticker's rectangle in output pixels. A preset anchor sizes the sticker to scale times
     * the output width, keeping the bitmap's aspect.
     */
    public RectF stickerRect(Bitmap bitmap, int viewWidth, int viewHeight) {
        if (overlay.position == Overlay.Anchor.CUSTOM && overlay.customRect != null) {
            return overlay.customRect;
        }
        if (overlay.position == Overlay.Anchor.FULL_SCREEN) {
            return new RectF(0, 0, viewWidth, viewHeight);
        }
        float w = viewWidth * overlay.scale;
        float h = w * bitmap.getHeight() / bitmap.getWidth();
        switch (overlay.position) {
            case TOP_LEFT:
                return new RectF(0, 0, w, h);
            case TOP_RIGHT:
                return new RectF(viewWidth - w, 0, viewWidth, h);
            case BOTTOM_LEFT:
                return new RectF(0, viewHeight - h, w, viewHeight);
            case BOTTOM_RIGHT:
                return new RectF(viewWidth - w, viewHeight - h, viewWidth, viewHeight);
            default:
                float left = (viewWidth - w) / 2f;
                float top = (viewHeight - h) / 2f;
                return new RectF(left, top, left + w, top + h);
        }
    }

    /**
     * Corners in strip order (bottom left, bottom right, top left, top right), turned by
     * rotationDeg about the rectangle's centre, in clip space.
     */
    private static float[] toClipSpace(RectF rect, int viewWidth, int viewHeight, float rotationDeg) {
        float[] px = {rect.left, rect.bottom, rect.right, rect.bottom, rect.left, rect.top, rect.right, rect.top};
        double rad = Math.toRadians(rotationDeg);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float cx = rect.centerX();
        float cy = rect.centerY();
        float[] out = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float dx = px[i] - cx;
            float dy = px[i + 1] - cy;
            float x = cx + dx * cos - dy * sin;
            float y = cy + dx * sin + dy * cos;
            out[i] = x / viewWidth * 2f - 1f;
            out[i + 1] = 1f - y / viewHeight * 2f;
        }
        return out;
    }

    private static FloatBuffer floatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        uploaded = null;
        overlay.bitmapProvider.release();
    }
}
