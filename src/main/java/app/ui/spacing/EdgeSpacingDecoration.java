/*
 * Adds horizontal spacing only at a row's outer edges. Adapter position 0 gets it on the left,
 * position spanCount - 1 on the right, and other items get none. The result is mirrored for
 * right-to-left locales.
 */
package app.ui.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public EdgeSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);

        if (position == 0) { // First item
            outRect.left = spacing;
            outRect.right = 0;
        } else if (position == spanCount - 1) { // Last item
            outRect.left = 0;
            outRect.right = spacing;
        } else { // Middle items
            outRect.left = 0;
            outRect.right = 0;
        }
        // check RTL to set proper spacing. The above assumes LTR
        final int layoutDir = TextUtilsCompat.getLayoutDirectionFromLocale(view.getContext().getResources().getConfiguration().locale);
        if (layoutDir == View.LAYOUT_DIRECTION_RTL) {
            // Swap left and right
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.left ^ outRect.right;
            outRect.left = outRect.left ^ outRect.right;
        }
    }
}
