/*
 * Binds the layout_ai_originality_tab layout, a FrameLayout root holding a RoundTextView title.
 * bind exposes the root twice, as rootView and as contentFrame. Only the title needs an id lookup,
 * so a missing title is the only case reported as a missing view.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.modeditor.R;

public final class LayoutAiOriginalityTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * When built by bind, this is the same object as rootView.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RoundTextView tvTitle;

  public LayoutAiOriginalityTabBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull RoundTextView tvTitle) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiOriginalityTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiOriginalityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is applied manually below so the inflater returns the tab root itself; a true attach
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_ai_originality_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiOriginalityTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // even if the title exists.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.tv_title;
      RoundTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAiOriginalityTabBinding((FrameLayout) rootView, contentFrame, tvTitle);
    }
    // Only reached when tv_title was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
