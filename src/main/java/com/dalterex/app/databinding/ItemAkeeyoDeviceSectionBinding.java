/*
 * Binds the item_akeeyo_device_section layout to typed fields: a LinearLayout root, an inner
 * LinearLayout and a TextView. inflate forwards the fresh root to bind, which looks up both
 * children by id and throws on the first missing one.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ItemAkeeyoDeviceSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A separate LinearLayout found by R.id.layout, distinct from rootView because the search skips
   * the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView;

  public ItemAkeeyoDeviceSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.layout = layout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAkeeyoDeviceSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAkeeyoDeviceSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the inflater then gives the root no
    // container layout params.
    View root = inflater.inflate(R.layout.item_akeeyo_device_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAkeeyoDeviceSectionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // layout is checked first, then textView, which fixes which id the message reports when both
      // are absent.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to pass.
      return new ItemAkeeyoDeviceSectionBinding((LinearLayout) rootView, layout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
