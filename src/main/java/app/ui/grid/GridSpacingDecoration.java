package app.ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * RecyclerView's Item decoration.
 * Pads the first item on its leading side and the last item on its trailing side;
 * the other items get no offsets.
 *
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int itemCount;

    /**
     * Initialize
     *
     * @param spacing  space before the first and after the last item
     * @param itemCount item count of the list
     */
    public GridSpacingDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // May be RecyclerView.NO_POSITION (-1), which gets zero offsets.
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            outRect.left = spacing;
            outRect.right = 0;
        } else if (itemPosition == itemCount - 1) {
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }

        Locale locale = view.getContext().getResources().getConfiguration().locale;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) ==
                ViewCompat.LAYOUT_DIRECTION_RTL) {
            // An XOR swap of left and right mirrors the padding for RTL locales; for example, 8
            // and 0 become 0 and 8.
            outRect.left = outRect.left ^ outRect.right;
            outRect.right = outRect.left ^ outRect.right;
            outRect.left = outRect.left ^ outRect.right;
        }
    }
}
