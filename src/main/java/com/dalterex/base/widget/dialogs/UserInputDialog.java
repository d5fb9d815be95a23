/*
 * Collects one line of text in a full-screen dialog that is set up through chained setters before
 * it is shown. setupViews finds the views, and setupData copies the settings into them, installs
 * the click and key handling and opens the keyboard after a short delay. Save dismisses the dialog
 * and passes non-empty text to InputCallback. The back arrow and the back key open an exit
 * confirmation first.
 */
package com.dalterex.base.widget.dialogs;

import ui.dialog.DefaultDialog;

import toast.ToastUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.KeyboardUtils;

import app.sysutil.DialogFactory;

public class UserInputDialog extends AbsDialogFragment {

    public ImageView backButton;
    public TextView titleText;
    public EditText inputEdit;
    public TextView saveButton;
    public TextView descView;
    public String title;
    public String content;
    public String hint;
    public int maxLength;
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public String description;
    public InputCallback callback;

    public UserInputDialog() {

    }

    /**
     * Each setter stores a value and returns this for chaining. The values reach the views only
     * when setupData runs, so set them before that.
     */
    public UserInputDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UserInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * A value of 0 or less means no length limit is applied.
     */
    public UserInputDialog setMaxLength(int length) {
        this.maxLength = length;
        return this;
    }

    public UserInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public UserInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UserInputDialog setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(getContext(), inputEdit);
        super.dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.Immerse_FullScreenDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_input;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.widget_dialog_bottom_style);
        }
    }

    @Override
    public void setupData() {
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        titleText.setText(title);
        inputEdit.setText(content);
        inputEdit.setHint(hint);
        inputEdit.setInputType(inputType);
        descView.setText(description);

        if (maxLength > 0) {
            // Replaces any existing filters with a single length filter; for example, 20 stops
            // input at 20 characters.
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // Focuses the field and opens the keyboard after 500 ms rather than at once.
        inputEdit.postDelayed(this::focusInputEdit, 500L);

        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> onKeyBack(dialog, keyCode, event));
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        backButton = view.findViewById(R.id.iv_back);
        titleText = view.findViewById(R.id.tv_title);
        inputEdit = view.findViewById(R.id.et_input);
        saveButton = view.findViewById(R.id.btn_save_info);
        descView = view.findViewById(R.id.tv_desc);
    }

    private void focusInputEdit() {
        // Puts the caret after any prefilled content; for example, "abc" puts it at index 3.
        inputEdit.setSelection(inputEdit.getEditableText().toString().length());
        KeyboardUtils.showKeyboard(getContext(), inputEdit);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back arrow never closes the dialog directly. It only opens the exit
            // confirmation.
            if (v.getId() == backButton.getId()) {
                showExitDialog();
            } else if (v.getId() == saveButton.getId()) {
                String input = inputEdit.getText().toString();
                // Empty input or a missing callback shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(input) || callback == null) {
                    ToastUtils.show(R.string.tips_please_enter);
                    return;
                }
                // Dismisses the dialog, which also hides the keyboard, before passing the text on.
                dismiss();
                callback.onInputSubmitted(input);
            }
        }
    };

    private void showExitDialog() {
        // Cancel is the first button and gets no listener here. The second button closes both the
        // prompt and this dialog.
        DefaultDialog needPermissionDialog = DialogFactory.createTwoButtonDialog(activity,
                getString(R.string.exit_filter_dialog_content), "needPermission_DLG");
        needPermissionDialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        needPermissionDialog.setSecondButtonText(getString(R.string.comm_btn_exit));
        needPermissionDialog.setSecondButtonListener(view -> {
            onExitConfirmed(needPermissionDialog, view);
        });
        BaseActivity baseActivity = (BaseActivity) activity;
        needPermissionDialog.showOn(baseActivity);
    }

    public final boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN opens the prompt, so each press opens it once. The matching ACTION_UP
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }

        return false;
    }

    public final void onExitConfirmed(DefaultDialog dialog, View v) {
        dialog.dismiss();
        dismiss();
    }

    public interface InputCallback {
        void onInputSubmitted(String input);
    }
}
