/*
 * Builds a horizontal slide between two frames in which both are box-blurred, most strongly at the
 * midpoint. The base class compiles fragmentSource and, on each draw, binds uFrom, uTo and
 * uProgress before setUniforms adds direction and blur intensity. Each fragment shifts by a
 * smoothstep-eased offset and wraps with fract. It keeps the from frame while the unwrapped
 * position is inside 0..1 and the to frame once it has wrapped, so the to frame enters from the
 * side opposite the one the from frame leaves by.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 方向性模糊滑动过渡动画
 * 支持左右方向滑动，带有模糊效果
 */
public class DirectionalBlurTransition extends GlTransition {
    /**
     * Only the sign reaches the shader, so any positive value slides like +1. With 0 there is no
     * shift, and every pixel then shows the blurred from frame.
     */
    public final float directionX; // 左右方向：取符号，+1.0 与 -1.0 为相反的滑动方向
    /**
     * Peak blur, reached at progress 0.5; the shader's kernel displacement is 0.1 times the
     * amount, which is 0.05 at the default of 0.5.
     */
    public final float blurIntensity; // 模糊强度，可调节

    /**
     * The int direction is widened to float when it is assigned to the field.
     */
    public DirectionalBlurTransition(int directionX, int width, int height) {
        this(directionX, 0.5f, width, height); // 默认强烈模糊
    }

    public DirectionalBlurTransition(int directionX, float blurIntensity, int width, int height) {
        super(width, height);
        this.directionX = directionX;
        this.blurIntensity = blurIntensity;
    }

    /**
     * At progress 0.25 and direction +1, the eased offset is 0.0625 × 2.5 = 0.15625 and the
     * default blur amount is 0.5 × (1 − |0.5 − 1|) = 0.25. A pixel at x = 0.9 maps to 1.05625,
     * outside the frame, so it shows the to frame at about 0.056, while x = 0.5 shows the from
     * frame at 0.65625. Both 6 × 6 grids (72 fetches) are sampled before mix keeps one of them.
     */
    @Override
    public String fragmentSource() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform vec2 direction;\n" +
                "uniform float blurIntensity;\n" +
                "const int passes = 6;\n" + // 模糊采样数
                "\n" +
                "// 缓动函数：实现慢-快-慢的节奏\n" +
                "float easeInOut(float t) {\n" +
                "    return t * t * (3.0 - 2.0 * t);\n" +
                "}\n" +
                "\n" +
                "// 模糊程度：从清晰到模糊再到清晰\n" +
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
                "vec4 transition(vec2 uv) {\n" +
                "    // 使用缓动函数实现慢-快-慢的滑动节奏\n" +
                "    float easedProgress = easeInOut(uProgress);\n" +
                "\n" +
                "    // 计算模糊程度\n" +
                "    float blurAmount = getBlurAmount(uProgress);\n" +
                "\n" +
                "    // 计算滑动偏移\n" +
                "    vec2 p = uv + easedProgress * sign(direction);\n" +
                "    vec2 f = fract(p);\n" +
                "\n" +
                "    // 边界检查\n" +
                "    float boundary = step(0.0, p.y) * step(p.y, 1.0) * step(0.0, p.x) * step(p.x, 1.0);\n" +
                "\n" +
                "    // 应用模糊效果\n" +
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
        // Runs from draw after glUseProgram, so these writes reach this program; y is 0 to keep
        // the slide horizontal.
        int pDirection = GLES20.glGetUniformLocation(program, "direction");
        GLES20.glUniform2f(pDirection, directionX, 0f);
        int pBlurIntensity = GLES20.glGetUniformLocation(program, "blurIntensity");
        GLES20.glUniform1f(pBlurIntensity, blurIntensity);
    }
}
