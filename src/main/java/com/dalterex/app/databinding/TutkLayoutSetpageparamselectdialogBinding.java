/*
 * Binds a layout whose RelativeLayout root contains a ListView, a second RelativeLayout and a
 * TextView. inflate creates the tree from the layout resource and passes it to bind. bind resolves
 * the three children by id in order and stops at the first missing one. It then wraps them and the
 * root in a holder with final fields, and getRoot returns that root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class TutkLayoutSetpageparamselectdialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView paramListView;

  @NonNull
  public final RelativeLayout theSelectDlgLayout;

  @NonNull
  public final TextView theSelectTitle;

  public TutkLayoutSetpageparamselectdialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView paramListView, @NonNull RelativeLayout theSelectDlgLayout,
      @NonNull TextView theSelectTitle) {
    this.rootView = rootView;
    this.paramListView = paramListView;
    this.theSelectDlgLayout = theSelectDlgLayout;
    this.theSelectTitle = theSelectTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes the root's
    // layout params and the method returns the root rather than the parent.
    View root = inflater.inflate(R.layout.tutk_layout_setpageparamselectdialog, parent, false);
    // A true attachToParent with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectdialogBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    // Each step sets id before its lookup, so a break always reports the child that was just
    // searched for.
    missingId: {
      id = 2131297414;
      ListView paramListView = ViewBindings.findChildViewById(rootView, id);
      if (paramListView == null) {
        break missingId;
      }

      id = 2131297907;
      // This inner RelativeLayout is found by its own id and is a different view from rootView,
      // although both have the same type.
      RelativeLayout theSelectDlgLayout = ViewBindings.findChildViewById(rootView, id);
      if (theSelectDlgLayout == null) {
        break missingId;
      }

      id = 2131298306;
      TextView theSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (theSelectTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view error, when the bound view
      // is not a RelativeLayout.
      return new TutkLayoutSetpageparamselectdialogBinding((RelativeLayout) rootView, paramListView,
          theSelectDlgLayout, theSelectTitle);
    }
    // getResourceName turns the failed numeric id into its package:type/name form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
