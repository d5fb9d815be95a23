package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a linear list: start before the first item, end after the last, and space between
 * two items, along the list's direction (left/right when horizontal, top/bottom when vertical).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int start;
    public final int end;
    public final int space;

    public SpaceItemDecoration(int start, int end, int space) {
        this.start = start;
        this.end = end;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? start : space;
        int after = position == state.getItemCount() - 1 ? end : 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean vertical = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.top = before;
            outRect.bottom = after;
        } else {
            outRect.left = before;
            outRect.right = after;
        }
    }
}
