package com.dalterex.libs.video.mc.ai;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Texture drawers used by the video renderer.
 */
public final class TextureDrawers {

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
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uTexture;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
                "}\n";
        private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

        private final FloatBuffer positionBuffer = floatBuffer(POSITIONS);
        private final FloatBuffer texCoordBuffer = floatBuffer(new float[8]);
        private int program;
        private boolean flipHorizontal;
        private boolean flipVertical;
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
            if (program == 0) {
                program = createProgram();
                if (program == 0) {
                    return;
                }
            }
            if (texCoordsDirty) {
                updateTexCoords();
            }
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }

        private void updateTexCoords() {
            float left = flipHorizontal ? cropU : 0f;
            float right = flipHorizontal ? 0f : cropU;
            float bottom = flipVertical ? cropV : 0f;
            float top = flipVertical ? 0f : cropV;
            texCoordBuffer.clear();
            texCoordBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top});
            texCoordBuffer.position(0);
            texCoordsDirty = false;
        }

        private static int createProgram() {
            int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            if (vertex == 0 || fragment == 0) {
                return 0;
            }
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            if (status[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                return 0;
            }
            return program;
        }

        private static int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                GLES20.glDeleteShader(shader);
                return 0;
            }
            return shader;
        }

        private static FloatBuffer floatBuffer(float[] values) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }
}
