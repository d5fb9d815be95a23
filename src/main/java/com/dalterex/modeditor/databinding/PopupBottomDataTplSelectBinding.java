/*
 * Binds popup_bottom_data_tpl_select, whose root must be a LinearLayout. bind finds an included
 * child by id and wraps it in its own LayoutEditBottomSwitchBinding, then finds two RecyclerViews.
 * All three are passed with the root to the constructor. The inflate overloads inflate the layout
 * and end in bind. Any id not found makes bind throw a NullPointerException naming the first one
 * missing.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.R;

public final class PopupBottomDataTplSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding, not a view. Its views are reached through this object, and
   * bottomSwitch.getRoot() is the included view.
   */
  @NonNull
  public final LayoutEditBottomSwitchBinding bottomSwitch;

  @NonNull
  public final RecyclerView tplConfigsRecyclerView;

  @NonNull
  public final RecyclerView tplRecyclerView;

  public PopupBottomDataTplSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEditBottomSwitchBinding bottomSwitch,
      @NonNull RecyclerView tplConfigsRecyclerView, @NonNull RecyclerView tplRecyclerView) {
    this.rootView = rootView;
    this.bottomSwitch = bottomSwitch;
    this.tplConfigsRecyclerView = tplConfigsRecyclerView;
    this.tplRecyclerView = tplRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomDataTplSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. Attaching happens by addView only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PopupBottomDataTplSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_bottom_data_tpl_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order include_bottom_switch, tpl_configs_recycler_view, tpl_recycler_view.
   * If the last two are both absent, only tpl_configs_recycler_view is reported.
   */
  @NonNull
  public static PopupBottomDataTplSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.include_bottom_switch;
      View includeBottomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomSwitch == null) {
        break missingId;
      }
      // The included view is bound before the RecyclerViews are searched, so anything that bind
      // call throws surfaces ahead of their checks.
      LayoutEditBottomSwitchBinding bottomSwitch = LayoutEditBottomSwitchBinding.bind(includeBottomSwitch);

      id = R.id.tpl_configs_recycler_view;
      RecyclerView tplConfigsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tplConfigsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tpl_recycler_view;
      RecyclerView tplRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tplRecyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast requires the root to be that class.
      return new PopupBottomDataTplSelectBinding((LinearLayout) rootView, bottomSwitch,
          tplConfigsRecyclerView, tplRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
