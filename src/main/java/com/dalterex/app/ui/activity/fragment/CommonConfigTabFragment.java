/*
 * Lists option name/value rows passed in the fragment arguments and reacts to taps on them.
 * initVariants reads the serialized list, initView creates the RecyclerView and its adapter, and
 * initData hands the list to the adapter, so initView must run before initData. Tapping a row of
 * type 1 opens a URL and type 2 sends an email, both using the row's extra value.
 */
package com.dalterex.app.ui.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.detect.OptionParams;

import app.platform.SysViewUtil;

import java.util.ArrayList;
import java.util.List;

@FragmentAnno("fragment.common_config")
public class CommonConfigTabFragment extends AbsFragment {
    /**
     * Argument key under which callers store an ArrayList of OptionParams; the unchecked cast in
     * initVariants assumes that type.
     */
    public static final String CONFIG_LIST = "config_list";
    private List<OptionParams> dataList;
    private ConfigTabAdapter configTabAdapter;

    @Override
    public void initData() {
        configTabAdapter.setData(dataList);
    }

    @Override
    public void initVariants() {
        super.initVariants();
        Bundle arguments = getArguments();
        if (null != arguments) {
            //noinspection unchecked
            dataList = (ArrayList<OptionParams>)arguments.getSerializable(CONFIG_LIST);
        }
        // Missing arguments or a missing key leave an empty list, so initData never passes null.
        if (null == dataList) {
            dataList = new ArrayList<>();
        }

    }

    @Override
    public void initView() {
        RecyclerView viewById = (RecyclerView) findViewById(R.id.lv_list);
        viewById.setLayoutManager(new LinearLayoutManager(baseActivity));
        configTabAdapter = new ConfigTabAdapter();
        viewById.setAdapter(configTabAdapter);
    }

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.layout_common_tab, container, false);
    }

    /**
     * Holds its own list in items, so later changes to the list given to setData show only after
     * setData is called again.
     */
    public static class ConfigTabAdapter extends RecyclerView.Adapter<ConfigTabAdapter.ConfigViewHolder> {
        public final List<OptionParams> items = new ArrayList<>();

        @NonNull
        @Override
        public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConfigViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_common_tab_config, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears first, so a null or empty argument empties the list; either way the whole view is
         * redrawn.
         */
        public void setData(List<OptionParams> data) {
            items.clear();
            if (!(null == data || data.isEmpty())) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        public static class ConfigViewHolder extends RecyclerView.ViewHolder {
            public final ConfigTableView tableView;

            public ConfigViewHolder(@NonNull View itemView) {
                super(itemView);
                tableView = itemView.findViewById(R.id.config_table);
            }

            public void bind(OptionParams optionParams) {
                tableView.setName(optionParams.name);
                tableView.setText(optionParams.value);
                tableView.setOnClickListener(v -> onItemClick(optionParams, v));
            }

            /**
             * Type 1 passes the name, the extra as a String and the code 1002 to openUrlByType.
             * Type 2 needs the view's context to be a BaseActivity and the extra to be a String
             * email address. Any other type does nothing.
             */
            public final void onItemClick(OptionParams optionParams, View v) {
                if (optionParams.type == 1) {
                    SysViewUtil.openUrlByType(tableView.getContext(), optionParams.name, (String)optionParams.extra
                            , 1002);
                } else if (optionParams.type == 2) {
                    BaseActivity act = (BaseActivity)tableView.getContext();
                    SysViewUtil.sendEmail(act, (String)optionParams.extra);
                }
            }
        }
    }
}
