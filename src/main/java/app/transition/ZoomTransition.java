package app.transition;

/**
 * 缩放过渡动画
 */
public class ZoomTransition extends GlTransition {
    public ZoomTransition(int width, int height) {
        super(width, height);
    }

    /**
     * Scale rises linearly from 1.0 to 1.5 with no easing. Where the scaled UV is outside 0..1,
     * uTo is shown unscaled, but with scale of at least 1 the scaled UV stays inside the frame for
     * any UV in range. Inside, the magnified from frame is blended with the unscaled to frame by
     * progress, so at progress 1 the result is uTo at its normal size.
     */
    @Override
    public String fragmentSource() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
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
                "    float scale = 1.0 + uProgress * 0.5;\n" +
                "    vec2 center = vec2(0.5, 0.5);\n" +
                "    vec2 scaledUV = center + (uv - center) / scale;\n" +
                "    \n" +
                "    if (scaledUV.x < 0.0 || scaledUV.x > 1.0 || scaledUV.y < 0.0 || scaledUV.y > 1.0) {\n" +
                "        return getToColor(uv);\n" +
                "    }\n" +
                "    \n" +
                "    vec4 fromColor = getFromColor(scaledUV);\n" +
                "    vec4 toColor = getToColor(uv);\n" +
                "    \n" +
                "    return mix(fromColor, toColor, uProgress);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }
}
