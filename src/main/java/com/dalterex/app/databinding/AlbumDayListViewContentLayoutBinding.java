/*
 * Binds the album day list content layout: a RelativeLayout root over a StickyGridHeadersGridView,
 * a load-more LinearLayout, a ProgressBar, and an empty-state group made of a placeholder view, a
 * tip layout, an icon and a tip text. inflate builds the tree and hands its root to bind. bind
 * looks up the seven children in a fixed order and either returns a binding that holds all of them
 * or throws, naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;

public final class AlbumDayListViewContentLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View emptyPlaceHolderLayout;

  @NonNull
  public final LinearLayout emptyTipLayout;

  @NonNull
  public final StickyGridHeadersGridView gridview;

  @NonNull
  public final ImageView imageViewFileEmpty;

  @NonNull
  public final LinearLayout loadmorelayout;

  @NonNull
  public final TextView txtViewEmptyTip;

  @NonNull
  public final ProgressBar uploadProgress;

  /**
   * Stores the references without checks; bind is the path that guarantees they come from one
   * matching tree.
   */
  public AlbumDayListViewContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View emptyPlaceHolderLayout, @NonNull LinearLayout emptyTipLayout,
      @NonNull StickyGridHeadersGridView gridview, @NonNull ImageView imageViewFileEmpty,
      @NonNull LinearLayout loadmorelayout, @NonNull TextView txtViewEmptyTip,
      @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.emptyPlaceHolderLayout = emptyPlaceHolderLayout;
    this.emptyTipLayout = emptyTipLayout;
    this.gridview = gridview;
    this.imageViewFileEmpty = imageViewFileEmpty;
    this.loadmorelayout = loadmorelayout;
    this.txtViewEmptyTip = txtViewEmptyTip;
    this.uploadProgress = uploadProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attaching happens in the next step, and
    // with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.album_day_list_view_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // Lookups follow field order, so if gridview and uploadProgress are both absent, id stops at
    // R.id.gridview and only that id is reported.
    missingId: {
      id = R.id.empty_place_holder_layout;
      View emptyPlaceHolderLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceHolderLayout == null) {
        break missingId;
      }

      id = R.id.empty_tip_layout;
      LinearLayout emptyTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyTipLayout == null) {
        break missingId;
      }

      id = R.id.gridview;
      // The view under R.id.gridview must be a StickyGridHeadersGridView; a view of another class
      // fails here with a ClassCastException, not with the missing-id message.
      StickyGridHeadersGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.imageView_file_empty;
      ImageView imageViewFileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFileEmpty == null) {
        break missingId;
      }

      id = R.id.loadmorelayout;
      LinearLayout loadmorelayout = ViewBindings.findChildViewById(rootView, id);
      if (loadmorelayout == null) {
        break missingId;
      }

      id = R.id.txtView_empty_tip;
      TextView txtViewEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (txtViewEmptyTip == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all seven lookups succeed, so
      // a wrong root type appears as a ClassCastException only when every child exists.
      return new AlbumDayListViewContentLayoutBinding((RelativeLayout) rootView,
          emptyPlaceHolderLayout, emptyTipLayout, gridview, imageViewFileEmpty, loadmorelayout,
          txtViewEmptyTip, uploadProgress);
    }
    // Converts the failing id held in id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
