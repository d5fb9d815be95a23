/*
 * Wraps the camera tab layout and the 58 required views under its root. Either inflate call builds
 * the tree from R.layout.camera_tab_fragment_layout, optionally adds it to a parent, and passes
 * the root to bind. bind looks up each descendant by id in a fixed order and passes them, with the
 * root, to the constructor. The result holds only final references that callers read directly
 * instead of repeating findViewById. bind is all-or-nothing: either every view is found and a
 * binding is returned, or a NullPointerException names the first id that was absent.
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

import com.csdn.roundview.RoundTextView;
import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.device.widget.HomeSwitchDeviceButton;
import com.dalterex.app.widget.GpsSportBannerMapView;
import com.dalterex.app.widget.MemberRenewBannerView;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing this
 * layout's concrete class.
 */
public final class CameraTabFragmentLayoutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed to RelativeLayout; every other field is a
   * descendant found beneath it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each view field is set once in the constructor. A binding built through bind never holds a
   * null here, because bind rejects every null lookup before it calls the constructor.
   */
  @NonNull
  public final RelativeLayout bottomFooter;

  @NonNull
  public final ImageView connectDeviceButton;

  @NonNull
  public final TextView connectHowToTextView;

  @NonNull
  public final TextView connectSubTitleView;

  @NonNull
  public final LinearLayout connectionTipsLy;

  @NonNull
  public final LinearLayout controlTipsLinearLayout;

  @NonNull
  public final LinearLayout controlTipsLy;

  @NonNull
  public final TextView controlTipsTextView;

  @NonNull
  public final LinearLayout currentlyDeviceSelectLy;

  @NonNull
  public final LinearLayout hotSpotLy;

  @NonNull
  public final LinearLayout lastDeviceLinearLayout;

  @NonNull
  public final ConstraintLayout lastDeviceRootLy;

  @NonNull
  public final LinearLayout leftLinearLayoutB;

  @NonNull
  public final HomeSwitchDeviceButton leftSwitchDeviceNameBtn;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MemberRenewBannerView memberRenewBannerView;

  @NonNull
  public final RelativeLayout nearUseCenterLy;

  @NonNull
  public final RelativeLayout nearUseFooter;

  @NonNull
  public final GpsSportBannerMapView nearUseMapView;

  @NonNull
  public final ImageView nearUseStart;

  /**
   * The declared type, ImageView, is what the assignment in bind checks, whatever the field name
   * says. Code using this field gets only ImageView methods without a cast.
   */
  @NonNull
  public final ImageView relativeLayoutA;

  @NonNull
  public final ImageView relativeLayoutB;

  @NonNull
  public final ImageView relativeLayoutC;

  @NonNull
  public final ImageView relativeLayoutD;

  /**
   * Declared as TextView even though its neighbours relativeLayoutA to relativeLayoutD are
   * ImageView; bind checks each against its own type.
   */
  @NonNull
  public final TextView relativeLayoutE;

  /**
   * Typed ImageView, like textViewB and textViewC, so calling TextView methods on it requires a
   * cast that would fail at run time.
   */
  @NonNull
  public final ImageView textViewA;

  @NonNull
  public final ImageView textViewB;

  @NonNull
  public final ImageView textViewC;

  @NonNull
  public final ImageView tipsAddUseTextView;

  /**
   * A LinearLayout container, not a TextView, so text must be set on its children rather than on
   * this field.
   */
  @NonNull
  public final LinearLayout tipsConnectDeviceTextView;

  @NonNull
  public final LinearLayout tipsSetDeviceTextView;

  @NonNull
  public final ConstraintLayout topFooter;

  @NonNull
  public final RelativeLayout viewPagerLoading;

  @NonNull
  public final ConstraintLayout wifiConnectionLy;

  @NonNull
  public final RelativeLayout wifiConnectionRoot;

  @NonNull
  public final LinearLayout wifiOverdue;

  @NonNull
  public final LinearLayout wifiTip;

  @NonNull
  public final LinearLayout wifiTipsEmpty;

  @NonNull
  public final LinearLayout wifiTipsHttp;

  @NonNull
  public final LinearLayout wifiTipsInfo;

  @NonNull
  public final TextView wifiTipsTitle;

  @NonNull
  public final TextView wifiTipsTitleEmpty;

  @NonNull
  public final TextView wifiTipsTitleHttp;

  @NonNull
  public final TextView wifiTipsTitleInfo;

  @NonNull
  public final TextView wifiTipsTitleTips;

  @NonNull
  public final LinearLayout wifiTipsTitlelyOf;

  @NonNull
  public final TextView wifiTipsTitleofs;

  @NonNull
  public final TextView wifiTipsTitleofst;

  @NonNull
  public final TextView wifiTipsTitleofstc;

  @NonNull
  public final TextView wifiTipsTitleofstcu;

  @NonNull
  public final ImageView wifiTipsTopImg;

  @NonNull
  public final TextView wifiTipsTopTitle;

  /**
   * The only RoundTextView field; bind requires that exact class, or a subclass, under
   * R.id.wifiTipsTopTitle1.
   */
  @NonNull
  public final RoundTextView wifiTipsTopTitle1;

  @NonNull
  public final TextView wifiTipsTopTitle2;

  @NonNull
  public final TextView wifiTipsTopTitle3;

  @NonNull
  public final TextView wifiTipsTopTitle4;

  @NonNull
  public final TextView wifiTipsTopTitle5;

  /**
   * RoundView is the declared type; a view of another class under this id stops bind with
   * ClassCastException.
   */
  @NonNull
  public final RoundView wifiTipsView;

  /**
   * Stores the views without any check; non-null arguments are guaranteed only when the call comes
   * from bind. Many parameters share a type (ImageView, TextView, LinearLayout), so two swapped
   * arguments still compile and silently bind the wrong views. The order here must therefore match
   * the argument list in bind's return statement exactly.
   */
  public CameraTabFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomFooter, @NonNull ImageView connectDeviceButton,
      @NonNull TextView connectHowToTextView, @NonNull TextView connectSubTitleView,
      @NonNull LinearLayout connectionTipsLy, @NonNull LinearLayout controlTipsLinearLayout,
      @NonNull LinearLayout controlTipsLy, @NonNull TextView controlTipsTextView,
      @NonNull LinearLayout currentlyDeviceSelectLy, @NonNull LinearLayout hotSpotLy,
      @NonNull LinearLayout lastDeviceLinearLayout, @NonNull ConstraintLayout lastDeviceRootLy,
      @NonNull LinearLayout leftLinearLayoutB, @NonNull HomeSwitchDeviceButton leftSwitchDeviceNameBtn,
      @NonNull LinearLayout linearLayout, @NonNull MemberRenewBannerView memberRenewBannerView,
      @NonNull RelativeLayout nearUseCenterLy, @NonNull RelativeLayout nearUseFooter,
      @NonNull GpsSportBannerMapView nearUseMapView, @NonNull ImageView nearUseStart,
      @NonNull ImageView relativeLayoutA, @NonNull ImageView relativeLayoutB,
      @NonNull ImageView relativeLayoutC, @NonNull ImageView relativeLayoutD,
      @NonNull TextView relativeLayoutE, @NonNull ImageView textViewA, @NonNull ImageView textViewB,
      @NonNull ImageView textViewC, @NonNull ImageView tipsAddUseTextView,
      @NonNull LinearLayout tipsConnectDeviceTextView, @NonNull LinearLayout tipsSetDeviceTextView,
      @NonNull ConstraintLayout topFooter, @NonNull RelativeLayout viewPagerLoading,
      @NonNull ConstraintLayout wifiConnectionLy, @NonNull RelativeLayout wifiConnectionRoot,
      @NonNull LinearLayout wifiOverdue, @NonNull LinearLayout wifiTip,
      @NonNull LinearLayout wifiTipsEmpty, @NonNull LinearLayout wifiTipsHttp,
      @NonNull LinearLayout wifiTipsInfo, @NonNull TextView wifiTipsTitle,
      @NonNull TextView wifiTipsTitleEmpty, @NonNull TextView wifiTipsTitleHttp,
      @NonNull TextView wifiTipsTitleInfo, @NonNull TextView wifiTipsTitleTips,
      @NonNull LinearLayout wifiTipsTitlelyOf, @NonNull TextView wifiTipsTitleofs,
      @NonNull TextView wifiTipsTitleofst, @NonNull TextView wifiTipsTitleofstc,
      @NonNull TextView wifiTipsTitleofstcu, @NonNull ImageView wifiTipsTopImg,
      @NonNull TextView wifiTipsTopTitle, @NonNull RoundTextView wifiTipsTopTitle1,
      @NonNull TextView wifiTipsTopTitle2, @NonNull TextView wifiTipsTopTitle3,
      @NonNull TextView wifiTipsTopTitle4, @NonNull TextView wifiTipsTopTitle5,
      @NonNull RoundView wifiTipsView) {
    this.rootView = rootView;
    this.bottomFooter = bottomFooter;
    this.connectDeviceButton = connectDeviceButton;
    this.connectHowToTextView = connectHowToTextView;
    this.connectSubTitleView = connectSubTitleView;
    this.connectionTipsLy = connectionTipsLy;
    this.controlTipsLinearLayout = controlTipsLinearLayout;
    this.controlTipsLy = controlTipsLy;
    this.controlTipsTextView = controlTipsTextView;
    this.currentlyDeviceSelectLy = currentlyDeviceSelectLy;
    this.hotSpotLy = hotSpotLy;
    this.lastDeviceLinearLayout = lastDeviceLinearLayout;
    this.lastDeviceRootLy = lastDeviceRootLy;
    this.leftLinearLayoutB = leftLinearLayoutB;
    this.leftSwitchDeviceNameBtn = leftSwitchDeviceNameBtn;
    this.linearLayout = linearLayout;
    this.memberRenewBannerView = memberRenewBannerView;
    this.nearUseCenterLy = nearUseCenterLy;
    this.nearUseFooter = nearUseFooter;
    this.nearUseMapView = nearUseMapView;
    this.nearUseStart = nearUseStart;
    this.relativeLayoutA = relativeLayoutA;
    this.relativeLayoutB = relativeLayoutB;
    this.relativeLayoutC = relativeLayoutC;
    this.relativeLayoutD = relativeLayoutD;
    this.relativeLayoutE = relativeLayoutE;
    this.textViewA = textViewA;
    this.textViewB = textViewB;
    this.textViewC = textViewC;
    this.tipsAddUseTextView = tipsAddUseTextView;
    this.tipsConnectDeviceTextView = tipsConnectDeviceTextView;
    this.tipsSetDeviceTextView = tipsSetDeviceTextView;
    this.topFooter = topFooter;
    this.viewPagerLoading = viewPagerLoading;
    this.wifiConnectionLy = wifiConnectionLy;
    this.wifiConnectionRoot = wifiConnectionRoot;
    this.wifiOverdue = wifiOverdue;
    this.wifiTip = wifiTip;
    this.wifiTipsEmpty = wifiTipsEmpty;
    this.wifiTipsHttp = wifiTipsHttp;
    this.wifiTipsInfo = wifiTipsInfo;
    this.wifiTipsTitle = wifiTipsTitle;
    this.wifiTipsTitleEmpty = wifiTipsTitleEmpty;
    this.wifiTipsTitleHttp = wifiTipsTitleHttp;
    this.wifiTipsTitleInfo = wifiTipsTitleInfo;
    this.wifiTipsTitleTips = wifiTipsTitleTips;
    this.wifiTipsTitlelyOf = wifiTipsTitlelyOf;
    this.wifiTipsTitleofs = wifiTipsTitleofs;
    this.wifiTipsTitleofst = wifiTipsTitleofst;
    this.wifiTipsTitleofstc = wifiTipsTitleofstc;
    this.wifiTipsTitleofstcu = wifiTipsTitleofstcu;
    this.wifiTipsTopImg = wifiTipsTopImg;
    this.wifiTipsTopTitle = wifiTipsTopTitle;
    this.wifiTipsTopTitle1 = wifiTipsTopTitle1;
    this.wifiTipsTopTitle2 = wifiTipsTopTitle2;
    this.wifiTipsTopTitle3 = wifiTipsTopTitle3;
    this.wifiTipsTopTitle4 = wifiTipsTopTitle4;
    this.wifiTipsTopTitle5 = wifiTipsTopTitle5;
    this.wifiTipsView = wifiTipsView;
  }

  /**
   * A covariant override that narrows ViewBinding's View return type to RelativeLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and no attach. With a null parent, LayoutInflater ignores the root's
   * layout_ attributes, and the root stays detached until the caller adds it.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException after the tree has already been inflated.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params suited to the parent's
    // type without attaching. Passing true would make inflate return the parent rather than the
    // inflated view, and bind needs the inflated view itself.
    View root = inflater.inflate(R.layout.camera_tab_fragment_layout, parent, false);
    if (attachToParent) {
      // Uses the layout params created during inflation. This runs before bind, so if a required
      // child is missing, the exception comes only after the root has already been added to
      // parent.
      parent.addView(root);
    }
    // Any exception from bind propagates unchanged; no partial binding is returned.
    return bind(root);
  }

  /**
   * Accepts any view tree that carries the layout's ids, not only one produced by inflate.
   * rootView must also be a RelativeLayout, but that cast happens only in the return statement,
   * after all 58 lookups succeed.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block gives every failure a single exit. A break skips the constructor call and
    // falls through to the exception below, with id already holding the failing view's id.
    missingId: {
      // id is written before each lookup so that a break leaves it naming exactly that view.
      // Example: if bottom_footer is found but connect_device_button is not, id equals
      // R.id.connect_device_button when the block exits.
      id = R.id.bottom_footer;
      // findChildViewById searches beneath rootView and returns a generic type. The cast to
      // RelativeLayout happens at this assignment, so a view of another class under this id throws
      // ClassCastException here, not the missing-view error.
      RelativeLayout bottomFooter = ViewBindings.findChildViewById(rootView, id);
      if (bottomFooter == null) {
        break missingId;
      }

      id = R.id.connect_device_button;
      ImageView connectDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceButton == null) {
        break missingId;
      }

      id = R.id.connect_how_to_textView;
      TextView connectHowToTextView = ViewBindings.findChildViewById(rootView, id);
      if (connectHowToTextView == null) {
        break missingId;
      }

      id = R.id.connect_sub_title_view;
      TextView connectSubTitleView = ViewBindings.findChildViewById(rootView, id);
      if (connectSubTitleView == null) {
        break missingId;
      }

      // The id connectionTips_ly mixes camel case with an underscore; its field is the camel-case
      // form connectionTipsLy, so a text search for one will not find the other.
      id = R.id.connectionTips_ly;
      LinearLayout connectionTipsLy = ViewBindings.findChildViewById(rootView, id);
      if (connectionTipsLy == null) {
        break missingId;
      }

      id = R.id.control_tips_linearLayout;
      LinearLayout controlTipsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlTipsLinearLayout == null) {
        break missingId;
      }

      id = R.id.control_tips_ly;
      LinearLayout controlTipsLy = ViewBindings.findChildViewById(rootView, id);
      if (controlTipsLy == null) {
        break missingId;
      }

      id = R.id.control_tips_textView;
      TextView controlTipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (controlTipsTextView == null) {
        break missingId;
      }

      id = R.id.currently_device_select_ly;
      LinearLayout currentlyDeviceSelectLy = ViewBindings.findChildViewById(rootView, id);
      if (currentlyDeviceSelectLy == null) {
        break missingId;
      }

      id = R.id.hot_spot_ly;
      LinearLayout hotSpotLy = ViewBindings.findChildViewById(rootView, id);
      if (hotSpotLy == null) {
        break missingId;
      }

      id = R.id.last_device_linearLayout;
      LinearLayout lastDeviceLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastDeviceLinearLayout == null) {
        break missingId;
      }

      id = R.id.last_device_root_ly;
      ConstraintLayout lastDeviceRootLy = ViewBindings.findChildViewById(rootView, id);
      if (lastDeviceRootLy == null) {
        break missingId;
      }

      id = R.id.left_linearLayout_b;
      LinearLayout leftLinearLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (leftLinearLayoutB == null) {
        break missingId;
      }

      // HomeSwitchDeviceButton is a custom class; a view of any other class under this id fails
      // with ClassCastException, which bind neither catches nor turns into the missing-view
      // message.
      id = R.id.left_switch_device_name_btn;
      HomeSwitchDeviceButton leftSwitchDeviceNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftSwitchDeviceNameBtn == null) {
        break missingId;
      }

      // findViewById-style lookup returns the first match in the search. If the layout repeats the
      // id linearLayout, only that first occurrence is ever bound.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Same rule as other custom types: the view under R.id.memberRenewBannerView must be a
      // MemberRenewBannerView or a subclass of it.
      id = R.id.memberRenewBannerView;
      MemberRenewBannerView memberRenewBannerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRenewBannerView == null) {
        break missingId;
      }

      id = R.id.near_use_center_ly;
      RelativeLayout nearUseCenterLy = ViewBindings.findChildViewById(rootView, id);
      if (nearUseCenterLy == null) {
        break missingId;
      }

      id = R.id.near_use_footer;
      RelativeLayout nearUseFooter = ViewBindings.findChildViewById(rootView, id);
      if (nearUseFooter == null) {
        break missingId;
      }

      // The view under this id must be a GpsSportBannerMapView or a subclass of it; a plain map or
      // other view here fails the assignment.
      id = R.id.near_use_mapView;
      GpsSportBannerMapView nearUseMapView = ViewBindings.findChildViewById(rootView, id);
      if (nearUseMapView == null) {
        break missingId;
      }

      id = R.id.near_use_start;
      ImageView nearUseStart = ViewBindings.findChildViewById(rootView, id);
      if (nearUseStart == null) {
        break missingId;
      }

      id = R.id.relativeLayoutA;
      ImageView relativeLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutA == null) {
        break missingId;
      }

      id = R.id.relativeLayoutB;
      ImageView relativeLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutB == null) {
        break missingId;
      }

      id = R.id.relativeLayoutC;
      ImageView relativeLayoutC = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutC == null) {
        break missingId;
      }

      id = R.id.relativeLayoutD;
      ImageView relativeLayoutD = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutD == null) {
        break missingId;
      }

      // Note the type: this lookup expects a TextView, while the four relativeLayout lookups above
      // expect ImageView.
      id = R.id.relativeLayoutE;
      TextView relativeLayoutE = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutE == null) {
        break missingId;
      }

      id = R.id.textViewA;
      ImageView textViewA = ViewBindings.findChildViewById(rootView, id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.textViewB;
      ImageView textViewB = ViewBindings.findChildViewById(rootView, id);
      if (textViewB == null) {
        break missingId;
      }

      id = R.id.textViewC;
      ImageView textViewC = ViewBindings.findChildViewById(rootView, id);
      if (textViewC == null) {
        break missingId;
      }

      id = R.id.tips_add_use_textView;
      ImageView tipsAddUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsAddUseTextView == null) {
        break missingId;
      }

      id = R.id.tips_connect_device_textView;
      LinearLayout tipsConnectDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsConnectDeviceTextView == null) {
        break missingId;
      }

      id = R.id.tips_set_device_textView;
      LinearLayout tipsSetDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsSetDeviceTextView == null) {
        break missingId;
      }

      // Expected as ConstraintLayout; changing the element type in the layout XML without updating
      // this line and the field breaks bind at run time.
      id = R.id.top_footer;
      ConstraintLayout topFooter = ViewBindings.findChildViewById(rootView, id);
      if (topFooter == null) {
        break missingId;
      }

      id = R.id.viewPagerLoading;
      RelativeLayout viewPagerLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLoading == null) {
        break missingId;
      }

      id = R.id.wifiConnection_ly;
      ConstraintLayout wifiConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectionLy == null) {
        break missingId;
      }

      // The ids wifiConnection_ly and wifiConnection_root differ only after the underscore;
      // swapping them in the layout would still pass, since their types differ (ConstraintLayout
      // and RelativeLayout) only if the views keep their own classes.
      id = R.id.wifiConnection_root;
      RelativeLayout wifiConnectionRoot = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectionRoot == null) {
        break missingId;
      }

      id = R.id.wifiOverdue;
      LinearLayout wifiOverdue = ViewBindings.findChildViewById(rootView, id);
      if (wifiOverdue == null) {
        break missingId;
      }

      id = R.id.wifiTip;
      LinearLayout wifiTip = ViewBindings.findChildViewById(rootView, id);
      if (wifiTip == null) {
        break missingId;
      }

      id = R.id.wifiTipsEmpty;
      LinearLayout wifiTipsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsEmpty == null) {
        break missingId;
      }

      id = R.id.wifiTipsHttp;
      LinearLayout wifiTipsHttp = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsHttp == null) {
        break missingId;
      }

      id = R.id.wifiTipsInfo;
      LinearLayout wifiTipsInfo = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsInfo == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitle;
      TextView wifiTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitle == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleEmpty;
      TextView wifiTipsTitleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleEmpty == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleHttp;
      TextView wifiTipsTitleHttp = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleHttp == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleInfo;
      TextView wifiTipsTitleInfo = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleInfo == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleTips;
      TextView wifiTipsTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleTips == null) {
        break missingId;
      }

      // The id is wifiTipsTitlely_of while the field drops the underscore as wifiTipsTitlelyOf;
      // search the layout by the id, not by the field name.
      id = R.id.wifiTipsTitlely_of;
      LinearLayout wifiTipsTitlelyOf = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitlelyOf == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleofs;
      TextView wifiTipsTitleofs = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleofs == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleofst;
      TextView wifiTipsTitleofst = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleofst == null) {
        break missingId;
      }

      id = R.id.wifiTipsTitleofstc;
      TextView wifiTipsTitleofstc = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleofstc == null) {
        break missingId;
      }

      // Four ids, wifiTipsTitleofs through wifiTipsTitleofstcu, differ only in trailing letters,
      // so a typo in one usually matches another id and binds the wrong TextView instead of
      // failing.
      id = R.id.wifiTipsTitleofstcu;
      TextView wifiTipsTitleofstcu = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTitleofstcu == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopImg;
      ImageView wifiTipsTopImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopImg == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopTitle;
      TextView wifiTipsTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle == null) {
        break missingId;
      }

      // The only lookup that expects RoundTextView; the neighbouring wifiTipsTopTitle ids expect
      // plain TextView.
      id = R.id.wifiTipsTopTitle1;
      RoundTextView wifiTipsTopTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle1 == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopTitle2;
      TextView wifiTipsTopTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle2 == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopTitle3;
      TextView wifiTipsTopTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle3 == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopTitle4;
      TextView wifiTipsTopTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle4 == null) {
        break missingId;
      }

      id = R.id.wifiTipsTopTitle5;
      TextView wifiTipsTopTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsTopTitle5 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 58 required descendants exist with the
      // expected classes.
      id = R.id.wifiTipsView;
      RoundView wifiTipsView = ViewBindings.findChildViewById(rootView, id);
      if (wifiTipsView == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens here, after every lookup. A tree whose root
      // is another type passes all lookups and then fails with ClassCastException rather than the
      // missing-view exception.
      return new CameraTabFragmentLayoutBinding((RelativeLayout) rootView, bottomFooter,
          connectDeviceButton, connectHowToTextView, connectSubTitleView, connectionTipsLy,
          controlTipsLinearLayout, controlTipsLy, controlTipsTextView, currentlyDeviceSelectLy,
          hotSpotLy, lastDeviceLinearLayout, lastDeviceRootLy, leftLinearLayoutB,
          leftSwitchDeviceNameBtn, linearLayout, memberRenewBannerView, nearUseCenterLy,
          nearUseFooter, nearUseMapView, nearUseStart, relativeLayoutA, relativeLayoutB,
          relativeLayoutC, relativeLayoutD, relativeLayoutE, textViewA, textViewB, textViewC,
          tipsAddUseTextView, tipsConnectDeviceTextView, tipsSetDeviceTextView, topFooter,
          viewPagerLoading, wifiConnectionLy, wifiConnectionRoot, wifiOverdue, wifiTip,
          wifiTipsEmpty, wifiTipsHttp, wifiTipsInfo, wifiTipsTitle, wifiTipsTitleEmpty,
          wifiTipsTitleHttp, wifiTipsTitleInfo, wifiTipsTitleTips, wifiTipsTitlelyOf,
          wifiTipsTitleofs, wifiTipsTitleofst, wifiTipsTitleofstc, wifiTipsTitleofstcu,
          wifiTipsTopImg, wifiTipsTopTitle, wifiTipsTopTitle1, wifiTipsTopTitle2, wifiTipsTopTitle3,
          wifiTipsTopTitle4, wifiTipsTopTitle5, wifiTipsView);
    }
    // Reached only through a break, so id holds the first view in lookup order that was absent.
    // Any later missing views go unreported. The name has the package:type/entry form, for example
    // com.dalterex.app:id/bottom_footer.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName on the line above throws Resources.NotFoundException for an id with no
    // resource entry, in which case that exception replaces this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
