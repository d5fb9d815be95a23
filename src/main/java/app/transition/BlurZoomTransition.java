/*
 * Blends two external-OES video frames while the incoming frame zooms in and back out about the
 * center. Both frames blur, and the blur peaks at mid-transition. fragmentSource supplies the
 * shader, and setUniforms feeds zoomIntensity and blurIntensity to it by uniform name. The program
 * handle and uProgress come from GlTransition.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 模糊放大缩小转场效果
 */
public class BlurZoomTransition extends GlTransition {
    /**
     * Extra scale at the peak: the to frame is magnified up to 1 + zoomIntensity, which is 1.5
     * with the two-argument constructor's default of 0.5.
     */
    public final float zoomIntensity;
    public final float blurIntensity;

    public BlurZoomTransition(int width, int height) {
        this(0.5f, 0.5f, width, height);
    }

    public BlurZoomTransition(float zoomIntensity, float blurIntensity, int width, int height) {
        super(width, height);
        this.zoomIntensity = zoomIntensity;
        this.blurIntensity = blurIntensity;
    }

    @Override
    public String fragmentSource() {
        // getZoomScale eases progress before folding it into a tent, so with zoomIntensity 0.5 the
        // scale runs from 1.0 up to 1.5 at progress 0.5 and back to 1.0. scaledUV divides the
        // offset from center by that scale, which samples a smaller area of the to frame and so
        // magnifies it. Each blur averages a 6 by 6 grid spread over intensity*0.1 on both axes,
        // which comes to 72 texture reads per pixel across both frames. Inside the boundary the
        // mix weight is uProgress, so progress 0.25 gives 75% from and 25% to.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float zoomIntensity;\n" +
                "uniform float blurIntensity;\n" +
                "const int passes = 6;\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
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
                "// 缩放程度：先放大再缩小\n" +
                "float getZoomScale(float progress) {\n" +
                "    // progress 0->0.5: scale 1.0 -> 1.0+zoomIntensity\n" +
                "    // progress 0.5->1: scale 1.0+zoomIntensity -> 1.0\n" +
                "    float eased = easeInOut(progress);\n" +
                "    return 1.0 + zoomIntensity * (1.0 - abs(eased * 2.0 - 1.0));\n" +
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
                "    // 计算模糊程度\n" +
                "    float blurAmount = getBlurAmount(uProgress);\n" +
                "\n" +
                "    // 计算缩放\n" +
                "    float scale = getZoomScale(uProgress);\n" +
                "    vec2 scaledUV = center + (uv - center) / scale;\n" +
                "\n" +
                "    // 边界检查\n" +
                "    float boundary = step(0.0, scaledUV.x) * step(scaledUV.x, 1.0) * step(0.0, scaledUV.y) * step(scaledUV.y, 1.0);\n" +
                "\n" +
                "    // 应用模糊效果\n" +
                "    vec4 fromColor = blurFrom(uv, blurAmount);\n" +
                "    vec4 toColor = blurTo(scaledUV, blurAmount);\n" +
                "\n" +
                "    // 边界内显示to，边界外显示from\n" +
                "    return mix(fromColor, toColor, boundary * uProgress);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Both uniforms are re-sent from the final fields on each call. The names must match the
        // shader's declarations, or the lookup returns -1 and the write is dropped.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "zoomIntensity"), zoomIntensity);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurIntensity"), blurIntensity);
    }
}
