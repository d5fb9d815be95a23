/*
 * Base dialog fragment whose show and dismiss paths tolerate a fragment manager that has already
 * saved its state. showIn tags the dialog with the activity's simple class name.
 */
package com.dalterex.app.ui.widget.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class AbsDialogFragment extends DialogFragment {

    public void showIn(FragmentActivity activity) {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            showSafely(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
        }
    }

    @Override
    public void dismiss() {
        // Returns silently when not attached; otherwise dismissAllowingStateLoss avoids the
        // exception a normal dismiss throws after state is saved.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    public void showSafely(FragmentManager manager, String tag) {
        // mark the dialog as shown so it can be added with commitAllowingStateLoss
        try {
            // Sets the two private DialogFragment fields through reflection; if any step throws,
            // the plain show path is used instead.
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception ex) {
            // The fallback commits through show(), which can throw if the manager has already
            // saved its state.
            show(manager, tag);
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
