/*
 * Binds the setting_fragment_kaiyi_platform_setting_layout tree, exposing a TextView, a
 * ConfigTableGroup and a ScrollView as final fields. inflate builds the layout without attaching
 * it, adds it to parent only on request, then calls bind. bind looks up the three children in
 * field order and, at the first one missing, throws a NullPointerException that names its resource
 * ID. The field names differ from the IDs they are bound to.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;

public final class SettingFragmentKaiyiPlatformSettingLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Bound from R.id.platformText, not from an ID called textView.
   */
  @NonNull
  public final TextView textView;

  /**
   * Bound from R.id.configGroup2, so the field name and the resource ID do not match.
   */
  @NonNull
  public final ConfigTableGroup configGroup;

  @NonNull
  public final ScrollView scrollView;

  public SettingFragmentKaiyiPlatformSettingLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull TextView textView, @NonNull ConfigTableGroup configGroup,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.textView = textView;
    this.configGroup = configGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_fragment_kaiyi_platform_setting_layout, parent, false);
    // attachToParent true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If platformText and configGroup2 were both absent, the message would name platformText,
      // because it is checked first.
      id = R.id.platformText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.configGroup2;
      ConfigTableGroup configGroup = ViewBindings.findChildViewById(rootView, id);
      if (configGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Casting to FitsRelativeLayout happens only after all three lookups succeeded, so a wrong
      // root type shows up as ClassCastException, not as a missing-view error.
      return new SettingFragmentKaiyiPlatformSettingLayoutBinding((FitsRelativeLayout) rootView,
          textView, configGroup, scrollView);
    }
    // getResourceName gives the full resource name, such as one ending in id/configGroup2, for the
    // ID whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
