/*
 * Shows decoded video that arrives as an external OES texture, and can read drawn frames back as
 * RGBA bytes. GLSurfaceView calls onSurfaceCreated, onSurfaceChanged and onDrawFrame on its render
 * thread: the first builds the texture, the SurfaceTexture, the Surface handed to the listener and
 * the drawer; the second records the view size; the third takes the newest image and draws it with
 * a matrix built from the parent's rotation, the per-axis angles and aspect-fit scaling. Each
 * arriving frame calls requestRender. captureFrame marks a readback that runs after the next draw,
 * and the copied pixels go to a pooled task while frameInFlight holds off further reads.
 */
package com.dalterex.libs.video.mc.ai;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
用于显示视频的渲染器。
封装了 OpenGL ES 渲染逻辑，支持视频帧显示。
*/
public class VideoRenderer implements GLSurfaceView.Renderer {
    /** 视图宽度 */
    public int surfaceWidth = 0;
    /** 视图高度 */
    public int surfaceHeight = 0;
    /**
     * Used to call requestRender and to read the parent view's rotation on each draw.
     */
    public final GLSurfaceView surfaceView;  // 引用外部的GLSurfaceView
    public SurfaceListener surfaceListener;  // Surface变化监听
    private static final String TAG = "VideoRenderer";
    /**
     * Set in onSurfaceCreated; the SurfaceTexture writes each decoded image into this OES texture.
     */
    public int textureId;
    /**
     * Reused for every readback and reallocated only when the view size changes, so the listener
     * receives this same buffer each time.
     */
    public ByteBuffer pixelBuffer;
    /**
     * Null until onSurfaceCreated, which is why the flip setters check for null.
     */
    public TextureDrawers.OesTextureDrawer encoder;
    public SurfaceTexture surfaceTexture;
    /**
     * Called on a pool thread from FrameDispatcher.vrun, not on the GL thread.
     */
    public FrameDataListener frameListener;  // 帧数据监听器

    /**
     * onSurfaceReady and onSurfaceChanged are called on the GL thread; onSurfaceChanged fires only
     * when the size actually changes.
     */
    public interface SurfaceListener {
        void onSurfaceReady(Surface surface);
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
    }

    public interface FrameDataListener {
        /**
         * rgb holds tightly packed RGBA bytes from glReadPixels, starting at the bottom row, and
         * rgblen is pixelCount * 4.
         */
        void onFrame(ByteBuffer rgb, int rgblen, int width, int height, long timestamp);
    }

    /**
     * Null until onSurfaceCreated; it is the output target for the video source.
     */
    public Surface surface;
    public float rotationY = 0;

    public float rotationX = 0;

    /**
     * Besides rotating the picture, it decides whether the aspect ratio is swapped in onDrawFrame.
     */
    public float rotationZ = 0;
    public int videoWidth = 0;

    public int videoHeight = 0;

    /**
     * The three matrices are reused on every frame; tempMatrix holds a copy because
     * Matrix.multiplyMM must not write into one of its own inputs.
     */
    public final float[] transformMatrix = new float[16];
    public final float[] rotationMatrix = new float[16];
    public final float[] tempMatrix = new float[16];

