/*
 * Renders a vertical slide between two external-OES video frames, with a blur that swells and then
 * fades over the transition. GlTransition supplies the compiled program and the uProgress value.
 * fragmentSource gives the shader, and setUniforms pushes directionY and blurIntensity into it by
 * uniform name, so the names in both places must match exactly.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 垂直模糊转场效果
 */
public class BlurVerticalTransition extends GlTransition {
    /**
     * Only its sign reaches the effect, because the shader uses sign(direction). A value of 1
     * slides the same way as 5, and 0 leaves the image in place so only the blur runs.
     */
    public final float directionY;
    public final float blurIntensity;

    public BlurVerticalTransition(int directionY, float blurIntensity, int width, int height) {
        super(width, height);
        this.directionY = directionY;
        this.blurIntensity = blurIntensity;
    }

    @Override
    public String fragmentSource() {
        // Blur peaks at mid-transition: with blurIntensity 1, progress 0.5 gives 1.0, and progress
        // 0 or 1 gives 0. Each blur averages six vertical taps at offsets -0.5 to about 0.33,
        // times intensity*0.1. p is shifted by easeInOut(progress), so 0.25 eases to 0.156. Where
        // p stays inside the unit square the from frame shows, and elsewhere the to frame does.
        // Both are sampled at fract(p), so the incoming frame wraps in from the opposite edge.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec2 direction;\n" +
                "uniform float blurIntensity;\n" +
                "const int passes = 6;\n" +
                "\n" +
                "float easeInOut(float t) {\n" +
                "    return t * t * (3.0 - 2.0 * t);\n" +
                "}\n" +
                "\n" +
                "float getBlurAmount(float progress) {\n" +
                "    return blurIntensity * (1.0 - abs(progress * 2.0 - 1.0));\n" +
                "}\n" +
                "\n" +
                "vec4 blurFrom(vec2 uv, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float disp = intensity * 0.1;\n" +
                "    for (int yi = 0; yi < passes; yi++) {\n" +
                "        float y = float(yi) / float(passes) - 0.5;\n" +
                "        vec2 v = vec2(0.0, y);\n" +
                "        c += texture2D(uFrom, uv + disp * v);\n" +
                "    }\n" +
                "    c /= float(passes);\n" +
                "    return c;\n" +
                "}\n" +
                "\n" +
                "vec4 blurTo(vec2 uv, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float disp = intensity * 0.1;\n" +
                "    for (int yi = 0; yi < passes; yi++) {\n" +
                "        float y = float(yi) / float(passes) - 0.5;\n" +
                "        vec2 v = vec2(0.0, y);\n" +
                "        c += texture2D(uTo, uv + disp * v);\n" +
                "    }\n" +
                "    c /= float(passes);\n" +
                "    return c;\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 uv) {\n" +
                "    float easedProgress = easeInOut(uProgress);\n" +
                "    float blurAmount = getBlurAmount(uProgress);\n" +
                "\n" +
                "    vec2 p = uv + easedProgress * sign(direction) * vec2(0.0, 1.0);\n" +
                "    vec2 f = fract(p);\n" +
                "\n" +
                "    float boundary = step(0.0, p.y) * step(p.y, 1.0) * step(0.0, p.x) * step(p.x, 1.0);\n" +
                "\n" +
                "    vec4 fromColor = blurFrom(f, blurAmount);\n" +
                "    vec4 toColor = blurTo(f, blurAmount);\n" +
                "\n" +
                "    return mix(toColor, fromColor, boundary);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Locations are looked up on every call. An unmatched name gives -1, which glUniform
        // ignores, and the values go to whichever program is current.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "direction"), 0f, directionY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurIntensity"), blurIntensity);
    }
}
