package com.dalterex.app.ui.widget.dialogs;

import androidx.fragment.app.FragmentActivity;

import com.dalterex.base.widget.dialogs.BottomSelectDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The bottom list picker for a setting's options: the current option is highlighted and a tap
 * reports the list and the chosen position.
 */
public class BottomSettingSelectDialog extends BottomSelectDialog {

    public interface ItemSelectListener {
        void onItemSelected(BottomSettingSelectDialog dialog, List items, int position);
    }

    public BottomSettingSelectDialog(FragmentActivity activity, ItemSelectListener listener, int selectedIndex, List items) {
        super(activity, (dialog, list, position) -> listener.onItemSelected((BottomSettingSelectDialog) dialog, list, position),
                selectedIndex, items);
    }

    public BottomSettingSelectDialog(FragmentActivity activity, ItemSelectListener listener, int selectedIndex, Object[] items) {
        this(activity, listener, selectedIndex, Arrays.asList(items));
    }

    public void showOn(FragmentActivity activity) {
        showFromActivity(activity);
    }
}
