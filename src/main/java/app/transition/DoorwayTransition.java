/*
 * Opens the outgoing frame like two doors parting from the vertical center line. Behind them the
 * incoming frame grows from a third of full size, with a faded mirror image of it below on black.
 * transition picks a door pixel first, then the incoming frame, then the reflection background.
 * setUniforms fixes reflection at 0.4, perspective at 0.4 and depth at 3.
 */
package app.transition;

import android.opengl.GLES20;

/**
 * 门道转场效果
 */
public class DoorwayTransition extends GlTransition {

    public DoorwayTransition(int width, int height) {
        super(width, height);
    }

    @Override
    public String fragmentSource() {
        // pfr starts at (-1,-1), so it fails inBounds unless the pixel lies outside the slit,
        // where 2|x-0.5| exceeds progress. For example, at progress 0.5 and x 0.9, middleSlit is
        // 0.3, pfr.x is 0.65, and d is 1/(1+0.4*0.5*0.7), about 0.877, which rescales y about d/2.
        // size runs from depth 3 at progress 0 to 1 at progress 1, so at first only p in about 1/3
        // to 2/3 maps into the to frame. inBounds is strict, so coordinates of exactly 0 or 1 fall
        // through. bgColor flips pto vertically via project and adds the to frame onto black,
        // faded by reflection*(1-y).
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "uniform samplerExternalOES uFrom;\n" +
                "uniform samplerExternalOES uTo;\n" +
                "uniform float uProgress;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform float reflection; // = 0.4\n" +
                "uniform float perspective; // = 0.4\n" +
                "uniform float depth; // = 3\n" +
                "\n" +
                "const vec4 black = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "const vec2 boundMin = vec2(0.0, 0.0);\n" +
                "const vec2 boundMax = vec2(1.0, 1.0);\n" +
                "\n" +
                "const float smoothness = 0.5;\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "\n" +
                "vec4 getFromColor(vec2 uv) {\n" +
                "    return texture2D(uFrom, uv);\n" +
                "}\n" +
                "\n" +
                "vec4 getToColor(vec2 uv) {\n" +
                "    return texture2D(uTo, uv);\n" +
                "}\n" +
                "\n" +
                "bool inBounds (vec2 p) {\n" +
                "  return all(lessThan(boundMin, p)) && all(lessThan(p, boundMax));\n" +
                "}\n" +
                "\n" +
                "vec2 project (vec2 p) {\n" +
                "  return p * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n" +
                "}\n" +
                "\n" +
                "vec4 bgColor (vec2 p, vec2 pto) {\n" +
                "  vec4 c = black;\n" +
                "  pto = project(pto);\n" +
                "  if (inBounds(pto)) {\n" +
                "    c += mix(black, getToColor(pto), reflection * mix(1.0, 0.0, pto.y));\n" +
                "  }\n" +
                "  return c;\n" +
                "}\n" +
                "\n" +
                "vec4 transition(vec2 p) {\n" +
                "  vec2 pfr = vec2(-1.), pto = vec2(-1.);\n" +
                "  float middleSlit = 2.0 * abs(p.x-0.5) - uProgress;\n" +
                "  if (middleSlit > 0.0) {\n" +
                "    pfr = p + (p.x > 0.5 ? -1.0 : 1.0) * vec2(0.5*uProgress, 0.0);\n" +
                "    float d = 1.0/(1.0+perspective*uProgress*(1.0-middleSlit));\n" +
                "    pfr.y -= d/2.;\n" +
                "    pfr.y *= d;\n" +
                "    pfr.y += d/2.;\n" +
                "  }\n" +
                "  float size = mix(1.0, depth, 1.-uProgress);\n" +
                "  pto = (p + vec2(-0.5, -0.5)) * vec2(size, size) + vec2(0.5, 0.5);\n" +
                "  if (inBounds(pfr)) {\n" +
                "    return getFromColor(pfr);\n" +
                "  }\n" +
                "  else if (inBounds(pto)) {\n" +
                "    return getToColor(pto);\n" +
                "  }\n" +
                "  else {\n" +
                "    return bgColor(p, pto);\n" +
                "  }}\n" +
                "\n" +
                "void main() {\n" +
                "    gl_FragColor = transition(vTexCoord);\n" +
                "}";
    }

    @Override
    public void setUniforms() {
        // These three values drive the door squash, the starting zoom-out of the incoming frame
        // and the reflection strength.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "reflection"), 0.4f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "perspective"), 0.4f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "depth"), 3.0f);
    }
}
