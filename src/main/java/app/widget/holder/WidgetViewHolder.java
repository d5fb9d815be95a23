package app.widget.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Generic {@link RecyclerView.ViewHolder} that caches its child views by id.
 */
public class WidgetViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> viewCache = new SparseArray<>();

    public WidgetViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Return a cached child view, resolving and memoizing it on first access.
     */
    public View findCachedView(int viewId) {
        // A missing id and a stored null look the same here, so an id absent from the layout is
        // searched for again on every call.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Set text on a child view if it is a {@link TextView}.
     */
    public void setTextById(int viewId, CharSequence text) {
        View view = findCachedView(viewId);

        // Absent ids and views that are not TextViews are skipped silently.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Set visibility on a child view.
     */
    public void setVisibilityById(int viewId, int visibility) {
        // The id must exist under itemView; unlike setTextById, an absent id throws
        // NullPointerException here.
        findCachedView(viewId).setVisibility(visibility);
    }
}
