package com.dalterex.libs.video.mc.ai;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * OpenGL 视频渲染视图（GLSurfaceView 实现）
 */
public class VideoGLSurfaceView extends GLSurfaceView {
    public VideoRenderer renderer;

    public VideoGLSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    public VideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    /**
     * With r false, the read waits until something else redraws, such as a new video frame
     * arriving.
     */
    public void captureFrame(boolean r) {
        renderer.captureFrame(r);
    }

    /**
     * Must run from a constructor: the EGL version must be set before setRenderer starts the GL
     * thread, and the render mode can only be set after setRenderer.
     */
    public void initRenderer() {
        // 设置 EGL 版本为 2.0
        setEGLContextClientVersion(2);

        // 创建渲染器并设置
        renderer = new VideoRenderer(this);
        setRenderer(renderer);

        // 设置渲染模式为按需渲染
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public float getRotationZ() {
        return renderer.getRotationZ();
    }

    public Surface getVideoSurface() {
        return renderer.getVideoSurface();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.release();
    }

    /**
     * 设置水平翻转
     */
    public void setFlipHorizontal(boolean r) {
        renderer.setFlipHorizontal(r);
    }

    /**
     * 设置垂直翻转
     */
    public void setFlipVertical(boolean r) {
        renderer.setFlipVertical(r);
    }

    /**
     * 设置帧数据监听
     */
    public void setOnFrameDataListener(VideoRenderer.FrameDataListener listener) {
        renderer.setOnFrameDataListener(listener);
    }

    /**
     * With false the frames are still read back to the frame listener but no longer shown here.
     */
    public void setOnScreenRender(boolean onScreen) {
        renderer.onScreenRender = onScreen;
    }

    /**
     * 设置 Surface 事件监听
     */
    public void setOnSurfaceListener(VideoRenderer.SurfaceListener listener) {
        renderer.setOnSurfaceListener(listener);
    }

    /**
     * 设置绕 X 轴旋转角度（上下倾斜）
     *
     * @param angle 旋转角度（度）
     */
    @Override
    public void setRotationX(float angle) {
        renderer.setRotationX(angle);
    }

    /**
     * 设置绕 Y 轴旋转角度（左右转向）
     *
     * @param angle 旋转角度（度）
     */
    @Override
    public void setRotationY(float angle) {
        renderer.setRotationY(angle);
    }

    /**
     * 设置绕 Z 轴旋转角度（平面旋转）
     *
     * @param angle 旋转角度（度）
     */
    public void setRotationZ(float angle) {
        renderer.setRotationZ(angle);
        // Only Z rotation forces a redraw here; X and Y changes appear on the next frame drawn for
        // another reason.
        requestRender();
    }

    /**
     * 设置视频尺寸（编码器裁剪用）
     *
     * @param visibleWidth  可见宽度
     * @param visibleHeight 可见高度
     */
    public void setVideoSize(int visibleWidth, int visibleHeight) {
        renderer.setVideoSize(visibleWidth, visibleHeight);
    }

    /**
     * Listeners are told only after the base class has handled the surface loss.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        renderer.onSurfaceDestroyed(holder);
    }
}
