/*
 * Shows the list of AI video tasks. initViews sets up the RecyclerView with a vertical layout, an
 * invisible 8dp gap between rows, the adapter, an empty page and a header tip row. initData
 * subscribes to the view model's task list and then asks it to load, so each list the view model
 * emits replaces the adapter's contents.
 */
package com.dalterex.modeditor.task

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ActivityAiVideoTaskListBinding
import com.dalterex.modeditor.task.adapter.AiTaskAdapter
import com.xiaojinzi.component.anno.RouterAnno
import util.conditional.DensityUtil
import viewmodel.AiTaskViewModel

@RouterAnno(host = "modeditor", path = "activity.ai_task_list")
class AiVideoTaskListActivity : AbsViewBindingActivity<ActivityAiVideoTaskListBinding>() {

    /**
     * viewModels scopes the model to this activity, so it and its loaded list survive
     * configuration changes.
     */
    private val viewModel by viewModels<AiTaskViewModel>()
    private val adapter: AiTaskAdapter by lazy { AiTaskAdapter() }

    override fun getTitleText(): String = getString(R.string.label_ai_tasks)

    private fun observeData() {
        // Observing with the activity as lifecycle owner delivers lists only while it is active
        // and drops the observer on destroy.
        viewModel.getTaskList().observe(this) {
            // 列表变化回调
            adapter.setList(it)
        }
    }

    override fun initViews() {
        super.initViews()
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(getActivityContext(), RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(
                DividerItemDecoration(getActivityContext(), RecyclerView.VERTICAL)
                    .apply {
                        // An uncolored ColorDrawable draws nothing, so the overridden intrinsic
                        // height makes the divider an 8dp blank gap.
                        setDrawable(object : ColorDrawable() {
                            override fun getIntrinsicHeight(): Int {
                                return DensityUtil.dpToPx(8)
                            }
                        })
                    })
            recyclerView.adapter = adapter

            // The adapter shows this layout in place of rows whenever its list is empty.
            adapter.setEmptyView(R.layout.common_empty_page)
            adapter.emptyLayout?.let {
                // The non-null assertions throw if the empty layout lacks these ids.
                val mIvEmpty = it.findViewById<ImageView>(R.id.iv_empty)!!
                mIvEmpty.visibility = View.VISIBLE
                mIvEmpty.setImageResource(R.drawable.ai_task_list_empty)
                val mDisplayEmptyTv = it.findViewById<TextView>(R.id.tv_display_empty)!!
                mDisplayEmptyTv.setText(R.string.tips_no_task)
            }

            // Inflating against the RecyclerView without attaching gives the header correct layout
            // params, while the adapter does the attaching.
            val headerView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_ai_task_complete_tips, binding.recyclerView, false)
            adapter.addHeaderView(headerView)
        }
    }

    override fun initData() {
        super.initData()
        observeData()
        // The observer is registered first so the loaded result is not missed.
        viewModel.loadTaskList()
    }
}
