/*
 * Wraps a screen rooted in a FitsLinearLayout: four ConstraintLayouts, an included title bar, four
 * RoundImageViews and eight TextViews, all required. inflate inflates the layout unattached,
 * optionally adds it to a parent and calls bind. bind looks each child up by id in field order and
 * throws with the first missing id's resource name. The title bar is the one child not kept as a
 * raw view; bind wraps it in a LayoutCommonTitleBackBinding and stores that binding.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsLinearLayout;

public final class FragmentCameraAlbumCategoryBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ConstraintLayout ll11;

  @NonNull
  public final ConstraintLayout ll12;

  @NonNull
  public final ConstraintLayout ll21;

  @NonNull
  public final ConstraintLayout ll22;

  /**
   * Holds a nested binding rather than a View; the title bar's root and children are reached
   * through it.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding tb;

  @NonNull
  public final RoundImageView tvCollectFileImage;

  @NonNull
  public final RoundImageView tvNormalImage;

  @NonNull
  public final RoundImageView tvParkFileImage;

  @NonNull
  public final RoundImageView tvTimingFileImage;

  @NonNull
  public final TextView tvCollectTxt;

  @NonNull
  public final TextView tvCollectfiletxt;

  @NonNull
  public final TextView tvNormaltxt;

  @NonNull
  public final TextView tvParkingtxt;

  @NonNull
  public final TextView tvParkingtxt2;

  @NonNull
  public final TextView tvParkingtxt3;

  @NonNull
  public final TextView tvTimingtxt;

  @NonNull
  public final TextView tvTimingtxt2;

  /**
   * Takes the nested title binding, not the raw view, so code constructing this directly must bind
   * the included view first; nothing passed in is checked.
   */
  public FragmentCameraAlbumCategoryBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ConstraintLayout ll11, @NonNull ConstraintLayout ll12,
      @NonNull ConstraintLayout ll21, @NonNull ConstraintLayout ll22,
      @NonNull LayoutCommonTitleBackBinding tb, @NonNull RoundImageView tvCollectFileImage,
      @NonNull RoundImageView tvNormalImage, @NonNull RoundImageView tvParkFileImage,
      @NonNull RoundImageView tvTimingFileImage, @NonNull TextView tvCollectTxt,
      @NonNull TextView tvCollectfiletxt, @NonNull TextView tvNormaltxt,
      @NonNull TextView tvParkingtxt, @NonNull TextView tvParkingtxt2,
      @NonNull TextView tvParkingtxt3, @NonNull TextView tvTimingtxt,
      @NonNull TextView tvTimingtxt2) {
    this.rootView = rootView;
    this.ll11 = ll11;
    this.ll12 = ll12;
    this.ll21 = ll21;
    this.ll22 = ll22;
    this.tb = tb;
    this.tvCollectFileImage = tvCollectFileImage;
    this.tvNormalImage = tvNormalImage;
    this.tvParkFileImage = tvParkFileImage;
    this.tvTimingFileImage = tvTimingFileImage;
    this.tvCollectTxt = tvCollectTxt;
    this.tvCollectfiletxt = tvCollectfiletxt;
    this.tvNormaltxt = tvNormaltxt;
    this.tvParkingtxt = tvParkingtxt;
    this.tvParkingtxt2 = tvParkingtxt2;
    this.tvParkingtxt3 = tvParkingtxt3;
    this.tvTimingtxt = tvTimingtxt;
    this.tvTimingtxt2 = tvTimingtxt2;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only takes layout params from parent; attachToParent
    // true with a null parent fails at the addView below.
    View root = inflater.inflate(2131493076, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows any add, so a missing child throws with the root already placed in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCameraAlbumCategoryBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss; if ll11 is absent, nothing after
      // it, including the title bar, is looked up.
      id = 2131296636;
      ConstraintLayout ll11 = ViewBindings.findChildViewById(rootView, id);
      if (ll11 == null) {
        break missingId;
      }

      id = 2131296644;
      ConstraintLayout ll12 = ViewBindings.findChildViewById(rootView, id);
      if (ll12 == null) {
        break missingId;
      }

      id = 2131296651;
      ConstraintLayout ll21 = ViewBindings.findChildViewById(rootView, id);
      if (ll21 == null) {
        break missingId;
      }

      id = 2131296657;
      ConstraintLayout ll22 = ViewBindings.findChildViewById(rootView, id);
      if (ll22 == null) {
        break missingId;
      }

      id = 2131296966;
      // Found as a plain View because it is handed to the nested binding's bind rather than stored
      // itself.
      View tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }
      // The nested bind runs right away, before the lookups below; any exception it throws leaves
      // this method directly, without going through the missingId path.
      LayoutCommonTitleBackBinding binding_tb = LayoutCommonTitleBackBinding.bind(tb);

      id = 2131296996;
      // After the nested bind, lookups continue against the outer root with the same pattern of
      // setting id and then breaking on null.
      RoundImageView tvCollectFileImage = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectFileImage == null) {
        break missingId;
      }

      id = 2131297055;
      RoundImageView tvNormalImage = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalImage == null) {
        break missingId;
      }

      id = 2131297124;
      RoundImageView tvParkFileImage = ViewBindings.findChildViewById(rootView, id);
      if (tvParkFileImage == null) {
        break missingId;
      }

      id = 2131297181;
      RoundImageView tvTimingFileImage = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingFileImage == null) {
        break missingId;
      }

      // The eight TextView lookups start here and run in field order through tvTimingtxt2.
      id = 2131297938;
      TextView tvCollectTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectTxt == null) {
        break missingId;
      }

      id = 2131297939;
      TextView tvCollectfiletxt = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectfiletxt == null) {
        break missingId;
      }

      id = 2131298060;
      TextView tvNormaltxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNormaltxt == null) {
        break missingId;
      }

      id = 2131298061;
      TextView tvParkingtxt = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingtxt == null) {
        break missingId;
      }

      id = 2131298172;
      TextView tvParkingtxt2 = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingtxt2 == null) {
        break missingId;
      }

      id = 2131298173;
      TextView tvParkingtxt3 = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingtxt3 == null) {
        break missingId;
      }

      id = 2131298253;
      TextView tvTimingtxt = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingtxt == null) {
        break missingId;
      }

      id = 2131298254;
      TextView tvTimingtxt2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimingtxt2 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a FitsLinearLayout; binding_tb,
      // not the raw tb view, fills the tb slot.
      return new FragmentCameraAlbumCategoryBinding((FitsLinearLayout) rootView, ll11, ll12, ll21,
          ll22, binding_tb, tvCollectFileImage, tvNormalImage, tvParkFileImage, tvTimingFileImage,
          tvCollectTxt, tvCollectfiletxt, tvNormaltxt, tvParkingtxt, tvParkingtxt2, tvParkingtxt3,
          tvTimingtxt, tvTimingtxt2);
    }
    // Reached only through a break, so id names the one lookup that returned null; a failure
    // inside the nested title bind never reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
