/*
 * Binds the views of layout_tripartite_login to typed fields. Either inflate overload builds the
 * tree and passes its root to bind, which finds four LinearLayouts by id, from firstOption through
 * fourthOption, and gives them to the constructor along with the ConstraintLayout root. The first
 * missing id stops the search and causes a NullPointerException, so the constructor only ever
 * receives views that were found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * ViewBinding
 */
public final class LayoutTripartiteLoginBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstOption;

  @NonNull
  public final LinearLayout secondOption;

  @NonNull
  public final LinearLayout thirdOption;

  @NonNull
  public final LinearLayout fourthOption;

  /**
   * Assigns the views without checking them. Their non-null guarantee comes from bind, which
   * builds a binding only after every lookup has succeeded.
   */
  public LayoutTripartiteLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout firstOption, @NonNull LinearLayout secondOption,
      @NonNull LinearLayout thirdOption, @NonNull LinearLayout fourthOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.fourthOption = fourthOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripartiteLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripartiteLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when requested, is done by addView, and a null
    // parent combined with attachToParent true throws at that call.
    View root = inflater.inflate(R.layout.layout_tripartite_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripartiteLoginBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in declaration order, and the first null result breaks out of the
    // block. For example, with thirdOption missing, fourthOption is never looked up and the error
    // names thirdOption.
    missingId: {
      id = R.id.firstOption;
      LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.secondOption;
      LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.thirdOption;
      LinearLayout thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.fourthOption;
      LinearLayout fourthOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthOption == null) {
        break missingId;
      }

      // Casts the root only after all four options are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutTripartiteLoginBinding((ConstraintLayout) rootView, firstOption, secondOption,
          thirdOption, fourthOption);
    }
    // id holds whichever lookup failed, and its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
