/*
 * Blends two frames while shifting each frame's sampling position by an offset taken from the
 * colours of both frames, so the image warps into the next one. The size of the offset comes from
 * a shader uniform that setUniforms fills.
 */
package app.transition;

import android.opengl.GLES20;

public class MorphTransition extends GlTransition {

    public MorphTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // oa reduces to (r+b-1, g+b-1), which lies in -1..1; for example, ca=(1,0,0.5) gives
        // (0.5,-0.5). oc averages both offsets and scales them by strength, so with 0.1 a sample
        // moves at most 0.1 in UV. The shift on from grows with uProgress and the shift on to
        // shrinks, so each frame is unshifted at its own end.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float strength;\n" +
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
                "  vec4 ca = getFromColor(p);\n" +
                "  vec4 cb = getToColor(p);\n" +
                "  \n" +
                "  vec2 oa = (((ca.rg+ca.b)*0.5)*2.0-1.0);\n" +
                "  vec2 ob = (((cb.rg+cb.b)*0.5)*2.0-1.0);\n" +
                "  vec2 oc = mix(oa,ob,0.5)*strength;\n" +
                "  \n" +
                "  float w0 = uProgress;\n" +
                "  float w1 = 1.0-w0;\n" +
                "  return mix(getFromColor(p+oc*w0), getToColor(p-oc*w1), uProgress);" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // glUniform1f writes to the program currently in use, so program must be bound before this
        // call or strength will not reach it.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "strength"), 0.1f);
    }
}
