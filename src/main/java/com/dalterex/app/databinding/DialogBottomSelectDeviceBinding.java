/*
 * Binds the dialog_bottom_select_device layout, a LinearLayout root with a RecyclerView, a
 * RoundTextView and a TextView, to typed fields. inflate builds the view tree and hands its root
 * to bind. bind looks up the three children by id in order and either returns a binding with all
 * fields set or throws, naming the first id it did not find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class DialogBottomSelectDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the root itself, so headerLayout and rootView refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final RoundTextView confirmButton;

  @NonNull
  public final TextView titleText;

  public DialogBottomSelectDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView deviceList,
      @NonNull RoundTextView confirmButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.deviceList = deviceList;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // or dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attachment happens
    // separately through addView. A null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_bottom_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id".
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any child
      // lookup runs.
      LinearLayout headerLayout = (LinearLayout) rootView;

      id = R.id.deviceList;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      RoundTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogBottomSelectDeviceBinding((LinearLayout) rootView, headerLayout, deviceList,
          confirmButton, titleText);
    }
    // Reached only through a break, while id still holds the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
