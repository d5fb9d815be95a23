package app.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * @note 根据视图尺寸与帧尺寸的比例自适应调整全屏四边形
 * <p>
 * 定义一个顶点坐标为 {-1, -1, 1, -1, -1, 1, 1, 1}, 纹理坐标为 {0, 1, 1, 1, 0, 0, 1, 0} 的全屏四边形
 * 并根据宽高比调整顶点坐标
 *
 * <pre>
 *        原始四边形区域
 * <b>(-1,1)</b> ------------  <b>(1,1)</b>
 *   |                     |
 *   |                     |
 *   |                     |
 * <b>(-1,-1)</b> -----------  <b>(1,-1)</b>
 * </pre>
 */
public class AspectFitQuad {

    /**
     * 顶点坐标
     */
    public static final float[] VERTEX_COORDS = {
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
    public static final float[] TEXTURE_COORDS = {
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
     * 视图 宽
     */
    public int viewWidth;
    /**
     * 视图 高
     */
    public int viewHeight;

    /**
     * 帧 宽
     */
    public final int frameWidth;
    /**
     * 帧 高
     */
    public final int frameHeight;

    /**
     * 顶点缓冲
     */
    public final FloatBuffer vertexBuffer;
    /**
     * 纹理缓冲
     */
    public final FloatBuffer texCoordBuffer;

    /**
     * @param viewWidth   视图 宽
     * @param viewHeight  视图 高
     * @param frameWidth  帧 宽
     * @param frameHeight 帧 高
     */
    public AspectFitQuad(int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        // Sizes of 0 or less are allowed; updateVertices then falls back to the full quad.
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        // Vertex buffer
        this.vertexBuffer = ByteBuffer
                .allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The position is reset to 0 so GL reads from the first vertex.
        this.vertexBuffer.put(VERTEX_COORDS).position(0);

        // Texture coordinate buffer
        this.texCoordBuffer = ByteBuffer
                .allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.texCoordBuffer.put(TEXTURE_COORDS).position(0);

        // 计算并更新顶点坐标
        this.updateVertices();
    }

    /**
     * 根据视图和帧尺寸动态调整四边形
     */
    public final void updateVertices() {
        // 如果参数值不合法, 就直接使用预设的顶点坐标
        if (this.viewWidth <= 0 || this.viewHeight <= 0 || this.frameWidth <= 0 || this.frameHeight <= 0) {
            uploadVertices(VERTEX_COORDS);
            return;
        }

        // 视图 宽高比
        float viewAspect = (float) this.viewWidth / this.viewHeight;
        // 帧 宽高比
        float frameAspect = (float) this.frameWidth / this.frameHeight;

        // 调整后的 顶点坐标
        float[] vertices = this.computeVertices(viewAspect, frameAspect);

        // 更新顶点缓冲区
        this.uploadVertices(vertices);
    }

    /**
     * 按照 viewAspect 和 frameAspect 之间的关系调整四边形的可视区域：
     * <p>
     * 1. viewAspect > frameAspect: y 轴不变, x 轴缩放为 frameAspect / viewAspect
     * <p>
     * 2. viewAspect <= frameAspect: x 轴不变, y 轴缩放为 viewAspect / frameAspect
     *
     * @param viewAspect  视图 宽高比
     * @param frameAspect 帧 宽高比
     * @return 调整后的 顶点坐标
     */
    public final float[] computeVertices(float viewAspect, float frameAspect) {
        // 映射到顶点坐标系上的缩放系数
        float sx, sy;
        // Example: a view aspect of 2.0 with a frame aspect of 1.0 gives sx = 0.5, so the frame
        // fills half the width, centered.
        if (viewAspect > frameAspect) {
            // 1. 视图更宽 -> 收缩 x 轴
            sy = 1.0f;
            // ATTENTION: 保持值域 0 < sx < 1
            sx = frameAspect / viewAspect;
        } else {
            // 2. 视图更高 -> 收缩 y 轴.
            sx = 1.0f;
            // ATTENTION: 保持值域 0 < sy <= 1
            sy = viewAspect / frameAspect;
        }

        // 生成一个调整后的缩放过的四边形顶点数组
        return new float[]{
                // 左下角
                -sx, -sy,
                // 右下角
                sx, -sy,
                // 左上角
                -sx, sy,
                // 右上角
                sx, sy
        };
    }

    /**
     * 将指定的顶点坐标 更新到顶点缓冲区
     *
     * @param vertices 顶点坐标
     */
    public final void uploadVertices(float[] vertices) {
        // clear() resets position and limit before the put. The array must hold 8 floats to fit
        // the buffer.
        this.vertexBuffer.clear();
        this.vertexBuffer.put(vertices);
        this.vertexBuffer.position(0);
    }

    public void draw(int program) {
        // The program must declare attributes named aPosition and aTexCoord. A missing one gives
        // -1 here.
        int aPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int aTexCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");

        GLES20.glEnableVertexAttribArray(aPositionHandle);
        GLES20.glVertexAttribPointer(aPositionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);

        GLES20.glEnableVertexAttribArray(aTexCoordHandle);
        GLES20.glVertexAttribPointer(aTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

        // The strip order bottom-left, bottom-right, top-left, top-right forms two triangles
        // covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTexCoordHandle);
    }

    public void setViewSize(int width, int height) {
        // Vertices are recomputed only when the size actually changes.
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            updateVertices();
        }
    }

}
