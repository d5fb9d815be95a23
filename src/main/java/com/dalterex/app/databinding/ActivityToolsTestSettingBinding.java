/*
 * Gives typed access to the fourteen child views of the activity_tools_test_setting layout: four
 * TextInputLayout and four TextInputEditText views, a RecyclerView, a ConfigTableView, a
 * RelativeLayout and three TextViews. Callers obtain an instance from inflate, which inflates the
 * layout and passes its root to bind, or from bind on an existing root. bind resolves each child
 * by ID in a fixed order and stops at the first one absent. The constructor only stores what bind
 * found, so every field is set once.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalterex.app.R;
import com.dalterex.base.widget.config.ConfigTableView;

public final class ActivityToolsTestSettingBinding implements ViewBinding {
  /**
   * Here the root is a ConstraintLayout, and bind casts the received root to that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout content;

  /**
   * Named ltvTitle in code but filled from the view whose ID is ltvSettingTitle, so searching the
   * layout for the field name will not find it.
   */
  @NonNull
  public final TextView ltvTitle;

  @NonNull
  public final TextInputEditText tietMax;

  @NonNull
  public final TextInputEditText tietMin;

  @NonNull
  public final TextInputEditText tietRange;

  @NonNull
  public final TextInputEditText tietRatio;

  /**
   * Filled from the ID tools_test_msg_list. The preview binding has a field with the same name,
   * but it is bound to a different ID.
   */
  @NonNull
  public final RecyclerView toolsTestMsgList;

  @NonNull
  public final ConfigTableView vctvRingLevel;

  @NonNull
  public final TextInputLayout vtilMax;

  @NonNull
  public final TextInputLayout vtilMin;

  @NonNull
  public final TextInputLayout vtilRange;

  @NonNull
  public final TextInputLayout vtilRatio;

  @NonNull
  public final TextView vtvComputeRatio;

  @NonNull
  public final TextView vtvRange;

  /**
   * Only assigns. Most parameters share a few types, so a call that swapped two arguments of the
   * same type would compile yet store the wrong views. The order here must match the call in bind.
   */
  public ActivityToolsTestSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout content, @NonNull TextView ltvTitle,
      @NonNull TextInputEditText tietMax, @NonNull TextInputEditText tietMin,
      @NonNull TextInputEditText tietRange, @NonNull TextInputEditText tietRatio,
      @NonNull RecyclerView toolsTestMsgList, @NonNull ConfigTableView vctvRingLevel,
      @NonNull TextInputLayout vtilMax, @NonNull TextInputLayout vtilMin,
      @NonNull TextInputLayout vtilRange, @NonNull TextInputLayout vtilRatio,
      @NonNull TextView vtvComputeRatio, @NonNull TextView vtvRange) {
    this.rootView = rootView;
    this.content = content;
    this.ltvTitle = ltvTitle;
    this.tietMax = tietMax;
    this.tietMin = tietMin;
    this.tietRange = tietRange;
    this.tietRatio = tietRatio;
    this.toolsTestMsgList = toolsTestMsgList;
    this.vctvRingLevel = vctvRingLevel;
    this.vtilMax = vtilMax;
    this.vtilMin = vtilMin;
    this.vtilRange = vtilRange;
    this.vtilRatio = vtilRatio;
    this.vtvComputeRatio = vtvComputeRatio;
    this.vtvRange = vtvRange;
  }

  /**
   * Returns the root typed as ConstraintLayout, narrowing the ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets the parent shape the root's layout params.
   * The optional addView afterwards gives the same result as attaching, and bind runs on the root
   * either way.
   */
  @NonNull
  public static ActivityToolsTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tools_test_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsTestSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // Lookups follow field order. The one exception to direct naming is ltvTitle, which is checked
    // through ltvSettingTitle. id always holds the ID of the lookup in progress.
    missingId: {
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ltvSettingTitle;
      TextView ltvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitle == null) {
        break missingId;
      }

      id = R.id.tietMax;
      TextInputEditText tietMax = ViewBindings.findChildViewById(rootView, id);
      if (tietMax == null) {
        break missingId;
      }

      id = R.id.tietMin;
      TextInputEditText tietMin = ViewBindings.findChildViewById(rootView, id);
      if (tietMin == null) {
        break missingId;
      }

      id = R.id.tietRange;
      TextInputEditText tietRange = ViewBindings.findChildViewById(rootView, id);
      if (tietRange == null) {
        break missingId;
      }

      id = R.id.tietRatio;
      TextInputEditText tietRatio = ViewBindings.findChildViewById(rootView, id);
      if (tietRatio == null) {
        break missingId;
      }

      // The resource name uses underscores, while the Java field uses the camel-case form
      // toolsTestMsgList.
      id = R.id.tools_test_msg_list;
      RecyclerView toolsTestMsgList = ViewBindings.findChildViewById(rootView, id);
      if (toolsTestMsgList == null) {
        break missingId;
      }

      id = R.id.vctvRingLevel;
      ConfigTableView vctvRingLevel = ViewBindings.findChildViewById(rootView, id);
      if (vctvRingLevel == null) {
        break missingId;
      }

      id = R.id.vtilMax;
      TextInputLayout vtilMax = ViewBindings.findChildViewById(rootView, id);
      if (vtilMax == null) {
        break missingId;
      }

      id = R.id.vtilMin;
      TextInputLayout vtilMin = ViewBindings.findChildViewById(rootView, id);
      if (vtilMin == null) {
        break missingId;
      }

      id = R.id.vtilRange;
      TextInputLayout vtilRange = ViewBindings.findChildViewById(rootView, id);
      if (vtilRange == null) {
        break missingId;
      }

      id = R.id.vtilRatio;
      TextInputLayout vtilRatio = ViewBindings.findChildViewById(rootView, id);
      if (vtilRatio == null) {
        break missingId;
      }

      id = R.id.vtvComputeRatio;
      TextView vtvComputeRatio = ViewBindings.findChildViewById(rootView, id);
      if (vtvComputeRatio == null) {
        break missingId;
      }

      id = R.id.vtvRange;
      TextView vtvRange = ViewBindings.findChildViewById(rootView, id);
      if (vtvRange == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityToolsTestSettingBinding((ConstraintLayout) rootView, content, ltvTitle,
          tietMax, tietMin, tietRange, tietRatio, toolsTestMsgList, vctvRingLevel, vtilMax, vtilMin,
          vtilRange, vtilRatio, vtvComputeRatio, vtvRange);
    }
    // Example: if vtilRange is absent, the search stops there and id holds R.id.vtilRange, so the
    // message ends with that resource's full name. vtilRatio and the views after it are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
