/*
 * Binds the popup_common_bottom_judge_edit layout: a RoundConstraintLayout root with a
 * BottomNumberEditText input, cancel and confirm RoundTextViews, an error-message TextView and a
 * title. Inflation goes through inflate to bind, which resolves the five children in a fixed order
 * and only then calls the constructor. The first id that cannot be found ends the lookup with a
 * NullPointerException naming it. PopupCommonJudgeEditBinding resolves the same ids in the same
 * order against a different layout.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.base.widget.edittext.BottomNumberEditText;
import com.dalterex.modeditor.AppResources.ViewIds;
import com.dalterex.modeditor.AppResources.layout;

public final class PopupCommonBottomJudgeEditBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final BottomNumberEditText etInput;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final RoundTextView tvConfirm;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views without checking them, so code that calls this constructor directly instead
   * of bind must ensure none is null.
   */
  public PopupCommonBottomJudgeEditBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull BottomNumberEditText etInput, @NonNull RoundTextView tvCancel,
      @NonNull RoundTextView tvConfirm, @NonNull TextView tvErrorMsg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvErrorMsg = tvErrorMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonBottomJudgeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonBottomJudgeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root. Attaching, when asked, is a
    // separate addView on parent, which must then be non-null.
    View root = inflater.inflate(layout.popup_common_bottom_judge_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonBottomJudgeEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id: with et_input and tv_title both missing, the break at
    // et_input fires first and the message names et_input.
    missingId: {
      id = ViewIds.et_input;
      BottomNumberEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = ViewIds.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ViewIds.tv_confirm;
      RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = ViewIds.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopupCommonBottomJudgeEditBinding((RoundConstraintLayout) rootView, etInput,
          tvCancel, tvConfirm, tvErrorMsg, tvTitle);
    }
    // getResourceName gives the id's full resource name for the message and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
