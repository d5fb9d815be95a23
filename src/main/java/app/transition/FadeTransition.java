/*
 * Cross-fades the outgoing external-OES frame into the incoming one linearly by uProgress, and has
 * no uniforms of its own.
 */
package app.transition;

public class FadeTransition extends GlTransition {
    public FadeTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // mix weights the to frame by uProgress, so at 0.25 each pixel is 75% from and 25% to.
        // Values outside 0 to 1 are not clamped here, and mix extrapolates them.
        return
                "#extension GL_OES_EGL_image_external : require\n" +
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
                        "    return mix(getFromColor(uv), getToColor(uv), uProgress);\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_FragColor = transition(vTexCoord);\n" +
                        "}";
    }
}
