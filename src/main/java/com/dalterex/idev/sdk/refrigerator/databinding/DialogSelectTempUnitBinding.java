/*
 * Binds the temperature-unit dialog layout: a ConstraintLayout root with a Celsius option and a
 * Fahrenheit option, both text views. inflate inflates the layout detached, optionally adds it to
 * a parent, and hands the root to bind. bind requires both options to be present and throws with
 * the missing view's resource name otherwise.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.ResourceIds;

/**
 * A view binding for layout file dialog_select_temp_unit.xml
 */
public final class DialogSelectTempUnitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView celsiusText;

  @NonNull
  public final MaterialTextView fahrenheitText;

  /**
   * Stores the views unchecked; only bind makes sure they are present.
   */
  public DialogSelectTempUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView celsiusText, @NonNull MaterialTextView fahrenheitText) {
    this.rootView = rootView;
    this.celsiusText = celsiusText;
    this.fahrenheitText = fahrenheitText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTempUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTempUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the dialog root itself, so bind can cast it.
    View root = inflater.inflate(ResourceIds.layout.dialog_select_temp_unit, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTempUnitBinding bind(@NonNull View rootView) {
    int id;
    // Celsius is checked first, so if both options are missing the message names only the Celsius
    // id.
    missingId: {
      id = ResourceIds.ViewIds.tv_temp_unit_c;
      MaterialTextView celsiusText = rootView.findViewById(id);
      if (celsiusText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_temp_unit_f;
      MaterialTextView fahrenheitText = rootView.findViewById(id);
      if (fahrenheitText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new DialogSelectTempUnitBinding((ConstraintLayout) rootView, celsiusText,
          fahrenheitText);
    }
    // getResourceName makes the failing id readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