    public VideoRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;

    }

    /**
     * With requestRender false, the read waits until a frame is drawn for another reason, such as
     * a new video frame.
     */
    public void captureFrame(boolean requestRender) {
        pendingRead = true;
        if (requestRender) {
            surfaceView.requestRender();
        }
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public Surface getVideoSurface() {
        return surface;
    }

    /*
    帧可用回调。
    当有新帧可用时请求渲染
    */
    public final void onFrameAvailable(SurfaceTexture st) {
        // 请求重新绘制
        surfaceView.requestRender();
    }

    public void release() {

    }

    /**
     * 将当前渲染画面读取到内存中。
     */
    public final void readPixels() {
        // Both stay 0 until onSurfaceChanged has run.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            LogUtils.logError(TAG, "readPixels width or height is 0");
            return;
        }
        // The previous frame is still being delivered; keep the request for the next drawn frame.
        if (frameInFlight) {
            // Reading now would overwrite the buffer the listener is still using.
            pendingRead = true;
            return;
        }
        // Example: 1280x720 gives 921600 pixels and a buffer of 3686400 bytes.
        int pixelCount = surfaceWidth * surfaceHeight;

        if (pixelBuffer == null || pixelBuffer.capacity() != pixelCount*4) {
            // RGBA = 4 bytes per pixel
            pixelBuffer = ByteBuffer.allocateDirect(pixelCount * 4);
            pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }

        // 将缓冲区位置重置到起始处
        pixelBuffer.position(0);

        // 读取当前渲染的像素数据
        GLES20.glReadPixels(
                0, 0,
                surfaceWidth, surfaceHeight,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                pixelBuffer
        );
        // This is the time of the read, not the SurfaceTexture frame timestamp.
        long timestampNs = System.nanoTime();
        // 提交到线程池处理读到的数据
        if(pixelBuffer.capacity() > 0 && frameListener != null) {
            // Only one FrameDispatcher exists, so its fields are overwritten on each read;
            // frameInFlight stays true until vrun ends, which blocks the next read until then.
            frameTask.setFrame(pixelBuffer, pixelCount, surfaceWidth, surfaceHeight, timestampNs);
            // Set before submitting, so the task cannot clear it before it is set.
            frameInFlight = true;
            ThreadPool.submitTask(frameTask);
        }
    }

    /**
     * 设置水平翻转
     */
    public void setFlipHorizontal(boolean flip) {
        // Kept as a nullable Boolean so that null means "never set"; onSurfaceCreated applies a
        // stored value to a newly created drawer.
        flipHorizontal = flip;
        if (encoder != null) {
            encoder.setFlipHorizontal(flip);
        }
    }

    /**
     * 设置垂直翻转
     */
    public void setFlipVertical(boolean flip) {
        flipVertical = flip;
        if (encoder != null) {
            encoder.setFlipVertical(flip);
        }
    }

    /**
     * 设置帧数据监听
     */
    public void setOnFrameDataListener(FrameDataListener listener) {
        frameListener = listener;
    }

    /**
     * 设置 Surface 事件监听
     */
    public void setOnSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    /**
     * 设置绕 X 轴旋转角度（上下倾斜）
     *
     * @param angle 旋转角度（度）
     */
    public void setRotationX(float angle) {
        // Unlike setRotationZ on the view, this does not request a render; the angle is used on
        // the next draw.
        rotationX = angle;
    }

    /**
     * 设置绕 Y 轴旋转角度（左右转向）
     *
     * @param angle 旋转角度（度）
     */
    public void setRotationY(float angle) {
        rotationY = angle;
    }

    /**
     * 设置绕 Z 轴旋转角度（平面旋转）
     *
     * @param angle 旋转角度（度）
     */
    public void setRotationZ(float angle) {
        rotationZ = angle;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 清除颜色缓冲区
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // If the update fails, the frame is skipped and any pending read stays pending.
        try {
            // 更新纹理，获取最新的视频帧
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
            return;
        }

        // 在 onDrawFrame 中重新初始化变换矩阵
        Matrix.setIdentityM(transformMatrix, 0);

        // 获取父视图的旋转角度
        if (surfaceView != null && surfaceView.getParent() != null) {
            // The parent's rotation is negated, so the picture turns against the container; angles
            // within 0.1 degree are ignored.
            View parent = (View)surfaceView.getParent();
            float rotation = parent.getRotation();
            // 只在旋转角度不为0时应用变换
            if (Math.abs(rotation) > 0.1f) {
                // 应用旋转变换
                // 根据 Android View 的旋转方向进行校正
                Matrix.setRotateM(rotationMatrix, 0, -rotation, 0, 0, 1f);
                System.arraycopy(transformMatrix, 0, tempMatrix, 0, 16);
                // Each rotation is multiplied on the left, so the combined matrix is
                // Rz·Rx·Ry·Rparent and the parent correction acts on vertices first.
                Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, tempMatrix, 0);
            }
        }
        // 分步应用旋转变换（独立应用每个轴）
        // 1. 应用 Y 轴旋转（左右转向）
        if (rotationY != 0) {
            Matrix.setRotateM(rotationMatrix, 0, rotationY, 0, 1f, 0);
            System.arraycopy(transformMatrix, 0, tempMatrix, 0, 16);
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, tempMatrix, 0);
        }

        // 2. 应用 X 轴旋转（上下倾斜）
        if (rotationX != 0) {
            Matrix.setRotateM(rotationMatrix, 0, rotationX, 1f, 0, 0);
            System.arraycopy(transformMatrix, 0, tempMatrix, 0, 16);
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, tempMatrix, 0);
        }

        // 3. 应用 Z 轴旋转（平面旋转）
        if (rotationZ != 0) {
            // Negated in the same way as the parent rotation.
            Matrix.setRotateM(rotationMatrix, 0, -rotationZ, 0, 0, 1);
            System.arraycopy(transformMatrix, 0, tempMatrix, 0, 16);
            Matrix.multiplyMM(transformMatrix, 0, rotationMatrix, 0, tempMatrix, 0);
        }

        // 应用缩放以保持视频比例
        if (surfaceWidth > 0 && surfaceHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            // Aspect fit: the longer side fills the view and the other side is shrunk, which
            // leaves black bars from glClearColor.
            float viewRatio = (float)surfaceWidth / surfaceHeight;
            float videoRatio = (float)videoWidth / videoHeight;

            // 判断是否应用旋转变换（Z 轴旋转不是 180 度的整数倍时交换宽高比）
            float normalizedRotation = rotationZ % 180;
            // Example: rotationZ 90 or -90 gives a remainder of ±90, so the ratio is swapped; 180
            // gives 0, so it is not; 45 also counts as vertical.
            boolean isVertical = Math.abs(normalizedRotation) > 0.1f;  // 是否垂直方向
            // 使用一个临时变量存储最终的视频宽高比
            float finalVideoRatio = videoRatio;
            if (isVertical) {
                finalVideoRatio = 1/finalVideoRatio;
            }

            float scaleX, scaleY;
            if (isVertical) {
                // scaleM multiplies on the right, so the scale acts on the quad before the
                // rotations, which is why these branches are swapped compared with the unrotated
                // case. Example: a 1080x1920 view (0.5625) and 1920x1080 video (1.778) unrotated
                // give scaleY = 0.5625/1.778 ≈ 0.316; rotated 90, the ratios match and both scales
                // are 1.
                if (finalVideoRatio > viewRatio) {
                    // 视频竖屏缩放后宽度占满，高度留黑边
                    scaleX = viewRatio / finalVideoRatio;
                    scaleY = 1.0f;
                } else {
                    // 视频竖屏缩放后高度占满，宽度留黑边
                    scaleX = 1.0f;
                    scaleY = finalVideoRatio / viewRatio;
                }
            } else {
                if (finalVideoRatio > viewRatio) {
                    scaleX = 1.0f;
                    scaleY = viewRatio / finalVideoRatio;
                } else {
                    scaleX = finalVideoRatio / viewRatio;
                    scaleY = 1.0f;
                }
            }
            Matrix.scaleM(transformMatrix, 0, scaleX, scaleY, 1.0f);
        }

        // 转发渲染
        encoder.draw(textureId, transformMatrix);

        // The read runs after the draw, so it captures this frame; the flag is cleared first
        // because readPixels may set it again.
        if (pendingRead) {
            pendingRead = false;
            readPixels();
        }
        // The buffer is cleared after the readback, so the listener still gets the picture but the
        // screen shows black.
        if (!onScreenRender) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * 视图尺寸变化时回调。
     * 调整视口大小
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // 设置视口
        GLES20.glViewport(0, 0, width, height);
        LogUtils.logInfo(TAG, "onSurfaceChanged，width: " + width + ", height: " + height);

        // 保存视图尺寸
        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;
            if (surfaceListener != null) {
                surfaceListener.onSurfaceChanged(width, height);
            }
        }
    }

    public boolean pendingRead = false;
    /**
     * Volatile because a pool thread clears it and the GL thread reads it.
     */
    private volatile boolean frameInFlight = false;
    private volatile Boolean flipHorizontal = null;
    private volatile Boolean flipVertical = null;
    /**
     * Written from the view side and read on the GL thread after each draw.
     */
    public volatile boolean onScreenRender = true;
    public final FrameDispatcher frameTask = new FrameDispatcher("gl_video_frame");
    /**
     * 视图创建时回调。
     * 初始化 OpenGL 环境和纹理绘制器
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.logDebug(TAG, "onSurfaceCreated");
        // 禁用抖动
        GLES20.glDisable(GLES20.GL_DITHER);
        // 设置清除颜色（黑色）
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // 创建纹理
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // SurfaceTexture images can only be sampled through the external OES target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // 使用线性过滤
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 设置纹理环绕方式为裁剪到边缘
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        textureId = textures[0];
        // 把当前 VideoRenderer 对象显式捕获为外部变量
        VideoRenderer that = this;

        surfaceTexture = new SurfaceTexture(textureId);
        // The callback only requests a render; the image is taken later by updateTexImage on the
        // GL thread.
        surfaceTexture.setOnFrameAvailableListener(texture ->
                that.onFrameAvailable(texture)
        );

        // 创建用于接收视频解码数据的 Surface
        surface = new Surface(surfaceTexture);

        // 创建纹理绘制器
        encoder = new TextureDrawers.OesTextureDrawer();
        // Applies flips that were set before the drawer existed.
        if (flipHorizontal != null) {
            encoder.setFlipHorizontal(flipHorizontal);
        }
        if (flipVertical != null) {
            encoder.setFlipVertical(flipVertical);
        }

        // 通知 Surface 已准备好
        if (surfaceListener != null) {
            // The Surface is handed out only after the texture and drawer are ready to draw into.
            surfaceListener.onSurfaceReady(surface);
        }
    }

    /**
     * 设置视频尺寸（编码器裁剪用）
     *
     * @param visibleWidth  可见宽度
     * @param visibleHeight 可见高度
     */
    public void setVideoSize(int visibleWidth, int visibleHeight) {
        // The size is always stored for aspect fitting, but the crop is computed only when the
        // drawer exists.
        this.videoWidth = visibleWidth;
        this.videoHeight = visibleHeight;

        if (encoder != null) {
            // 计算16对齐后的编码宽高
            int codedWidth = ((visibleWidth + 15) / 16) * 16;
            int codedHeight = ((visibleHeight + 15) / 16) * 16;

            // 计算纹理裁剪坐标（只使用可见区域）
            float cropU = (codedWidth > visibleWidth) ?
                    (float) visibleWidth / codedWidth : 1.0f;
            float cropV = (codedHeight > visibleHeight) ?
                    (float) visibleHeight / codedHeight : 1.0f;

            encoder.setCrop(cropU, cropV);

            if (cropU < 1.0f || cropV < 1.0f) {
                LogUtils.logDebug(TAG, "setVideoSize: visible=" + visibleWidth + "x" + visibleHeight +
                    ", coded=" + codedWidth + "x" + codedHeight +
                    ", cropU=" + cropU + ", cropV=" + cropV);
            }
        }
    }

    /**
     * An inner class, so it reads the outer frameListener and clears the outer frameInFlight.
     */
    public class FrameDispatcher extends NamedTask {
        public FrameDispatcher(String name) {
            super(name);
            isShowLog = false;
        }
        public ByteBuffer pixels;
        public int pixelCount;
        public int width, height;
        public long timestamp;
        public void setFrame(ByteBuffer pixels, int pixelCount, int width, int height, long timestamp) {
            this.pixels = pixels;
            this.pixelCount = pixelCount;
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
        }
        @Override
        public void vrun() {
            try {
                // The listener is read again here, so a listener removed after the read means
                // nothing is delivered.
                if (this.pixels.capacity() > 0 && frameListener != null) {
                    frameListener.onFrame(this.pixels, this.pixelCount * 4, this.width, this.height, timestamp);
                }
            } finally {
                // Clearing the flag in finally keeps readPixels from deferring every later request
                // if the listener throws.
                frameInFlight = false;
            }
        }
    }

    /**
     * Called from the view's surfaceDestroyed after GLSurfaceView has handled it.
     */
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
    }
}
