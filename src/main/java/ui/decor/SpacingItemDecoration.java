/*
 * Adds horizontal spacing only at the outer ends of a RecyclerView list, leaving interior items
 * flush.
 */
package ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    /**
     * Fixed at construction; if it falls behind the adapter, the real last item gets no right
     * margin.
     */
    public final int itemCount;

    public SpacingItemDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // With spacing 16 and itemCount 5, item 0 gets left 16, item 4 gets right 16 and items 1
        // to 3 get nothing; with itemCount 1 the only item gets just the left margin.
        if (position == 0) {
            // 设置第一个位置的左边距为 spacing
            outRect.left = spacing;
            outRect.right = 0;
        } else if (position == itemCount - 1) {
            // 设置最后一个位置的右边距为 spacing
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            // 设置中间位置的左右边距为 0
            outRect.left = 0;
            outRect.right = 0;
        }
    }
}
