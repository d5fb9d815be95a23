/*
 * Builds a horizontal row of numeric boxes for typing a verification code, one character each,
 * with equal flexible gaps between them. setVerifyCode creates the boxes once and chains each to
 * its neighbours. A key listener moves focus back on delete, and a text watcher keeps one
 * character and moves focus forward. After every change the watcher joins all boxes and hands the
 * result to the listener, so callers also receive partial codes and must check the length
 * themselves.
 */
package com.dalterex.app.ui.widget.verify;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifyInputView extends LinearLayout {

    public ArrayList<EditText> editTexts = new ArrayList<>();
    /**
     * Holds each box's watcher so removeWatchers can detach exactly the instances that were added.
     */
    public HashMap<EditText, CodeTextWatcher> watchers = new HashMap<>();
    public OnVerifyCodeListener listener;

    public VerifyInputView(Context context) {
        super(context);
        setup(context);
    }

    public VerifyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(context);
    }

    public VerifyInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(context);
    }

    /**
     * Each setText("") fires that box's watcher, so the listener is called once per box with the
     * shrinking code. Empty text does not advance focus, so focus ends on the first box.
     */
    public void clearCode() {
        if (editTexts.size() > 0) {
            for (EditText editText : editTexts) {
                editText.setText("");
                editText.clearFocus();
            }
            EditText firstEdt = editTexts.get(0);
            firstEdt.requestFocus();
        }
    }

    /**
     * Only the text watchers are removed. Delete keys still move focus back, but typing no longer
     * advances or notifies the listener.
     */
    public void removeWatchers() {
        for (EditText editText: editTexts) {
            TextWatcher watcher = watchers.get(editText);
            editText.removeTextChangedListener(watcher);
        }
    }

    public final void setup(Context context) {
        setOrientation(HORIZONTAL);
    }

    public EditText createEditText() {
        EditText editText = new EditText(getContext());

        editText.setTextColor(getResources().getColor(R.color.color_333333));
        float textSize = DensityUtils.pxToSp(getContext(), getResources().
                getDimension(R.dimen.sp_20));
        editText.setTextSize(textSize);
        editText.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        // Two characters are allowed so that onTextChanged can see a digit typed into a filled box
        // and keep only the new one.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 48), ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);

        return editText;
    }

    public View createSeparator() {
        TextView tv = new TextView(getContext());
        // Zero width with weight 1 makes the separators share the leftover width equally. Codes of
        // n boxes get n-1 separators, so the outer boxes touch the edges.
        LayoutParams params = new LayoutParams(0, 1, 1.0f);
        tv.setLayoutParams(params);

        return tv;
    }

    public void setVerifyCode(int codeLength, OnVerifyCodeListener listener) {
        // Only the first call builds the row; later calls return early and also ignore their new
        // listener.
        if (!editTexts.isEmpty()) {
            return;
        }
        this.listener = listener;

        for (int i = 0; i < codeLength; i++) {
            EditText editText = createEditText();
            editTexts.add(editText);
            if (i == 0) {
                addView(editText);
            } else {
                addView(createSeparator());
                addView(editText);
            }
        }

        // The first box gets a null previous and the last a null next, so focus neither wraps nor
        // leaves the row.
        EditText prev = null;
        for (int i = 0; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            EditText next = null;
            if (i < editTexts.size() - 1) {
                next = editTexts.get(i + 1);
            }
            editText.setOnKeyListener(new DeleteKeyListener(prev, editText, next));
            CodeTextWatcher watcher = new CodeTextWatcher(prev, editText, next);
            editText.addTextChangedListener(watcher);
            watchers.put(editText, watcher);
            prev = editText;
        }
    }

    public class DeleteKeyListener implements View.OnKeyListener {
        public EditText previous;
        public EditText current;
        public EditText next;

        public DeleteKeyListener(EditText previous, EditText current, EditText next) {
            this.previous = previous;
            this.current = current;
            this.next = next;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts to key-down only. Returning false leaves the event unconsumed, so the box
            // that received the key still applies its normal deletion after focus moves back.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL && previous != null) {
                    current.clearFocus();
                    previous.requestFocus();
                    previous.setSelection(previous.length());
                }
            }
            return false;
        }
    }

    public class CodeTextWatcher implements TextWatcher {
        public EditText previous;
        public EditText current;
        public EditText next;

        public CodeTextWatcher(EditText previous, EditText current, EditText next) {
            this.previous = previous;
            this.current = current;
            this.next = next;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Called for every change, including those from clearCode and from the trimming
            // setText below. The string is whatever the boxes hold, such as "12" for two digits of
            // a four-digit code.
            if (listener != null) {
                StringBuilder builder = new StringBuilder();
                for (EditText editText : editTexts) {
                    builder.append(editText.getText());
                }

                listener.onCodeComplete(VerifyInputView.this, builder.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is ignored, so deleting never pushes focus forward.
            if (s.length() > 0) {
                if (s.length() > 1) {
                    // If "3" is present and "7" is typed after it, s is "37" with start 1, so
                    // subSequence(1, 2) keeps "7". This setText re-enters the watcher with a
                    // single character.
                    current.setText(s.subSequence(start, start + 1));
                }
                if (next != null) {
                    current.clearFocus();
                    next.requestFocus();
                    next.setSelection(next.length());
                }
            }
        }
    }

    /**
     * Receives the joined text of all boxes after each change, not only once all of them are
     * filled.
     */
    public interface OnVerifyCodeListener {
        void onCodeComplete(VerifyInputView views, String code);
    }
}
