package com.dalterex.app.ui.widget.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

/**
 * The bottom sheet that holds a ShareViewLayout: the share targets and the cancel button, which
 * set themselves up.
 */
public class BottomShareDialog extends BottomFragmentDialog {

    public BottomShareDialog() {
    }

    public BottomShareDialog(FragmentActivity activity, View shareView, boolean fullScreen) {
        super(activity, shareView, fullScreen);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }
}
