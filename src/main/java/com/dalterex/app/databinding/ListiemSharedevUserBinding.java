/*
 * Binds the views of listiem_sharedev_user to typed fields. inflate builds the tree, and bind
 * looks up nameText, dateText and statusText by id, then passes them with the RelativeLayout root
 * to the constructor. A missing id makes bind throw a NullPointerException naming that resource,
 * so no binding is made with a null field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * ViewBinding
 */
public final class ListiemSharedevUserBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the root to RelativeLayout after the three lookups, so a root
   * of another type throws at that cast.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  public ListiemSharedevUserBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText,
      @NonNull TextView dateText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.dateText = dateText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListiemSharedevUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListiemSharedevUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. addView attaches the root
    // afterwards when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.listiem_sharedev_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListiemSharedevUserBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message: the first null among nameText, dateText and
    // statusText is the one reported, and later ids are never checked.
    missingId: {
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ListiemSharedevUserBinding((RelativeLayout) rootView, nameText, dateText,
          statusText);
    }
    // id still holds the failed lookup when control reaches here, so the message names the exact
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
