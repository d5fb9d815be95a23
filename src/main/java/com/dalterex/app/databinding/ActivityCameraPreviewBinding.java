/*
 * Holds typed references to the views of one inflated layout, so callers reach them without
 * repeated id lookups. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated root to bind. Both routes end in bind, which looks up each
 * required child by resource id, casts it to its declared type and passes all of them to the
 * constructor. Lookup stops at the first id that resolves to nothing and raises an exception
 * carrying that id's resource name. Once built, the binding only keeps final references and
 * returns the root through getRoot.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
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

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.ui.widget.imageview.RecycledImageView;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is final
 * and set once in the constructor, so the views a binding refers to never change after bind
 * returns.
 */
public final class ActivityCameraPreviewBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. bind requires the passed root to be a
   * FitsRelativeLayout, because it casts that View to this type before building the binding.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Found by id under the root, like every field except rootView and rootLayout. A null lookup for
   * it or any sibling aborts bind, so a constructed binding never holds a missing view.
   */
  @NonNull
  public final RelativeLayout aiHistLayout;

  @NonNull
  public final RelativeLayout aiLayout;

  @NonNull
  public final LinearLayout aiWindAttrLayout;

  @NonNull
  public final RelativeLayout aiWindowLayout;

  @NonNull
  public final FrameLayout aiWindowWrapFrameLayout;

  /**
   * Declared as a plain GLSurfaceView, so the cast in bind accepts that class or any subclass
   * placed at this id in the layout.
   */
  @NonNull
  public final GLSurfaceView aiglSurfaceView;

  /**
   * imageView1 through imageView35 are all typed as plain ImageView. bind checks only that each id
   * resolves and that the view casts to ImageView; it does not check what the view shows.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final FrameLayout frameLayout2;

  /**
   * Typed as RoundImageView, so the view at this id must be that class or a subclass, or the cast
   * in bind throws.
   */
  @NonNull
  public final RoundImageView roundImageView;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final ImageView imageView29;

  /**
   * Typed as RecycledImageView, so a plain ImageView at this id would fail the cast in bind, even
   * though it would fit an ImageView field.
   */
  @NonNull
  public final RecycledImageView recycledImageView;

  @NonNull
  public final ImageView imageView30;

  @NonNull
  public final ImageView imageView31;

  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  /**
   * Typed only as View, so bind stores it without any cast. The layout may put any kind of view
   * under this id and only a null lookup can fail.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final FrameLayout frameLayout5;

  @NonNull
  public final FrameLayout frameLayout6;

  @NonNull
  public final FrameLayout frameLayout7;

  @NonNull
  public final FrameLayout frameLayout8;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final FrameLayout frameLayout9;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Comes from an id lookup under the root, unlike rootLayout, which comes from casting the root
   * itself. The two fields are set by different steps of bind.
   */
  @NonNull
  public final FitsRelativeLayout fitsRelativeLayout;

  @NonNull
  public final RelativeLayout relativeLayout3;

  /**
   * Always the same object as rootView. bind casts the root once and passes that one reference for
   * both constructor parameters, so either field reaches the same layout.
   */
  @NonNull
  public final FitsRelativeLayout rootLayout;

  /**
   * Typed as VerticalPanelView, so the view found at this id must be an instance of that class for
   * the cast in bind to succeed.
   */
  @NonNull
  public final VerticalPanelView verticalPanelView;

  /**
   * Typed as DataTplViewLayout, so the cast in bind needs the view at this id to be that class or
   * a subclass.
   */
  @NonNull
  public final DataTplViewLayout dataTplViewLayout;

  /**
   * Declared as the platform SurfaceView type, separate from the two GL surface fields, so any
   * SurfaceView subclass at this id passes the cast.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView imageView33;

  @NonNull
  public final ImageView imageView34;

  /**
   * Typed as VideoGLSurfaceView rather than GLSurfaceView, so this id must hold that specific
   * class. aiglSurfaceView would accept any GLSurfaceView.
   */
  @NonNull
  public final VideoGLSurfaceView videoGLSurfaceView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  /**
   * Comes from the last lookup in bind. If it is missing, every other child has already been
   * found, and its own id is the one reported.
   */
  @NonNull
  public final MyLoadingView loadingView;

  public ActivityCameraPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout aiHistLayout, @NonNull RelativeLayout aiLayout,
      @NonNull LinearLayout aiWindAttrLayout, @NonNull RelativeLayout aiWindowLayout,
      @NonNull FrameLayout aiWindowWrapFrameLayout, @NonNull GLSurfaceView aiglSurfaceView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull FrameLayout frameLayout1, @NonNull ImageView imageView7,
      @NonNull ImageView imageView8, @NonNull ImageView imageView9, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14,
      @NonNull ImageView imageView15, @NonNull ImageView imageView16,
      @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull ImageView imageView19, @NonNull ImageView imageView20,
      @NonNull ImageView imageView21, @NonNull ImageView imageView22,
      @NonNull ImageView imageView23, @NonNull ImageView imageView24,
      @NonNull ImageView imageView25, @NonNull ImageView imageView26,
      @NonNull ImageView imageView27, @NonNull LinearLayout linearLayout1,
      @NonNull FrameLayout frameLayout2, @NonNull RoundImageView roundImageView,
      @NonNull ImageView imageView28, @NonNull ImageView imageView29,
      @NonNull RecycledImageView recycledImageView, @NonNull ImageView imageView30,
      @NonNull ImageView imageView31, @NonNull ImageView imageView32,
      @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull View view1,
      @NonNull View view2, @NonNull FrameLayout frameLayout5, @NonNull FrameLayout frameLayout6,
      @NonNull FrameLayout frameLayout7, @NonNull FrameLayout frameLayout8,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout4, @NonNull FrameLayout frameLayout9,
      @NonNull LinearLayout linearLayout5, @NonNull RelativeLayout relativeLayout1,
      @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull LinearLayout linearLayout6, @NonNull TextView textView3,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8,
      @NonNull RelativeLayout relativeLayout2, @NonNull FitsRelativeLayout fitsRelativeLayout,
      @NonNull RelativeLayout relativeLayout3, @NonNull FitsRelativeLayout rootLayout,
      @NonNull VerticalPanelView verticalPanelView, @NonNull DataTplViewLayout dataTplViewLayout,
      @NonNull SurfaceView surfaceView, @NonNull ImageView imageView33,
      @NonNull ImageView imageView34, @NonNull VideoGLSurfaceView videoGLSurfaceView,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull ImageView imageView35,
      @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull MyLoadingView loadingView) {
    // Assignments follow the parameter order one to one. Adding a view means adding a field, a
    // parameter, an assignment here, a lookup in bind and a matching argument in bind's
    // constructor call, all kept in the same position.
    this.rootView = rootView;
    this.aiHistLayout = aiHistLayout;
    this.aiLayout = aiLayout;
    this.aiWindAttrLayout = aiWindAttrLayout;
    this.aiWindowLayout = aiWindowLayout;
    this.aiWindowWrapFrameLayout = aiWindowWrapFrameLayout;
    this.aiglSurfaceView = aiglSurfaceView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.frameLayout1 = frameLayout1;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
    this.imageView20 = imageView20;
    this.imageView21 = imageView21;
    this.imageView22 = imageView22;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.linearLayout1 = linearLayout1;
    this.frameLayout2 = frameLayout2;
    this.roundImageView = roundImageView;
    this.imageView28 = imageView28;
    this.imageView29 = imageView29;
    this.recycledImageView = recycledImageView;
    this.imageView30 = imageView30;
    this.imageView31 = imageView31;
    this.imageView32 = imageView32;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.view1 = view1;
    this.view2 = view2;
    this.frameLayout5 = frameLayout5;
    this.frameLayout6 = frameLayout6;
    this.frameLayout7 = frameLayout7;
    this.frameLayout8 = frameLayout8;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.frameLayout9 = frameLayout9;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout1 = relativeLayout1;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.linearLayout6 = linearLayout6;
    this.textView3 = textView3;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.relativeLayout2 = relativeLayout2;
    this.fitsRelativeLayout = fitsRelativeLayout;
    this.relativeLayout3 = relativeLayout3;
    this.rootLayout = rootLayout;
    this.verticalPanelView = verticalPanelView;
    this.dataTplViewLayout = dataTplViewLayout;
    this.surfaceView = surfaceView;
    this.imageView33 = imageView33;
    this.imageView34 = imageView34;
    this.videoGLSurfaceView = videoGLSurfaceView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.imageView35 = imageView35;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.loadingView = loadingView;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to FitsRelativeLayout, so callers get
   * the layout's own type without casting.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout params from a
   * parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot, even when the caller asked to attach. With true,
    // LayoutInflater.inflate returns the parent instead of the new root, and bind needs the
    // layout's own root. Passing parent still lets the inflater build the root's layout params
    // from it.
    View root = inflater.inflate(2131492924, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly. The view is attached before bind runs, so a failing bind leaves the view already
    // added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so every way of creating a binding goes through the same
    // lookups and the same failure handling.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. Each lookup is checked for null, and each
   * found view must match its cast below, or a ClassCastException ends the call instead of the
   * missing-view exception.
   */
  @NonNull
  public static ActivityCameraPreviewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported by name.
    int id;
    // The labeled block works as an early exit. Any failed lookup breaks out with id still holding
    // the id just tried, which skips the return, so the code after the block always knows which
    // view was missing. For example, if the first five lookups succeed and the sixth returns null,
    // id holds the sixth id when the exception is built.
    missingId: {
      // The id is assigned before each lookup, not after it, so the value left in id at a break is
      // always the one that failed.
      id = 2131296317;
      // ViewBindings.findChildViewById returns null rather than throwing when nothing under
      // rootView carries the id, which is why every result is tested before the next lookup.
      RelativeLayout aiHistLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiHistLayout == null) {
        break missingId;
      }

      // Lookups run in ascending id order. When several views are missing, the one with the
      // smallest id is reported and the others are never tried.
      id = 2131296318;
      RelativeLayout aiLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiLayout == null) {
        break missingId;
      }

      id = 2131296506;
      LinearLayout aiWindAttrLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiWindAttrLayout == null) {
        break missingId;
      }

      id = 2131296692;
      RelativeLayout aiWindowLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiWindowLayout == null) {
        break missingId;
      }

      id = 2131296886;
      FrameLayout aiWindowWrapFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiWindowWrapFrameLayout == null) {
        break missingId;
      }

      id = 2131296905;
      // Casts to GLSurfaceView. A view of another type at this id throws ClassCastException at
      // this line, before the null check is reached.
      GLSurfaceView aiglSurfaceView = (GLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (aiglSurfaceView == null) {
        break missingId;
      }

      id = 2131297014;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131297015;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131297068;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131297069;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131297095;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = 2131297099;
      ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = 2131297100;
      FrameLayout frameLayout1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = 2131297104;
      ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = 2131297108;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = 2131297109;
      ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = 2131297110;
      ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = 2131297111;
      ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = 2131297120;
      ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = 2131297121;
      ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = 2131297142;
      ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = 2131297143;
      ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = 2131297144;
      ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = 2131297146;
      ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      id = 2131297147;
      ImageView imageView18 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = 2131297148;
      ImageView imageView19 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = 2131297149;
      ImageView imageView20 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = 2131297151;
      ImageView imageView21 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = 2131297152;
      ImageView imageView22 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView22 == null) {
        break missingId;
      }

      id = 2131297156;
      ImageView imageView23 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = 2131297182;
      ImageView imageView24 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = 2131297183;
      ImageView imageView25 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView25 == null) {
        break missingId;
      }

      id = 2131297184;
      ImageView imageView26 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView26 == null) {
        break missingId;
      }

      id = 2131297185;
      ImageView imageView27 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView27 == null) {
        break missingId;
      }

      id = 2131297186;
      LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131297187;
      FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131297188;
      // The cast needs the view at this id to be a RoundImageView. A plain image view here fails
      // the cast, not the null check.
      RoundImageView roundImageView = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = 2131297189;
      ImageView imageView28 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView28 == null) {
        break missingId;
      }

      id = 2131297190;
      ImageView imageView29 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView29 == null) {
        break missingId;
      }

      id = 2131297194;
      // Same rule as the round image lookup: only a RecycledImageView or a subclass passes this
      // cast.
      RecycledImageView recycledImageView = (RecycledImageView) ViewBindings.findChildViewById(rootView, id);
      if (recycledImageView == null) {
        break missingId;
      }

      id = 2131297212;
      ImageView imageView30 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView30 == null) {
        break missingId;
      }

      id = 2131297213;
      ImageView imageView31 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView31 == null) {
        break missingId;
      }

      id = 2131297214;
      ImageView imageView32 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView32 == null) {
        break missingId;
      }

      id = 2131297243;
      FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = 2131297244;
      FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = 2131297245;
      // No cast is needed because the field type is View, so only the null check can stop bind at
      // this step.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = 2131297246;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = 2131297249;
      FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout5 == null) {
        break missingId;
      }

      id = 2131297250;
      FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout6 == null) {
        break missingId;
      }

      id = 2131297251;
      FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout7 == null) {
        break missingId;
      }

      id = 2131297252;
      FrameLayout frameLayout8 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout8 == null) {
        break missingId;
      }

      id = 2131297271;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131297277;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131297278;
      LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = 2131297376;
      FrameLayout frameLayout9 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout9 == null) {
        break missingId;
      }

      id = 2131297392;
      LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131297509;
      RelativeLayout relativeLayout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131297572;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131297589;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131297590;
      LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = 2131297591;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131297621;
      LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = 2131297622;
      LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = 2131297645;
      RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131297653;
      // Finds a FitsRelativeLayout by id under the root. It is a different lookup from the root
      // cast a few steps below, and each needs its own view to be a FitsRelativeLayout.
      FitsRelativeLayout fitsRelativeLayout = (FitsRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fitsRelativeLayout == null) {
        break missingId;
      }

      id = 2131297654;
      RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      // The root is not looked up by id; it is cast directly, so this step can never report a
      // missing id. A root of another type throws ClassCastException here, and the remaining
      // lookups do not run.
      FitsRelativeLayout rootLayout = (FitsRelativeLayout) rootView;

      id = 2131297793;
      // Casts to VerticalPanelView. A plain view registered under this id would end bind with a
      // ClassCastException rather than the missing-view message.
      VerticalPanelView verticalPanelView = (VerticalPanelView) ViewBindings.findChildViewById(rootView, id);
      if (verticalPanelView == null) {
        break missingId;
      }

      id = 2131297795;
      // Casts to DataTplViewLayout, with the same rule: the type must match or the call ends with
      // a ClassCastException.
      DataTplViewLayout dataTplViewLayout = (DataTplViewLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataTplViewLayout == null) {
        break missingId;
      }

      id = 2131297835;
      // Casts to SurfaceView. This is a separate view from the two GL surfaces looked up
      // elsewhere, so each needs its own id in the layout.
      SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = 2131297837;
      ImageView imageView33 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView33 == null) {
        break missingId;
      }

      id = 2131297838;
      ImageView imageView34 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView34 == null) {
        break missingId;
      }

      id = 2131297892;
      // Needs exactly a VideoGLSurfaceView or a subclass here. An ordinary GLSurfaceView at this
      // id fails the cast.
      VideoGLSurfaceView videoGLSurfaceView = (VideoGLSurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (videoGLSurfaceView == null) {
        break missingId;
      }

      id = 2131297976;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131297978;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131297979;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131297980;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131298209;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131298210;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131298237;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131298238;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131298269;
      ImageView imageView35 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView35 == null) {
        break missingId;
      }

      id = 2131298313;
      TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131298322;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131298475;
      // Last required lookup. Passing its null check means every child field is known to be
      // non-null.
      MyLoadingView loadingView = (MyLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. rootLayout fills both the first
      // parameter, which becomes rootView, and the rootLayout parameter.
      return new ActivityCameraPreviewBinding(rootLayout, aiHistLayout, aiLayout,
          aiWindAttrLayout, aiWindowLayout, aiWindowWrapFrameLayout, aiglSurfaceView, imageView1,
          imageView2, imageView3, imageView4, imageView5, imageView6, frameLayout1, imageView7,
          imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14,
          imageView15, imageView16, imageView17, imageView18, imageView19, imageView20,
          imageView21, imageView22, imageView23, imageView24, imageView25, imageView26,
          imageView27, linearLayout1, frameLayout2, roundImageView, imageView28, imageView29,
          recycledImageView, imageView30, imageView31, imageView32, frameLayout3, frameLayout4,
          view1, view2, frameLayout5, frameLayout6, frameLayout7, frameLayout8, linearLayout2,
          linearLayout3, linearLayout4, frameLayout9, linearLayout5, relativeLayout1, textView1,
          textView2, linearLayout6, textView3, linearLayout7, linearLayout8, relativeLayout2,
          fitsRelativeLayout, relativeLayout3, rootLayout, verticalPanelView, dataTplViewLayout,
          surfaceView, imageView33, imageView34, videoGLSurfaceView, textView4, textView5,
          textView6, textView7, textView8, textView9, textView10, textView11, imageView35,
          textView12, textView13, loadingView);
    }
    // Reached only through a break, with id holding the failed id. getResourceName turns the
    // numeric id into its package:type/entry name so the message names the view; it throws
    // Resources.NotFoundException itself if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers either receive a binding with every field set
    // or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
