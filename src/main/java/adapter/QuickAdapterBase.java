package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import entity.ListItem;

/**
 * Adapter for a list of items with headers: a header row (ListItem.isHeader) takes the header
 * layout and is bound by convert, every other row takes the item layout and is bound by bindItem
 * (bindItemWithPayloads for a partial refresh).
 */
public abstract class QuickAdapterBase<T extends ListItem> extends BaseQuickAdapter<ListItem, BaseViewHolder> {
    public static final int HEADER_TYPE = -99;

    public int headerLayoutRes;

    public QuickAdapterBase(int layoutResId) {
        super(layoutResId);
    }

    public abstract void bindItem(BaseViewHolder helper, Object item);

    public abstract void bindItemWithPayloads(BaseViewHolder helper, Object item, List payloads);

    public void setHeaderLayoutRes(int layoutResId) {
        this.headerLayoutRes = layoutResId;
    }

    /** Shown while the list is empty; the adapter must be set on its RecyclerView first. */
    public void setEmptyLayoutRes(int layoutResId) {
        setEmptyView(layoutResId);
    }

    /** The container of the empty view, or null before setEmptyLayoutRes. */
    public View getEmptyView() {
        return getEmptyLayout();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public List<T> getItems() {
        return (List<T>) getData();
    }

    /** Shows a copy of items (null clears the list). */
    public void replaceItems(List<T> items) {
        setList(items);
    }

    @Override
    protected int getDefItemViewType(int position) {
        if (getData().get(position).isHeader()) {
            return HEADER_TYPE;
        }
        return super.getDefItemViewType(position);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return createBaseViewHolder(parent, headerLayoutRes);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == HEADER_TYPE) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        } else if (isFixedViewType(type)) {
            super.onBindViewHolder(holder, position);
        } else {
            bindItem(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        int type = holder.getItemViewType();
        if (type == HEADER_TYPE) {
            convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
        } else if (isFixedViewType(type)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindItemWithPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }
}
