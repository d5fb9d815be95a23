/*
 * Holds typed references to the child views of one inflated activity layout, so callers reach each
 * view through a final field instead of looking it up by id. Creation goes through inflate, which
 * inflates the layout and may attach it to a parent, and then bind. bind looks up each required
 * child of the root by id, casts it to its expected type and passes all of them to the
 * constructor. If any child is absent, bind stops at the first missing one and throws with that
 * id's resource name, so an instance returned by bind has every field non-null.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.verify.VerifyCodeView;

/**
 * Implements ViewBinding so that getRoot exposes the layout root; its only state is the final view
 * references set once in the constructor.
 */
public final class ActivityUserVerifyBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot; bind casts the inflated root to FitsLinearLayout, so a
     * layout whose root has another type fails with ClassCastException.
     */
    @NonNull
    public final FitsLinearLayout rootLayout;
    /**
     * Declared second but looked up last in bind, so it is only reached once every other child has
     * been found.
     */
    @NonNull
    public final VerifyCodeView verifyCodeView;
    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * The fields below are named only by widget type and position, and their order follows the
     * lookup order in bind, which runs by ascending id value.
     */
    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final EditText firstEditText;

    @NonNull
    public final EditText secondEditText;

    @NonNull
    public final EditText thirdEditText;

    @NonNull
    public final EditText fourthEditText;

    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final ImageView thirdImageView;

    @NonNull
    public final ImageView fourthImageView;

    @NonNull
    public final ImageView fifthImageView;

    @NonNull
    public final LinearLayout firstLinearLayout;

    @NonNull
    public final LinearLayout secondLinearLayout;

    /**
     * Unlike the other linear layouts, this field is typed as RoundLinearLayout, so the cast in
     * bind fails if the view with its id is a plain LinearLayout.
     */
    @NonNull
    public final RoundLinearLayout roundLinearLayout;

    @NonNull
    public final LinearLayout thirdLinearLayout;

    @NonNull
    public final LinearLayout fourthLinearLayout;

    @NonNull
    public final LinearLayout fifthLinearLayout;

    @NonNull
    public final LinearLayout sixthLinearLayout;

    @NonNull
    public final LinearLayout seventhLinearLayout;

    @NonNull
    public final LinearLayout eighthLinearLayout;

    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView fourthTextView;

    @NonNull
    public final TextView fifthTextView;

    @NonNull
    public final TextView sixthTextView;

    @NonNull
    public final TextView seventhTextView;

    @NonNull
    public final TextView eighthTextView;

    /**
     * Copies each argument straight into its field with no checks, and only rootView and
     * verifyCodeView are annotated non-null. A caller other than bind must pass non-null views to
     * keep the fields' non-null contract. Parameter order differs from field order: verifyCodeView
     * comes last here, so positional callers must follow this signature.
     */
    public ActivityUserVerifyBinding(@NonNull FitsLinearLayout rootView,  RelativeLayout relativeLayout, TextView firstTextView, CheckBox firstCheckBox, CheckBox secondCheckBox, EditText firstEditText, EditText secondEditText, EditText thirdEditText, EditText fourthEditText, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView, ImageView fourthImageView, ImageView fifthImageView, LinearLayout firstLinearLayout, LinearLayout secondLinearLayout, RoundLinearLayout roundLinearLayout, LinearLayout thirdLinearLayout, LinearLayout fourthLinearLayout, LinearLayout fifthLinearLayout, LinearLayout sixthLinearLayout, LinearLayout seventhLinearLayout, LinearLayout eighthLinearLayout, TextView secondTextView, TextView thirdTextView, TextView  fourthTextView, TextView fifthTextView, TextView sixthTextView, TextView seventhTextView, TextView eighthTextView,
                                      @NonNull VerifyCodeView verifyCodeView) {
        this.rootLayout = rootView;
        this.relativeLayout = relativeLayout;
        this.firstTextView = firstTextView;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.thirdEditText = thirdEditText;
        this.fourthEditText = fourthEditText;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.fifthImageView = fifthImageView;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.roundLinearLayout = roundLinearLayout;
        this.thirdLinearLayout = thirdLinearLayout;
        this.fourthLinearLayout = fourthLinearLayout;
        this.fifthLinearLayout = fifthLinearLayout;
        this.sixthLinearLayout = sixthLinearLayout;
        this.seventhLinearLayout = seventhLinearLayout;
        this.eighthLinearLayout = eighthLinearLayout;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.verifyCodeView = verifyCodeView;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to FitsLinearLayout, so callers get the
     * concrete root without a cast.
     */
    @Override
    @NonNull
    public FitsLinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place getRoot() in a
     * window or container itself, for example with setContentView.
     */
    @NonNull
    public static ActivityUserVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the call returns the layout's
        // own root, which bind needs, rather than the parent. The parent, when given, still
        // supplies layout params for the root.
        View root = inflater.inflate(2131492983, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException; with false, a null parent is accepted.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child of rootView by its id in ascending id order and casts each result to its
     * declared widget type. The int id is reassigned before every lookup so that, when a lookup
     * returns null and the labeled block is left, id still holds the value that failed. Example:
     * if the first three lookups succeed and the fourth returns null, control breaks out with id
     * set to the fourth id and no binding is built.
     */
    @NonNull
    public static ActivityUserVerifyBinding bind(@NonNull View rootView) {
        int id;
        // Any missing child view leaves the block and reports the id that was not found.
        missingId: {
        id = 2131296318;
        // findChildViewById returns null rather than throwing when no descendant has the id. The
        // cast still throws ClassCastException if a view with the id exists but has another type.
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout == null) {
            break missingId;
        }
        id = 2131296354;
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstTextView == null) {
            break missingId;
        }
        id = 2131296608;
        CheckBox firstCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (firstCheckBox == null) {
            break missingId;
        }
        id = 2131296609;
        CheckBox secondCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (secondCheckBox == null) {
            break missingId;
        }
        id = 2131296807;
        EditText firstEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (firstEditText == null) {
            break missingId;
        }
        id = 2131296816;
        EditText secondEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (secondEditText == null) {
            break missingId;
        }
        id = 2131296818;
        EditText thirdEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (thirdEditText == null) {
            break missingId;
        }
        id = 2131296824;
        EditText fourthEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (fourthEditText == null) {
            break missingId;
        }
        id = 2131297027;
        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstImageView == null) {
            break missingId;
        }
        id = 2131297046;
        ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondImageView == null) {
            break missingId;
        }
        id = 2131297047;
        ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdImageView == null) {
            break missingId;
        }
        id = 2131297177;
        ImageView fourthImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (fourthImageView == null) {
            break missingId;
        }
        id = 2131297178;
        ImageView fifthImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (fifthImageView == null) {
            break missingId;
        }
        id = 2131297266;
        LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstLinearLayout == null) {
            break missingId;
        }
        id = 2131297268;
        LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (secondLinearLayout == null) {
            break missingId;
        }
        id = 2131297284;
        RoundLinearLayout roundLinearLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (roundLinearLayout == null) {
            break missingId;
        }
        id = 2131297299;
        LinearLayout thirdLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (thirdLinearLayout == null) {
            break missingId;
        }
        id = 2131297307;
        LinearLayout fourthLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (fourthLinearLayout == null) {
            break missingId;
        }
        id = 2131297336;
        LinearLayout fifthLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (fifthLinearLayout == null) {
            break missingId;
        }
        id = 2131297345;
        LinearLayout sixthLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (sixthLinearLayout == null) {
            break missingId;
        }
        id = 2131297389;
        LinearLayout seventhLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (seventhLinearLayout == null) {
            break missingId;
        }
        id = 2131297390;
        LinearLayout eighthLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (eighthLinearLayout == null) {
            break missingId;
        }
        id = 2131297931;
        TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondTextView == null) {
            break missingId;
        }
        id = 2131297968;
        TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdTextView == null) {
            break missingId;
        }
        id = 2131298048;
        TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fourthTextView == null) {
            break missingId;
        }
        id = 2131298111;
        TextView fifthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fifthTextView == null) {
            break missingId;
        }
        id = 2131298141;
        TextView sixthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (sixthTextView == null) {
            break missingId;
        }
        id = 2131298276;
        TextView seventhTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (seventhTextView == null) {
            break missingId;
        }
        id = 2131298306;
        TextView eighthTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (eighthTextView == null) {
            break missingId;
        }
            // Once this last check passes, every local is known non-null, which satisfies the
            // non-null contract of the fields the constructor fills.
            id = 2131298411;
            VerifyCodeView verifyCodeView = (VerifyCodeView) ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeView == null) {
                break missingId;
            }
            // Arguments follow the constructor's order, with verifyCodeView last. rootView is cast
            // to FitsLinearLayout only here, after all children have been found.
            return new ActivityUserVerifyBinding((FitsLinearLayout) rootView, relativeLayout, firstTextView, firstCheckBox, secondCheckBox, firstEditText, secondEditText, thirdEditText, fourthEditText,firstImageView, secondImageView, thirdImageView, fourthImageView, fifthImageView, firstLinearLayout, secondLinearLayout, roundLinearLayout, thirdLinearLayout, fourthLinearLayout, fifthLinearLayout, sixthLinearLayout, seventhLinearLayout, eighthLinearLayout, secondTextView, thirdTextView, fourthTextView, fifthTextView, sixthTextView, seventhTextView, eighthTextView, verifyCodeView);
        }
        // Reached only through a break, since the block above ends in a return. getResourceName
        // turns the failing id into its full resource name for the message, and throws
        // Resources.NotFoundException instead if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown before any instance exists, so a missing view never yields a partly bound object;
        // inflate does not catch it, so it reaches inflate's caller unchanged.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
