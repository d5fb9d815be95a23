/*
 * Binds each AiTaskInfo to a row inflated through ItemAiTaskBinding. convert passes each item to
 * the holder's bindData, which loads the cover and then picks the text by status. Statuses 0 and 1
 * show creation progress over a half-transparent cover. Status 2 shows download progress over an
 * opaque cover. Any other status only loads the cover.
 */
package com.dalterex.modeditor.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.skin.model.AiTaskInfo
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ItemAiTaskBinding
import app.sysutil.GlideImageLoader
import app.util3.TimeUtils

/**
 * The layout id 0 is never inflated, because onCreateDefViewHolder builds rows from the view
 * binding.
 */
class AiTaskAdapter : BaseQuickAdapter<AiTaskInfo, AiTaskAdapter.AiTaskViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): AiTaskViewHolder {
        val binding = ItemAiTaskBinding.inflate(LayoutInflater.from(context), parent, false)
        return AiTaskViewHolder(binding)
    }

    override fun convert(holder: AiTaskViewHolder, item: AiTaskInfo) {
        holder.bindData(item)
    }

    /**
     * Declared inner so it can read the adapter's context for images and strings.
     */
    inner class AiTaskViewHolder(val binding : ItemAiTaskBinding) : BaseViewHolder(binding.root) {
        fun bindData(item: AiTaskInfo) {
            binding.apply {
                GlideImageLoader.loadWithPlaceholder(context, item.localPath, R.drawable.ai_bg_placeholder, ivCover)
                when (item.status) {
                    0, 1 -> {
                        ivCover.alpha = 0.5f
                        tvTitle.setText(R.string.label_ai_creating)
                        var expectedStr = ""
                        // A queue position takes precedence. For example, lineupNum 3 is formatted
                        // into the queue text, and the percentage is cleared.
                        if (item.lineupNum > 0) {
                            // 排队中
                            tvProgressValue.text = ""
                            tvDesc.text = context.getString(R.string.label_tasks_in_queue_need_wait).format(item.lineupNum)
                        } else if (item.startTime > 0) {
                            tvProgressValue.text = "${item.aiProcessProgress}%"
                            // The 1000L makes the sum long arithmetic. When TimeUtils reports the
                            // expected end as the same day, the today label is prefixed.
                            if (TimeUtils.isSameDay(item.startTime + item.expectDuration * 1000L, 0)) {
                                expectedStr = context.getString(R.string.date_comm_today)
                            }
                            // When expectedStr is empty, the formatted text starts with a space.
                            tvDesc.text = context.getString(R.string.label_expected_completed).format("$expectedStr ${item.expectTimeStr()}")
                        } else {
                            tvProgressValue.text = ""
                            tvDesc.text = ""
                        }
                    }
                    2 -> {
                        // 生成完成，下载中
                        ivCover.alpha = 1.0f

                        tvTitle.setText(R.string.tips_complete_file_has_save_album)
                        tvDesc.setText(R.string.label_downloading)
                        if (item.downStatus == 2) {
                            // For example, 512 of 2048 gives 25%. A totalSize of 0 yields a
                            // non-finite float, which toInt clamps.
                            tvProgressValue.text = "${(item.downedSize * 100f / (item.totalSize)).toInt()}%"
                        } else {
                            // Any download status other than 2 shows a fixed 99%.
                            tvProgressValue.text = "99%"
                        }
                    }
                }
            }
        }
    }
}
