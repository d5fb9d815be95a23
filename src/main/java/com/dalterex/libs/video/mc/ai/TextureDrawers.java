/*
 * Holds GL drawing helpers for the video renderer. OesTextureDrawer builds its shader program on
 * the first draw, keeps its texture coordinates in a buffer that the setters only mark stale, and
 * rewrites that buffer just before the next draw. The setters touch no GL state, so they can be
 * called at any time, while draw needs a current GL context on the calling thread.
 */
package com.dalterex.libs.video.mc.ai;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.gl.GlUtil;
import media.resample.FrameRenderer;

import java.nio.FloatBuffer;

/**
 * Texture drawers used by the video renderer.
 */
public final class TextureDrawers {

    /**
     * Private: the class only groups nested drawers and is not meant to be created.
     */
    private TextureDrawers() {
    }

    /**
     * Draws an external (OES) texture, the decoder output, over the whole viewport. The matrix
     * moves the quad (rotation, aspect scale); crop limits the texture to the visible part of a
     * 16-aligned coded frame; the flips mirror the picture.
     */
    public static class OesTextureDrawer {
        private static final String VERTEX_SHADER =
                "uniform mat4 uMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "  gl_Position = uMatrix * aPosition;\n" +
                "  vTexCoord = aTexCoord;\n" +
                "}\n";

        private final FloatBuffer positionBuffer = FrameRenderer.floatBuffer(FrameRenderer.POSITIONS);
        private final FloatBuffer texCoordBuffer = FrameRenderer.floatBuffer(new float[8]);
        private int program;
        private boolean flipHorizontal;
        private boolean flipVertical;
        /**
         * 1.0 uses the full texture width or height; a 1080-line picture in a 1088-line coded
         * frame would take cropV = 1080 / 1088, about 0.993.
         */
        private float cropU = 1.0f;
        private float cropV = 1.0f;
        private boolean texCoordsDirty = true;

        public void setFlipHorizontal(boolean flip) {
            flipHorizontal = flip;
            texCoordsDirty = true;
        }

        public void setFlipVertical(boolean flip) {
            flipVertical = flip;
            texCoordsDirty = true;
        }

        public void setCrop(float cropU, float cropV) {
            this.cropU = cropU;
            this.cropV = cropV;
            texCoordsDirty = true;
        }

        public void draw(int textureId, float[] matrix) {
            // 0 means no program yet or a failed build; after a failure nothing is drawn, and the
            // build is tried again on the next draw because program stays 0.
            if (program == 0) {
                program = GlUtil.createProgram(VERTEX_SHADER, FrameRenderer.OES_FRAGMENT_SHADER);
                if (program == 0) {
                    return;
                }
            }
            if (texCoordsDirty) {
                updateTexCoords();
            }
            GLES20.glUseProgram(program);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GlUtil.drawQuad(program, positionBuffer, texCoordBuffer);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        private void updateTexCoords() {
            // Flipping swaps the two ends of an axis. With cropU 0.9 and no flip, left is 0 and
            // right is 0.9; with flipHorizontal, left is 0.9 and right is 0, so the picture is
            // mirrored.
            float left = flipHorizontal ? cropU : 0f;
            float right = flipHorizontal ? 0f : cropU;
            float bottom = flipVertical ? cropV : 0f;
            float top = flipVertical ? 0f : cropV;
            texCoordBuffer.clear();
            texCoordBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top});
            // put leaves the position at 8; rewinding to 0 lets the quad draw read all four
            // coordinate pairs from the start.
            texCoordBuffer.position(0);
            texCoordsDirty = false;
        }
    }
}
