/*
 * Binds the video speed adjustment layout: a linear root, two linear containers, a SeekBar, one
 * current-speed text and seven speed texts whose IDs end in numbers. inflate builds the tree and
 * calls bind, which resolves the eleven children in a fixed order before constructing. No link
 * between the seek bar's position and those labels is made in this class; it only stores the
 * references.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class VideoModifySpeedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout scalePoint;

  @NonNull
  public final LinearLayout scaleText;

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView speedText;

  /**
   * The numbered texts are declared, stored and looked up in the string order of their IDs (100,
   * 200, 25, 300, 400, 50, 75), so field order does not follow the size of the numbers.
   */
  @NonNull
  public final TextView speed100Text;

  @NonNull
  public final TextView speed200Text;

  @NonNull
  public final TextView speed25Text;

  @NonNull
  public final TextView speed300Text;

  @NonNull
  public final TextView speed400Text;

  @NonNull
  public final TextView speed50Text;

  @NonNull
  public final TextView speed75Text;

  /**
   * Eight TextView parameters sit next to each other and the compiler cannot catch a swapped pair,
   * so keep bind's argument order in step with this list.
   */
  public VideoModifySpeedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout scalePoint, @NonNull LinearLayout scaleText,
      @NonNull SeekBar speedSeekBar, @NonNull TextView speedText, @NonNull TextView speed100Text,
      @NonNull TextView speed200Text, @NonNull TextView speed25Text,
      @NonNull TextView speed300Text, @NonNull TextView speed400Text,
      @NonNull TextView speed50Text, @NonNull TextView speed75Text) {
    this.rootView = rootView;
    this.scalePoint = scalePoint;
    this.scaleText = scaleText;
    this.speedSeekBar = speedSeekBar;
    this.speedText = speedText;
    this.speed100Text = speed100Text;
    this.speed200Text = speed200Text;
    this.speed25Text = speed25Text;
    this.speed300Text = speed300Text;
    this.speed400Text = speed400Text;
    this.speed50Text = speed50Text;
    this.speed75Text = speed75Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the inflated LinearLayout; when attachment
    // is requested it is done with addView, which needs a non-null parent.
    View root = inflater.inflate(BaseResources.layout.video_modify_speed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoModifySpeedLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup; for example, if seekbar exists but tv_speed is absent,
    // the break leaves id equal to tv_speed's ID and the later speed labels are not searched.
    missingId: {
      id = BaseResources.ids.scale_point;
      LinearLayout scalePoint = ViewBindings.findChildViewById(rootView, id);
      if (scalePoint == null) {
        break missingId;
      }

      id = BaseResources.ids.scale_text;
      LinearLayout scaleText = ViewBindings.findChildViewById(rootView, id);
      if (scaleText == null) {
        break missingId;
      }

      // The lookup uses the layout ID seekbar; the field name speedSeekBar has no effect on which
      // view is found.
      id = BaseResources.ids.seekbar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_100;
      TextView speed100Text = ViewBindings.findChildViewById(rootView, id);
      if (speed100Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_200;
      TextView speed200Text = ViewBindings.findChildViewById(rootView, id);
      if (speed200Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_25;
      TextView speed25Text = ViewBindings.findChildViewById(rootView, id);
      if (speed25Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_300;
      TextView speed300Text = ViewBindings.findChildViewById(rootView, id);
      if (speed300Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_400;
      TextView speed400Text = ViewBindings.findChildViewById(rootView, id);
      if (speed400Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_50;
      TextView speed50Text = ViewBindings.findChildViewById(rootView, id);
      if (speed50Text == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_speed_75;
      TextView speed75Text = ViewBindings.findChildViewById(rootView, id);
      if (speed75Text == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null.
      return new VideoModifySpeedLayoutBinding((LinearLayout) rootView, scalePoint, scaleText,
          speedSeekBar, speedText, speed100Text, speed200Text, speed25Text, speed300Text,
          speed400Text, speed50Text, speed75Text);
    }
    // Reports the first missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
