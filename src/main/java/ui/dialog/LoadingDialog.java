/*
 * Builds its layout in code: a centred vertical column with a spinner and a white message on a
 * translucent black panel, inside a transparent window. A timeout and an optional countdown run on
 * one main-thread Handler. startTimeout clears both before posting again, and dismiss clears them
 * together with any delayed show, so none of these tasks outlives the dialog. Most show variants
 * route to showForSeconds, while showLoading shows at once with no timeout.
 */
package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal wait dialog: a spinner and a message, dismissed by the caller or after a timeout.
 */
public class LoadingDialog extends DefaultDialog {

    public TextView messageView;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable timeoutTask = this::dismissSafely;
    /** With the countdown on, the message is followed by the seconds left until the timeout. */
    public boolean countdown;
    public CharSequence baseMessage;
    public int secondsLeft;
    public Runnable pendingShow;
    /**
     * With 3 seconds, the runs at 0, 1 and 2 seconds show (3s), (2s) and (1s). The run that finds
     * secondsLeft at 0 stops reposting, and the timeout dismisses the dialog at 3 seconds.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                return;
            }
            messageView.setText(baseMessage + " (" + secondsLeft + "s)");
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public LoadingDialog(Context context, CharSequence message, boolean cancelable) {
        super(context, "LoadingDialog");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels with the screen density, for example 32 pixels at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        // Kept in step with the cancelable flag, as setNotCancelable also does.
        dismissOnBack = cancelable;
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog create(Context context, CharSequence message, boolean cancelable) {
        return new LoadingDialog(context, message, cancelable);
    }

    public static LoadingDialog createLoadingDialog(Context context, CharSequence message, boolean cancelable) {
        return create(context, message, cancelable);
    }

    public static LoadingDialog newInstance(Context context, CharSequence message, boolean cancelable) {
        return create(context, message, cancelable);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the dialog unless the activity is going away, and dismisses it after the given seconds
     * (0 or less: no timeout).
     */
    public void showForSeconds(Activity activity, int seconds) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        show();
        startTimeout(activity, seconds);
    }

    /** Neither back nor a touch outside closes the dialog; only dismiss does. */
    public void setNotCancelable() {
        setCancelable(false);
        dismissOnBack = false;
    }

    /**
     * Shows the dialog after delayMs unless it is dismissed before, so that short work does not
     * flash it; it stays until dismissed.
     */
    public void showDelayed(Activity activity, int delayMs) {
        // Calling again drops the show that is still waiting, so the delay restarts from this
        // call.
        handler.removeCallbacks(pendingShow);
        // Showing with 0 seconds runs startTimeout, which removes any timeout or countdown set
        // earlier, so a delayed show stays until dismissed.
        pendingShow = () -> showForSeconds(activity, 0);
        handler.postDelayed(pendingShow, delayMs);
    }

    public void showLoading() {
        show();
    }

    public void showWithTimeout(Activity activity, int seconds) {
        showForSeconds(activity, seconds);
    }

    public void showOn(Activity activity, int seconds) {
        showForSeconds(activity, seconds);
    }

    public void showOn(Activity activity) {
        showForSeconds(activity, 0);
    }

    public void showFor(Activity activity, int seconds) {
        showForSeconds(activity, seconds);
    }

    /** Turns the countdown on for the timeouts started after this call. */
    public void enableCountdown() {
        countdown = true;
        // The text is captured now, and the countdown writes this base text each second, so a
        // later setMessage is overwritten while a countdown runs.
        baseMessage = messageView.getText();
    }

    public void startTimeout(Activity activity, int seconds) {
        // Clearing both tasks first means a second call restarts the timer instead of adding a
        // second dismissal.
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(countdownTask);
        if (countdown && seconds > 0) {
            secondsLeft = seconds;
            handler.post(countdownTask);
        }
        if (seconds > 0) {
            // Multiplying by a long keeps large second counts from overflowing int.
            handler.postDelayed(timeoutTask, seconds * 1000L);
        }
    }

    public void dismissSafely() {
        // Only a showing dialog is dismissed, so the timeout does nothing to a dialog that was
        // never shown or is already gone.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A show still waiting is dropped, so dismissing before the showDelayed delay has passed
        // keeps the dialog from ever appearing.
        handler.removeCallbacks(pendingShow);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(countdownTask);
        super.dismiss();
    }
}
