/*
 * Lists tracks in a tab. The view model reloads the data, its split result list is pushed into
 * TrackListLayout, and its loading flag shows or hides a progress view. A tapped track opens the
 * statistics screen. Pause, resume and view destruction are passed on to the layout. Loading
 * starts from onTabFragmentAppear, which initData calls itself only when the host is a
 * CommonFragmentActivity.
 */
package com.dalterex.app.device.track

import android.view.View

import androidx.fragment.app.viewModels

import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.databinding.FragmentTabTrackListBinding
import com.dalterex.app.ui.handler.TrackListLayout
import com.dalterex.base.ui.activity.CommonFragmentActivity
import com.dalterex.base.ui.fragment.AbsViewBindingFragment
import com.xiaojinzi.component.anno.FragmentAnno

import app.trackstats.TrackStatisticsViewModel

import app.launcher.AppNavigator

/**
 * 轨迹列表
 */
@FragmentAnno("fragment.spedal_trackList")
class TrackListTabFragment : AbsViewBindingFragment<FragmentTabTrackListBinding>() {

    private val viewModel: TrackStatisticsViewModel by viewModels()

    private fun refreshData() {
        viewModel.refreshFromStick()
    }

    override fun initView() {
        super.initView()
        binding.trackListLayout.setListener(object : TrackListLayout.TrackSelectListener {
            override fun onTrackClick(devTrack: DevTrack) {
                AppNavigator.openTrackStatistics(baseActivity, devTrack)
            }

            // This tab does not use the selection count.
            override fun onSelectedCountChanged(count: Int) {
            }
        })
        // Each emission replaces the whole shown list, with null passed as the first argument.
        viewModel.splitResultLive.observe(viewLifecycleOwner) { list ->
            binding.trackListLayout.setData(null, list)
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            binding.waitProgress.visibility = if (loading!!) View.VISIBLE else View.GONE
        }

    }

    override fun initData() {
        // When hosted on its own, it loads at once and hides the tab's own top bar.
        if (baseActivity is CommonFragmentActivity) {
            onTabFragmentAppear()
            binding.rlTopBar.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        binding.trackListLayout.init()
        super.onDestroyView()
    }

    override fun onPause() {
        binding.trackListLayout.onHostPause()
        super.onPause()
    }

    override fun onResume() {
        // The layout refreshes on every resume, apart from the view-model reload.
        binding.trackListLayout.refreshData()
        super.onResume()
    }

    override fun onTabFragmentAppear() {
        refreshData()
    }
}
