/*
 * Gives typed, final references to the views of one inflated screen layout, so callers reach each
 * view through a field instead of repeated lookups. A caller either uses inflate, which inflates
 * the layout resource and hands the root to bind, or calls bind directly on a tree already
 * inflated from that layout. bind looks each required child up by resource ID in a fixed order and
 * stops at the first one it cannot find, turning that ID into its resource name for a
 * NullPointerException message. The constructor is reached only after every lookup succeeds, so a
 * binding built through bind never holds a null field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life.
 */
public final class ActivityNetdevPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind fills this field and fitsLayout with the
   * same object.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Each field below matches a constructor parameter and a local in bind. Changing a field's type
   * or order means changing all three, and the arguments of the constructor call in bind must stay
   * in parameter order.
   */
  @NonNull
  public final RelativeLayout relativeLayoutFirst;

  @NonNull
  public final RelativeLayout relativeLayoutSecond;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final ImageView seventhImage;

  @NonNull
  public final ImageView eighthImage;

  @NonNull
  public final ImageView ninthImage;

  @NonNull
  public final ImageView tenthImage;

  @NonNull
  public final ImageView eleventhImage;

  @NonNull
  public final ImageView twelfthImage;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  /**
   * Declared as plain View, so bind only checks that a view with this ID exists, whatever its
   * class. The typed fields throw a ClassCastException in bind if the found view has another
   * class.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout relativeLayoutThird;

  @NonNull
  public final LinearLayout linearLayoutFourth;

  @NonNull
  public final RelativeLayout relativeLayoutFifth;

  @NonNull
  public final RelativeLayout relativeLayoutSixth;

  @NonNull
  public final RelativeLayout relativeLayoutSeventh;

  @NonNull
  public final RelativeLayout relativeLayoutEighth;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is always the same object as
   * rootView when built through bind.
   */
  @NonNull
  public final FitsRelativeLayout fitsLayout;

  @NonNull
  public final ImageView lastImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  @NonNull
  public final TextView eleventhText;

  @NonNull
  public final MyLoadingView loadingView;

  public ActivityNetdevPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutFirst, @NonNull RelativeLayout relativeLayoutSecond,
      @NonNull FrameLayout frameLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
      @NonNull ImageView fifthImage, @NonNull ImageView sixthImage,
      @NonNull ImageView seventhImage, @NonNull ImageView eighthImage,
      @NonNull ImageView ninthImage, @NonNull ImageView tenthImage,
      @NonNull ImageView eleventhImage, @NonNull ImageView twelfthImage,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull LinearLayout thirdLinearLayout, @NonNull View firstView, @NonNull View secondView,
      @NonNull MapView mapView, @NonNull RelativeLayout relativeLayoutThird,
      @NonNull LinearLayout linearLayoutFourth, @NonNull RelativeLayout relativeLayoutFifth,
      @NonNull RelativeLayout relativeLayoutSixth, @NonNull RelativeLayout relativeLayoutSeventh,
      @NonNull RelativeLayout relativeLayoutEighth, @NonNull FitsRelativeLayout fitsLayout,
      @NonNull ImageView lastImage, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
      @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText,
      @NonNull TextView ninthText, @NonNull TextView tenthText, @NonNull TextView eleventhText,
      @NonNull MyLoadingView loadingView) {
    this.rootView = rootView;
    this.relativeLayoutFirst = relativeLayoutFirst;
    this.relativeLayoutSecond = relativeLayoutSecond;
    this.frameLayout = frameLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.seventhImage = seventhImage;
    this.eighthImage = eighthImage;
    this.ninthImage = ninthImage;
    this.tenthImage = tenthImage;
    this.eleventhImage = eleventhImage;
    this.twelfthImage = twelfthImage;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstView = firstView;
    this.secondView = secondView;
    this.mapView = mapView;
    this.relativeLayoutThird = relativeLayoutThird;
    this.linearLayoutFourth = linearLayoutFourth;
    this.relativeLayoutFifth = relativeLayoutFifth;
    this.relativeLayoutSixth = relativeLayoutSixth;
    this.relativeLayoutSeventh = relativeLayoutSeventh;
    this.relativeLayoutEighth = relativeLayoutEighth;
    this.fitsLayout = fitsLayout;
    this.lastImage = lastImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.eleventhText = eleventhText;
    this.loadingView = loadingView;
  }

  /**
   * Narrows ViewBinding.getRoot's return type to FitsRelativeLayout, so callers can use that
   * class's methods without a cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ActivityNetdevPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. A non-null parent still supplies
    // layout parameters for the root, and the returned view is the layout's own root rather than
    // the parent, which is the view bind expects.
    View root = inflater.inflate(2131492955, parent, false);
    // Attaching by hand means parent must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException before bind runs. A root added here stays in the parent even
    // if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevPreviewBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a failed lookup leaves the block,
    // the code below knows which view was missing.
    int id;
    // Labeled block in place of nested ifs: any break jumps straight to the error path below, and
    // the normal exit is the return at its end, so the throw is reached only after a failed
    // lookup.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one missing view is
      // reported even if several are absent. For example, if the views with IDs 2131296988 and
      // 2131296989 are both missing, id is 2131296988 when the break runs and only that one is
      // named.
      id = 2131296317;
      // ViewBindings.findChildViewById returns null when no view with the ID is found, which is
      // the only case the missing-view path handles. Its generic result is cast to the declared
      // type on assignment, so a view of another class throws a ClassCastException instead.
      RelativeLayout relativeLayoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFirst == null) {
        break missingId;
      }

      // ID 2131296318 is also the first lookup in each of the other bindings in this package,
      // where it is bound to a field named relativeLayout.
      id = 2131296318;
      RelativeLayout relativeLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSecond == null) {
        break missingId;
      }

      id = 2131296889;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296988;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131296989;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131297072;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131297097;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131297120;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = 2131297121;
      ImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = 2131297131;
      ImageView seventhImage = ViewBindings.findChildViewById(rootView, id);
      if (seventhImage == null) {
        break missingId;
      }

      id = 2131297182;
      ImageView eighthImage = ViewBindings.findChildViewById(rootView, id);
      if (eighthImage == null) {
        break missingId;
      }

      id = 2131297183;
      ImageView ninthImage = ViewBindings.findChildViewById(rootView, id);
      if (ninthImage == null) {
        break missingId;
      }

      id = 2131297185;
      ImageView tenthImage = ViewBindings.findChildViewById(rootView, id);
      if (tenthImage == null) {
        break missingId;
      }

      id = 2131297188;
      ImageView eleventhImage = ViewBindings.findChildViewById(rootView, id);
      if (eleventhImage == null) {
        break missingId;
      }

      id = 2131297189;
      ImageView twelfthImage = ViewBindings.findChildViewById(rootView, id);
      if (twelfthImage == null) {
        break missingId;
      }

      // ID 2131297279 is bound to secondLinearLayout in ActivityNetdevSimPurchaseBinding, so field
      // names do not line up across bindings; match views by ID.
      id = 2131297279;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131297321;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131297322;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = 2131297419;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131297420;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = 2131297421;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = 2131297580;
      RelativeLayout relativeLayoutThird = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutThird == null) {
        break missingId;
      }

      id = 2131297629;
      LinearLayout linearLayoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFourth == null) {
        break missingId;
      }

      id = 2131297644;
      RelativeLayout relativeLayoutFifth = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFifth == null) {
        break missingId;
      }

      id = 2131297654;
      RelativeLayout relativeLayoutSixth = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSixth == null) {
        break missingId;
      }

      id = 2131297655;
      RelativeLayout relativeLayoutSeventh = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSeventh == null) {
        break missingId;
      }

      id = 2131297659;
      RelativeLayout relativeLayoutEighth = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutEighth == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast. A root of another class throws a ClassCastException
      // here, after the earlier lookups have passed, rather than producing the missing-view
      // message.
      FitsRelativeLayout fitsLayout = (FitsRelativeLayout) rootView;

      id = 2131297838;
      ImageView lastImage = ViewBindings.findChildViewById(rootView, id);
      if (lastImage == null) {
        break missingId;
      }

      id = 2131297927;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298089;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298090;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298134;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131298135;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131298137;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131298226;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = 2131298234;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = 2131298255;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = 2131298313;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      // ID 2131298322 is bound in the other bindings too, as thirdText in the sim history and sim
      // setting bindings and as secondText in the purchase binding.
      id = 2131298322;
      TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      // Last lookup; once it passes, every required child has been found.
      id = 2131298475;
      MyLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Passes the root twice, once cast here as rootView and once as fitsLayout, so both fields
      // refer to one object.
      return new ActivityNetdevPreviewBinding((FitsRelativeLayout) rootView, relativeLayoutFirst,
          relativeLayoutSecond, frameLayout, firstImage, secondImage, thirdImage, fourthImage,
          fifthImage, sixthImage, seventhImage, eighthImage, ninthImage, tenthImage,
          eleventhImage, twelfthImage, firstLinearLayout, secondLinearLayout, thirdLinearLayout,
          firstView, secondView, mapView, relativeLayoutThird, linearLayoutFourth,
          relativeLayoutFifth, relativeLayoutSixth, relativeLayoutSeventh, relativeLayoutEighth,
          fitsLayout, lastImage, firstText, secondText, thirdText, fourthText, fifthText,
          sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, loadingView);
    }
    // Reached only through a break, with id still set to the failed lookup. getResourceName turns
    // that number into its package:type/entry name for the message, and throws
    // Resources.NotFoundException itself if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is caught here, so a layout lacking a required view fails when the binding is
    // created rather than when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
