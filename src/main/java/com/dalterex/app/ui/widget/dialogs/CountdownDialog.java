package com.dalterex.app.ui.widget.dialogs;

import android.app.Activity;

import ui.dialog.DefaultDialog;

/**
 * A question with two answers that answers itself when its countdown runs out. The confirm
 * button shows the seconds left; the cancel button closes the dialog (onCancel), the confirm
 * button confirms (onConfirm(true)), and the end of the countdown confirms unanswered
 * (onConfirm(false)).
 */
public class CountdownDialog extends DefaultDialog {

    public interface CountdownListener {
        void onCancel();

        void onConfirm(boolean result);

        void onTick(int seconds);
    }

    private final Activity activity;
    private final int seconds;
    private final CountdownListener listener;
    private String confirmText = "";
    private boolean answered;

    public CountdownDialog(Activity activity, int seconds, CountdownListener listener) {
        super(activity, "countdown_dialog");
        this.activity = activity;
        this.seconds = seconds;
        this.listener = listener;
        initCompactLayout(ButtonLayout.TWO_BUTTON_VIEW);
        setFirstButtonListener(v -> {
            answered = true;
            dismiss();
            listener.onCancel();
        });
        setSecondButtonListener(v -> {
            answered = true;
            dismiss();
            listener.onConfirm(true);
        });
    }

    public void setTitleText(String title) {
        setInfoText(title);
    }

    public void setConfirmText(String text) {
        confirmText = text;
        setSecondButtonText(text);
    }

    public void setCancelText(String text) {
        setFirstButtonText(text);
    }

    public void showCountdown() {
        showWithCountdown(activity, seconds, 1000, second -> {
            if (answered) {
                return;
            }
            int left = (Integer) second;
            listener.onTick(left);
            setSecondButtonText(confirmText + " (" + left + "s)");
            if (left <= 0) {
                answered = true;
                listener.onConfirm(false);
            }
        });
    }
}
