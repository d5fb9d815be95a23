/*
 * Holds a quad covering all of clip space, with texture coordinates, in native-order direct
 * buffers, and draws it as a four-vertex triangle strip using a caller-supplied program.
 */
package app.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * @note 填充屏幕的四边形 -- 顶点坐标为 {-1, -1, 1, -1, -1, 1, 1, 1}.
 */
public class FullFrameQuad {

    /**
     * 顶点坐标
     */
    public final static float[] VERTEX_COORDS = {
            // 左下角
            -1f, -1f,
            // 右下角
            1f, -1f,
            // 左上角
            -1f, 1f,
            // 右上角
            1f, 1f
    };

    /**
     * 纹理坐标
     */
    public final static float[] TEXTURE_COORDS = {
            // 左下角
            0f, 1f,
            // 右下角
            1f, 1f,
            // 左上角
            0f, 0f,
            // 右上角
            1f, 0f
    };

    /**
     * 顶点缓冲
     */
    public final FloatBuffer vertexBuffer;
    /**
     * 纹理缓冲
     */
    public final FloatBuffer texCoordBuffer;

    /**
     * Each float takes 4 bytes. Direct, native-order buffers are what glVertexAttribPointer reads
     * from, and rewinding to 0 makes GL start at the first vertex.
     */
    public FullFrameQuad() {
        // Vertex buffer
        this.vertexBuffer = ByteBuffer
                .allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.vertexBuffer.put(VERTEX_COORDS).position(0);

        // Texture coordinate buffer
        this.texCoordBuffer = ByteBuffer
                .allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.texCoordBuffer.put(TEXTURE_COORDS).position(0);
    }

    public void draw(int program) {
        // The program must already be in use and declare aPosition and aTexCoord; this method does
        // not call glUseProgram.
        int aPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");

        GLES20.glEnableVertexAttribArray(aPositionHandle);
        GLES20.glVertexAttribPointer(aPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);

        GLES20.glEnableVertexAttribArray(aTexCoordHandle);
        GLES20.glVertexAttribPointer(aTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

        // The vertex order bottom-left, bottom-right, top-left, top-right makes the strip form two
        // triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabling the arrays keeps later draws from reading these buffers.
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTexCoordHandle);
    }

}
