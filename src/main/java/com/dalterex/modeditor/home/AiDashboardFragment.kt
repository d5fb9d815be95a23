/*
 * Shows one group of AI templates as a vertical list with 8dp gaps between rows. The group arrives
 * as the injected "extra_data" attribute and is later replaced by the matching group from the
 * activity-scoped view model, matched by code. Component.inject in initVariants has to run before
 * initView, because the click handler and the observer both read aiTemplateInfoGroup. Tapping a
 * row opens the template detail with the current group and the row position.
 */
package com.dalterex.modeditor.home

import viewmodel.AiTemplateViewModel
import navigation.AiTemplateActions

import android.graphics.drawable.ColorDrawable

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.dalterex.modeditor.databinding.FragmentMagicSkyBinding
import com.dalterex.modeditor.home.adapter.AiDashboardAdapter
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.AttrValueAutowiredAnno
import com.xiaojinzi.component.anno.FragmentAnno

import util.conditional.DensityUtil

@FragmentAnno("fragment.aidashboard")
class AiDashboardFragment : AbsViewBindingFragment<FragmentMagicSkyBinding>() {
    @AttrValueAutowiredAnno("extra_data")
    var aiTemplateInfoGroup: AiTemplateInfoGroup? = null

    /**
     * Scoped to the hosting activity, so this fragment sees the same groups LiveData as other
     * fragments of that activity.
     */
    private val viewmodel: AiTemplateViewModel by viewModels(ownerProducer = { baseActivity })
    private val adapter by lazy {
        AiDashboardAdapter()
    }

    override fun initVariants() {
        super.initVariants()
        Component.inject(this)

    }

    override fun initView() {
        super.initView()

        binding.apply {

            recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(DividerItemDecoration(context,LinearLayoutManager.VERTICAL)
                .apply {
                    // The drawable only supplies an 8dp intrinsic height, which the divider
                    // decoration uses as the gap between rows.
                    setDrawable(object : ColorDrawable() {
                        override fun getIntrinsicHeight(): Int {
                            return DensityUtil.dp2px(8)
                        }
                    })
                })
            adapter.setOnItemClickListener { _, _, position ->
                aiTemplateInfoGroup?.let {
                    AiTemplateActions.openAiTemplateDetail(
                        requireContext(), it, position
                    )

                }

            }



            // On each emission, the group whose code equals the stored one is picked. If there is
            // no match or the list is null, the adapter and the stored group stay unchanged.
            viewmodel.groups.observe(this@AiDashboardFragment) {
                (
                        it?.find { group -> aiTemplateInfoGroup?.code == group.code }
                        )?.let {
                    // A null childList shows an empty list. Row positions follow childList order,
                    // so the click position indexes the same children.
                    adapter.replaceData(it.childList?.map { it.tpl }.orEmpty())
                    // Keeps the fresh group object, so later clicks pass the children that are
                    // currently shown.
                    aiTemplateInfoGroup = it
                }
            }

        }

    }
}
