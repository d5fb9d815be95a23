/*
 * View binding for the activity_fragment_contain layout. inflate creates the views, and bind looks
 * up the action bar layout, the frame container and the title text by id, in that order. It then
 * stores them with the LinearLayout root, and a missing child makes bind throw a
 * NullPointerException naming that id.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class ActivityFragmentContainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Found under the id acitonbar_layout_ver, which differs from this field's name.
   */
  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final FrameLayout flContain;

  @NonNull
  public final TextView tvTitle;

  public ActivityFragmentContainBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout actionbarLayout, @NonNull FrameLayout flContain,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.actionbarLayout = actionbarLayout;
    this.flContain = flContain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFragmentContainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false whatever the flag; attaching happens below with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fragment_contain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if fl_contain is absent, tv_title is never searched and
      // the error names fl_contain.
      id = R.id.fl_contain;
      FrameLayout flContain = ViewBindings.findChildViewById(rootView, id);
      if (flContain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; it runs only after all three
      // lookups found their views.
      return new ActivityFragmentContainBinding((LinearLayout) rootView, actionbarLayout,
          flContain, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
