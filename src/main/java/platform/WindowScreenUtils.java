/*
 * Screen geometry helpers for AWT windows. One method gives the combined bounds of all screens,
 * another the top-left corner of the usable area on a window's screen. The maximize-related
 * methods return fixed values or ignore their arguments.
 */
package platform;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

public abstract class WindowScreenUtils {
	public static Rectangle getScreensBounds() {
		Rectangle bounds = new Rectangle();
		GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (GraphicsDevice screen : localGraphicsEnvironment.getScreenDevices()) {
			bounds = bounds.union(screen.getDefaultConfiguration().getBounds());
		}
		return bounds;
	}

	public static Point getWindowOrigin(Window window) {
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		Rectangle bounds = gc.getBounds();
		Insets insets = window.getToolkit().getScreenInsets(gc);
		// Insets exclude screen edges taken by panels. For example, a screen at x=1920 with a
		// 30-pixel top inset and no left inset gives (1920, 30).
		int screenX = bounds.x + insets.left;
		int screenY = bounds.y + insets.top;
		return new Point(screenX, screenY);
	}

	public static Rectangle getMaximizedBounds(Window window) {
		return null;
	}

	public static boolean isMaximizeSupported(Window window) {
		return true;
	}

	public static void setMaximizedBounds(Window window, Rectangle bounds) {
	}
}
