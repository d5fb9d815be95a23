/*
 * Holds the views of the layout_ai_make_same_guide_hit layout: a LinearLayout root and a single
 * TextView, tvGuideHit. The inflate overloads inflate the layout and call bind, which finds the
 * TextView by ID and builds the holder.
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

public final class LayoutAiMakeSameGuideHitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvGuideHit;

  public LayoutAiMakeSameGuideHitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGuideHit) {
    this.rootView = rootView;
    this.tvGuideHit = tvGuideHit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiMakeSameGuideHitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiMakeSameGuideHitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation lets parent supply layout params only. attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.layout_ai_make_same_guide_hit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiMakeSameGuideHitBinding bind(@NonNull View rootView) {
    int id;
// With one lookup, the break can only mean tvGuideHit's ID was not found, and id still holds that
// ID for the message.
missingId:
    {
      id = 2131298297;
      TextView tvGuideHit = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideHit == null) {
        break missingId;
      }
      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new LayoutAiMakeSameGuideHitBinding((LinearLayout) rootView, tvGuideHit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
