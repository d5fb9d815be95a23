/*
 * Hard-edged wipe: a vertical line sweeps across the frame, and each pixel on the revealed side
 * shows the incoming frame, with no blending between the two.
 */
package app.transition;

import android.opengl.GLES20;

public class WipeTransition extends GlTransition {
    public final int direction; // 0: reveal starts at the left edge, otherwise at the right edge

    public WipeTransition(int direction,int width, int height) {
        super(width,height);
        this.direction = direction;
    }

    @Override
    public String fragmentSource() {
        // x is measured from the start edge, so with direction 1 and uProgress 0.3, pixels with
        // uv.x above 0.7 show to. The == 0.0 test is exact, and since the value comes from an int,
        // 0 converts to exactly 0.0.
        return
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "uniform samplerExternalOES uFrom;\n" +
                        "uniform samplerExternalOES uTo;\n" +
                        "uniform float uProgress;\n" +
                        "uniform float uDirection;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "\n" +
                        "vec4 getFromColor(vec2 uv) {\n" +
                        "    return texture2D(uFrom, uv);\n" +
                        "}\n" +
                        "\n" +
                        "vec4 getToColor(vec2 uv) {\n" +
                        "    return texture2D(uTo, uv);\n" +
                        "}\n" +
                        "\n" +
                        "vec4 transition(vec2 uv) {\n" +
                        "    float x = uDirection == 0.0 ? uv.x : (1.0 - uv.x);\n" +
                        "    return x < uProgress ? getToColor(uv) : getFromColor(uv);\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_FragColor = transition(vTexCoord);\n" +
                        "}";
    }

    /**
     * direction is widened from int to float, and any nonzero value takes the mirrored branch in
     * the shader.
     */
    @Override
    public void setUniforms() {
        // 传递 uniform 值 (1f=float, 1i=int)
        GLES20.glUniform1f(
                GLES20.glGetUniformLocation(program, "uDirection"),
                direction
        );
    }
}
