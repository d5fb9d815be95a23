/*
 * Binds layout_watermark_master_tpl_none, a ConstraintLayout-rooted layout whose only required
 * child is the PhotoView iv_img. The inflate overloads inflate the layout and call bind, which
 * finds that view, or throws a NullPointerException naming iv_img, and stores it with the root.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.modeditor.R;

public final class LayoutWatermarkMasterTplNoneBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PhotoView ivImg;

  public LayoutWatermarkMasterTplNoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView ivImg) {
    this.rootView = rootView;
    this.ivImg = ivImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkMasterTplNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params, because the inflater never attaches. addView attaches
   * the root when asked and throws a NullPointerException if parent is null.
   */
  @NonNull
  public static LayoutWatermarkMasterTplNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_master_tpl_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only hold iv_img when the block is left. The exception therefore
   * always names that view.
   */
  @NonNull
  public static LayoutWatermarkMasterTplNoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_img;
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new LayoutWatermarkMasterTplNoneBinding((ConstraintLayout) rootView, ivImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
