/*
 * Runs a two-step feedback flow on one screen. initData fetches the feedback types with
 * TaskLauncher and hands the result to showOptions. A non-empty list fills the RecyclerView, and a
 * tap on a row calls openForm with that row's type and catalog. A null or empty list calls
 * openForm(1, 0) directly. openForm hides the label and the list, then puts an AppFeedbackFragment
 * carrying both values in its arguments into R.id.container.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.TaskLauncher;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.model.IssueTypeList;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.databinding.ActivityAppFeedbackOptionBinding;
import com.dalterex.app.ui.activity.feedback.AppFeedbackFragment;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/**
 * Feedback: the user first picks the kind of problem from the server's list, then fills in the
 * feedback form for it on the same screen. Without a list the form opens at once with the
 * default kind.
 */
@RouterAnno(host = "app", path = "app_feedback")
public class AppFeedbackOptionActivity extends AbsViewBindingActivity<ActivityAppFeedbackOptionBinding> {

    @Override
    public String getTitleText() {
        return getString(R.string.feedback);
    }

    @Override
    public void initViews() {
        // The label sits above the option list and is hidden together with it once the form opens.
        binding.label.setText(R.string.feedback_option_label);
        binding.optionList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        // The fetch runs off the main thread, and showOptions receives its result afterwards.
        TaskLauncher.runTask(() -> msgerService.feedbackNao.getFeedbackTypes(true), this::showOptions);
    }

    private void showOptions(IssueTypeList types) {
        // The result can arrive after the screen has closed. Touching views or committing a
        // fragment transaction then would act on a dead screen.
        if (isDestroyedOrFinishing()) {
            return;
        }
        if (types == null || types.isEmpty()) {
            // With no kinds to pick from, the form opens with type 1 and catalog 0.
            openForm(1, 0);
            return;
        }
        binding.optionList.setAdapter(new OptionAdapter(types));
    }

    private void openForm(int type, int catalog) {
        // The picker is hidden so the form in the container is the only content left.
        binding.label.setVisibility(View.GONE);
        binding.optionList.setVisibility(View.GONE);
        Bundle args = new Bundle();
        // The fragment receives the chosen kind under the keys "type" and "catalog".
        args.putInt("type", type);
        args.putInt("catalog", catalog);
        // replace swaps out whatever fragment the container holds, so the form is the only one
        // shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AppFeedbackFragment.newInstance(this, args))
                .commit();
    }

    /**
     * The adapter is a non-static inner class so its row clicks can call the activity's openForm.
     */
    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final IssueTypeList types;

        OptionAdapter(IssueTypeList types) {
            this.types = types;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform's simple_list_item_1 has a TextView as its root, which is why the bound
            // item view is cast to TextView.
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IssueTypeList.IssueType option = types.get(position);
            ((TextView) holder.itemView).setText(option.name);
            // Each row's click captures its own option, so tapping a row opens the form with that
            // row's type and catalog.
            holder.itemView.setOnClickListener(v -> openForm(option.type, option.catalog));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
}
