/*
 * Binds the dialog_bottom_tire_info_layout layout, a LinearLayout root with fifteen TextViews, to
 * typed fields. Inflation always passes through bind. bind casts the root first, then looks up the
 * fifteen TextViews one by one in field order. The first lookup that returns null ends the search
 * and turns its id into the exception message. A binding that is returned therefore holds all
 * seventeen references non-null.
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

public final class DialogBottomTireInfoLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root into it instead of searching for a child.
   */
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Filled from the view with the confirmButton id rather than a tireInfoText1 id.
   */
  @NonNull
  public final TextView tireInfoText1;

  @NonNull
  public final TextView tireInfoText2;

  @NonNull
  public final TextView tireInfoText3;

  @NonNull
  public final TextView tireInfoText4;

  @NonNull
  public final TextView tireInfoText5;

  @NonNull
  public final TextView tireInfoText6;

  @NonNull
  public final TextView tireInfoText7;

  @NonNull
  public final TextView tireInfoText8;

  @NonNull
  public final TextView tireInfoText9;

  @NonNull
  public final TextView tireInfoText10;

  @NonNull
  public final TextView tireInfoText11;

  @NonNull
  public final TextView tireInfoText12;

  /**
   * Filled from the view with the titleText id rather than a tireInfoText13 id.
   */
  @NonNull
  public final TextView tireInfoText13;

  @NonNull
  public final TextView tireInfoText14;

  @NonNull
  public final TextView tireInfoText15;

  /**
   * Takes the views in the same order bind finds them. All fifteen text parameters share the
   * TextView type, so swapping two arguments still compiles and silently swaps the fields.
   */
  public DialogBottomTireInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull TextView tireInfoText1,
      @NonNull TextView tireInfoText2, @NonNull TextView tireInfoText3,
      @NonNull TextView tireInfoText4, @NonNull TextView tireInfoText5,
      @NonNull TextView tireInfoText6, @NonNull TextView tireInfoText7,
      @NonNull TextView tireInfoText8, @NonNull TextView tireInfoText9,
      @NonNull TextView tireInfoText10, @NonNull TextView tireInfoText11,
      @NonNull TextView tireInfoText12, @NonNull TextView tireInfoText13,
      @NonNull TextView tireInfoText14, @NonNull TextView tireInfoText15) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.tireInfoText1 = tireInfoText1;
    this.tireInfoText2 = tireInfoText2;
    this.tireInfoText3 = tireInfoText3;
    this.tireInfoText4 = tireInfoText4;
    this.tireInfoText5 = tireInfoText5;
    this.tireInfoText6 = tireInfoText6;
    this.tireInfoText7 = tireInfoText7;
    this.tireInfoText8 = tireInfoText8;
    this.tireInfoText9 = tireInfoText9;
    this.tireInfoText10 = tireInfoText10;
    this.tireInfoText11 = tireInfoText11;
    this.tireInfoText12 = tireInfoText12;
    this.tireInfoText13 = tireInfoText13;
    this.tireInfoText14 = tireInfoText14;
    this.tireInfoText15 = tireInfoText15;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that headerLayout holds.
    return rootView;
  }

  @NonNull
  public static DialogBottomTireInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomTireInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attachment is done
    // separately by addView, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_bottom_tire_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomTireInfoLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id".
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any TextView is
      // searched for.
      LinearLayout headerLayout = (LinearLayout) rootView;

      // Suppose a layout lacks tireInfoText7. The first six checks pass, the seventh breaks with
      // id equal to R.id.tireInfoText7, and tireInfoText8 through tireInfoText15 are never looked
      // up.
      id = R.id.confirmButton;
      TextView tireInfoText1 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText1 == null) {
        break missingId;
      }

      id = R.id.tireInfoText2;
      TextView tireInfoText2 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText2 == null) {
        break missingId;
      }

      id = R.id.tireInfoText3;
      TextView tireInfoText3 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText3 == null) {
        break missingId;
      }

      id = R.id.tireInfoText4;
      TextView tireInfoText4 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText4 == null) {
        break missingId;
      }

      id = R.id.tireInfoText5;
      TextView tireInfoText5 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText5 == null) {
        break missingId;
      }

      id = R.id.tireInfoText6;
      TextView tireInfoText6 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText6 == null) {
        break missingId;
      }

      id = R.id.tireInfoText7;
      TextView tireInfoText7 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText7 == null) {
        break missingId;
      }

      id = R.id.tireInfoText8;
      TextView tireInfoText8 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText8 == null) {
        break missingId;
      }

      id = R.id.tireInfoText9;
      TextView tireInfoText9 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText9 == null) {
        break missingId;
      }

      id = R.id.tireInfoText10;
      TextView tireInfoText10 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText10 == null) {
        break missingId;
      }

      id = R.id.tireInfoText11;
      TextView tireInfoText11 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText11 == null) {
        break missingId;
      }

      id = R.id.tireInfoText12;
      TextView tireInfoText12 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText12 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView tireInfoText13 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText13 == null) {
        break missingId;
      }

      id = R.id.tireInfoText14;
      TextView tireInfoText14 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText14 == null) {
        break missingId;
      }

      id = R.id.tireInfoText15;
      TextView tireInfoText15 = ViewBindings.findChildViewById(rootView, id);
      if (tireInfoText15 == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor. This cast cannot fail, because the
      // same cast already succeeded for headerLayout.
      return new DialogBottomTireInfoLayoutBinding((LinearLayout) rootView, headerLayout,
          tireInfoText1, tireInfoText2, tireInfoText3, tireInfoText4, tireInfoText5, tireInfoText6,
          tireInfoText7, tireInfoText8, tireInfoText9, tireInfoText10, tireInfoText11,
          tireInfoText12, tireInfoText13, tireInfoText14, tireInfoText15);
    }
    // Builds the message from the package:type/entry resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
