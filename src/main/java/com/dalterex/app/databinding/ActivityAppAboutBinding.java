/*
 * Holds typed references to the twenty-eight required child views of the activity_app_about
 * layout, plus its FitsRelativeLayout root. inflate creates the tree and passes its root to bind,
 * which finds each child by id in a fixed sequence and throws a NullPointerException naming the
 * first id absent; otherwise every view goes to the constructor in that same sequence. The twelve
 * ConfigTableView items are ordered as text, not as numbers, both in the lookups and in the
 * constructor parameters.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableView;

/**
 * Each field is final and assigned once, so a binding always refers to one inflated tree.
 */
public final class ActivityAppAboutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * Each aboutItemN field holds the view with id about_item_N for the same N.
   */
  @NonNull
  public final ConfigTableView aboutItem1;

  /**
   * aboutItem10 to aboutItem12 sit between aboutItem1 and aboutItem2 here and in every list below,
   * following the order of the names as strings.
   */
  @NonNull
  public final ConfigTableView aboutItem10;

  @NonNull
  public final ConfigTableView aboutItem11;

  @NonNull
  public final ConfigTableView aboutItem12;

  @NonNull
  public final ConfigTableView aboutItem2;

  @NonNull
  public final ConfigTableView aboutItem3;

  @NonNull
  public final ConfigTableView aboutItem4;

  @NonNull
  public final ConfigTableView aboutItem5;

  @NonNull
  public final ConfigTableView aboutItem6;

  @NonNull
  public final ConfigTableView aboutItem7;

  @NonNull
  public final ConfigTableView aboutItem8;

  @NonNull
  public final ConfigTableView aboutItem9;

  /**
   * labelOne, labelThree, labelTwo are also in string order, not numeric.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueTwo;

  /**
   * Read from the id value_two_2, a separate view from valueTwo.
   */
  @NonNull
  public final TextView valueTwo2;

  @NonNull
  public final LinearLayout sectionTwo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout bottomSection;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  /**
   * All twelve item parameters share one type, so a call that passes them as 1, 2, ..., 12 still
   * compiles but puts the wrong views in aboutItem2 to aboutItem12; follow the 1, 10, 11, 12, 2,
   * ..., 9 order shown.
   */
  public ActivityAppAboutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ConfigTableView aboutItem1,
      @NonNull ConfigTableView aboutItem10, @NonNull ConfigTableView aboutItem11,
      @NonNull ConfigTableView aboutItem12, @NonNull ConfigTableView aboutItem2,
      @NonNull ConfigTableView aboutItem3, @NonNull ConfigTableView aboutItem4,
      @NonNull ConfigTableView aboutItem5, @NonNull ConfigTableView aboutItem6,
      @NonNull ConfigTableView aboutItem7, @NonNull ConfigTableView aboutItem8,
      @NonNull ConfigTableView aboutItem9, @NonNull TextView labelOne,
      @NonNull TextView labelThree, @NonNull TextView labelTwo, @NonNull LinearLayout sectionOne,
      @NonNull TextView valueOne, @NonNull TextView valueThree, @NonNull TextView valueTwo,
      @NonNull TextView valueTwo2, @NonNull LinearLayout sectionTwo, @NonNull ImageView logo,
      @NonNull LinearLayout bottomSection, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour) {
    // No argument is checked; nulls passed here are stored as they are.
    this.rootView = rootView;
    this.container = container;
    this.aboutItem1 = aboutItem1;
    this.aboutItem10 = aboutItem10;
    this.aboutItem11 = aboutItem11;
    this.aboutItem12 = aboutItem12;
    this.aboutItem2 = aboutItem2;
    this.aboutItem3 = aboutItem3;
    this.aboutItem4 = aboutItem4;
    this.aboutItem5 = aboutItem5;
    this.aboutItem6 = aboutItem6;
    this.aboutItem7 = aboutItem7;
    this.aboutItem8 = aboutItem8;
    this.aboutItem9 = aboutItem9;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.sectionOne = sectionOne;
    this.valueOne = valueOne;
    this.valueThree = valueThree;
    this.valueTwo = valueTwo;
    this.valueTwo2 = valueTwo2;
    this.sectionTwo = sectionTwo;
    this.logo = logo;
    this.bottomSection = bottomSection;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  /**
   * Returns the same root given to the constructor, typed as FitsRelativeLayout.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the result is in no hierarchy until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so the value given to bind is the layout's
    // root and not the parent that inflate returns when attaching.
    View root = inflater.inflate(R.layout.activity_app_about, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // container is looked up first, so a tree lacking it fails here before any item is checked.
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The items are looked up in string order: if about_item_2 and about_item_10 were both
      // absent, the check at about_item_10 runs first and the message names it.
      id = R.id.about_item_1;
      ConfigTableView aboutItem1 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem1 == null) {
        break missingId;
      }

      id = R.id.about_item_10;
      ConfigTableView aboutItem10 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem10 == null) {
        break missingId;
      }

      id = R.id.about_item_11;
      ConfigTableView aboutItem11 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem11 == null) {
        break missingId;
      }

      id = R.id.about_item_12;
      ConfigTableView aboutItem12 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem12 == null) {
        break missingId;
      }

      // Reached only after items 1, 10, 11 and 12 have been found.
      id = R.id.about_item_2;
      ConfigTableView aboutItem2 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem2 == null) {
        break missingId;
      }

      id = R.id.about_item_3;
      ConfigTableView aboutItem3 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem3 == null) {
        break missingId;
      }

      id = R.id.about_item_4;
      ConfigTableView aboutItem4 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem4 == null) {
        break missingId;
      }

      id = R.id.about_item_5;
      ConfigTableView aboutItem5 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem5 == null) {
        break missingId;
      }

      id = R.id.about_item_6;
      ConfigTableView aboutItem6 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem6 == null) {
        break missingId;
      }

      id = R.id.about_item_7;
      ConfigTableView aboutItem7 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem7 == null) {
        break missingId;
      }

      id = R.id.about_item_8;
      ConfigTableView aboutItem8 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem8 == null) {
        break missingId;
      }

      id = R.id.about_item_9;
      ConfigTableView aboutItem9 = ViewBindings.findChildViewById(rootView, id);
      if (aboutItem9 == null) {
        break missingId;
      }

      // Labels are checked in the order one, three, two, matching the field list.
      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.value_one;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.value_two;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      // value_two_2 is checked separately after value_two, so either one absent fails the bind.
      id = R.id.value_two_2;
      TextView valueTwo2 = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo2 == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      // logo is typed ImageView; a view of another class under this id throws ClassCastException
      // on assignment.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.bottom_section;
      LinearLayout bottomSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSection == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      // Last of the twenty-eight checks; passing it means every required view was found.
      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // Arguments go in the same sequence as the lookups; the root cast needs a
      // FitsRelativeLayout.
      return new ActivityAppAboutBinding((FitsRelativeLayout) rootView, container, aboutItem1,
          aboutItem10, aboutItem11, aboutItem12, aboutItem2, aboutItem3, aboutItem4, aboutItem5,
          aboutItem6, aboutItem7, aboutItem8, aboutItem9, labelOne, labelThree, labelTwo, sectionOne,
          valueOne, valueThree, valueTwo, valueTwo2, sectionTwo, logo, bottomSection, textOne,
          textTwo, textThree, textFour);
    }
    // id holds the one whose lookup returned null, because each check sets id just before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
