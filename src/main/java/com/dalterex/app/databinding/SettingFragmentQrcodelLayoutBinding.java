/*
 * Binds the setting_fragment_qrcodel_layout tree, whose LinearLayout root holds three image and
 * text pairs exposed as final fields. inflate builds the layout detached, optionally adds it to
 * parent, and passes the root to bind. bind looks the six children up in the order image_1,
 * text_1, image_2, text_2, image_3, text_3 and stops at the first one missing, throwing a
 * NullPointerException that names it. The number in each field name matches the number in its
 * resource ID.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class SettingFragmentQrcodelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView3;

  /**
   * Arguments alternate ImageView and TextView, so swapping neighbours fails to compile. The three
   * ImageView parameters share a type, however, so swapping imageView1 and imageView3 compiles and
   * binds the wrong images.
   */
  public SettingFragmentQrcodelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull TextView textView1, @NonNull ImageView imageView2,
      @NonNull TextView textView2, @NonNull ImageView imageView3, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
    this.imageView3 = imageView3;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, and attaching is left to the step below so that
    // bind receives the LinearLayout root.
    View root = inflater.inflate(R.layout.setting_fragment_qrcodel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentQrcodelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Trace of a missing view: if text_2 is absent, image_1, text_1 and image_2 are found, then
      // the break leaves id equal to R.id.text_2. The message names text_2 even if image_3 or
      // text_3 are also absent.
      id = R.id.image_1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.text_1;
      // Any view with this ID that is not a TextView fails with ClassCastException at this
      // assignment instead of yielding null.
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and this cast is reached only after all six lookups
      // succeeded.
      return new SettingFragmentQrcodelLayoutBinding((LinearLayout) rootView, imageView1, textView1,
          imageView2, textView2, imageView3, textView3);
    }
    // Turns the numeric ID left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
