package timeline;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Blank space before the first and after the last thumbnail of the video editor's timeline, so
 * both ends of the video can be scrolled under the trim bar. The thumbnails come in one by one,
 * so the last one is known by the expected count, not by the items there are yet.
 */
public class TimelineItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int count;

    public TimelineItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? space : 0;
        int after = position == count - 1 ? space : 0;
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.set(after, 0, before, 0);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
