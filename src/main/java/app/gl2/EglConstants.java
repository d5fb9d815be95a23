/*
 * Holds integer values for building EGL attribute lists and checking results, plus three EGL14
 * no-object sentinels wrapped once in the static initializer. The static accessors return the
 * fields unchanged.
 */
package app.gl2;

import android.opengl.EGL14;

public abstract class EglConstants {
	public static final PropertyReader noContext;
	public static final CameraClientSet noDisplay;
	public static final MigrationHelper noSurface;
	public static final int eglSuccessCode;
	public static final int none = 0x3038;
	public static final int widthAttr = 0x3057;
	public static final int heightAttr = 0x3056;
	public static final int drawAttr = 0x305A;
	public static final int readAttr = 0x3059;
	public static final int clientVersionAttr = 0x3098;
	public static final int openGlEs2Bit = 4;
	public static final int widthValue = 0x40;
	public static final int redSize = 0x3024;
	public static final int greenSize = 0x3023;
	public static final int blueSize = 0x3022;
	public static final int alphaSize = 0x3021;
	public static final int surfaceType = 0x3033;
	public static final int samplesCount = 0x04;
	static {
		 eglSuccessCode = 0x3000;
		 noContext = new PropertyReader(EGL14.EGL_NO_CONTEXT);
		 noDisplay = new CameraClientSet(EGL14.EGL_NO_DISPLAY);
		 noSurface = new MigrationHelper(EGL14.EGL_NO_SURFACE);

	}
	public static final int alphaSize2() {
		return alphaSize;
	}
	public static final int blueSize2() {
		return blueSize;
	}
	public static final int greenSize2() {
		return greenSize;
	}
	public static final int getNone() {
		return none;
	}
	public static final int openGlEs2Bit2() {
		return openGlEs2Bit;
	}
	public static final int getWidth() {
		return widthValue;
	}
	/**
	 * Returns success, which is 1, not eglSuccessCode.
	 */
	public static final int getSuccess() {
		return success;
	}
	public static final int redSize2() {
		return redSize;
	}
	/**
	 * Declared after the accessors that read it; as compile-time constants these are inlined, so
	 * the order has no effect.
	 */
	public static final int surfaceAttrib = 12352;
	public static final int success = 1;

	public static final int getSurfaceAttrib() {
		return surfaceAttrib;
	}
	public static final int surfaceType2() {
		return surfaceType;
	}
	public static final int getSamples() {
		return samplesCount;
	}
}
