/*
 * Shows a list of Wi-Fi credentials as checkable rows and keeps the owning ToolSettingBean's
 * ignoreTestItems in step with the user's choices. setItems must be called first: it stores the
 * group and copies the credential list, then redraws everything. Each bound row is checked when
 * its credential is absent from ignoreTestItems, and tapping the row moves the credential into or
 * out of that list, so the group object is edited in place rather than copied.
 */
package app.wifi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.tool.setting.ToolSettingBean;
import com.dalterex.app.R;
import com.dalterex.base.widget.config.ConfigTableView;

import java.util.ArrayList;
import java.util.List;

public class CheckItemAdapter extends RecyclerView.Adapter<CheckItemAdapter.CheckItemViewHolder> {
    public static class CheckItemViewHolder extends RecyclerView.ViewHolder{
        public final ConfigTableView tableView;
        public CheckItemViewHolder(View view){
            super(view);
            tableView = view.findViewById(R.id.config_table_view);
        }
    }

    public final List<ToolSettingBean.WifiCredential> items = new ArrayList<>();
    public ToolSettingBean checkGroup;

    /**
     * Relies on checkGroup set by setItems; binding before that would dereference null. The
     * password is shown as the row's hint text.
     */
    public void bindItem(CheckItemViewHolder holder, int index){
        ToolSettingBean.WifiCredential item = items.get(index);
        holder.tableView.setType(1);
        holder.tableView.setName(item.name);
        holder.tableView.setHint(item.password);

        // A row is checked unless its credential is in the ignore list, for example a credential
        // ignored earlier renders unchecked.
        holder.tableView.setChecked(!checkGroup.ignoreTestItems.contains(item));
        // Reads the view's checked state at click time: checked removes the credential from
        // ignoreTestItems, unchecked adds it.
        holder.tableView.setOnClickListener(v -> {
            if(holder.tableView.isChecked()){
                checkGroup.ignoreTestItems.remove(item);
            } else {
                checkGroup.ignoreTestItems.add(item);
            }
        });
    }

    @Override
    public CheckItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_wifi_check_group, parent, false);
        return new CheckItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheckItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the list into the adapter's own list, so later edits to the caller's list are not
     * reflected until setItems is called again.
     */
    public void setItems(List<ToolSettingBean.WifiCredential> items, ToolSettingBean checkGroup){
        this.checkGroup = checkGroup;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
