/*
 * Builds and shows an AlertDialog with a title, a message and up to two buttons, and keeps it from
 * being dismissed by the user except through those buttons. createBuilder attaches each button
 * only when both its label and its listener are present. showDialog then adds the title and
 * message, turns off cancel-on-outside-touch and consumes the back key. Any Throwable from show()
 * is passed to FileUtils2.c instead of propagating.
 */
package app.dialog;

import app.util.FileUtils2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

public abstract class DialogUtils {

    public static AlertDialog.Builder createBuilder(Context context, String title, String str2, DialogInterface.OnClickListener listener2, String str3, DialogInterface.OnClickListener listener3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty label, or a null listener, leaves that button off entirely rather than
        // adding a button that does nothing.
        if (!TextUtils.isEmpty(str3) && listener3 != null) {
            builder.setPositiveButton(str3, listener3);
        }
        if (!TextUtils.isEmpty(str2) && listener2 != null) {
            builder.setNegativeButton(str2, listener2);
        }

        return builder;
    }

    public static Dialog showDialog(Context context, String title, String message,
            String negative, DialogInterface.OnClickListener negativeCall,
            String positive, DialogInterface.OnClickListener positiveCall) {

        AlertDialog.Builder builder = createBuilder(context, title, negative, negativeCall, positive, positiveCall);
        builder.setTitle(title);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open. Every other key
                // returns false and gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The dialog is returned even when show() throws, so callers always get a non-null object
        // back.
        try {
            dialog.show();
        } catch (Throwable th) {
            FileUtils2.c("mspl", "showDialog ", th);
        }

        return dialog;
    }
}
