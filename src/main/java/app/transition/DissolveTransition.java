/*
 * Dissolves the outgoing frame into the incoming one pixel by pixel, in a fixed pseudo-random
 * order, and needs no extra uniforms.
 */
package app.transition;

/**
 * 溶解转场效果
 */
public class DissolveTransition extends GlTransition {

    public DissolveTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // random hashes the texture coordinate to a value in [0,1) that never changes for a given
        // pixel, so a pixel that has switched to the to frame stays switched as progress rises.
        // The threshold is uProgress itself, with a hard switch and no blending. At progress 0 no
        // noise lies below it, so from shows, and at progress 1 all noise does, so to fills the
        // frame.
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
                "float random(vec2 co) {\n" +
                "    return fract(sin(dot(co.xy, vec2(12.9898, 78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 uv) {\n" +
                "    float noise = random(uv);\n" +
                "    float threshold = uProgress;\n" +
                "    \n" +
                "    if (noise < threshold) {\n" +
                "        return getToColor(uv);\n" +
                "    } else {\n" +
                "        return getFromColor(uv);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }
}
