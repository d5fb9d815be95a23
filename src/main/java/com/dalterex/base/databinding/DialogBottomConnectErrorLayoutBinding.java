/*
 * View binding for the dialog_bottom_connect_error_layout layout. bind casts the root to
 * LinearLayout and resolves eight children by id in a fixed order, six text views and two plain
 * views, building an instance whose root and contentLayout are the same view. The first lookup
 * that returns null leaves the block, and bind throws a NullPointerException with that id's
 * resource name, so no instance exists with a missing child.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class DialogBottomConnectErrorLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Same object as root, taken from the cast at the start of bind.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvAddNewDev;

  /**
   * Typed as View, so the layout may declare any view class under tv_add_new_dev_line and the
   * lookup still matches.
   */
  @NonNull
  public final View tvAddNewDevLine;

  @NonNull
  public final TextView tvAnotherDev;

  @NonNull
  public final View tvAnotherDevLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCause;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifi;

  public DialogBottomConnectErrorLayoutBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout contentLayout, @NonNull TextView tvAddNewDev,
      @NonNull View tvAddNewDevLine, @NonNull TextView tvAnotherDev,
      @NonNull View tvAnotherDevLine, @NonNull TextView tvCancel, @NonNull TextView tvCause,
      @NonNull TextView tvTitle, @NonNull TextView tvWifi) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.tvAddNewDev = tvAddNewDev;
    this.tvAddNewDevLine = tvAddNewDevLine;
    this.tvAnotherDev = tvAnotherDev;
    this.tvAnotherDevLine = tvAnotherDevLine;
    this.tvCancel = tvCancel;
    this.tvCause = tvCause;
    this.tvTitle = tvTitle;
    this.tvWifi = tvWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomConnectErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomConnectErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached whatever the flag; when attachToParent is true the parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.dialog_bottom_connect_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomConnectErrorLayoutBinding bind(@NonNull View rootView) {
    // The root view doubles as the content layout.
    final LinearLayout contentLayout = (LinearLayout) rootView;

    // The root cast has already run, so a root that is not a LinearLayout fails before any of
    // these lookups.
    int id;
    missingId: {
      id = R.id.tv_add_new_dev;
      TextView tvAddNewDev = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewDev == null) {
        break missingId;
      }

      // Each line view is looked up right after its matching text view; a missing
      // tv_add_new_dev_line is reported only if tv_add_new_dev was found.
      id = R.id.tv_add_new_dev_line;
      View tvAddNewDevLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewDevLine == null) {
        break missingId;
      }

      id = R.id.tv_another_dev;
      TextView tvAnotherDev = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherDev == null) {
        break missingId;
      }

      id = R.id.tv_another_dev_line;
      View tvAnotherDevLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAnotherDevLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cause;
      TextView tvCause = ViewBindings.findChildViewById(rootView, id);
      if (tvCause == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup; the constructor is called only after all eight children were found.
      id = R.id.tv_wifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order after
      // contentLayout; swapping two TextView arguments would still compile but wire the wrong
      // views to the fields.
      return new DialogBottomConnectErrorLayoutBinding((LinearLayout) rootView, contentLayout,
          tvAddNewDev, tvAddNewDevLine, tvAnotherDev, tvAnotherDevLine, tvCancel, tvCause, tvTitle,
          tvWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
