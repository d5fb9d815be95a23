/*
 * Shows one group of AI templates in a two-column grid and sends each tap either to a template
 * detail screen or, for templates whose funcCode is "dashboard", through album selection into
 * local video editing. The group comes in as an injected extra and is placed into a view model
 * shared with the host activity. The grid is filled only by the observer of that view model's
 * groups, which picks the entry whose code matches the current group.
 */
package com.dalterex.modeditor.home

import viewmodel.AiTemplateViewModel
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.modeditor.databinding.FragmentMagicSkyBinding
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.AttrValueAutowiredAnno
import com.xiaojinzi.component.anno.FragmentAnno
import decoration.GridSpacingItemDecoration
import util.conditional.DensityUtil
import app.login.AppRouter
import navigation.AiTemplateActions
import app.skin.adapter.TemplateCardAdapter

@FragmentAnno("fragment.magic_sky")
class MagicSkyFragment : AbsViewBindingFragment<FragmentMagicSkyBinding>() {

    /**
     * Scoped to baseActivity, so every fragment in the same activity reads and writes the same
     * groups value.
     */
    private val viewmodel: AiTemplateViewModel by viewModels({ baseActivity })

    @AttrValueAutowiredAnno("extra_data")
    var aiTemplateInfoGroup: AiTemplateInfoGroup? = null

    private val adapter = TemplateCardAdapter()

    @AttrValueAutowiredAnno("launch_type")
    var launchType: Int = 3

    override fun initData() {
        // Seeds the view model only when nothing has been posted yet, so a list already held by
        // the activity is not overwritten. postValue delivers asynchronously to the observer
        // registered in initView.
        if (viewmodel.groups.value == null && aiTemplateInfoGroup != null) {
            viewmodel.groups.postValue(listOf(aiTemplateInfoGroup!!))
        }
    }

    override fun initVariants() {
        super.initVariants()
        Component.inject(this)
    }

    override fun initView() {
        super.initView()
        binding.recyclerView.run {
            layoutManager = GridLayoutManager(this@MagicSkyFragment.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Items of view type 1 span both columns; every other item takes one of
                        // the two.
                        return if (this@MagicSkyFragment.adapter.getItemViewType(position) == 1) 2 else 1
                    }

                }
            }
            adapter = this@MagicSkyFragment.adapter
            addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dp2px(15), false))
            // The position indexes the group's childList, which is the same list the observer maps
            // into the adapter. An out-of-range position yields null from getOrNull, and the tap
            // is ignored.
            this@MagicSkyFragment.adapter.setOnItemClickListener { _, _, position ->
                aiTemplateInfoGroup?.apply {
                    childList?.run {
                        getOrNull(position)?.run {
                            if (this.tpl.funcCode == "dashboard") {// 仪表盘模板
                                intoDashboardEdit(this)
                            } else {
                                AiTemplateActions.openAiTemplateDetail(requireContext(), this@apply, position)
                            }
                        }
                    }
                }
            }
        }
        viewmodel.groups.observe(this) { aiTemplateInfos ->
            aiTemplateInfos ?: return@observe
            // If the fragment has no group, its code is null, so only a group whose code is also
            // null matches. When nothing matches, the grid keeps its current list.
            val aiTemplateInfoGroup =
                aiTemplateInfos.find { (this@MagicSkyFragment.aiTemplateInfoGroup?.code) == it.code }
                    ?: return@observe
            adapter.setList(aiTemplateInfoGroup.childList?.map { it.tpl })
            // Swaps in the view model's instance so that click handling reads the same childList
            // the adapter was given.
            this@MagicSkyFragment.aiTemplateInfoGroup = aiTemplateInfoGroup
        }
    }

    private fun intoDashboardEdit(it: AiTemplateInfoGroup.ChildContent) {
        // Only templates with mediaType 0 continue; any other value returns without feedback.
        if (it.tpl.mediaType != 0) {
            return
        }

        // A launchType of 4 maps to album launch type 3; any other value, including the default 3,
        // maps to 2.
        val type = if (launchType == 4) {
            3
        } else {
            2
        }

        val albumSelectIntentInfo =
            AlbumSelectIntentInfo.Builder().launchType(type).supportSelectSystemAlbum(false)
                .filterFileTypes(FileUtils2.VIDEO_EXTENSIONS.toList())
                .build()
        AppRouter.openAlbumSelect(baseActivity, albumSelectIntentInfo) { data ->
            val videoPath = (data as Intent).getStringExtra("path")
            val duration = data.getLongExtra("duration", 0L)
            // A missing duration reads as 0L, so an absent path or an absent or non-positive
            // duration ends the flow with only a log entry.
            if (TextUtils.isEmpty(videoPath) || duration <= 0) {
                LogUtils.logError(TAG, "video path or duration is empty")
                return@openAlbumSelect
            }
            // The chosen video and the template go to the editor with crop bounds of 6000L and
            // 30000L.
            AppRouter.openLocalVideoEdit(
                baseActivity,
                VideoEditIntentInfo.Builder()
                    .launchType(3)
                    .srcVideoPath(videoPath).srcVideoDuration(duration)
                    .minCropDuration(6000L)
                    .maxCropDuration(30000L).aiTemplateInfo(it.tpl)
                    .build()
            )
        }
    }
}
