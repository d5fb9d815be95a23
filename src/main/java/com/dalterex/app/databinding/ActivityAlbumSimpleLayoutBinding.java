/*
 * Holds typed references to the thirteen required views of the activity_album_simple_layout layout
 * under a FitsLinearLayout root. inflate creates the tree and always routes it through bind, which
 * looks each child up by id in declaration order and stops at the first one absent, turning its id
 * into a NullPointerException message; only when all thirteen are found is a binding constructed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Instances are immutable: every field is final and set once by the constructor.
 */
public final class ActivityAlbumSimpleLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * The field name and id differ: this view is found under R.id.album_header.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final TextView dateLabel;

  /**
   * Declared as RoundTextView, so the view under action_button must be that class; a different
   * class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RoundTextView actionButton;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView emptyLabel;

  public ActivityAlbumSimpleLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout header, @NonNull ImageView headerIcon, @NonNull LinearLayout toolbar,
      @NonNull ImageView actionIcon, @NonNull LinearLayout filterBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleLabel,
      @NonNull TextView countLabel, @NonNull TextView dateLabel,
      @NonNull RoundTextView actionButton, @NonNull TextView statusLabel,
      @NonNull TextView emptyLabel) {
    this.rootView = rootView;
    this.header = header;
    this.headerIcon = headerIcon;
    this.toolbar = toolbar;
    this.actionIcon = actionIcon;
    this.filterBar = filterBar;
    this.recyclerView = recyclerView;
    this.titleLabel = titleLabel;
    this.countLabel = countLabel;
    this.dateLabel = dateLabel;
    this.actionButton = actionButton;
    this.statusLabel = statusLabel;
    this.emptyLabel = emptyLabel;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; attaching happens in the next step so bind
    // receives the layout's own root rather than the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.activity_album_simple_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumSimpleLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups follow field order; with header_icon and toolbar both absent, the header_icon
      // check breaks first and the error names only that id.
      id = R.id.album_header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.filter_bar;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.count_label;
      TextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.action_button;
      RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.empty_label;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the cast fails if the root is not a
      // FitsLinearLayout.
      return new ActivityAlbumSimpleLayoutBinding((FitsLinearLayout) rootView, header, headerIcon,
          toolbar, actionIcon, filterBar, recyclerView, titleLabel, countLabel, dateLabel,
          actionButton, statusLabel, emptyLabel);
    }
    // id still carries the last id tried, which is the absent one since each assignment precedes
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
