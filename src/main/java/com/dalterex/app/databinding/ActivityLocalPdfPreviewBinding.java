/*
 * Binds the local PDF preview layout, whose root is a FitsLinearLayout, and exposes its title area
 * as a nested LayoutCommonTitleBackBinding. inflate builds R.layout.activity_local_pdf_preview and
 * forwards it to bind. bind needs a single lookup, because the title-bar field is the root itself.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityLocalPdfPreviewBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final LayoutCommonTitleBackBinding pdfPreviwerTopLayout;

  /**
   * Same object as rootView, because bind assigns the cast root to it.
   */
  @NonNull
  public final FitsLinearLayout pdfPreviwerTopTitlebar;

  public ActivityLocalPdfPreviewBinding(@NonNull FitsLinearLayout rootView,
      @NonNull LayoutCommonTitleBackBinding pdfPreviwerTopLayout,
      @NonNull FitsLinearLayout pdfPreviwerTopTitlebar) {
    this.rootView = rootView;
    this.pdfPreviwerTopLayout = pdfPreviwerTopLayout;
    this.pdfPreviwerTopTitlebar = pdfPreviwerTopTitlebar;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView below, so bind receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_local_pdf_preview, parent, false);
    // True with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalPdfPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // pdf_previwer_top_layout is the only lookup that can break out of this block, so it is the
    // only id the error path can report.
    missingId: {
      id = R.id.pdf_previwer_top_layout;
      View pdfPreviwerTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (pdfPreviwerTopLayout == null) {
        break missingId;
      }
      // Created right after the null check, so the nested binding only ever sees a view that was
      // found.
      LayoutCommonTitleBackBinding binding_pdfPreviwerTopLayout = LayoutCommonTitleBackBinding.bind(pdfPreviwerTopLayout);

      // The root is reused instead of searched, because findChildViewById skips the view it starts
      // from.
      FitsLinearLayout pdfPreviwerTopTitlebar = (FitsLinearLayout) rootView;

      return new ActivityLocalPdfPreviewBinding((FitsLinearLayout) rootView,
          binding_pdfPreviwerTopLayout, pdfPreviwerTopTitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
