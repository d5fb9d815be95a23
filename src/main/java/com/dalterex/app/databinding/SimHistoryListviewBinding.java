/*
 * Binds a RelativeLayout-rooted history view holding a header LinearLayout, a RecyclerView and a
 * text view. inflate builds the tree and passes its root to bind, which resolves the three
 * children in order and either constructs the binding or throws with the missing view's resource
 * name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimHistoryListviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Only the reference is held; nothing here sets an adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView historyText;

  public SimHistoryListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull RecyclerView historyList,
      @NonNull TextView historyText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.historyList = historyList;
    this.historyText = historyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimHistoryListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimHistoryListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the inflated layout, not parent, because attachment is deferred to the
    // addView call below.
    View root = inflater.inflate(2131493293, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimHistoryListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296796;
      // If the subtree contains more than one view with this ID, the first one found in child
      // order is used.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297627;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = 2131297935;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout; otherwise the cast throws ClassCastException
      // instead of the missing-ID error.
      return new SimHistoryListviewBinding((RelativeLayout) rootView, headerLayout, historyList,
          historyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
