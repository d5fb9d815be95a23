/*
 * Holds typed references to the views of the AI video task list screen: a ConstraintLayout root,
 * an included title bar wrapped in its own binding, and a RecyclerView. inflate builds the view
 * tree and hands it to bind. bind looks up each required child by ID, then either returns a filled
 * binding or throws with the name of the first ID it could not find.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.modeditor.AppResources;

public final class ActivityAiVideoTaskListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LayoutCommonTitleBackBinding includedTitleBack;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityAiVideoTaskListBinding(@NonNull ConstraintLayout root,
      @NonNull LayoutCommonTitleBackBinding includedTitleBack,
      @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.includedTitleBack = includedTitleBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAiVideoTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiVideoTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards. A true attachToParent therefore
    // needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_ai_video_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiVideoTaskListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so a break out of this labelled block reports the
    // view that was missing. included_title_back is checked before recycler_view.
    missingId: {
      id = AppResources.ViewIds.included_title_back;
      View includedTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includedTitleBack == null) {
        break missingId;
      }
      // The include's own root view goes to the title bar binding's bind, so its children are
      // resolved there, not here.
      LayoutCommonTitleBackBinding binding_includedTitleBack = LayoutCommonTitleBackBinding.bind(includedTitleBack);

      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityAiVideoTaskListBinding((ConstraintLayout) rootView, binding_includedTitleBack,
          recyclerView);
    }
    // getResourceName turns the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
