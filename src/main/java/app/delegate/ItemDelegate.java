/*
 * One RecyclerView row kind: it reports its view type, claims items through isForViewType, then
 * binds them fully or with payloads.
 */
package app.delegate;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.List;

public interface ItemDelegate {
    int getViewType();

    boolean isForViewType(Object item, int position);

    void onBind(ViewHolder holder, Object item, int position);

    void onBindWithPayloads(ViewHolder holder, Object item, int position, List payloads);
}
