/*
 * Wraps the single rounded date text of the item_playback_date_part layout with its FrameLayout
 * root. inflate builds the layout and hands the root to bind. bind looks up the text by ID and
 * either returns the holder or throws a NullPointerException naming the missing view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class ItemPlaybackDatePartBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundTextView dateText;

  public ItemPlaybackDatePartBinding(@NonNull FrameLayout rootView,
      @NonNull RoundTextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching returns the frame itself with the parent's layout params.
    // addView attaches it only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_playback_date_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaybackDatePartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one child, the only possible missing-view error is for this text. The root cast runs
      // only after it is found.
      id = 2131298181;
      RoundTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new ItemPlaybackDatePartBinding((FrameLayout) rootView, dateText);
    }
    // Reached only when the date text lookup returned null. Its ID is resolved into a resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
