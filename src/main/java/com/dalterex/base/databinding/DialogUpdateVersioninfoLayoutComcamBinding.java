/*
 * Binds the dialog_update_versioninfo_layout_comcam resource, a RelativeLayout root holding a
 * CheckBox and four TextViews, to final fields reachable without further lookups. Both inflate
 * overloads inflate the layout and pass the root to bind, which checks cb_no_reminders, des_title,
 * dialog_content, tv_close and tv_web_link in that order. The first absent id ends the search with
 * a NullPointerException naming it. Otherwise the constructor stores the five views together with
 * the root.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class DialogUpdateVersioninfoLayoutComcamBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Because the field is typed as CheckBox, bind fails with a ClassCastException, not the
   * missing-id message, if the view found under cb_no_reminders is some other widget.
   */
  @NonNull
  public final CheckBox cbNoReminders;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvWebLink;

  public DialogUpdateVersioninfoLayoutComcamBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbNoReminders, @NonNull TextView desTitle,
      @NonNull TextView dialogContent, @NonNull TextView tvClose, @NonNull TextView tvWebLink) {
    this.rootView = rootView;
    this.cbNoReminders = cbNoReminders;
    this.desTitle = desTitle;
    this.dialogContent = dialogContent;
    this.tvClose = tvClose;
    this.tvWebLink = tvWebLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutComcamBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attach, the layout params declared on the resource's root are not
    // applied, and the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutComcamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_versioninfo_layout_comcam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateVersioninfoLayoutComcamBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed; if only tv_web_link is missing, all four
    // earlier checks pass and the message names tv_web_link.
    missingId: {
      id = R.id.cb_no_reminders;
      CheckBox cbNoReminders = ViewBindings.findChildViewById(rootView, id);
      if (cbNoReminders == null) {
        break missingId;
      }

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

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_web_link;
      TextView tvWebLink = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLink == null) {
        break missingId;
      }

      // Reached only after all five lookups return views; the root must be a RelativeLayout for
      // this cast to succeed.
      return new DialogUpdateVersioninfoLayoutComcamBinding((RelativeLayout) rootView,
          cbNoReminders, desTitle, dialogContent, tvClose, tvWebLink);
    }
    // getResourceName converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
