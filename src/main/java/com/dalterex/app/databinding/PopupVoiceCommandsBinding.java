/*
 * Binds the voice-commands popup layout, whose RoundLinearLayout root holds a LinearLayout, a
 * NestedScrollView, a RoundTextView and a TextView. inflate loads the layout and passes its root
 * to bind, which finds the four children in order below the root. bind builds the holder only when
 * all four are present; the first one missing ends the search with a NullPointerException that
 * names its resource.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.csdn.roundview.RoundTextView;

public final class PopupVoiceCommandsBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RoundTextView roundTextView;

  @NonNull
  public final TextView textView;

  public PopupVoiceCommandsBinding(@NonNull RoundLinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull NestedScrollView scrollView,
      @NonNull RoundTextView roundTextView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.roundTextView = roundTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVoiceCommandsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVoiceCommandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind then casts.
    View root = inflater.inflate(2131493273, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVoiceCommandsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131297302;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131297723;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        // If the LinearLayout is found but the scroll view is not, id is 2131297723 at this break
        // and the message names that resource.
        break missingId;
      }

      id = 2131298013;
      RoundTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundTextView == null) {
        break missingId;
      }

      id = 2131298306;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a top view that is not a RoundLinearLayout
      // throws ClassCastException here.
      return new PopupVoiceCommandsBinding((RoundLinearLayout) rootView, linearLayout, scrollView,
          roundTextView, textView);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
