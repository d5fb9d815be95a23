/*
 * Switches frames by zooming into the from frame with a growing radial blur, cutting to the to
 * frame at progress 0.4, then zooming back out of it as the blur fades. Progress is split
 * unevenly: the first 40% and the remaining 60% are each rescaled to 0..1 and eased with
 * smoothstep. The zoom works by pulling texture coordinates toward the centre, and the blur
 * averages eight equally weighted taps on the line through the centre. setUniforms supplies the
 * peak zoom and peak blur on each draw.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 视频片段模拟为向屏幕靠近再远去的效果，中间带放射状模糊
 * 类似走近镜头后模糊再逐渐清晰的效果
 * 第一段 (0-0.4)：from 视频放大并拉远，放射状模糊
 * 第二段 (0.4-1)：to 视频从放大逐渐缩小回正常，模糊逐渐清晰
 */
public class RadialZoomTransition extends GlTransition {
    /**
     * Peak magnification, reached at the cut; the default of 3 shows the middle third of the
     * frame, and a value of 1 leaves the frame unzoomed.
     */
    public final float zoomScale;
    /**
     * Peak blur amount at the cut. Each tap is offset by amount × dir, where dir is the scaled
     * sample's vector from the centre, with taps running from −0.4 to +1.0 of that product.
     */
    public final float blurStrength;

    /**
     * Defaults are a zoom of 3 and a blur of 0.08.
     */
    public RadialZoomTransition(int width, int height) {
        this(3.0f, 0.08f, width, height);
    }

    public RadialZoomTransition(float zoomScale, float blurStrength, int width, int height) {
        super(width, height);
        this.zoomScale = zoomScale;
        this.blurStrength = blurStrength;
    }

    /**
     * At progress 0.2, phase = smoothstep(0.5) = 0.5, scale = 1 + 2 × 0.5 = 2 and blur = 0.04 with
     * the defaults. At progress 0.7, (0.7 − 0.4) / 0.6 = 0.5 gives the same scale and blur on the
     * to frame. Around 0.4 both branches give scale uZoomScale and full blur, so only the texture
     * changes at the cut. At progress 0 and 1 the scale is 1 and the blur is 0, so all eight taps
     * read the same point; a pixel at the exact centre has dir zero and is never blurred.
     */
    @Override
    public String fragmentSource() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float uZoomScale;\n" +
                "uniform float uBlurStrength;\n" +
                "\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "\n" +
                "// smoothstep 缓动\n" +
                "float smoothEase(float t) {\n" +
                "    return t * t * (3.0 - 2.0 * t);\n" +
                "}\n" +
                "\n" +
                "// 放射状模糊：沿 uv→center 方向采样（拉远/缩小感）\n" +
                "vec4 radialBlurFrom(vec2 uv, float amount) {\n" +
                "    vec4 color = vec4(0.0);\n" +
                "    vec2 dir = uv - center;\n" +
                "    color += texture2D(uFrom, uv);\n" +
                "    color += texture2D(uFrom, uv + dir * amount * 0.2);\n" +
                "    color += texture2D(uFrom, uv + dir * amount * 0.4);\n" +
                "    color += texture2D(uFrom, uv + dir * amount * 0.6);\n" +
                "    color += texture2D(uFrom, uv + dir * amount * 0.8);\n" +
                "    color += texture2D(uFrom, uv + dir * amount * 1.0);\n" +
                "    color += texture2D(uFrom, uv - dir * amount * 0.2);\n" +
                "    color += texture2D(uFrom, uv - dir * amount * 0.4);\n" +
                "    return color / 8.0;\n" +
                "}\n" +
                "\n" +
                "vec4 radialBlurTo(vec2 uv, float amount) {\n" +
                "    vec4 color = vec4(0.0);\n" +
                "    vec2 dir = uv - center;\n" +
                "    color += texture2D(uTo, uv);\n" +
                "    color += texture2D(uTo, uv + dir * amount * 0.2);\n" +
                "    color += texture2D(uTo, uv + dir * amount * 0.4);\n" +
                "    color += texture2D(uTo, uv + dir * amount * 0.6);\n" +
                "    color += texture2D(uTo, uv + dir * amount * 0.8);\n" +
                "    color += texture2D(uTo, uv + dir * amount * 1.0);\n" +
                "    color += texture2D(uTo, uv - dir * amount * 0.2);\n" +
                "    color += texture2D(uTo, uv - dir * amount * 0.4);\n" +
                "    return color / 8.0;\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    vec2 uv = vTexCoord;\n" +
                "\n" +
                "    if (uProgress < 0.4) {\n" +
                "        // 第一段：from 从正常 → 放大拉远 + 逐渐模糊\n" +
                "        float phase = smoothEase(uProgress * 2.5);\n" +
                "\n" +
                "        // 放大：scale 1.0 → uZoomScale，UV 向内收缩模拟画面拉远放大\n" +
                "        float scale = 1.0 + (uZoomScale - 1.0) * phase;\n" +
                "        vec2 scaledUV = center + (uv - center) / scale;\n" +
                "\n" +
                "        // 放射状模糊强度增大\n" +
                "        float blur = uBlurStrength * phase;\n" +
                "        gl_FragColor = radialBlurFrom(scaledUV, blur);\n" +
                "    } else {\n" +
                "        // 第二段：to 从放大 → 缩小恢复正常 + 逐渐清晰\n" +
                "        float phase = smoothEase((uProgress - 0.4) * (1.0 / 0.6));\n" +
                "\n" +
                "        // 缩小还原：scale uZoomScale → 1.0\n" +
                "        float scale = uZoomScale - (uZoomScale - 1.0) * phase;\n" +
                "        vec2 scaledUV = center + (uv - center) / scale;\n" +
                "\n" +
                "        // 放射状模糊强度减小（清晰化）\n" +
                "        float blur = uBlurStrength * (1.0 - phase);\n" +
                "        gl_FragColor = radialBlurTo(scaledUV, blur);\n" +
                "    }\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Uploaded each frame after glUseProgram in draw. The names must match those declared in
        // fragmentSource, or the location is −1 and the write is ignored.
        int pZoomScale = GLES20.glGetUniformLocation(program, "uZoomScale");
        GLES20.glUniform1f(pZoomScale, zoomScale);
        int pBlurStrength = GLES20.glGetUniformLocation(program, "uBlurStrength");
        GLES20.glUniform1f(pBlurStrength, blurStrength);
    }
}
