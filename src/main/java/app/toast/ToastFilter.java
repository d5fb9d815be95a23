/*
 * A predicate over ToastMessage: accept decides whether a message passes.
 */
package app.toast;

import toastcore.ToastMessage;

public interface ToastFilter {

    boolean accept(ToastMessage message);
}
