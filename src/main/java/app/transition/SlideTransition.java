/*
 * Pushes the outgoing frame out horizontally while the incoming frame follows in behind it. It
 * does this by offsetting UV with progress and choosing the frame by whether the shifted point
 * still lies inside the unit square.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 滑动过渡效果，支持水平滑动（左右）
 */
public class SlideTransition extends GlTransition {
    /**
     * Only the sign of this value matters, because the shader passes it through sign(). The y
     * component sent with it is always 0.
     */
    public final float directionX;

    public SlideTransition(int directionX, int width, int height) {
        super(width, height);
        this.directionX = directionX;
    }

    @Override
    public String fragmentSource() {
        // With direction 1 and uProgress 0.25, uv.x 0.5 gives p.x 0.75 and shows from at 0.75,
        // while uv.x 0.8 gives p.x 1.05 and shows to at fract 0.05, so the content moves left.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec2 direction;\n" +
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
                "  vec2 p = uv + uProgress * sign(direction);\n" +
                "  vec2 f = fract(p);\n" +
                "  return mix(\n" +
                "    getToColor(f),\n" +
                "    getFromColor(f),\n" +
                "    step(0.0, p.y) * step(p.y, 1.0) * step(0.0, p.x) * step(p.x, 1.0)\n" +
                "  );" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // 只设置方向 uniform
        GLES20.glUniform2f(
                GLES20.glGetUniformLocation(program, "direction"),
                directionX, 0f
        );
    }
}
