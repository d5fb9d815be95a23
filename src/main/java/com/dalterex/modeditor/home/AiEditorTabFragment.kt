/*
 * Hosts the AI template home, where each template group with children becomes a ViewPager2 page
 * and a TabLayout tab with a custom title view. Every groups emission rebuilds pages and tabs in a
 * fixed order: the old mediator is detached, the page callback is taken off while the adapter's
 * tabs are replaced, then the callback is re-added and a new mediator is attached. The selected
 * style is set once when a tab is created and again for every tab on each page change. A separate
 * tabs emission toggles the red dot and posts its count on the EventBus. Each time the tab
 * appears, the view model is refreshed, which feeds these observers.
 */
package com.dalterex.modeditor.home

import viewmodel.AiTemplateViewModel
import org.greenrobot.eventbus.EventBus
import app.skin.adapter.TemplateTabAdapter
import app.login.AppRouter
import util.conditional.DensityUtil
import navigation.AiTemplateActions

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.app.core.modules.base.model.RedPoint
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.FragmentEditorHomeBinding
import com.dalterex.modeditor.databinding.LayoutAiOriginalityTabBinding

import kotlin.math.max

class AiEditorTabFragment : AbsViewBindingFragment<FragmentEditorHomeBinding>() {
    val viewmodel: AiTemplateViewModel by viewModels(ownerProducer = { baseActivity })
    private val tabAdapter by lazy {
        TemplateTabAdapter(this)
    }
    private val pageChangeListener by lazy {
        TabPageChangeListener()
    }

    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun createTabLayoutMediator(list: List<AiTemplateInfoGroup>): TabLayoutMediator {
        val context = requireContext()
        // Read after the pages are replaced, so only the tab at the pager's current item starts
        // out styled as selected.
        val curPagePosition = binding.viewPage.currentItem
        return TabLayoutMediator(
            binding.tableLayout, binding.viewPage
        ) { tab, position ->
            val layoutBinding = LayoutAiOriginalityTabBinding.inflate(LayoutInflater.from(context))
            layoutBinding.tvTitle.text = list[position].title
            adjustTabWidth(list, layoutBinding.tvTitle)
            applyTabSelectedStyle(
                layoutBinding, context, position == curPagePosition
            )
            tab.customView = layoutBinding.root
        }
    }

    companion object {
        /**
         * Computed once when the companion object is first used. It is the lower bound for every
         * tab width.
         */
        val minTabWidth = DensityUtil.dp2px(80)
    }

    private fun adjustTabWidth(
        list: List<AiTemplateInfoGroup>,
        view: TextView,
    ) {
        // Every tab is sized to the longest title. For example, with the titles "Art" and
        // "Portraits", all tabs get the width of "Portraits" plus DensityUtil.dp(10), but at least
        // 80dp. A null title counts as length 0. The list is non-empty here because a tab exists
        // for each entry.
        val maxTitleSize = list.maxBy { it.title?.length ?: 0 }
        val measuredWidth = (view.paint.measureText(maxTitleSize.title ?: "",)+ DensityUtil.dp(10)).toInt()
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            width = max(
                minTabWidth,
                measuredWidth
            )
        }

    }

    private fun applyTabSelectedStyle(
        layoutBinding: LayoutAiOriginalityTabBinding,
        context: Context,
        selected: Boolean,
    ) {
        // Selected tabs get the theme color with table_row_theme_bg1. Unselected tabs get the
        // normal font color with table_row_theme_bg.
        if (selected) {
            layoutBinding.tvTitle.setTextColor(
                ContextCompat.getColor(context, R.color.color_theme)
            )
            layoutBinding.tvTitle.setBackgroundResource(R.drawable.table_row_theme_bg1)
        } else {
            layoutBinding.tvTitle.setTextColor(
                ContextCompat.getColor(context, R.color.color_font_normal)
            )
            layoutBinding.tvTitle.setBackgroundResource(R.drawable.table_row_theme_bg)
        }
    }


    override fun initView() {
        binding.apply {

            viewPage.offscreenPageLimit = 1
            // Swiping is off, so the page only changes through tab taps or code.
            viewPage.isUserInputEnabled = false

            viewPage.adapter = tabAdapter



            viewmodel.tabs.observe(this@AiEditorTabFragment) {
                // The dot shows when the tabs list is non-empty, and the posted RedPoint carries
                // that list's size.
                binding.vRedDot.isVisible = it.orEmpty().isNotEmpty()
                EventBus.getDefault().post(
                    ConfigEBusMsg(
                        5,
                        RedPoint(0, it.orEmpty().size),
                        2
                    )
                )

            }
            viewmodel.groups.observe(this@AiEditorTabFragment) { groupsGet ->
                groupsGet?.let { allGroups ->
                    val groups = allGroups.filter { !it.childList.isNullOrEmpty() }
                    // Detaching first stops the old mediator from following the adapter change
                    // that comes next.
                    tabLayoutMediator?.detach()
                    // Off while the tabs are replaced, so onPageSelected does not restyle tabs
                    // that are about to be rebuilt.
                    viewPage.unregisterOnPageChangeCallback(pageChangeListener)
                    tabAdapter.replaceTabs(groups)
                    viewPage.registerOnPageChangeCallback(
                        pageChangeListener
                    )
                    tabLayoutMediator = createTabLayoutMediator(groups)
                    tabLayoutMediator?.attach()



                }
            }
            // A user who is not logged in goes through login first, and the template list opens
            // from the login result callback with the context captured here.
            binding.tvAiTask.setOnClickListener {
                val context = this@AiEditorTabFragment.context
                if (context != null) {
                    if (!viewmodel.isLoggedIn()) {
                        AppRouter.openUserLoginForResult(
                            baseActivity,
                        ) {
                            // 重新跳转
                            AiTemplateActions.openAiTemplateList(
                                context,
                            )
                        }
                    } else {
                        AiTemplateActions.openAiTemplateList(context)

                    }
                }
            }

            binding.flCreateExportContain.setOnClickListener {
                AppRouter.openLocalAlbumForEdit(
                    baseActivity, 0, true, false
                )
            }

        }
    }

    override fun onTabFragmentAppear() {
        super.onTabFragmentAppear()
        // Reloads on every appearance. The updated groups and tabs then reach the observers set up
        // in initView.
        viewmodel.refresh()
    }

    inner class TabPageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Returns early once the fragment is detached, since the colors need a context.
            val context = this@AiEditorTabFragment.context ?: return
            binding.tableLayout.apply {
                // Restyles all tabs so that only the one at the new position looks selected. Tabs
                // without a custom view are skipped, and bind reuses the view the mediator
                // inflated.
                for (i in 0 until tabCount) {
                    val tab = getTabAt(i) ?: continue
                    val customView = tab.customView ?: continue
                    val layoutBinding = LayoutAiOriginalityTabBinding.bind(customView)
                    layoutBinding.apply {
                        applyTabSelectedStyle(
                            layoutBinding, context, position == i
                        )
                    }


                }
            }


        }
    }
}
