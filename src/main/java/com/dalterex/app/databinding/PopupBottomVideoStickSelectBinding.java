/*
 * Binds the video-stick select popup layout, whose LinearLayout root holds a nested edit panel and
 * a RecyclerView. inflate loads the layout and passes the root to bind, which wraps the panel view
 * in LayoutEditBottomPanelBinding and then finds the RecyclerView. bind returns a holder only when
 * both are present; otherwise it throws a NullPointerException naming the first missing view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupBottomVideoStickSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LayoutEditBottomPanelBinding editBottomPanel;

  @NonNull
  public final RecyclerView recyclerView;

  public PopupBottomVideoStickSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEditBottomPanelBinding editBottomPanel,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editBottomPanel = editBottomPanel;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomVideoStickSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomVideoStickSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(2131493267, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomVideoStickSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131296964;
      View editBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (editBottomPanel == null) {
        // A missing panel breaks out with id 2131296964, so the RecyclerView lookup is never
        // tried.
        break missingId;
      }
      // Only the nested binding is stored; the raw panel view is reachable through its root.
      LayoutEditBottomPanelBinding binding_editBottomPanel = LayoutEditBottomPanelBinding.bind(editBottomPanel);

      id = 2131297693;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new PopupBottomVideoStickSelectBinding((LinearLayout) rootView, binding_editBottomPanel,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
