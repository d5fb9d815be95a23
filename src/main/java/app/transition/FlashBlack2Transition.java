/*
 * Flashes black around a partly masked view of the outgoing frame. The output is black before
 * progress 0.2 and from 0.8 on. Between those points the from frame shows, with its right side
 * darkened by a ramp and then solid black. The incoming texture uTo is never sampled, and
 * setUniforms passes gradientRatio, the width of that right-hand band.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 闪黑转场效果2 - 带渐变遮罩
 * 时间轴：
 * - 0~0.2: 全黑
 * - 0.2~0.8: 左半边正常显示，右边0.5~0.75渐变，0.75~1.0全黑
 * - 0.8~1.0: 全黑
 */
public class FlashBlack2Transition extends GlTransition {
    /**
     * Fraction of the frame width covered by the ramp plus the black band, split half ramp and
     * half solid black. For example, 0.5 gives a ramp from 0.5 to 0.75 and black beyond it.
     */
    public final float gradientRatio; // 右侧过渡区域（渐变+全黑）占画面宽度的比例

    public FlashBlack2Transition(float gradientRatio, int width, int height) {
        super(width, height);
        this.gradientRatio = gradientRatio;
    }

    @Override
    public String fragmentSource() {
        // The ramp multiplies all four channels, alpha included, by 1-gradientPos. With ratio 0.5,
        // uv.x 0.625 gives gradientPos 0.5 and half brightness. With ratio 0 both bounds are 1,
        // and because the black test runs first, the ramp's division never sees a zero width.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float gradientRatio;\n" +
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
                "    vec4 fromColor = getFromColor(uv);\n" +
                "    \n" +
                "    if (uProgress < 0.2) {\n" +
                "        // 0~0.2: 全黑\n" +
                "        return vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "    } else if (uProgress < 0.8) {\n" +
                "        // 0.2~0.8: 左半边正常显示，右边0.5~0.75渐变，0.75~1.0全黑\n" +
                "        float gradientStart = 1.0 - gradientRatio; // 渐变起始位置（0.5）\n" +
                "        float blackStart = 1.0 - gradientRatio * 0.5; // 全黑起始位置（0.75）\n" +
                "        \n" +
                "        if (uv.x >= blackStart) {\n" +
                "            // 0.75~1.0: 全黑\n" +
                "            return vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "        } else if (uv.x >= gradientStart) {\n" +
                "            // 0.5~0.75: 渐变遮罩（从左到右：透明 -> 黑）\n" +
                "            float gradientPos = (uv.x - gradientStart) / (blackStart - gradientStart); // 0~1\n" +
                "            float alpha = 1.0 - gradientPos; // 从1（透明）到0（全黑）\n" +
                "            return fromColor * alpha;\n" +
                "        } else {\n" +
                "            // 0~0.5: 正常显示from视频\n" +
                "            return fromColor;\n" +
                "        }\n" +
                "    } else {\n" +
                "        // 0.8~1.0: 全黑\n" +
                "        return vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "gradientRatio"), gradientRatio);
    }
}
