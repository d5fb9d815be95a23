/*
 * Binds the views of mine_tab_fragment_layout to typed final fields. Either inflate overload
 * builds the tree and passes its root to bind. bind looks up nineteen child views by id in a fixed
 * order: the profile views, then menuItem1 through menuItem9, then versionText and logoutText. It
 * then passes them with the ConstraintLayout root to the constructor. Unlike bindings that store
 * their root twice, profileLayout here is looked up as a child with its own id. The first lookup
 * that fails stops bind with a NullPointerException naming that id, so no binding is ever returned
 * with only some of its fields set.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * ViewBinding
 */
public final class MineTabFragmentLayoutBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout only after all nineteen lookups
   * succeed, so a root of another type throws ClassCastException there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by its own id under the root, not taken from the root itself.
   */
  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView tagText;

  /**
   * The nine menu rows are each found separately by id. A layout that lacks any one of them makes
   * bind fail, even if the other eight are present.
   */
  @NonNull
  public final RelativeLayout menuItem1;

  @NonNull
  public final RelativeLayout menuItem2;

  @NonNull
  public final RelativeLayout menuItem3;

  @NonNull
  public final RelativeLayout menuItem4;

  @NonNull
  public final RelativeLayout menuItem5;

  @NonNull
  public final RelativeLayout menuItem6;

  @NonNull
  public final RelativeLayout menuItem7;

  @NonNull
  public final RelativeLayout menuItem8;

  @NonNull
  public final RelativeLayout menuItem9;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView logoutText;

  /**
   * Stores every view exactly as given, without checks. The fields are guaranteed non-null only
   * because bind calls this after every lookup has returned a view.
   */
  public MineTabFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileLayout, @NonNull ImageView avatarImage,
      @NonNull ImageView badgeImage, @NonNull LinearLayout infoLayout, @NonNull TextView statusText,
      @NonNull TextView countText, @NonNull TextView scoreText, @NonNull TextView tagText,
      @NonNull RelativeLayout menuItem1, @NonNull RelativeLayout menuItem2,
      @NonNull RelativeLayout menuItem3, @NonNull RelativeLayout menuItem4,
      @NonNull RelativeLayout menuItem5, @NonNull RelativeLayout menuItem6,
      @NonNull RelativeLayout menuItem7, @NonNull RelativeLayout menuItem8,
      @NonNull RelativeLayout menuItem9, @NonNull TextView versionText,
      @NonNull TextView logoutText) {
    this.rootView = rootView;
    this.profileLayout = profileLayout;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.infoLayout = infoLayout;
    this.statusText = statusText;
    this.countText = countText;
    this.scoreText = scoreText;
    this.tagText = tagText;
    this.menuItem1 = menuItem1;
    this.menuItem2 = menuItem2;
    this.menuItem3 = menuItem3;
    this.menuItem4 = menuItem4;
    this.menuItem5 = menuItem5;
    this.menuItem6 = menuItem6;
    this.menuItem7 = menuItem7;
    this.menuItem8 = menuItem8;
    this.menuItem9 = menuItem9;
    this.versionText = versionText;
    this.logoutText = logoutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no container layout params and is
   * left unattached.
   */
  @NonNull
  public static MineTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case, then attaches through addView only when
    // asked. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.mine_tab_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first and breaks out of the labelled block when its result is null, which
   * skips the constructor. For example, if menuItem4 is missing, menuItem5 through logoutText are
   * never searched, and the message names menuItem4.
   */
  @NonNull
  public static MineTabFragmentLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies exactly which view
    // was missing.
    int id;
    missingId: {
      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The menu rows are checked in numeric order, from menuItem1 through menuItem9.
      id = R.id.menuItem1;
      RelativeLayout menuItem1 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem1 == null) {
        break missingId;
      }

      id = R.id.menuItem2;
      RelativeLayout menuItem2 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem2 == null) {
        break missingId;
      }

      id = R.id.menuItem3;
      RelativeLayout menuItem3 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem3 == null) {
        break missingId;
      }

      id = R.id.menuItem4;
      RelativeLayout menuItem4 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem4 == null) {
        break missingId;
      }

      id = R.id.menuItem5;
      RelativeLayout menuItem5 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem5 == null) {
        break missingId;
      }

      id = R.id.menuItem6;
      RelativeLayout menuItem6 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem6 == null) {
        break missingId;
      }

      id = R.id.menuItem7;
      RelativeLayout menuItem7 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem7 == null) {
        break missingId;
      }

      id = R.id.menuItem8;
      RelativeLayout menuItem8 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem8 == null) {
        break missingId;
      }

      id = R.id.menuItem9;
      RelativeLayout menuItem9 = ViewBindings.findChildViewById(rootView, id);
      if (menuItem9 == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.logoutText;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view. The argument order must match the
      // constructor's parameter order, because several parameters share a type and a swap would
      // not be caught at compile time.
      return new MineTabFragmentLayoutBinding((ConstraintLayout) rootView, profileLayout,
          avatarImage, badgeImage, infoLayout, statusText, countText, scoreText, tagText, menuItem1,
          menuItem2, menuItem3, menuItem4, menuItem5, menuItem6, menuItem7, menuItem8, menuItem9,
          versionText, logoutText);
    }
    // Turns the failed id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
