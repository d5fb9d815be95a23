/*
 * Binds the dialog_update_versioninfo_layout resource, a RelativeLayout root with four TextView
 * children, to final fields. The inflate overloads build the tree and hand its root to bind. bind
 * looks up des_title, dialog_content, tv_cancel and tv_confirm in that order and throws a
 * NullPointerException naming the first id it cannot find, so a returned instance always has all
 * four fields set.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class DialogUpdateVersioninfoLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  public DialogUpdateVersioninfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desTitle, @NonNull TextView dialogContent, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.desTitle = desTitle;
    this.dialogContent = dialogContent;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done separately by
    // addView, and attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_update_versioninfo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break reports exactly the view that was missing; with
    // des_title and dialog_content present but tv_cancel absent, the message names tv_cancel and
    // tv_confirm is never searched.
    missingId: {
      id = R.id.des_title;
      TextView desTitle = ViewBindings.findChildViewById(rootView, id);
      if (desTitle == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws a
      // ClassCastException here, after all four lookups have succeeded.
      return new DialogUpdateVersioninfoLayoutBinding((RelativeLayout) rootView, desTitle,
          dialogContent, tvCancel, tvConfirm);
    }
    // getResourceName converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
