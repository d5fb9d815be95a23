/*
 * Binds the dialog_user_input resource, whose root must be a LinearLayout, to final fields: a
 * RelativeLayout, a RoundTextView, an EditText, an ImageView and two TextViews. The inflate
 * overloads create the tree and pass its root to bind. bind looks up six child ids in order and
 * throws a NullPointerException naming the first one that is absent. The root is stored twice, as
 * rootView and rootCopy, and both refer to the same object.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.R;

public final class DialogUserInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayout;

  @NonNull
  public final RoundTextView btnSaveInfo;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivBack;

  /**
   * Not a separate child: bind sets this by casting the root, so it always refers to the same
   * LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout rootCopy;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the arguments as given; only bind checks that each one was found.
   */
  public DialogUserInputBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayout, @NonNull RoundTextView btnSaveInfo,
      @NonNull EditText etInput, @NonNull ImageView ivBack, @NonNull LinearLayout rootCopy,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.acitonbarLayout = acitonbarLayout;
    this.btnSaveInfo = btnSaveInfo;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.rootCopy = rootCopy;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's declared layout params are not applied and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the explicit addView does the attaching, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInputBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being tried when a break happens; for example, with acitonbar_layout,
    // btn_save_info and et_input present but iv_back absent, the message names iv_back and tv_desc
    // is never searched.
    missingId: {
      id = R.id.acitonbar_layout;
      RelativeLayout acitonbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayout == null) {
        break missingId;
      }

      id = R.id.btn_save_info;
      RoundTextView btnSaveInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveInfo == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // This cast comes after four lookups, so a root that is not a LinearLayout but has those
      // four children throws a ClassCastException here rather than the missing-id error.
      LinearLayout rootCopy = (LinearLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups return views.
      return new DialogUserInputBinding((LinearLayout) rootView, acitonbarLayout, btnSaveInfo,
          etInput, ivBack, rootCopy, tvDesc, tvTitle);
    }
    // getResourceName turns the saved numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
