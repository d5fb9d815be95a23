/*
 * Builds the same eased horizontal slide as the box-blur variant, but each frame's colour comes
 * from a weighted streak of samples along the slide direction. The base class compiles
 * fragmentSource in its constructor and, on each draw, sets uFrom, uTo and uProgress, then calls
 * setUniforms to upload direction, blurIntensity and trailIntensity. Pixels whose shifted position
 * stays inside the frame take uFrom and the rest take uTo, both sampled at the wrapped position.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 方向性模糊滑动过渡动画（带运动残影效果）
 * 支持左右方向滑动，integrated motion blur trail
 */
public class DirectionalTrailTransition extends GlTransition {
    /**
     * Only its sign matters, and dirVec drops any y part, so the slide and the streak stay
     * horizontal. A value of 0 zeroes both the offset and the streak, leaving the plain from frame
     * on every pixel.
     */
    public final float directionX; // 左右方向：取符号，+1.0 与 -1.0 为相反的滑动方向
    /**
     * Default 0.5; uploaded each frame to the shader's getBlurAmount envelope.
     */
    public final float blurIntensity; // 模糊强度
    /**
     * Peak streak strength at progress 0.5. At the default 0.6, taps span ±0.6 × 0.2 = ±0.12 of
     * the texture width; at progress 0.25 the effective intensity is 0.6 × 0.5 = 0.3, a span of
     * ±0.06.
     */
    public final float trailIntensity; // 残影强度

    /**
     * Defaults are a blur of 0.5 and a trail of 0.6.
     */
    public DirectionalTrailTransition(int directionX, int width, int height) {
        this(directionX, 0.5f, 0.6f, width, height);
    }

    /**
     * The fields are set after super has already compiled the program; fragmentSource does not
     * read them, and they reach the shader only through setUniforms on each draw.
     */
    public DirectionalTrailTransition(int directionX, float blurIntensity, float trailIntensity, int width, int height) {
        super(width, height);
        this.directionX = directionX;
        this.blurIntensity = blurIntensity;
        this.trailIntensity = trailIntensity;
    }

    /**
     * With 16 taps, t is i/15 − 0.5, so each weight is 1 − |2i − 15|/15: the two middle taps get
     * 14/15, and all weights sum to 112/15 ≈ 7.47, the divisor that normalises the streak. At
     * progress 0.75 the eased offset is 0.5625 × 1.5 = 0.84375, so with direction +1 only pixels
     * with x ≤ 0.15625 still show the from frame.
     */
    @Override
    public String fragmentSource() {
        // The boundary test uses the unwrapped p, so pixels still inside the frame after the shift
        // show uFrom and wrapped pixels show uTo from the same offset position. Both frames
        // therefore slide together by the eased progress. The box-blur results are overwritten by
        // the trail samples before use, so blurIntensity does not change the output while the 144
        // box-blur texture fetches per texture still run. The trail weights form a tent over 16
        // taps with t from -0.5 to 0.5; the end taps have weight 0 and total is never 0. The trail
        // offset reaches 0.2 times intensity in each direction and follows the same progress
        // envelope as the blur amount, so the streak is absent at progress 0 and 1.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec2 direction;\n" +
                "uniform float blurIntensity;\n" +
                "uniform float trailIntensity;\n" +
                "const int passes = 12;\n" + // 模糊采样数
                "const int trailPasses = 16;\n" + // 残影采样数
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
                "    for (int xi = 0; xi < passes; xi++) {\n" +
                "        float x = float(xi) / float(passes) - 0.5;\n" +
                "        for (int yi = 0; yi < passes; yi++) {\n" +
                "            float y = float(yi) / float(passes) - 0.5;\n" +
                "            vec2 v = vec2(x, y);\n" +
                "            c += texture2D(uFrom, uv + disp * v);\n" +
                "        }\n" +
                "    }\n" +
                "    c /= float(passes * passes);\n" +
                "    return c;\n" +
                "}\n" +
                "\n" +
                "vec4 blurTo(vec2 uv, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float disp = intensity * 0.1;\n" +
                "    for (int xi = 0; xi < passes; xi++) {\n" +
                "        float x = float(xi) / float(passes) - 0.5;\n" +
                "        for (int yi = 0; yi < passes; yi++) {\n" +
                "            float y = float(yi) / float(passes) - 0.5;\n" +
                "            vec2 v = vec2(x, y);\n" +
                "            c += texture2D(uTo, uv + disp * v);\n" +
                "        }\n" +
                "    }\n" +
                "    c /= float(passes * passes);\n" +
                "    return c;\n" +
                "}\n" +
                "\n" +
                "vec4 trailFrom(vec2 uv, vec2 dir, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float total = 0.0;\n" +
                "    for (int i = 0; i < trailPasses; i++) {\n" +
                "        float t = float(i) / float(trailPasses - 1) - 0.5;\n" +
                "        float weight = 1.0 - abs(t) * 2.0;\n" +
                "        vec2 offset = dir * t * intensity * 0.4;\n" +
                "        c += texture2D(uFrom, uv + offset) * weight;\n" +
                "        total += weight;\n" +
                "    }\n" +
                "    return c / total;\n" +
                "}\n" +
                "\n" +
                "vec4 trailTo(vec2 uv, vec2 dir, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float total = 0.0;\n" +
                "    for (int i = 0; i < trailPasses; i++) {\n" +
                "        float t = float(i) / float(trailPasses - 1) - 0.5;\n" +
                "        float weight = 1.0 - abs(t) * 2.0;\n" +
                "        vec2 offset = dir * t * intensity * 0.4;\n" +
                "        c += texture2D(uTo, uv + offset) * weight;\n" +
                "        total += weight;\n" +
                "    }\n" +
                "    return c / total;\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 uv) {\n" +
                "    float easedProgress = easeInOut(uProgress);\n" +
                "    float blurAmount = getBlurAmount(uProgress);\n" +
                "\n" +
                "    vec2 dirVec = sign(direction) * vec2(1.0, 0.0);\n" +
                "    vec2 offset = easedProgress * dirVec;\n" +
                "    vec2 p = uv + offset;\n" +
                "    vec2 f = fract(p);\n" +
                "\n" +
                "    float boundary = step(0.0, p.y) * step(p.y, 1.0) * step(0.0, p.x) * step(p.x, 1.0);\n" +
                "\n" +
                "    vec4 fromColor = blurFrom(f, blurAmount);\n" +
                "    vec4 toColor = blurTo(f, blurAmount);\n" +
                "\n" +
                "    fromColor = trailFrom(f, dirVec, trailIntensity * (1.0 - abs(uProgress * 2.0 - 1.0)));\n" +
                "    toColor = trailTo(f, dirVec, trailIntensity * (1.0 - abs(uProgress * 2.0 - 1.0)));\n" +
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
        // Called from draw after glUseProgram. The y value of 0 is also discarded by the vec2(1.0,
        // 0.0) multiply in the shader.
        int pDirection = GLES20.glGetUniformLocation(program, "direction");
        GLES20.glUniform2f(pDirection, directionX, 0f);
        int pBlurIntensity = GLES20.glGetUniformLocation(program, "blurIntensity");
        GLES20.glUniform1f(pBlurIntensity, blurIntensity);
        // Uniform locations are looked up again on every frame.
        int pTrailIntensity = GLES20.glGetUniformLocation(program, "trailIntensity");
        GLES20.glUniform1f(pTrailIntensity, trailIntensity);
    }
}
