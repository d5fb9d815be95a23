/*
 * Switches frames at the halfway point. The from frame shrinks toward the centre while blurring
 * over a blurred copy of itself, then the to frame starts magnified and blurred and settles to
 * normal size and sharpness. Each half rescales its share of progress to 0..1 and eases it with
 * smoothstep, and both halves use the same 6 × 6 box blur. setUniforms supplies the peak blur
 * strength.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 带模糊效果的缩放过渡动画
 * 过程：先从 1.0 缩小到 0.8 且模糊逐渐增强，然后从 1.2 缩小到 1.0 且模糊逐渐减弱
 */
public class ScaleBlurTransition extends GlTransition {
    /**
     * Peak blur, reached at progress 0.5. The kernel displacement is 0.15 times the amount, so the
     * default of 0.3 gives 0.045.
     */
    public final float blurStrength;

    /**
     * The default blur strength is 0.3.
     */
    public ScaleBlurTransition(int width, int height) {
        this(0.3f, width, height); // 默认适中的模糊强度
    }

    public ScaleBlurTransition(float blurStrength, int width, int height) {
        super(width, height);
        this.blurStrength = blurStrength;
    }

    /**
     * At progress 0.25 the phase is smoothstep(0.5) = 0.5, so scale = 0.9 and blurAmount = 0.5 ×
     * strength. A pixel at x = 0.05 maps to 0.5 − 0.45 / 0.9 = 0, so distToEdge is 0 and edgeFade
     * = smoothstep(−0.2, 0.1, 0) ≈ 0.74, a blend of the shrunken image and the background. Pixels
     * more than 0.2 outside the scaled frame show only the background, and those 0.1 or more
     * inside it show only the shrunken image.
     */
    @Override
    public String fragmentSource() {
        // At 0.5 the scale jumps from 0.8 to 1.2 while the blur stays at full strength, so the
        // texture swap happens under maximum blur. At progress 0 and 1 the output is the unblurred
        // frame at scale 1. The first half runs two box blurs, 72 fetches per pixel.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float uBlurStrength;\n" +
                "\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "\n" +
                "// smoothstep 缓动\n" +
                "float smoothEase(float t) {\n" +
                "    return t * t * (3.0 - 2.0 * t);\n" +
                "}\n" +
                "\n" +
                "const int passes = 6;\n" +
                "\n" +
                "// 盒式模糊：在指定 UV 上采样\n" +
                "vec4 blurFrom(vec2 uv, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float disp = intensity * 0.15;\n" +
                "    for (int xi = 0; xi < passes; xi++) {\n" +
                "        float x = float(xi) / float(passes) - 0.5;\n" +
                "        for (int yi = 0; yi < passes; yi++) {\n" +
                "            float y = float(yi) / float(passes) - 0.5;\n" +
                "            c += texture2D(uFrom, uv + disp * vec2(x, y));\n" +
                "        }\n" +
                "    }\n" +
                "    return c / float(passes * passes);\n" +
                "}\n" +
                "\n" +
                "vec4 blurTo(vec2 uv, float intensity) {\n" +
                "    vec4 c = vec4(0.0);\n" +
                "    float disp = intensity * 0.15;\n" +
                "    for (int xi = 0; xi < passes; xi++) {\n" +
                "        float x = float(xi) / float(passes) - 0.5;\n" +
                "        for (int yi = 0; yi < passes; yi++) {\n" +
                "            float y = float(yi) / float(passes) - 0.5;\n" +
                "            c += texture2D(uTo, uv + disp * vec2(x, y));\n" +
                "        }\n" +
                "    }\n" +
                "    return c / float(passes * passes);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    vec2 uv = vTexCoord;\n" +
                "\n" +
                "    if (uProgress < 0.5) {\n" +
                "        // 第一段：from 从 1 缩小到 0.8，模糊越来越强\n" +
                "        float phase = smoothEase(uProgress * 2.0);\n" +
                "        float scale = 1.0 - 0.2 * phase;  // scale: 1.0 -> 0.8\n" +
                "        \n" +
                "        // 在原始 UV 上模糊（区域内外都均匀）\n" +
                "        float blurAmount = phase * uBlurStrength;\n" +
                "        vec4 blurred = blurFrom(uv, blurAmount);\n" +
                "        \n" +
                "        // 缩放后的采样位置\n" +
                "        vec2 scaledUV = center + (uv - center) / scale;\n" +
                "        \n" +
                "        // 计算到缩放边界的距离\n" +
                "        float distToEdge = min(min(scaledUV.x, 1.0 - scaledUV.x), min(scaledUV.y, 1.0 - scaledUV.y));\n" +
                "        \n" +
                "        // 区域内混合系数：内部平滑过渡到边缘\n" +
                "        float edgeFade = smoothstep(-0.2, 0.1, distToEdge);\n" +
                "        \n" +
                "        // 缩放区域内的颜色\n" +
                "        vec4 scaledBlurred = blurFrom(scaledUV, blurAmount);\n" +
                "        \n" +
                "        // 区域内显示缩放+模糊视频，区域外平滑过渡到模糊背景\n" +
                "        gl_FragColor = mix(blurred, scaledBlurred, edgeFade);\n" +
                "    } else {\n" +
                "        // 第二段：to 从 1.2 缩小到 1，模糊越来越弱\n" +
                "        float phase = smoothEase((uProgress - 0.5) * 2.0);\n" +
                "        float scale = 1.2 - 0.2 * phase;  // scale: 1.2 -> 1.0\n" +
                "        \n" +
                "        // 缩放后的采样位置\n" +
                "        vec2 scaledUV = center + (uv - center) / scale;\n" +
                "        \n" +
                "        // 在缩放后的 UV 上直接模糊（无重影）\n" +
                "        float blurAmount = (1.0 - phase) * uBlurStrength;\n" +
                "        gl_FragColor = blurTo(scaledUV, blurAmount);\n" +
                "    }\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Called each draw after glUseProgram; this is the only custom uniform the shader
        // declares.
        int pBlurStrength = GLES20.glGetUniformLocation(program, "uBlurStrength");
        GLES20.glUniform1f(pBlurStrength, blurStrength);
    }
}
