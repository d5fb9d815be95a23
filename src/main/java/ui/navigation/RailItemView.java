package ui.navigation;

import android.content.Context;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

/** Subclass of {@link NavigationBarItemView} that supports the rail navigation. */
public final class RailItemView extends NavigationBarItemView {

  /**
   * Only the plain constructor is provided, so this view can be created from code but not inflated
   * from XML attributes.
   */
  public RailItemView(Context context) {
    super(context);
  }

  /** Get the layout ID for the rail. */
  @Override
  public int getItemLayoutResId() {
    return R.layout.mtrl_navigation_rail_item;
  }

  /** Get the default margin resource ID. */
  @Override
  public int getItemDefaultMarginResId() {
    return R.dimen.mtrl_navigation_rail_icon_margin;
  }

  /**
   * Runs the default measure first, then adjusts the height only when the parent left it
   * unconstrained.
   */
  @Override
  public void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // If the height is not constrained, grow the measured height to at least the size
    // given by the height spec.
    final int mode = MeasureSpec.getMode(heightMeasureSpec);
    // With EXACTLY or AT_MOST the parent's limit stands and the default result is kept.
    if (mode != MeasureSpec.UNSPECIFIED) {
      return;
    }
    // For UNSPECIFIED the size is only a hint; a 0 hint leaves the default height unchanged.
    final int size = MeasureSpec.getSize(heightMeasureSpec);
    // Example: measured 56, hint 72 gives 72; measured 80, hint 72 keeps 80.
    final int minHeightSpec = Math.max(getMeasuredHeight(), size);
    setMeasuredDimension(
        getMeasuredWidthAndState(),
        View.resolveSizeAndState(minHeightSpec, heightMeasureSpec, 0 /* childMeasuredState */));
  }
}
