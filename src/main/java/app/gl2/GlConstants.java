/*
 * Collects OpenGL ES enum values behind static fields and getters. Most come from GlEnumLookup.of
 * applied to a GLES constant; one, zero, viewport, nearest and linear are literals, and
 * clampToEdge takes the GLES32 constant directly. All values are fixed once class initialization
 * finishes.
 */
package app.gl2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES32;

import gl.GlEnumLookup;

public abstract class GlConstants {
    public static final int one = 1;
    public static final int zero = 0;
    public static final int shaderStorageBuffer = GlEnumLookup.of(37074);
    public static final int viewport = 2978;
    public static final int unsignedByte = GlEnumLookup.of(GLES20.GL_UNSIGNED_BYTE);
    public static final int floatType = GlEnumLookup.of(GLES32.GL_FLOAT);
    public static final int rgba = GlEnumLookup.of(GLES20.GL_RGBA);
    public static final int triangles = GlEnumLookup.of(GLES32.GL_TRIANGLES);
    public static final int triangleFan = GlEnumLookup.of(GLES20.GL_TRIANGLE_FAN);
    public static final int triangleStrip = GlEnumLookup.of(GLES32.GL_TRIANGLE_STRIP);
    public static final int texture0 = GlEnumLookup.of(GLES20.GL_TEXTURE0);
    /**
     * Built from the external OES texture target, not the plain 2D target, despite the name.
     */
    public static final int texture2d = GlEnumLookup.of(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    public static final int minFilter = GlEnumLookup.of(GLES20.GL_TEXTURE_MIN_FILTER);
    public static final int magFilter = GlEnumLookup.of(GLES20.GL_TEXTURE_MAG_FILTER);
    public static final int wrapS = GlEnumLookup.of(GLES20.GL_TEXTURE_WRAP_S);
    public static final int wrapT = GlEnumLookup.of(GLES20.GL_TEXTURE_WRAP_T);
    public static final int vertexShader = GlEnumLookup.of(GLES20.GL_VERTEX_SHADER);
	public static final int fragmentShader;
    /**
     * Kept as floats and returned as floats by getNearest and getLinear.
     */
    public static final float nearest;
    public static final float linear;
	public static final int framebuffer;
	public static final int framebufferComplete;
	public static final int colorAttachment0;
    public static final int programParam;
    public static final int linkStatus;

	static {
		fragmentShader = GlEnumLookup.of(GLES20.GL_FRAGMENT_SHADER);
		// Unlike its neighbours, this value is not passed through GlEnumLookup.of.
		clampToEdge = GLES32.GL_CLAMP_TO_EDGE;
		nearest = 9728.0F;
		linear = 9729.0F;
		framebuffer = GlEnumLookup.of(GLES20.GL_FRAMEBUFFER);
	    framebufferComplete = GlEnumLookup.of(GLES20.GL_FRAMEBUFFER_COMPLETE);
	    colorAttachment0 = GlEnumLookup.of(GLES20.GL_COLOR_ATTACHMENT0);
	    // programParam is looked up from GL_COMPILE_STATUS, so getProgramParam returns the
	    // compile-status value.
	    programParam = GlEnumLookup.of(GLES30.GL_COMPILE_STATUS);
	    linkStatus = GlEnumLookup.of(GLES30.GL_LINK_STATUS);
	}

	/**
	 * A blank final, so it must be assigned exactly once, which the static block above does.
	 */
	public static final int clampToEdge;

	public static final int getClampToEdge() {
		return clampToEdge;
	}

	public static final int getProgramParam() {
		return programParam;
	}

	public static final int getFloatType() {
		return floatType;
	}

	public static final int getFragmentShader() {
		return fragmentShader;
	}

	public static final float getLinear() {
		return linear;
	}

	public static final int getLinkStatus() {
		return linkStatus;
	}

	public static final float getNearest() {
		return nearest;
	}

	public static final int getZero() {
		return zero;
	}

	public static final int getTexture0() {
		return texture0;
	}

	public static final int getTexture2d() {
		return texture2d;
	}

	public static final int getMagFilter() {
		return magFilter;
	}

	public static final int getMinFilter() {
		return minFilter;
	}

	public static final int getWrapS() {
		return wrapS;
	}

	public static final int getWrapT() {
		return wrapT;
	}

	public static final int getTriangleStrip() {
		return triangleStrip;
	}

	public static final int getOne() {
		return one;
	}

	public static final int getVertexShader() {
		return vertexShader;
	}

}
