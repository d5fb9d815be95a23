/*
 * Reveals the incoming frame through a soft-edged circle that grows from the center. setUniforms
 * fixes the settings, turning opening on and setting smoothness to 0.5.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 圆形显现转场效果
 */
public class CircleOpenTransition extends GlTransition {

    public CircleOpenTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // Distance is scaled by sqrt(2), so a corner measures 1.0. With smoothness 0.5 the edge
        // front is progress*1.5. At progress 0 every pixel has m equal to 1 and shows from. At
        // progress 1 the value is at most 1-1.5, so m is 0 and to fills the frame.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float smoothness;\n" +
                "uniform bool opening;\n" +
                "\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "const float SQRT_2 = 1.414213562373;\n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "vec4 transition(vec2 uv) {\n" +
                "  float x = opening ? uProgress : 1.-uProgress;\n" +
                "  float m = smoothstep(-smoothness, 0.0, SQRT_2*distance(center, uv) - x*(1.+smoothness));\n" +
                "  return mix(getFromColor(uv), getToColor(uv), opening ? 1.-m : m);}\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // The bool uniform is set with glUniform1i. A value of 1 makes x equal progress and uses
        // 1-m as the to weight.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "opening"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "smoothness"), 0.5f);
    }
}
