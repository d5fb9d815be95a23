/*
 * Shows a single image full-screen in a plain Dialog: the constructor inflates the layout,
 * stretches it to fill the window, makes a tap anywhere on it close the dialog, and starts loading
 * the url into the image view before showDialog is called.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import app.sysutil.GlideImageLoader;

import com.dalterex.app.databinding.DialogUserAvatarBinding;

/**
 * Shows one picture from a url (or path) large over the screen; a tap closes it.
 */
public class UserAvatarDialog extends Dialog {
    private final DialogUserAvatarBinding binding;

    public UserAvatarDialog(Activity activity, String url) {
        super(activity);
        binding = DialogUserAvatarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.getRoot().setOnClickListener(v -> dismiss());
        // Loading starts as soon as the dialog is built, before it is shown.
        GlideImageLoader.loadImageResourceCache(activity, url, binding.avatarImage);
    }

    public void showDialog() {
        show();
    }
}
