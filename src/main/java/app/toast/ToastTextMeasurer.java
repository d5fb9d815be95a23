/*
 * Measures text as an int and separately applies itself to a ToastMessage.
 */
package app.toast;

import toastcore.ToastMessage;

public interface ToastTextMeasurer {

    int measureText(CharSequence text);

    void applyTo(ToastMessage message);
}
