package com.dalterex.base.widget.verify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalterex.app.ui.widget.verify.VerifyInputView;
import com.dalterex.base.R;
import com.dalterex.base.databinding.WidgetVerifyCodeLayoutBinding;

/**
 * The panel where the user types a code sent to their phone or mail: it names where the code
 * went, takes the code in one box per digit, and offers a resend once its countdown ran out.
 */
public class VerifyCodeView extends LinearLayout {
    public static final int CODE_LENGTH = 6;

    public interface Callback {
        void onCodeComplete(VerifyCodeView parent, String code);

        void onResend(VerifyCodeView parent);
    }

    private final WidgetVerifyCodeLayoutBinding binding;
    private Callback callback;

    private final ResendCountdown countdown;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = WidgetVerifyCodeLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        countdown = new ResendCountdown(binding.tvReverify);
        binding.tvReceiveTipsTitle.setVisibility(View.GONE);
        binding.tvReverify.setOnClickListener(v -> {
            if (callback != null) {
                callback.onResend(this);
            }
        });
        binding.vcView.setVerifyCode(CODE_LENGTH, (views, code) -> {
            if (callback != null && code.length() == CODE_LENGTH) {
                callback.onCodeComplete(this, code);
            }
        });
    }

    public void setAdapter(Callback callback) {
        this.callback = callback;
    }

    /** Shows where the code was sent, clears the boxes and starts the resend countdown. */
    public void setUsername(String username, int seconds) {
        binding.tvCodeHint.setText(getContext().getString(R.string.verify_code_sent_to, username));
        showError(false);
        binding.vcView.clearCode();
        countdown.start(seconds);
    }

    /** A wrong code: the boxes are cleared and the error shown; false hides the error. */
    public void showError(boolean error) {
        if (error) {
            binding.vcView.clearCode();
            binding.tvReceiveTipsTitle.setText(R.string.vcode_not_correct);
        }
        binding.tvReceiveTipsTitle.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    public void release() {
        countdown.stop();
        binding.vcView.removeWatchers();
    }
}
