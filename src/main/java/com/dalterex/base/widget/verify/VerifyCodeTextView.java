package com.dalterex.base.widget.verify;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalterex.base.R;
import com.dalterex.base.databinding.WidgetVerifyCodeTextLayoutBinding;

/**
 * A one-line field for a verification code with a button that asks for the code to be sent;
 * after a request the button waits out a countdown before it can be used again.
 */
public class VerifyCodeTextView extends LinearLayout {

    public interface Adapter {
        void onRequestVerifyCode(VerifyCodeTextView view);
    }

    private final WidgetVerifyCodeTextLayoutBinding binding;
    private Adapter adapter;

    private final ResendCountdown countdown;

    public VerifyCodeTextView(Context context) {
        this(context, null);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = WidgetVerifyCodeTextLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        countdown = new ResendCountdown(binding.tvReverify);
        binding.etVerifyCode.setHint(R.string.input_verify_code);
        binding.tvReverify.setText(R.string.verify_code_resend);
        binding.tvReverify.setOnClickListener(v -> {
            if (adapter != null) {
                adapter.onRequestVerifyCode(this);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setTextChangedListener(TextWatcher watcher) {
        binding.etVerifyCode.addTextChangedListener(watcher);
    }

    public String getInputVCode() {
        return binding.etVerifyCode.getText().toString();
    }

    /** Disables the request button for the given seconds, showing the time left on it. */
    public void startCountdown(int seconds) {
        countdown.start(seconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        countdown.stop();
        super.onDetachedFromWindow();
    }
}
