/*
 * Binds the rotate-select popup layout to typed fields. inflate loads the layout and hands its
 * root to bind, which finds a nested edit panel and four LinearLayouts below the root and stores
 * them in final fields. bind either returns a fully filled holder or throws, so callers never
 * receive one with a null view. The edit panel is wrapped through
 * LayoutEditBottomPanelBinding.bind before the remaining lookups run.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupBottomImageRotateSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LayoutEditBottomPanelBinding editBottomPanel;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final LinearLayout layoutFour;

  public PopupBottomImageRotateSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEditBottomPanelBinding editBottomPanel, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull LinearLayout layoutThree,
      @NonNull LinearLayout layoutFour) {
    this.rootView = rootView;
    this.editBottomPanel = editBottomPanel;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomImageRotateSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomImageRotateSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; parent
    // only shapes its layout params here.
    View root = inflater.inflate(2131493258, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomImageRotateSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131296965;
      View editBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (editBottomPanel == null) {
        // break jumps past the return to the throw with id still holding the failed lookup; for
        // example, a missing panel leaves id at 2131296965 for the message.
        break missingId;
      }
      // Only the nested binding is kept, not the raw panel view, so callers reach the panel's
      // children through editBottomPanel.
      LayoutEditBottomPanelBinding binding_editBottomPanel = LayoutEditBottomPanelBinding.bind(editBottomPanel);

      id = 2131297324;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = 2131297327;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = 2131297363;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = 2131297393;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a LinearLayout.
      return new PopupBottomImageRotateSelectBinding((LinearLayout) rootView, binding_editBottomPanel,
          layoutOne, layoutTwo, layoutThree, layoutFour);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception names
    // the missing view; an id the resources do not know raises Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
