/*
 * Cross-fades two external-OES frames through a radial zoom blur whose focus drifts horizontally
 * across the middle of the frame. For each pixel the shader sums weighted samples along the line
 * from that pixel to the moving center, and each sample is itself a from/to blend. setUniforms
 * supplies the blur strength as a fixed 0.4.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 交叉缩放转场效果
 */
public class CrossZoomTransition extends GlTransition {

    public CrossZoomTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // Center x runs linearly from 0.25 to 0.75. dissolve follows an exponential ease: 0 at
        // progress 0, 0.5 at 0.5 and 1 at 1. With duration 0.5, Sinusoidal_easeInOut gives
        // strength*(1-cos(2πp))/2, so the blur length is 0 at both ends and 0.4 at progress 0.5.
        // The loop takes 41 samples at percent (t+offset)/40, weighted by 4(p-p²) so the heaviest
        // lie midway to the center, then divides by the weight sum. offset is a per-pixel hash in
        // [0,1) that jitters the sample positions, and the output alpha is forced to 1.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float strength; // = 0.4\n" +
                "\n" +
                "const float PI = 3.141592653589793;\n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "\n" +
                "float Linear_ease(in float begin, in float change, in float duration, in float time) {\n" +
                "    return change * time / duration + begin;\n" +
                "}\n" +
                "\n" +
                "float Exponential_easeInOut(in float begin, in float change, in float duration, in float time) {\n" +
                "    if (time == 0.0)\n" +
                "        return begin;\n" +
                "    else if (time == duration)\n" +
                "        return begin + change;\n" +
                "    time = time / (duration / 2.0);\n" +
                "    if (time < 1.0)\n" +
                "        return change / 2.0 * pow(2.0, 10.0 * (time - 1.0)) + begin;\n" +
                "    return change / 2.0 * (-pow(2.0, -10.0 * (time - 1.0)) + 2.0) + begin;\n" +
                "}\n" +
                "\n" +
                "float Sinusoidal_easeInOut(in float begin, in float change, in float duration, in float time) {\n" +
                "    return -change / 2.0 * (cos(PI * time / duration) - 1.0) + begin;\n" +
                "}\n" +
                "\n" +
                "float rand (vec2 co) {\n" +
                "  return fract(sin(dot(co.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "vec3 crossFade(in vec2 uv, in float dissolve) {\n" +
                "    return mix(getFromColor(uv).rgb, getToColor(uv).rgb, dissolve);\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 uv) {\n" +
                "    vec2 texCoord = uv.xy / vec2(1.0).xy;\n" +
                "\n" +
                "    // Linear interpolate center across center half of the image\n" +
                "    vec2 center = vec2(Linear_ease(0.25, 0.5, 1.0, uProgress), 0.5);\n" +
                "    float dissolve = Exponential_easeInOut(0.0, 1.0, 1.0, uProgress);\n" +
                "\n" +
                "    // Mirrored sinusoidal loop. 0->strength then strength->0\n" +
                "    float strengthValue = Sinusoidal_easeInOut(0.0, strength, 0.5, uProgress);\n" +
                "\n" +
                "    vec3 color = vec3(0.0);\n" +
                "    float total = 0.0;\n" +
                "    vec2 toCenter = center - texCoord;\n" +
                "\n" +
                "    /* randomize the lookup values to hide the fixed number of samples */\n" +
                "    float offset = rand(uv);\n" +
                "\n" +
                "    for (float t = 0.0; t <= 40.0; t++) {\n" +
                "        float percent = (t + offset) / 40.0;\n" +
                "        float weight = 4.0 * (percent - percent * percent);\n" +
                "        color += crossFade(texCoord + toCenter * percent * strengthValue, dissolve) * weight;\n" +
                "        total += weight;\n" +
                "    }\n" +
                "    return vec4(color / total, 1.0);\n" +
                "}\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // Only strength is set, and it scales the peak sample spread. A value of 0 puts every
        // sample at the pixel itself, leaving a plain cross-fade.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "strength"), 0.4f);
    }
}
