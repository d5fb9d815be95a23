/*
 * Lets the user edit one line of text and hands it back through an InputCallback. The constructor
 * seeds callback.text, and setupViews puts that text into a length-limited field. Save writes the
 * field back into callback.text and then calls onResult with the request code. The back button and
 * the back key (while the button is visible) only dismiss.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.abs.BaseActivity;

/**
 * Dialog that asks for user text input.
 */
public class UserInputDialog extends DialogFragment {

    private String title;
    private String hint;
    /**
     * Becomes the LengthFilter limit on the field.
     */
    private int maxLength;

    /**
     * Returned unchanged to onResult, so one callback can tell several dialogs apart.
     */
    private int requestCode;
    private InputCallback callback;
    private BaseActivity activity;

    private View rootView;
    private ImageView backButton;
    private TextView titleText;
    private EditText inputField;
    private TextView saveButton;

    private Window window;

    public UserInputDialog() {
    }

    public UserInputDialog(BaseActivity activity,int requestCode,String title,String text,String hint,int maxLength, InputCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.maxLength = maxLength;
        this.title = title;
        this.hint = hint;

        // The starting text lives in the callback, not in this dialog, so the callback must be
        // non-null here.
        callback.text = text;
        this.callback = callback;
    }

    public void showDialog() {
        // Uses the activity class name as the fragment tag.
        show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no callback to give the text to, so it closes.
        if (callback == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_user_input, null);

        backButton = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        inputField = rootView.findViewById(R.id.et_input);
        saveButton = rootView.findViewById(R.id.btn_save_info);

        setupViews();

        return rootView;
    }

    public void setupViews() {
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        titleText.setText(title);
        inputField.setText(callback.text);
        inputField.setHint(hint);

        // The filter is set after setText, so it limits what the user types and pastes but does
        // not cut a longer starting text.
        inputField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxLength)
        });

        //设置dialog按键拦截
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is routed through the same path as the back button, but only while that
                // button is visible; otherwise the key goes to the default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK && backButton.getVisibility() == View.VISIBLE) {
                    clickListener.onClick(backButton);
                    return true;
                }else {
                    return false;
                }
            }

        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Compares ids, so only the back and save views registered in setupViews do anything.
            if(view.getId() == backButton.getId() ){
                dismiss();
            } else if(view.getId() == saveButton.getId()){
                dismiss();
                // callback.text is updated before onResult runs, so getText already returns the
                // saved value inside onResult.
                callback.text = inputField.getText().toString();
                callback.onResult(requestCode, callback.text);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        window = dialog.getWindow();
        // Transparent background, top gravity and full screen width, applied each time the dialog
        // starts.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    /**
     * Carries the text between the caller and the dialog. It starts empty, and getText returns
     * the current value.
     */
    public abstract static class InputCallback {
        /**
         * Starts empty, and the constructor overwrites it with the caller's text.
         */
        public String text = "";

        public abstract void onResult(int requestCode, String text);

        public String getText(){return text;}
    }
}
