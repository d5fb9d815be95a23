/*
 * Blends the outgoing frame into the incoming one through a solid color, which setUniforms sets to
 * black. colorPhase, set to 0.4, governs when each frame gives way to that color.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 颜色渐变转场效果
 */
public class FadeColorTransition extends GlTransition {

    public FadeColorTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // The second inner mix is pure color until progress 0.4, then smoothsteps to the to frame
        // by progress 1. The outer mix weights the from-side blend by 1-uProgress and the to-side
        // blend by uProgress, so progress 1 yields exactly the to frame.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec3 color;\n" +
                "uniform float colorPhase; \n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "vec4 transition(vec2 uv) {\n" +
                "  return mix(\n" +
                "    mix(vec4(color, 1.0), getFromColor(uv), smoothstep(1.0-colorPhase, 0.0, uProgress)),\n" +
                "    mix(vec4(color, 1.0), getToColor(uv), smoothstep(    colorPhase, 1.0, uProgress)),\n" +
                "    uProgress);}\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "colorPhase"), 0.4f);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "color"), 0.0f, 0.0f, 0.0f);
    }
}
