/*
 * Zooms into the outgoing frame toward its centre and then cross-fades to the incoming frame.
 * zoom_quickness, set in setUniforms, decides how early the zoom completes and when the fade
 * starts.
 */
package app.transition;

import android.opengl.GLES20;

public class SimpleZoomTransition extends GlTransition {

    public SimpleZoomTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // zoom pulls UV toward 0.5 by amount, so an amount of 1 samples only the centre. With
        // quickness 0.8 the zoom finishes at uProgress 0.8 and the fade runs over 0.6..1.0. For
        // example, at 0.4 the amount is 0.5 (uv 1.0 samples 0.75) with no fade, and at 0.8 the
        // amount is 1 and the fade is half done. Quickness values outside 0.2..1.0 are clamped.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float zoom_quickness;\n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "\n" +
                "vec2 zoom(vec2 uv, float amount) {\n" +
                "  return 0.5 + ((uv - 0.5) * (1.0-amount));\t\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 uv) {\n" +
                "  float nQuick = clamp(zoom_quickness, 0.2, 1.0);\n" +
                "  return mix(\n" +
                "    getFromColor(zoom(uv, smoothstep(0.0, nQuick, uProgress))),\n" +
                "    getToColor(uv),\n" +
                "    smoothstep(nQuick-0.2, 1.0, uProgress)\n" +
                "  );\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "zoom_quickness"), 0.8f);
    }
}
