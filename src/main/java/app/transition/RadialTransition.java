/*
 * Sweeps the incoming frame in around the centre like a clock hand, choosing each pixel by
 * comparing its angle about the centre with a threshold that moves with progress.
 */
package app.transition;

import android.opengl.GLES20;

public class RadialTransition extends GlTransition {

    public RadialTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // rp maps UV to -1..1, so atan gives an angle in -π..π, while the threshold
        // (uProgress-0.5)*2.5π runs from -1.25π to 1.25π. At uProgress 1 every angle minus 1.25π
        // is negative, so smoothstep returns 0 and only to shows.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float smoothness;\n" +
                "const float PI = 3.141592653589;\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "vec4 transition(vec2 p) {\n" +
                "  vec2 rp = p*2.-1.;\n" +
                "  return mix(\n" +
                "    getToColor(p),\n" +
                "    getFromColor(p),\n" +
                "    smoothstep(0., smoothness, atan(rp.y,rp.x) - (uProgress-.5) * PI * 2.5)\n" +
                "  );" +
                "}\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // A smoothness of 1 makes the soft edge between the frames one radian of angle wide.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "smoothness"), 1);
    }
}
