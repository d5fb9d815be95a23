/*
 * Binds the setting_fragment_kaiyi_aisetting_layout tree, exposing two ConfigTableGroup views and
 * a ScrollView as final fields. inflate builds the layout detached, attaches it only if asked, and
 * passes the root to bind. bind checks configGroup1, configGroup2 and scrollView in that order and
 * stops at the first one missing, naming it in a NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;

public final class SettingFragmentKaiyiAisettingLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ConfigTableGroup configGroup1;

  @NonNull
  public final ConfigTableGroup configGroup2;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The two ConfigTableGroup parameters share a type, so passing them in swapped order compiles
   * but exchanges the fields.
   */
  public SettingFragmentKaiyiAisettingLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableGroup configGroup1, @NonNull ConfigTableGroup configGroup2,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.configGroup1 = configGroup1;
    this.configGroup2 = configGroup2;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs, while
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.setting_fragment_kaiyi_aisetting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentKaiyiAisettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the failing ID for the message below.
      // With configGroup1 present and configGroup2 absent, the message names configGroup2.
      id = R.id.configGroup1;
      ConfigTableGroup configGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (configGroup1 == null) {
        break missingId;
      }

      id = R.id.configGroup2;
      ConfigTableGroup configGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (configGroup2 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The FitsRelativeLayout cast runs only after all three lookups succeed.
      return new SettingFragmentKaiyiAisettingLayoutBinding((FitsRelativeLayout) rootView,
          configGroup1, configGroup2, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
