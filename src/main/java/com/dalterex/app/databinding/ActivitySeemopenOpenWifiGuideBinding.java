/*
 * Holds typed references to the views of the activity_seemopen_open_wifi_guide layout: a
 * RelativeLayout, two RoundTextViews, four ImageViews and a TextView. The inflate overloads build
 * the tree and hand its root to bind. bind finds all eight children by id in a fixed order and
 * builds the binding only when none is missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivitySeemopenOpenWifiGuideBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout clTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RoundTextView rtwOpenTheWifi;

  @NonNull
  public final RoundTextView rtwSkipLogin;

  /**
   * The tvGuidePic fields are declared as ImageView, so only image methods apply to them.
   */
  @NonNull
  public final ImageView tvGuidePic1;

  @NonNull
  public final ImageView tvGuidePic2;

  @NonNull
  public final ImageView tvGuidePic3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the views as given with no checks; bind is the route that guarantees every view
   * exists.
   */
  public ActivitySeemopenOpenWifiGuideBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout clTitle, @NonNull ImageView ivBack,
      @NonNull RoundTextView rtwOpenTheWifi, @NonNull RoundTextView rtwSkipLogin,
      @NonNull ImageView tvGuidePic1, @NonNull ImageView tvGuidePic2,
      @NonNull ImageView tvGuidePic3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.rtwOpenTheWifi = rtwOpenTheWifi;
    this.rtwSkipLogin = rtwSkipLogin;
    this.tvGuidePic1 = tvGuidePic1;
    this.tvGuidePic2 = tvGuidePic2;
    this.tvGuidePic3 = tvGuidePic3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeemopenOpenWifiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeemopenOpenWifiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; adding to it is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_seemopen_open_wifi_guide, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeemopenOpenWifiGuideBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks here to the error path, and the views after it are not looked
    // up.
    missingId: {
      id = R.id.clTitle;
      // Each view, including any nested inside clTitle, is searched for from rootView, so nesting
      // in the layout does not change how bind finds it.
      RelativeLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rtwOpenTheWifi;
      RoundTextView rtwOpenTheWifi = ViewBindings.findChildViewById(rootView, id);
      if (rtwOpenTheWifi == null) {
        break missingId;
      }

      id = R.id.rtwSkipLogin;
      RoundTextView rtwSkipLogin = ViewBindings.findChildViewById(rootView, id);
      if (rtwSkipLogin == null) {
        break missingId;
      }

      id = R.id.tvGuidePic1;
      ImageView tvGuidePic1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuidePic1 == null) {
        break missingId;
      }

      id = R.id.tvGuidePic2;
      ImageView tvGuidePic2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuidePic2 == null) {
        break missingId;
      }

      id = R.id.tvGuidePic3;
      ImageView tvGuidePic3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGuidePic3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // FitsLinearLayout.
      return new ActivitySeemopenOpenWifiGuideBinding((FitsLinearLayout) rootView, clTitle, ivBack,
          rtwOpenTheWifi, rtwSkipLogin, tvGuidePic1, tvGuidePic2, tvGuidePic3, tvTitle);
    }
    // The message carries the full resource name of the first missing id, for example one ending
    // in id/rtwSkipLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
