/*
 * Holds the saved path of one sampled frame; its bitmap field starts null.
 */
package app.analysis;

import android.graphics.Bitmap;

public class FrameResult {
	public String path;
	public Bitmap bitmap;

	public FrameResult(String bitmapFilePath) {
		this.path = bitmapFilePath;
	}
}
