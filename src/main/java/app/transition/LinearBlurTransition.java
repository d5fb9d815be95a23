/*
 * Cross-fades two external video frames while blurring both, with uProgress used directly as the
 * mix weight of uTo. fragmentSource gives the shader text, and setUniforms sets intensity, which
 * scales the blur spread.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 线性模糊转场效果
 */
public class LinearBlurTransition extends GlTransition {

    public LinearBlurTransition(int width, int height) {
        super(width, height);
    }

    /**
     * disp is zero at uProgress 0 and 1 and peaks at 0.5 as intensity * 0.5. With intensity 0.1
     * and uProgress 0.25, disp = 0.1 * 0.25 = 0.025. Each frame is averaged over a 6 by 6 grid of
     * 36 samples, offset by disp times grid steps from -0.5 to about 0.33.
     */
    @Override
    public String fragmentSource() {
        // Both frames are blurred along a line; the blur grows toward the middle of the
        // transition and the mix goes from From to To.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float intensity;\n" +
                "const int passes = 6;\n" +
                "void main() {\n" +
                "    vec4 c1 = vec4(0.0);\n" +
                "    vec4 c2 = vec4(0.0);\n" +
                "    float disp = intensity * (0.5 - distance(0.5, uProgress));\n" +
                "    for (int xi = 0; xi < passes; xi++) {\n" +
                "        float x = float(xi) / float(passes) - 0.5;\n" +
                "        for (int yi = 0; yi < passes; yi++) {\n" +
                "            float y = float(yi) / float(passes) - 0.5;\n" +
                "            vec2 v = vec2(x, y);\n" +
                "            c1 += texture2D(uFrom, vTexCoord + disp * v);\n" +
                "            c2 += texture2D(uTo, vTexCoord + disp * v);\n" +
                "        }\n" +
                "    }\n" +
                "    c1 /= float(passes * passes);\n" +
                "    c2 /= float(passes * passes);\n" +
                "    gl_FragColor = mix(c1, c2, uProgress);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "intensity"), 0.1f);
    }
}
