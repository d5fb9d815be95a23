/*
 * Adapter that shows each element of a JSONArray as one text row and highlights the row at
 * selectedPosition. setData and setSelectedPosition replace their value and then call
 * notifyDataSetChanged so that the attached list redraws. Null data yields zero rows.
 */
package ui.dialog2;

import com.dalterex.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public final String tag = "SetPageParamSelectListAdapter";

    public JSONArray data;
    /**
     * Row 0 is highlighted until this changes. The value is not checked against the data length,
     * so an out-of-range value highlights no row.
     */
    public int selectedPosition = 0;

    public SelectListAdapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // SelectListDialog builds this adapter with null data, so the list starts empty.
        if (data == null) {
            return 0;
        }
        return data.length();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared across calls and reassigned in every getView, so it is valid only within the current
     * call.
     */
    public ViewHolder holder = null;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row inflates the layout and stores its holder as the tag. A recycled row
        // reuses the stored holder.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.trash_item_menu_list_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.menu_item_txt);
            holder.rootView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(this.data != null && this.data.length()>0) {
            try {
                String item = data.getString(position);
                holder.textView.setText(item);
                // The color is reset before the highlight check because a recycled row may still
                // carry the highlight color from another position.
                holder.textView.setTextColor(context.getResources().getColor(R.color.text_white_93));
                if(position == selectedPosition){
                    holder.textView.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
                }
                // The "line" view is hidden on every row.
                holder.rootView.setVisibility(View.GONE);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public View rootView;
    }

}
