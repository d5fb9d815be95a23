/*
 * Fades through black: the first half of the progress range darkens the outgoing frame to black,
 * and the second half brings the incoming frame up from black. All the work happens in the
 * fragment shader. Both external textures are sampled for every pixel, but only one of them is
 * used, and the class sets no uniforms of its own.
 */
package app.transition;

public class FlashBlackTransition extends GlTransition {

    public FlashBlackTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // phase rescales each half of uProgress to 0..1. For example, uProgress 0.25 gives phase
        // 0.5 and outputs from*0.5, and uProgress 0.75 also gives phase 0.5 and outputs to*0.5. At
        // exactly 0.5 the output is black, and alpha is scaled along with RGB.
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
                        "    float phase = uProgress < 0.5 ? uProgress * 2.0 : (uProgress - 0.5) * 2.0;\n" +
                        "    \n" +
                        "    vec4 fromColor = getFromColor(uv);\n" +
                        "    vec4 toColor = getToColor(uv);\n" +
                        "    \n" +
                        "    if (uProgress < 0.5) {\n" +
                        "        // 0~0.5: from变黑\n" +
                        "        float darken = phase; // 0->1\n" +
                        "        return fromColor * (1.0 - darken);\n" +
                        "    } else {\n" +
                        "        // 0.5~1: to从黑色恢复\n" +
                        "        float lighten = phase; // 0->1\n" +
                        "        return toColor * lighten;\n" +
                        "    }\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_FragColor = transition(vTexCoord);\n" +
                        "}";
    }

    @Override
    public void setUniforms() {

    }
}
