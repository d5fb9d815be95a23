/*
 * Shows a single-line input screen above a caller activity. onCreate uses the "extra_key" extra to
 * take a callback and the caller activity out of two static maps, removing both entries so each is
 * used once. The caller is dimmed to 0.4 alpha on each resume and restored to 1 on stop. On the
 * first resume the field is focused and the keyboard opens after 40 ms. The OK button finishes
 * only when there is text, and it sets confirmed first.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.HashMap;

import helper.AccountServiceHelper;

public class EditInputAcitivity extends AbsActionbarActivity implements View.OnClickListener {
    public BaseActivity callerActivity;
    /**
     * These static maps outlive any one screen; their entries are removed when read in onCreate.
     */
    public static final HashMap pendingCallbacks = new HashMap();
    public static final HashMap pendingActivities = new HashMap();

    public EditText editText;
    public TextView confirmButton;
    public boolean firstResume = true;
    public boolean confirmed;

    public boolean hasInputText() {
        return editText.length() > 0;
    }

    public void initExtras() {

    }

    public void initViews() {
        editText = (EditText) findViewById(R.id.ed_input);
        confirmButton = (TextView) findViewById(R.id.tv_ok);

        editText.addTextChangedListener(textWatcher);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_ok:
                if(hasInputText()){
                    // confirmed is set before finishing, and a tap with empty text does nothing.
                    confirmed = true;
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492930);

        String key = this.getIntent().getStringExtra("extra_key");
        // Without the key, callerActivity stays null, so no dimming or restoring happens.
        if (key != null) {
            AccountServiceHelper.checkService(pendingCallbacks.remove(key));
            callerActivity = (BaseActivity) pendingActivities.remove(key);
        }

        initViews();
        initExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference to the caller is dropped so this screen does not keep it alive.
        callerActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (callerActivity != null) callerActivity.setWindowAlpha(0.4F);
        // firstResume limits the focus and keyboard request to the first resume only, not every
        // return to this screen.
        if (!firstResume) return;
        firstResume = false;

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        };
        postDelayedToHandler(task, 40);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callerActivity != null) callerActivity.setWindowAlpha(1);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The OK button's background is switched after every edit according to whether any
            // text remains.
            if(hasInputText()){
                confirmButton.setBackgroundResource(2131230968);
            }else {
                confirmButton.setBackgroundResource(2131230969);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
    };
}
