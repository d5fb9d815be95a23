/*
 * Wraps the album_tab_fragment_layout view tree, whose root is a RelativeLayout, in one object
 * that exposes 49 descendant views as final fields. The inflate overloads build the tree from the
 * layout resource and always pass it to bind. bind looks up every field's view under the root in a
 * fixed order and builds the holder only if all of them are found. The first absent view stops the
 * lookups and raises a NullPointerException carrying that view's resource name, so a caller never
 * receives a partly filled binding.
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

public final class AlbumTabFragmentLayoutBinding implements ViewBinding {
  /**
   * The inflated top view, returned by getRoot; every other field is a view that bind found
   * somewhere under it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout headerContent;

  /**
   * Tabs one to eight each come as three fields: a RelativeLayout and two TextViews for its text
   * and sub text.
   */
  @NonNull
  public final RelativeLayout tabOne;

  @NonNull
  public final TextView tabOneText;

  @NonNull
  public final TextView tabOneSubText;

  @NonNull
  public final RelativeLayout tabTwo;

  @NonNull
  public final TextView tabTwoText;

  @NonNull
  public final TextView tabTwoSubText;

  @NonNull
  public final RelativeLayout tabThree;

  @NonNull
  public final TextView tabThreeText;

  @NonNull
  public final TextView tabThreeSubText;

  @NonNull
  public final RelativeLayout tabFour;

  @NonNull
  public final TextView tabFourText;

  @NonNull
  public final TextView tabFourSubText;

  @NonNull
  public final RelativeLayout tabFive;

  @NonNull
  public final TextView tabFiveText;

  @NonNull
  public final TextView tabFiveSubText;

  @NonNull
  public final RelativeLayout tabSix;

  @NonNull
  public final TextView tabSixText;

  @NonNull
  public final TextView tabSixSubText;

  /**
   * tabRow is looked up between tabSix's fields and tabSeven's, and it keeps that position in both
   * the constructor and the bind order.
   */
  @NonNull
  public final LinearLayout tabRow;

  @NonNull
  public final RelativeLayout tabSeven;

  @NonNull
  public final TextView tabSevenText;

  @NonNull
  public final TextView tabSevenSubText;

  @NonNull
  public final RelativeLayout tabEight;

  @NonNull
  public final TextView tabEightText;

  @NonNull
  public final TextView tabEightSubText;

  /**
   * The menu, option, panel, tool, footer and action groups each pair an outer LinearLayout with
   * inner content, start or end LinearLayouts. Because these all share one type, swapping two of
   * them in a call would still compile.
   */
  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final LinearLayout menuContent;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final LinearLayout optionContent;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final LinearLayout panelContent;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * The only ProgressBar field; bind requires it like every other view, whatever its visibility at
   * the time.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout toolLayout;

  @NonNull
  public final LinearLayout toolContent;

  @NonNull
  public final LinearLayout toolStartLayout;

  @NonNull
  public final LinearLayout toolEndLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout footerContent;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout actionStartLayout;

  @NonNull
  public final LinearLayout actionEndLayout;

  /**
   * Takes the root plus all 49 views positionally, in the same order as the fields. Since most
   * arguments share the types LinearLayout, RelativeLayout or TextView, a reordered call still
   * compiles and quietly binds views to the wrong fields.
   */
  public AlbumTabFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout headerContent, @NonNull RelativeLayout tabOne,
      @NonNull TextView tabOneText, @NonNull TextView tabOneSubText,
      @NonNull RelativeLayout tabTwo, @NonNull TextView tabTwoText,
      @NonNull TextView tabTwoSubText, @NonNull RelativeLayout tabThree,
      @NonNull TextView tabThreeText, @NonNull TextView tabThreeSubText,
      @NonNull RelativeLayout tabFour, @NonNull TextView tabFourText,
      @NonNull TextView tabFourSubText, @NonNull RelativeLayout tabFive,
      @NonNull TextView tabFiveText, @NonNull TextView tabFiveSubText,
      @NonNull RelativeLayout tabSix, @NonNull TextView tabSixText,
      @NonNull TextView tabSixSubText, @NonNull LinearLayout tabRow,
      @NonNull RelativeLayout tabSeven, @NonNull TextView tabSevenText,
      @NonNull TextView tabSevenSubText, @NonNull RelativeLayout tabEight,
      @NonNull TextView tabEightText, @NonNull TextView tabEightSubText,
      @NonNull LinearLayout menuLayout, @NonNull LinearLayout menuContent,
      @NonNull LinearLayout listLayout, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout optionContent, @NonNull LinearLayout panelLayout,
      @NonNull LinearLayout panelContent, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull ProgressBar loadingProgress,
      @NonNull LinearLayout toolLayout, @NonNull LinearLayout toolContent,
      @NonNull LinearLayout toolStartLayout, @NonNull LinearLayout toolEndLayout,
      @NonNull TextView statusText, @NonNull TextView infoText,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout footerContent,
      @NonNull LinearLayout actionLayout, @NonNull LinearLayout actionStartLayout,
      @NonNull LinearLayout actionEndLayout) {
    // Stores references only; no lookups or null checks happen here, so a direct caller must
    // supply the real views itself.
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.headerContent = headerContent;
    this.tabOne = tabOne;
    this.tabOneText = tabOneText;
    this.tabOneSubText = tabOneSubText;
    this.tabTwo = tabTwo;
    this.tabTwoText = tabTwoText;
    this.tabTwoSubText = tabTwoSubText;
    this.tabThree = tabThree;
    this.tabThreeText = tabThreeText;
    this.tabThreeSubText = tabThreeSubText;
    this.tabFour = tabFour;
    this.tabFourText = tabFourText;
    this.tabFourSubText = tabFourSubText;
    this.tabFive = tabFive;
    this.tabFiveText = tabFiveText;
    this.tabFiveSubText = tabFiveSubText;
    this.tabSix = tabSix;
    this.tabSixText = tabSixText;
    this.tabSixSubText = tabSixSubText;
    this.tabRow = tabRow;
    this.tabSeven = tabSeven;
    this.tabSevenText = tabSevenText;
    this.tabSevenSubText = tabSevenSubText;
    this.tabEight = tabEight;
    this.tabEightText = tabEightText;
    this.tabEightSubText = tabEightSubText;
    this.menuLayout = menuLayout;
    this.menuContent = menuContent;
    this.listLayout = listLayout;
    this.optionLayout = optionLayout;
    this.optionContent = optionContent;
    this.panelLayout = panelLayout;
    this.panelContent = panelContent;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.loadingProgress = loadingProgress;
    this.toolLayout = toolLayout;
    this.toolContent = toolContent;
    this.toolStartLayout = toolStartLayout;
    this.toolEndLayout = toolEndLayout;
    this.statusText = statusText;
    this.infoText = infoText;
    this.footerLayout = footerLayout;
    this.footerContent = footerContent;
    this.actionLayout = actionLayout;
    this.actionStartLayout = actionStartLayout;
    this.actionEndLayout = actionEndLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout on every call; the narrower return type than View lets
    // callers use it as a RelativeLayout without a cast.
    return rootView;
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent rather
    // than the new root, and bind needs the root. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.album_tab_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup jumps out of this labelled block with break. The only exit without a
    // break is the return at its end, so the code after the block runs solely for a missing view.
    missingId: {
      // Ids here are int literals; each must equal the id of the matching view in the inflated
      // layout, and the order of the lookups below decides which missing view is reported first.
      id = 2131296316;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296355;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131296356;
      LinearLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      // Tabs one to six follow one pattern of container, then text, then sub text: three lookups
      // each, eighteen in all.
      id = 2131296357;
      RelativeLayout tabOne = ViewBindings.findChildViewById(rootView, id);
      if (tabOne == null) {
        break missingId;
      }

      id = 2131296358;
      TextView tabOneText = ViewBindings.findChildViewById(rootView, id);
      if (tabOneText == null) {
        break missingId;
      }

      id = 2131296359;
      TextView tabOneSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabOneSubText == null) {
        break missingId;
      }

      id = 2131296360;
      RelativeLayout tabTwo = ViewBindings.findChildViewById(rootView, id);
      if (tabTwo == null) {
        break missingId;
      }

      id = 2131296361;
      TextView tabTwoText = ViewBindings.findChildViewById(rootView, id);
      if (tabTwoText == null) {
        break missingId;
      }

      id = 2131296362;
      TextView tabTwoSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabTwoSubText == null) {
        break missingId;
      }

      id = 2131296363;
      RelativeLayout tabThree = ViewBindings.findChildViewById(rootView, id);
      if (tabThree == null) {
        break missingId;
      }

      id = 2131296364;
      TextView tabThreeText = ViewBindings.findChildViewById(rootView, id);
      if (tabThreeText == null) {
        break missingId;
      }

      id = 2131296365;
      TextView tabThreeSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabThreeSubText == null) {
        break missingId;
      }

      id = 2131296366;
      RelativeLayout tabFour = ViewBindings.findChildViewById(rootView, id);
      if (tabFour == null) {
        break missingId;
      }

      id = 2131296367;
      TextView tabFourText = ViewBindings.findChildViewById(rootView, id);
      if (tabFourText == null) {
        break missingId;
      }

      id = 2131296368;
      TextView tabFourSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabFourSubText == null) {
        break missingId;
      }

      id = 2131296369;
      RelativeLayout tabFive = ViewBindings.findChildViewById(rootView, id);
      if (tabFive == null) {
        break missingId;
      }

      id = 2131296370;
      TextView tabFiveText = ViewBindings.findChildViewById(rootView, id);
      if (tabFiveText == null) {
        break missingId;
      }

      id = 2131296371;
      TextView tabFiveSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabFiveSubText == null) {
        break missingId;
      }

      id = 2131296372;
      RelativeLayout tabSix = ViewBindings.findChildViewById(rootView, id);
      if (tabSix == null) {
        break missingId;
      }

      id = 2131296373;
      TextView tabSixText = ViewBindings.findChildViewById(rootView, id);
      if (tabSixText == null) {
        break missingId;
      }

      id = 2131296374;
      TextView tabSixSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabSixSubText == null) {
        break missingId;
      }

      // tabRow comes next, then tabs seven and eight in the same three-view pattern; if tabSix's
      // sub text is missing, none of these are searched.
      id = 2131296376;
      LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      id = 2131296377;
      RelativeLayout tabSeven = ViewBindings.findChildViewById(rootView, id);
      if (tabSeven == null) {
        break missingId;
      }

      id = 2131296378;
      TextView tabSevenText = ViewBindings.findChildViewById(rootView, id);
      if (tabSevenText == null) {
        break missingId;
      }

      id = 2131296379;
      TextView tabSevenSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabSevenSubText == null) {
        break missingId;
      }

      id = 2131296380;
      RelativeLayout tabEight = ViewBindings.findChildViewById(rootView, id);
      if (tabEight == null) {
        break missingId;
      }

      id = 2131296381;
      TextView tabEightText = ViewBindings.findChildViewById(rootView, id);
      if (tabEightText == null) {
        break missingId;
      }

      id = 2131296382;
      TextView tabEightSubText = ViewBindings.findChildViewById(rootView, id);
      if (tabEightSubText == null) {
        break missingId;
      }

      // The remaining groups are looked up outer layout first, then its inner parts, so a missing
      // outer layout is reported even when its inner views are missing too.
      id = 2131296475;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = 2131296476;
      LinearLayout menuContent = ViewBindings.findChildViewById(rootView, id);
      if (menuContent == null) {
        break missingId;
      }

      id = 2131296795;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131296838;
      LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = 2131296839;
      LinearLayout optionContent = ViewBindings.findChildViewById(rootView, id);
      if (optionContent == null) {
        break missingId;
      }

      id = 2131296946;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131296947;
      LinearLayout panelContent = ViewBindings.findChildViewById(rootView, id);
      if (panelContent == null) {
        break missingId;
      }

      // The result is cast to the declared type without a check, so an id that points to a view
      // that is not an ImageView fails here with ClassCastException rather than the missing-view
      // error.
      id = 2131296995;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131297004;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // The progress bar is only located here; bind neither shows, hides, starts nor stops it.
      id = 2131297404;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131297548;
      LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = 2131297549;
      LinearLayout toolContent = ViewBindings.findChildViewById(rootView, id);
      if (toolContent == null) {
        break missingId;
      }

      id = 2131297561;
      LinearLayout toolStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolStartLayout == null) {
        break missingId;
      }

      id = 2131297563;
      LinearLayout toolEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolEndLayout == null) {
        break missingId;
      }

      // statusText and infoText are the last TextViews looked up; this class never sets their
      // text.
      id = 2131297935;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131298133;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131298419;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131298445;
      LinearLayout footerContent = ViewBindings.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      // The action group holds the last three lookups, so getting past actionEndLayout means all
      // 49 views were found.
      id = 2131298475;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131298477;
      LinearLayout actionStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionStartLayout == null) {
        break missingId;
      }

      id = 2131298478;
      LinearLayout actionEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionEndLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so a tree whose top is not a RelativeLayout throws
      // ClassCastException even when every child lookup succeeded. The argument order must match
      // the constructor exactly.
      return new AlbumTabFragmentLayoutBinding((RelativeLayout) rootView, contentLayout,
          headerLayout, headerContent, tabOne, tabOneText, tabOneSubText, tabTwo, tabTwoText,
          tabTwoSubText, tabThree, tabThreeText, tabThreeSubText, tabFour, tabFourText,
          tabFourSubText, tabFive, tabFiveText, tabFiveSubText, tabSix, tabSixText, tabSixSubText,
          tabRow, tabSeven, tabSevenText, tabSevenSubText, tabEight, tabEightText,
          tabEightSubText, menuLayout, menuContent, listLayout, optionLayout, optionContent,
          panelLayout, panelContent, leftImage, rightImage, loadingProgress, toolLayout,
          toolContent, toolStartLayout, toolEndLayout, statusText, infoText, footerLayout,
          footerContent, actionLayout, actionStartLayout, actionEndLayout);
    }
    // Example: if contentLayout is found but headerLayout is not, id still holds headerLayout's
    // literal after the break. getResourceName turns it into the full resource name, and the
    // message reads "Missing required view with ID: " followed by that name. An id the resources
    // cannot resolve makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
