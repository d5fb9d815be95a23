/*
 * Wipes to the to frame across ten vertical stripes, each filling from its high-x side, with
 * stripes at low x switching ahead of those at high x.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 条纹过渡动画
 */
public class StripesTransition extends GlTransition {
    public StripesTransition(int width, int height) {
        super(width, height);
    }

    /**
     * Scaling progress by 1 + smoothness makes the sweep finish: at progress 1, x − 1.5 ≤ −0.5, so
     * pr is 0 and every pixel is the to frame, while at 0 pr is 1 and none has switched. At
     * progress 0.5 and x = 0.5, pr = 0.5, so the right half of that stripe shows the to frame.
     */
    @Override
    public String fragmentSource() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float count; \n" +
                "uniform float smoothness;\n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 p) {\n" +
                "  float pr = smoothstep(-smoothness, 0.0, p.x - uProgress * (1.0 + smoothness));\n" +
                "  float s = step(pr, fract(count * p.x));\n" +
                "  return mix(getFromColor(p), getToColor(p), s);" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Both values are fixed here and set on every frame.
        int pCount = GLES20.glGetUniformLocation(program, "count");
        GLES20.glUniform1f(pCount, 10.0f); // 10 条纹
        int pSmoothness = GLES20.glGetUniformLocation(program, "smoothness");
        GLES20.glUniform1f(pSmoothness, 0.5f);
    }
}
