/*
 * Bottom sheet that lists items in a RecyclerView, one row per item. The row at selectedIndex uses
 * the theme color and every other row the normal color. Tapping a row passes the dialog, the list
 * and the position to selectListener without dismissing, so the listener decides whether to close.
 * The cancel button dismisses and then notifies dismissListener. A title appears only if setTitle
 * gave non-empty text before the view was built.
 */
package com.dalterex.base.widget.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomSelectDialog extends BottomFragmentDialog {
  public OnSelectListener selectListener;
  public OnDismissListener dismissListener;
  /**
   * The constructor copies the caller's elements in, so later changes to the caller's list or
   * array are not seen.
   */
  public List items = new ArrayList();
  /**
   * Not range-checked: an index outside the list, such as -1, highlights no row.
   */
  public int selectedIndex;
  public String title;

  public TextView titleText;
  public RecyclerView.Adapter adapter;
  public RecyclerView recyclerView;

  public BottomSelectDialog() {
  }

  public void setDismissListener(OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public interface OnDismissListener {
    void onDismiss();
  }

  public interface OnSelectListener {
    void onItemSelected(BottomSelectDialog dialog, List items, int position);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public BottomSelectDialog(FragmentActivity activity, OnSelectListener selectListener, int selectedIndex, Object[] items) {
    // Arrays.asList wraps the array, and the next constructor copies its elements.
    this(activity, selectListener, selectedIndex, Arrays.asList(items));
  }

  public BottomSelectDialog(FragmentActivity activity, OnSelectListener selectListener, int selectedIndex, List items) {
    super(activity, BaseResources.layout.dialog_bottom_select_layout);
    this.selectListener = selectListener;
    this.selectedIndex = selectedIndex;
    this.items.addAll(items);
  }

  @Override
  public void initData() {
    // The adapter is created here, after initView has found recyclerView.
    recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
    recyclerView.setAdapter(adapter = new ItemAdapter());
  }

  @Override
  public void initView() {
    recyclerView = (RecyclerView) findViewById(BaseResources.id.recycler_view);
    titleText = (TextView) findViewById(BaseResources.id.tv_title);
    // title is read only here, so setTitle must come before the view is created.
    if (!StringUtils.isEmpty(title)) {
      titleText.setVisibility(View.VISIBLE);
      titleText.setText(title);
    } else {
      titleText.setVisibility(View.GONE);
    }
    findViewById(BaseResources.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (dismissListener != null) {
          dismissListener.onDismiss();
        }
      }
    });
  }

  public class ItemAdapter extends RecyclerView.Adapter {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(BaseResources.layout.dialog_bottom_select_item, parent, false);
      return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
      // Items are bound as plain objects; the row shows each item's toString().
      holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

  }


  public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Object item;
    public int position;

    public ItemViewHolder(View itemView) {
      super(itemView);
      // The holder is its own click listener, set once at creation; each bind refreshes the
      // position it reports.
      itemView.setOnClickListener(this);
    }

    public void bind(Object item, int position) {
      this.item = item;
      this.position = position;
      TextView tv_name = itemView.findViewById(BaseResources.id.tv_name);
      // Calls toString() on the item, so a null item throws here.
      tv_name.setText(item.toString());
      if (position == selectedIndex) {
        tv_name.setTextColor(activity2.getResources().getColor(BaseResources.color.color_font_theme));
      } else {
        tv_name.setTextColor(activity2.getResources().getColor(BaseResources.color.color_font_normal));
      }
    }

    @Override
    public void onClick(View view) {
      // Reports the position from the last bind, not the adapter position at click time.
      // selectListener must be non-null.
      selectListener.onItemSelected(BottomSelectDialog.this, items, position);
    }
  }
}
