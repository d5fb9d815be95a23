/*
 * Holds typed references to the views of the activity_akeeyo_select_device layout. inflate builds
 * the tree and passes its root to bind, which finds five required children by id in a fixed order
 * and either wraps them with the root in a new binding or throws, naming the first id it could not
 * find. The root must be a FitsLinearLayout because bind casts it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityAkeeyoSelectDeviceBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityAkeeyoSelectDeviceBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout header, @NonNull ImageView icon, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.header = header;
    this.icon = icon;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAkeeyoSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAkeeyoSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching happens only in the step below; the parent is
    // still passed so the root gets layout params for it.
    View root = inflater.inflate(R.layout.activity_akeeyo_select_device, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAkeeyoSelectDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Checks run in this order, so if header and icon were both absent the message names header.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FitsLinearLayout.
      return new ActivityAkeeyoSelectDeviceBinding((FitsLinearLayout) rootView, header, icon,
          leftPanel, rightPanel, progressBar);
    }
    // id still holds the value set just before the failed lookup; getResourceName gives it in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
