package com.dalterex.base.widget.verify;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.base.R;

/** The resend button of the verify code views: after a request it shows the seconds left, disabled, until it can be used again. */
final class ResendCountdown implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView button;
    private int secondsLeft;

    ResendCountdown(TextView button) {
        this.button = button;
    }

    void start(int seconds) {
        handler.removeCallbacks(this);
        secondsLeft = seconds;
        run();
    }

    void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (secondsLeft > 0) {
            button.setEnabled(false);
            button.setText(button.getContext().getString(R.string.verify_code_resend_countdown, secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        } else {
            button.setEnabled(true);
            button.setText(R.string.verify_code_resend);
        }
    }
}
