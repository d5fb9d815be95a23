/*
 * Callback contract for a drag gesture: progress reported by index and two fractions, then a
 * release.
 */
package app.popup2;

public interface DragListener {

  /**
   * 拖拽中
   */
  void onDrag(int index, float fraction, float fraction2);

  void onRelease();
}
