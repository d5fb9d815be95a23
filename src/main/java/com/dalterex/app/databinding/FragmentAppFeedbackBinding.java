/*
 * Wraps a feedback form layout rooted in a FitsLinearLayout with 28 required children: eleven
 * EditTexts, a RadioGroup and two RadioButtons, a CheckBox, a RecyclerView, an ImageView, layout
 * containers and TextViews. inflate inflates it unattached, optionally adds it to a parent and
 * hands the root to bind. bind looks each child up by id in field order; the first one missing
 * stops the search and causes a NullPointerException naming that resource, otherwise every found
 * view goes into the constructor. The binding only holds references; reading input or filling the
 * list is left to whoever owns it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;

public final class FragmentAppFeedbackBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final TextView feedContent;

  @NonNull
  public final CheckBox forum;

  /**
   * The eleven EditText fields run from here through informationPolitics; the binding only holds
   * them, and reading or clearing their text is done by the owner.
   */
  @NonNull
  public final EditText illegalFund;

  @NonNull
  public final EditText illegalFundReason;

  @NonNull
  public final EditText illegalPersonInfo;

  @NonNull
  public final EditText illegalPersonInfoReason;

  @NonNull
  public final EditText illegalPrvacyRight;

  @NonNull
  public final EditText illegalPrvacyRightReason;

  @NonNull
  public final EditText injurePersonality;

  @NonNull
  public final EditText injurePersonalityReason;

  @NonNull
  public final EditText informationFalsification;

  @NonNull
  public final EditText informationFalsificationReason;

  @NonNull
  public final EditText informationPolitics;

  @NonNull
  public final TextView intro;

  @NonNull
  public final LinearLayout layoutOther;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final LinearLayout rbContainer;

  @NonNull
  public final LinearLayout reportLayout;

  /**
   * rgGroup, rgIllegal and rgViolation are bound as three separate fields, each found by its own
   * id, so code can reach a button without going through the group.
   */
  @NonNull
  public final RadioGroup rgGroup;

  @NonNull
  public final RadioButton rgIllegal;

  @NonNull
  public final RadioButton rgViolation;

  /**
   * Bound as a bare RecyclerView; nothing here sets an adapter or layout manager, and it shows no
   * items until the owner does.
   */
  @NonNull
  public final RecyclerView screenindexTxt2AlbumListRv;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvCheckall;

  @NonNull
  public final TextView tvForum;

  @NonNull
  public final TextView tvNumbertxt;

  /**
   * Parameters follow field order, the same order bind passes them in; many share a type, so
   * swapping two EditText or TextView arguments still compiles and silently mixes up the fields.
   */
  public FragmentAppFeedbackBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout content, @NonNull TextView feedContent, @NonNull CheckBox forum,
      @NonNull EditText illegalFund, @NonNull EditText illegalFundReason,
      @NonNull EditText illegalPersonInfo, @NonNull EditText illegalPersonInfoReason,
      @NonNull EditText illegalPrvacyRight, @NonNull EditText illegalPrvacyRightReason,
      @NonNull EditText injurePersonality, @NonNull EditText injurePersonalityReason,
      @NonNull EditText informationFalsification, @NonNull EditText informationFalsificationReason,
      @NonNull EditText informationPolitics,
      @NonNull TextView intro, @NonNull LinearLayout layoutOther, @NonNull LinearLayout llContent,
      @NonNull ImageView pic, @NonNull LinearLayout rbContainer,
      @NonNull LinearLayout reportLayout, @NonNull RadioGroup rgGroup,
      @NonNull RadioButton rgIllegal, @NonNull RadioButton rgViolation,
      @NonNull RecyclerView screenindexTxt2AlbumListRv, @NonNull TextView tvAppTitle,
      @NonNull TextView tvCheckall, @NonNull TextView tvForum, @NonNull TextView tvNumbertxt) {
    // Assignments only; nothing is checked here, so every null check lives in bind.
    this.rootView = rootView;
    this.content = content;
    this.feedContent = feedContent;
    this.forum = forum;
    this.illegalFund = illegalFund;
    this.illegalFundReason = illegalFundReason;
    this.illegalPersonInfo = illegalPersonInfo;
    this.illegalPersonInfoReason = illegalPersonInfoReason;
    this.illegalPrvacyRight = illegalPrvacyRight;
    this.illegalPrvacyRightReason = illegalPrvacyRightReason;
    this.injurePersonality = injurePersonality;
    this.injurePersonalityReason = injurePersonalityReason;
    this.informationFalsification = informationFalsification;
    this.informationFalsificationReason = informationFalsificationReason;
    this.informationPolitics = informationPolitics;
    this.intro = intro;
    this.layoutOther = layoutOther;
    this.llContent = llContent;
    this.pic = pic;
    this.rbContainer = rbContainer;
    this.reportLayout = reportLayout;
    this.rgGroup = rgGroup;
    this.rgIllegal = rgIllegal;
    this.rgViolation = rgViolation;
    this.screenindexTxt2AlbumListRv = screenindexTxt2AlbumListRv;
    this.tvAppTitle = tvAppTitle;
    this.tvCheckall = tvCheckall;
    this.tvForum = tvForum;
    this.tvNumbertxt = tvNumbertxt;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, with attachToRoot false; the add is done below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131493075, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing child raises the exception with the root already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAppFeedbackBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first miss, so if both content and tvNumbertxt
      // are absent, the message names content only and tvNumbertxt is never searched.
      id = 2131296318;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131296447;
      TextView feedContent = ViewBindings.findChildViewById(rootView, id);
      if (feedContent == null) {
        break missingId;
      }

      id = 2131296614;
      CheckBox forum = ViewBindings.findChildViewById(rootView, id);
      if (forum == null) {
        break missingId;
      }

      id = 2131296803;
      // The result type comes from the assignment, so a view of another class under this id throws
      // ClassCastException here instead of taking the missing-view path.
      EditText illegalFund = ViewBindings.findChildViewById(rootView, id);
      if (illegalFund == null) {
        break missingId;
      }

      id = 2131296804;
      EditText illegalFundReason = ViewBindings.findChildViewById(rootView, id);
      if (illegalFundReason == null) {
        break missingId;
      }

      id = 2131296805;
      EditText illegalPersonInfo = ViewBindings.findChildViewById(rootView, id);
      if (illegalPersonInfo == null) {
        break missingId;
      }

      id = 2131296809;
      EditText illegalPersonInfoReason = ViewBindings.findChildViewById(rootView, id);
      if (illegalPersonInfoReason == null) {
        break missingId;
      }

      id = 2131296810;
      EditText illegalPrvacyRight = ViewBindings.findChildViewById(rootView, id);
      if (illegalPrvacyRight == null) {
        break missingId;
      }

      id = 2131296811;
      EditText illegalPrvacyRightReason = ViewBindings.findChildViewById(rootView, id);
      if (illegalPrvacyRightReason == null) {
        break missingId;
      }

      id = 2131296813;
      EditText injurePersonality = ViewBindings.findChildViewById(rootView, id);
      if (injurePersonality == null) {
        break missingId;
      }

      id = 2131296826;
      EditText injurePersonalityReason = ViewBindings.findChildViewById(rootView, id);
      if (injurePersonalityReason == null) {
        break missingId;
      }

      id = 2131296827;
      EditText informationFalsification = ViewBindings.findChildViewById(rootView, id);
      if (informationFalsification == null) {
        break missingId;
      }

      id = 2131296828;
      EditText informationFalsificationReason = ViewBindings.findChildViewById(rootView, id);
      if (informationFalsificationReason == null) {
        break missingId;
      }

      id = 2131296829;
      EditText informationPolitics = ViewBindings.findChildViewById(rootView, id);
      if (informationPolitics == null) {
        break missingId;
      }

      id = 2131296840;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = 2131296841;
      LinearLayout layoutOther = ViewBindings.findChildViewById(rootView, id);
      if (layoutOther == null) {
        break missingId;
      }

      id = 2131296842;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = 2131297003;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = 2131297274;
      LinearLayout rbContainer = ViewBindings.findChildViewById(rootView, id);
      if (rbContainer == null) {
        break missingId;
      }

      id = 2131297374;
      LinearLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = 2131297612;
      // The RadioGroup is found like any other view; the generic lookup returns whatever view has
      // the id, and the assignment's cast enforces the type.
      RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgGroup == null) {
        break missingId;
      }

      id = 2131297617;
      RadioButton rgIllegal = ViewBindings.findChildViewById(rootView, id);
      if (rgIllegal == null) {
        break missingId;
      }

      id = 2131297618;
      RadioButton rgViolation = ViewBindings.findChildViewById(rootView, id);
      if (rgViolation == null) {
        break missingId;
      }

      id = 2131297685;
      // The RecyclerView is looked up the same way as plain views; ViewBindings does not treat it
      // differently.
      RecyclerView screenindexTxt2AlbumListRv = ViewBindings.findChildViewById(rootView, id);
      if (screenindexTxt2AlbumListRv == null) {
        break missingId;
      }

      id = 2131297946;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = 2131298306;
      TextView tvCheckall = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckall == null) {
        break missingId;
      }

      id = 2131298468;
      TextView tvForum = ViewBindings.findChildViewById(rootView, id);
      if (tvForum == null) {
        break missingId;
      }

      id = 2131298469;
      TextView tvNumbertxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNumbertxt == null) {
        break missingId;
      }

      // Arguments must keep the constructor's exact order; Java checks only their types, and with
      // eleven EditTexts in a row a slip in order would still compile.
      return new FragmentAppFeedbackBinding((FitsLinearLayout) rootView, content, feedContent,
          forum, illegalFund, illegalFundReason, illegalPersonInfo, illegalPersonInfoReason,
          illegalPrvacyRight, illegalPrvacyRightReason, injurePersonality, injurePersonalityReason,
          informationFalsification, informationFalsificationReason, informationPolitics,
          intro, layoutOther, llContent, pic, rbContainer, reportLayout,
          rgGroup, rgIllegal, rgViolation, screenindexTxt2AlbumListRv, tvAppTitle, tvCheckall,
          tvForum, tvNumbertxt);
    }
    // Reached only through a break, so id holds the lookup that returned null; getResourceName
    // throws its own NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
