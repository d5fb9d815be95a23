/*
 * Binds the layout_obj_recognizing_share layout, a NestedScrollView root with eight required
 * children, to typed fields. inflate inflates the layout and hands its root to bind. bind fetches
 * selection_view, back_button, photo_view, qr_code_image, logo_image, label_list, title_text and
 * info_text in that order, and builds the binding only when all are present. The first absent id
 * stops the lookups and is named in a NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.app.R;
import com.dalterex.app.widget.BoxSelectionView;

public final class LayoutObjRecognizingShareBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Filled from the view with id info_text; the layout's title_text view goes to titleText.
   */
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RecyclerView labelList;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final BoxSelectionView selectionView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the lookup order in bind, not the field order. backButton, qrCodeImage and
   * logoImage are all ImageView, and titleText and descriptionText are both TextView, so a
   * reordered call compiles and binds the wrong views.
   */
  public LayoutObjRecognizingShareBinding(@NonNull NestedScrollView rootView,
      @NonNull BoxSelectionView selectionView, @NonNull ImageView backButton,
      @NonNull PhotoView photoView, @NonNull ImageView qrCodeImage, @NonNull ImageView logoImage,
      @NonNull RecyclerView labelList, @NonNull TextView titleText,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.descriptionText = descriptionText;
    this.logoImage = logoImage;
    this.labelList = labelList;
    this.photoView = photoView;
    this.qrCodeImage = qrCodeImage;
    this.selectionView = selectionView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutObjRecognizingShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutObjRecognizingShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the inflater only uses parent for layout params; attaching
    // happens below and then needs parent non-null.
    View root = inflater.inflate(R.layout.layout_obj_recognizing_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutObjRecognizingShareBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.selection_view;
      // findChildViewById walks the root's children, so the NestedScrollView root itself never
      // matches any of these ids.
      BoxSelectionView selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.qr_code_image;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.label_list;
      RecyclerView labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView root; any other root type throws ClassCastException
      // here, after all eight lookups succeed.
      return new LayoutObjRecognizingShareBinding((NestedScrollView) rootView, selectionView,
          backButton, photoView, qrCodeImage, logoImage, labelList, titleText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a layout missing only qr_code_image, id is R.id.qr_code_image here and logo_image onward
    // are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
