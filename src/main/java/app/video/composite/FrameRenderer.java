/*
 * Draws one decoded external-texture frame into the output. When the frame's aspect differs from
 * the output's, a blurred, cover-cropped copy fills the background first; otherwise the target is
 * cleared to black. A pass-through shader then draws the frame through an AspectFitQuad sized for
 * that frame. The blur renderer is created on first need and kept afterwards.
 */
package app.video.composite;

import android.opengl.GLES20;

import app.gl.AspectFitQuad;
import app.gl.GlUtil;

public class FrameRenderer {
    public int program;

    public AspectFitQuad framebuffer;
    public BlurRenderer blurRenderer;


    public final int outputWidth;
    public final int outputHeight;

    public FrameRenderer( int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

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
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
                        "}"
        );
    }

    /**
     * Frees the pass-through program and the blur renderer. Zeroing and nulling them makes repeat
     * calls do nothing.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (blurRenderer != null) {
            blurRenderer.release();
            blurRenderer = null;
        }
    }



    public void  drawFrame(int inputTex, int videoWidth, int videoHeight) {
        // The quad fits the video frame into the output view; it is rebuilt when a segment's
        // frame size differs.
        if (framebuffer == null || framebuffer.frameWidth != videoWidth || framebuffer.frameHeight != videoHeight) {
            framebuffer = new AspectFitQuad(outputWidth, outputHeight, videoWidth, videoHeight);
        }

        // The blur branch needs no explicit clear, because BlurRenderer.render clears before it
        // draws the background.
        if (BlurRenderer.isAspectMismatch(videoWidth, videoHeight, outputWidth, outputHeight)) {
            if (blurRenderer == null) {
                blurRenderer = new BlurRenderer(outputWidth, outputHeight);
            }
            blurRenderer.render(inputTex, videoWidth, videoHeight);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        // BlurRenderer leaves its own program bound, so this one is bound again. The frame is
        // drawn last so it sits over the background.
        GLES20.glUseProgram(program);
        GlUtil.bindTextureToUniform(program, "uTexture", inputTex, 0);
        framebuffer.draw(program);
    }
}
