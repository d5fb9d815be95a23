/*
 * Configures a SwipeDismissBehavior when constructed and routes touches on a snackbar to
 * SnackbarManager. A press inside the child pauses the timeout, and a release or cancel restores
 * it.
 */
package app.snackbar;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarSwipeHelper {

    public SnackbarSwipeHelper(SwipeDismissBehavior swipeDismissBehavior) {
        // Fading starts once the swipe covers 10% of the view width and completes at 60%.
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        // 0 is SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, so only start-to-end swipes
        // dismiss.
        swipeDismissBehavior.setSwipeDirection(0);
    }

    /**
     * Returns true if the given view wraps Snackbar's content.
     */
    public boolean isSnackbarView(View view) {
        return view instanceof BaseTransientBottomBar.SnackbarBaseLayout;
    }

    /**
     * Pause/resume the timeout if user is interacting with the Snackbar.
     */
    public void handleTouch(CoordinatorLayout parent, View child, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the child leaves the timeout running, while up and cancel
                // restore it wherever they land; both calls pass a null listener.
                if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                    SnackbarManager.getInstance().pauseTimeout(null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SnackbarManager.getInstance().restoreTimeout(null);
                break;
            default:
                break;
        }
    }
}
