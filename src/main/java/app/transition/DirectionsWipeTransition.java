/*
 * Wipes from the outgoing to the incoming frame along a diagonal with a soft front. setUniforms
 * fixes the direction to (1, -1) and the smoothness to 0.5.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 方向擦除转场效果
 */
public class DirectionsWipeTransition extends GlTransition {

    public DirectionsWipeTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // direction is normalized and then divided by its L1 length, so (1,-1) becomes (0.5,-0.5),
        // v·uv spans -0.5 to 0.5, and d is 0. The front sits at progress*1.5-0.5, so pixels with
        // small x and large y switch first. The 1-step(uProgress,0) factor forces m to 0 at
        // progress 0 or below, and at progress 1 every pixel is fully to.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec2 direction;\n" +
                "uniform float smoothness;\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "vec4 transition(vec2 uv) {\n" +
                "  vec2 v = normalize(direction);\n" +
                "  v /= abs(v.x)+abs(v.y);\n" +
                "  float d = v.x * center.x + v.y * center.y;\n" +
                "  float m =\n" +
                "    (1.0-step(uProgress, 0.0)) *    (1.0 - smoothstep(-smoothness, 0.0, v.x * uv.x + v.y * uv.y - (d-0.5+uProgress*(1.+smoothness))));\n" +
                "  return mix(getFromColor(uv), getToColor(uv), m);}\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "direction"), 1.0f, -1.0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "smoothness"), 0.5f);
    }
}
