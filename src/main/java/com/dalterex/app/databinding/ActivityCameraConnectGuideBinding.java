/*
 * Wraps the inflated activity_camera_connect_guide layout and exposes its guide text and guide
 * image as typed fields under a FitsLinearLayout root. Both inflate overloads end in bind, which
 * looks each child up by id and then either builds the object or throws, naming the first id it
 * could not find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.app.R;

public final class ActivityCameraConnectGuideBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ImageView guideImage;

  public ActivityCameraConnectGuideBinding(@NonNull FitsLinearLayout rootView,
      @NonNull TextView guideText, @NonNull ImageView guideImage) {
    this.rootView = rootView;
    this.guideText = guideText;
    this.guideImage = guideImage;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraConnectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraConnectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params. Attaching happens on the
    // next step, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_connect_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraConnectGuideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root of another type that also lacks
      // guide_text therefore reports the missing id, not a ClassCastException.
      return new ActivityCameraConnectGuideBinding((FitsLinearLayout) rootView, guideText,
          guideImage);
    }
    // This is reached only through a break, so id is the last id tried: for example guide_image
    // when guide_text was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
