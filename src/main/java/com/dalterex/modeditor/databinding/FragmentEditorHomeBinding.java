/*
 * Gives typed access to the views of the editor home layout: a top-level ConstraintLayout holding
 * a TabLayout, a ViewPager2, AI task icon and text, a red-dot view and a container frame. inflate
 * builds the layout and hands its root to bind. bind finds all eight required children by id and
 * either constructs the binding with them or throws, naming the first one missing. All fields are
 * final, so the binding is a fixed snapshot of one view tree.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.csdn.roundview.RoundView;
import com.google.android.material.tabs.TabLayout;
import com.dalterex.modeditor.AppResources;

public final class FragmentEditorHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCreateExportContain;

  @NonNull
  public final ImageView ivAiTask;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final TabLayout tableLayout;

  @NonNull
  public final TextView tvAiOriginalityTitle;

  @NonNull
  public final TextView tvAiTask;

  @NonNull
  public final RoundView vRedDot;

  @NonNull
  public final ViewPager2 viewPage;

  public FragmentEditorHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flCreateExportContain, @NonNull ImageView ivAiTask,
      @NonNull ImageView ivVipTag, @NonNull TabLayout tableLayout,
      @NonNull TextView tvAiOriginalityTitle, @NonNull TextView tvAiTask, @NonNull RoundView vRedDot,
      @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.flCreateExportContain = flCreateExportContain;
    this.ivAiTask = ivAiTask;
    this.ivVipTag = ivVipTag;
    this.tableLayout = tableLayout;
    this.tvAiOriginalityTitle = tvAiOriginalityTitle;
    this.tvAiTask = tvAiTask;
    this.vRedDot = vRedDot;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to resolve layout parameters during inflation, and attaching is done
   * separately; attaching requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentEditorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_editor_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the constructor's parameters, and id is updated before each
   * one. For instance, a missing v_red_dot gives an exception naming v_red_dot after the first six
   * lookups have succeeded, and view_page is never searched.
   */
  @NonNull
  public static FragmentEditorHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = AppResources.ViewIds.fl_create_export_contain;
      FrameLayout flCreateExportContain = ViewBindings.findChildViewById(rootView, id);
      if (flCreateExportContain == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_ai_task;
      ImageView ivAiTask = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_vip_tag;
      ImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.table_layout;
      TabLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_ai_originality_title;
      TextView tvAiOriginalityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiOriginalityTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_ai_task;
      TextView tvAiTask = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.v_red_dot;
      RoundView vRedDot = ViewBindings.findChildViewById(rootView, id);
      if (vRedDot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_page;
      ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
      if (viewPage == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout fails with a ClassCastException if bind is called on
      // a view of another type.
      return new FragmentEditorHomeBinding((ConstraintLayout) rootView, flCreateExportContain,
          ivAiTask, ivVipTag, tableLayout, tvAiOriginalityTitle, tvAiTask, vRedDot, viewPage);
    }
    // The id is converted to a resource name only on the failure path, so a successful bind never
    // calls into Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
