/*
 * Binds the dialog_bt_search_connect_camera layout, rooted in a RoundConstraintLayout, to
 * seventeen typed child fields plus the root. Both inflate overloads build the view tree and pass
 * its root to bind, and bind can also take a root inflated elsewhere. bind searches the children
 * by id in the order the fields are declared and gives up at the first id it cannot find, throwing
 * with that id's name. It casts the root only at the very end, once every child has been found.
 * The resulting binding just holds final references and keeps no other state.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class DialogBtSearchConnectCameraBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout listHeaderLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Filled from the view with the searchDeviceList id.
   */
  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final RoundTextView primaryButton;

  @NonNull
  public final RoundTextView secondaryButton;

  @NonNull
  public final RoundTextView cancelButton;

  @NonNull
  public final RoundTextView retryButton;

  /**
   * Filled from the view with the searchTitleText id; the view with the titleText id goes to
   * hintText instead.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RoundTextView actionButton;

  /**
   * Filled from the view with the titleText id.
   */
  @NonNull
  public final TextView hintText;

  /**
   * Arguments come in the same order bind resolves them. Several arguments share a type, so
   * swapping two of the same type still compiles but binds the wrong views.
   */
  public DialogBtSearchConnectCameraBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull LinearLayout statusLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout listHeaderLayout, @NonNull LinearLayout footerLayout,
      @NonNull ProgressBar loadingProgress, @NonNull RecyclerView deviceList,
      @NonNull RoundTextView primaryButton, @NonNull RoundTextView secondaryButton,
      @NonNull RoundTextView cancelButton, @NonNull RoundTextView retryButton,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView messageText,
      @NonNull RoundTextView actionButton, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.statusLayout = statusLayout;
    this.contentLayout = contentLayout;
    this.listHeaderLayout = listHeaderLayout;
    this.footerLayout = footerLayout;
    this.loadingProgress = loadingProgress;
    this.deviceList = deviceList;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.cancelButton = cancelButton;
    this.retryButton = retryButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.messageText = messageText;
    this.actionButton = actionButton;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    // Typed as RoundConstraintLayout so callers get the concrete root class without a cast.
    return rootView;
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, and the optional addView afterwards keeps the return
    // value the inflated root. That addView throws NullPointerException when attachToParent is
    // true but parent is null.
    View root = inflater.inflate(R.layout.dialog_bt_search_connect_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBtSearchConnectCameraBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id".
    int id;
    missingId: {
      // For instance, a layout lacking retryButton passes eleven lookups and breaks on the twelfth
      // with id equal to R.id.retryButton. The last five lookups, through the titleText id, never
      // run.
      id = R.id.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.listHeaderLayout;
      LinearLayout listHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (listHeaderLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.searchDeviceList;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      RoundTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      RoundTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      RoundTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      RoundTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.searchTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups succeed. A root that has every
      // child but is not a RoundConstraintLayout therefore fails with ClassCastException rather
      // than the missing-view exception.
      return new DialogBtSearchConnectCameraBinding((RoundConstraintLayout) rootView, firstImage,
          secondImage, statusLayout, contentLayout, listHeaderLayout, footerLayout, loadingProgress,
          deviceList, primaryButton, secondaryButton, cancelButton, retryButton, titleText,
          subtitleText, messageText, actionButton, hintText);
    }
    // The exception text is "Missing required view with ID: " followed by the id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
