/*
 * Shows a modal progress dialog with a close icon, a title, a progress bar and a description,
 * sized from the screen width when it is built. Callers update progress and text through setters,
 * can switch it to a success state, and can close it after a delay with a timer that cancels
 * itself, dismisses the dialog and then notifies an optional listener. The close icon dismisses at
 * once and calls the separate dismissListener. Back closes it only when cancelable is set.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.Transformer;

import app.sysutil.TextViewDrawables;

import java.util.TimerTask;

public class OperateProgressDialog extends Dialog {
    /**
     * Mirror of the last value passed to setProgress; getProgress returns this rather than reading
     * the bar.
     */
    public int progressValue;
    public android.content.Context context;
    public final View contentView;
    public final ImageView iconView;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final TextView descView;
    public DismissTimer dismissTimer;
    /**
     * Seconds used by dismissAfterDelay.
     */
    public int dismissDelay = 1;
    public int maxProgress = 100;
    public boolean cancelable = false;
    public Transformer dismissListener;

    public OperateProgressDialog(android.content.Context context) {
        super(context, BaseResources.style.widget_dialog_style);
        this.context = context;
        contentView = getLayoutInflater().inflate(BaseResources.layout.dialog_progress_operate_layout, null);

        iconView = (ImageView) contentView.findViewById(BaseResources.id.btn_close_dialog);
        titleView = (TextView) contentView.findViewById(BaseResources.id.progress_title);
        progressBar = (ProgressBar) contentView.findViewById(BaseResources.id.progressBar);
        descView = (TextView) contentView.findViewById(BaseResources.id.progress_desc);
        iconView.setOnClickListener(this::onCloseClick);
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        int w = 0;
        // Landscape uses half the screen width and other orientations use 70%; e.g. 1080 px
        // portrait gives 756. The height wraps content.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = (int) (dm.widthPixels * 0.5f);
        } else {
            w = (int) (dm.widthPixels * 0.7);
        }
        setSize(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
    }

    public void setSize(int width, int height) {
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    public final void startDismissTimer(int delay, Transformer listener) {
        // Cancels any earlier timer so only one delayed dismiss is pending.
        cancelDismissTimer();
        dismissTimer = new DismissTimer("dismiss_timer", listener);
        dismissTimer.scheduleDismiss(delay);

    }

    public final void cancelDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        progressBar.setMax(maxProgress);
    }

    public void setProgress(int progress) {
        this.progressValue = progress;
        progressBar.setProgress(progress);
    }

    public void setProgressWithTitle(int progress, String title) {
        setProgress(progress);
        titleView.setText(title);
    }

    public void showSuccessRes(int res) {
        showSuccess(context.getString(res));
    }

    /**
     * Hides the close icon and shows the ok drawable beside an empty title, with the message in
     * the description.
     */
    public void showSuccess(String msg) {
        iconView.setVisibility(View.GONE);
        TextViewDrawables.setLeftDrawable(context, titleView, BaseResources.drawable.v_nav_icon_ok);
        titleView.setText("");
        descView.setText(msg);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setDescText(String desc) {
        descView.setText(desc);
    }

    public void setCloseVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismissAfterDelay() {
        dismissAfterDelay(null);
    }

    public void dismissAfterDelay(Transformer listener) {
        startDismissTimer(dismissDelay, listener);
    }

    public int getProgress() {
        return progressValue;
    }

    public final void onCloseClick(View v) {
        // The dialog is dismissed first, and then the listener is called with null.
        dismiss();
        if (dismissListener != null) {
            dismissListener.transform(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless cancelable is true, because super is never called.
        if (cancelable) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setDismissListener(Transformer listener) {
        dismissListener = listener;
    }

    public final class DismissTimer extends NamedTimer {
        public final Transformer listener;

        public DismissTimer(String name, Transformer listener) {
            super(name);
            this.listener = listener;
        }

        public final void scheduleDismiss(int delay) {
            schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread: the timer clears itself through the outer field
                    // before dismissing, and the listener is then called on this same background
                    // thread.
                    cancelDismissTimer();
                    dismiss();
                    if (listener != null) {
                        listener.transform(null);
                    }
                }
            }, delay * 1000L);
        }
    }

}
