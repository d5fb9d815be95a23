/*
 * Replaces the outgoing frame with the incoming one inside a hard-edged circle centred on the
 * frame, whose radius grows linearly with uProgress. It needs no uniforms beyond those
 * GlTransition provides, so setUniforms is not overridden.
 */
package app.transition;

/**
 * 圆形转场效果
 */
public class CircleTransition extends GlTransition {

    public CircleTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // The radius factor 0.71 just exceeds the corner distance of about 0.7071, so at progress
        // 1 every pixel takes the to frame. At progress 0.5 the radius is 0.355, with no soft
        // edge.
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
                "    vec2 center = vec2(0.5, 0.5);\n" +
                "    float distance = length(uv - center);\n" +
                "    float radius = uProgress * 0.71;  // sqrt(0.5)\n" +
                "    \n" +
                "    return distance > radius ? getFromColor(uv) : getToColor(uv);\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }
}
