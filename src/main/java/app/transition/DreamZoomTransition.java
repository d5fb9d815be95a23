/*
 * Blends two external video frames through a zoom and spin that runs out and back. It switches
 * from uFrom to uTo at uProgress 0.5 and brightens toward that switch. fragmentSource gives the
 * shader text, and setUniforms fills its rotation, scale and ratio on the program held by
 * GlTransition.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 梦幻缩放转场效果
 */
public class DreamZoomTransition extends GlTransition {

    public DreamZoomTransition(int width, int height) {
        super(width, height);
    }

    /**
     * phase runs from 0 to 1 within each half. At uProgress 0.25 it is 0.5, so newScale = mix(1.0,
     * 1.2, 0.5) = 1.1 and 0.5 is added to every colour channel. Just past 0.5, the To frame starts
     * at the full 1.2 zoom with the full 1.0 added. Dividing p by newScale pulls samples toward
     * the centre, which magnifies the frame.
     */
    @Override
    public String fragmentSource() {
        // Both frames are rotated and scaled about the centre; the effect peaks at the middle
        // of the transition, where From hands over to To.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float rotation;\n" +
                "uniform float scale;\n" +
                "uniform vec2 ratio;\n" +
                "void main() {\n" +
                "    float phase = uProgress < 0.5 ? uProgress * 2.0 : (uProgress - 0.5) * 2.0;\n" +
                "    float angleOffset = uProgress < 0.5 ? mix(0.0, rotation * 0.0174533, phase) : mix(-rotation * 0.0174533, 0.0, phase);\n" +
                "    float newScale = uProgress < 0.5 ? mix(1.0, scale, phase) : mix(scale, 1.0, phase);\n" +
                "    vec2 center = vec2(0.0, 0.0);\n" +
                "    vec2 p = (vTexCoord - vec2(0.5, 0.5)) / ratio;\n" +
                "    float angle = atan(p.y, p.x) + angleOffset;\n" +
                "    float dist = distance(center, p);\n" +
                "    p.x = cos(angle) * dist * ratio.x / newScale;\n" +
                "    p.y = sin(angle) * dist * ratio.y / newScale;\n" +
                "    vec2 uv = p + vec2(0.5, 0.5);\n" +
                "    vec4 c = uProgress < 0.5 ? texture2D(uFrom, uv) : texture2D(uTo, uv);\n" +
                "    gl_FragColor = c + (uProgress < 0.5 ? mix(0.0, 1.0, phase) : mix(1.0, 0.0, phase));\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "rotation"), 6.0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "scale"), 1.2f);
        // With ratio (1, 1), the division by ratio and the later multiplication cancel, so the
        // zoom and spin act evenly in texture space.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "ratio"), 1.0f, 1.0f);
    }
}
