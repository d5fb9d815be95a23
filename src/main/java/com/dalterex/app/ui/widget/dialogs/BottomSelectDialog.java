/*
 * Bottom list picker that shows each item by its text and colours the row at selectedIndex with
 * the theme font colour. A row tap passes the dialog, the whole list and the position to
 * selectListener without closing the dialog, so the listener decides what follows. The cancel
 * button closes it and notifies dismissListener.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.abs.BaseActivity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSelectDialog extends BottomFragmentDialog {
    public RecyclerView recyclerView;
    public SelectListener selectListener;
    public TextView titleView;
    public String title;
    public int selectedIndex;
    /**
     * A raw list filled by the constructor; it holds its own copy of the caller's item references.
     */
    public List items = new ArrayList<>();
    public DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * initView reads title once, so it must be set before the view is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public BottomSelectDialog() {
    }

    public BottomSelectDialog(BaseActivity activity,
                              SelectListener sl,
                              int selIndex,
                              Object[] items) {
        // The array is wrapped as a list and then copied by the list constructor.
        this(activity, sl, selIndex, Arrays.asList(items));
    }

    public BottomSelectDialog(BaseActivity activity,
                              SelectListener sl,
                              int selIndex,
                              List items) {
        super(activity, R.layout.dialog_bottom_select_layout);
        this.selectListener = sl;
        this.selectedIndex = selIndex;
        this.items.addAll(items);
    }

    @Override
    public void refresh() {
        // Each call builds a new layout manager and adapter, so every row is bound again.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ItemAdapter());
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.recycler_view);
        titleView = findView(R.id.tv_title);
        // A null or empty title hides the title view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this cancel path notifies dismissListener; closing through the mask or the
                // back key does not.
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Keeps the item and position from its last bind so a tap reports the row it currently shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Object item;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Object item, int pos) {
            this.item = item;
            this.position = pos;
            TextView tv = itemView.findViewById(R.id.tv_name);
            tv.setText(item.toString());
            // An index outside the list highlights no row.
            if (pos == selectedIndex) {
                tv.setTextColor(activity.getResources().getColor(R.color.color_font_theme));
            } else {
                tv.setTextColor(activity.getResources().getColor(R.color.color_font_normal));
            }
        }

        @Override
        public void onClick(View view) {
            // Reports the bound position and the full list; the dialog stays open.
            selectListener.onSelect(BottomSelectDialog.this, items, position);
        }
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // bind only calls toString(), so items of any type are shown by their text.
            holder.bind(items.get(position), position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false attaches the row to the list only later, through the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_bottom_select_item, parent,
                    false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows.
            return items.size();
        }
    }

    /**
     * Called only from the cancel button, after the dialog has been dismissed.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Receives the dialog so the listener can close it after a choice.
     */
    public interface SelectListener {
        void onSelect(BottomSelectDialog dialog, List items, int position);
    }

}
