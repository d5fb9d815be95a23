/*
 * Hosts the camera album screen: a ViewPager2 with a video category tab and, when the time-ruler
 * flag is false, a timeline tab, linked to a TabLayout through TabLayoutMediator. initData
 * registers this activity on EventBus, installs a back handler, observes CameraPlaybackViewModel
 * and calls enterPlayback, while initViews builds the tab list that the adapter and mediator both
 * read. Whenever isPlaying is observed as false, the activity finishes, first opening the preview
 * screen for one device type. EventBus registration is undone in onDestroy, and ExitAppManager
 * gets the activity in onResume and loses it in onDestroy.
 */
package com.dalterex.app.device.custom.xc

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.bootstrap.AppBootstrap
import app.exit.ExitAppManager
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.databinding.ActivityCameraAlbumBinding
import com.dalterex.app.databinding.LayoutAlbumModeTabBinding
import com.dalterex.app.device.playback.CameraPlaybackTimeRulerFragment
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.fragment.BaseFragment
import com.dalterex.libs.comnutils.utils.LogUtils
import com.lanterel.api.W18DVToolApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playback.CameraPlaybackViewModel

class CameraAlbumCategoryActivity : AbsViewBindingActivity<ActivityCameraAlbumBinding>() {

    /**
     * Activity-scoped view model shared by every observer, handler and refresh method here.
     */
    private val viewModel by viewModels<CameraPlaybackViewModel>()
    /**
     * Created once per activity instance. It is the first tab and also gets first chance at back
     * presses.
     */
    val categoryFragment by lazy { CameraAlbumCategoryFragment() }
    /**
     * Stays null when the timeline tab is not built, so refreshAlbum uses a safe call.
     */
    private var timeRulerFragment: CameraPlaybackTimeRulerFragment? = null

    /**
     * Read once when the activity is constructed. When true, no timeline tab is created and
     * initViews hides the tab bar.
     */
    private val showTimeRuler = !AppBootstrap.getInstance().moduleManager.featureConfig.isTimeRulerDisabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            removeRestoredFragments()
        }
    }

    // Drops fragments restored by the system; the tabs are rebuilt in initViews.
    private fun removeRestoredFragments() {
        val txn = supportFragmentManager.beginTransaction()
        val fragments = supportFragmentManager.fragments
        // Only BaseFragment instances are removed, and any other restored fragment stays attached.
        for (f in fragments) {
            if (f is BaseFragment) {
                txn.remove(f)
            }
        }
        // Unlike commit, this does not throw when the state has already been saved.
        txn.commitAllowingStateLoss()
        LogUtils.logDebug(tag, "removeRestoreAllFragment")
    }

    /**
     * Only asks the view model to stop playback. refreshAlbum calls it from an IO coroutine.
     */
    fun refreshData() {
        viewModel.stopPlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.run {
            // In fullscreen both the title bar and the tab bar are hidden, and leaving fullscreen
            // shows both again.
            val isFullscreen = isFullscreen()
            titleBar.root.visibility = if (isFullscreen) View.GONE else View.VISIBLE
            tabLayout.visibility = if (isFullscreen) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no EventBus message reaches a destroyed activity.
        ExitAppManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN thread mode keeps showMessage, showTip and finish on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        when (message.msgId) {
            263426 -> {
                showMessage(R.string.album_sd_remove)
                finish()
            }

            589832 -> {
                // With no connected device the message is ignored.
                val currentDevice = viewModel.getConnectedDevice() ?: return
                if (currentDevice.status.isTFUnPlugin) {
                    showTip(R.string.tf_card_removed)
                    refreshAlbum()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ExitAppManager.getInstance().addActivity(this)
    }

    fun refreshAlbum() {
        // Releases the timeline player before playback is stopped in the background.
        timeRulerFragment?.releasePlayer()
        // refreshData, which stops playback, runs on the IO dispatcher rather than on the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            refreshData()
        }
    }

    override fun initData() {
        super.initData()
        observeViewModel()
        loadData()
    }

    private fun observeViewModel() {
        EventBus.getDefault().register(this)
        // Back handling goes in order: leave fullscreen, else let the category fragment consume
        // it, else stop playback via refreshAlbum instead of finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFullscreen()) {
                    exitFullscreen()
                    return
                }
                if (categoryFragment.onBackPressed()) {
                    return
                }
                refreshAlbum()
            }
        })
        binding.run {
            viewModel.vmStatus.observe(this@CameraAlbumCategoryActivity) {
                // A positive status is passed to showWaitDialog, for example 3 gives
                // showWaitDialog(3). Zero or negative hides the dialog.
                if (it > 0) {
                    showWaitDialog(it)
                } else {
                    hideWaitDialog()
                }
            }
            viewModel.isPlaying.observe(this@CameraAlbumCategoryActivity) {
                if (!it) {
                    // Only for device type 11 is thumbnail fetching stopped and the preview
                    // opened. The activity finishes in every case.
                    if (viewModel.isDeviceTypeConnected(11)) {
                        W18DVToolApi.stopGetThumbs()
                        startActivity(Intent(this@CameraAlbumCategoryActivity, TutkCameraPreviewActivity::class.java))
                    }
                    finish()
                }
            }
        }
    }

    private fun loadData() {
        viewModel.enterPlayback()
    }

    override fun initViews() {
        super.initViews()
        binding.run {
            tabLayout.visibility = if (showTimeRuler) View.GONE else View.VISIBLE
            categoryFragment.setVisible(showTimeRuler)

            // List order fixes the page positions, with video at 0 and timeline at 1. The adapter
            // and mediator both index into it.
            val mTabs = mutableListOf(
                FragmentCommonTab(R.string.album_video, categoryFragment.init(this@CameraAlbumCategoryActivity))
            )

            if (!showTimeRuler) {
                val fragment = CameraPlaybackTimeRulerFragment()
                timeRulerFragment = fragment
                mTabs.add(FragmentCommonTab(R.string.album_timeline, fragment.init(this@CameraAlbumCategoryActivity)))
            }

            // With at most two tabs, a limit of 1 keeps both pages created. Swiping is disabled,
            // so pages change only through the tabs.
            viewPager.offscreenPageLimit = 1
            viewPager.isUserInputEnabled = false
            viewPager.adapter = object : FragmentStateAdapter(this@CameraAlbumCategoryActivity) {
                // Returns the same stored instance, not a new fragment per call.
                override fun createFragment(position: Int) = mTabs[position].fragment
                override fun getItemCount() = mTabs.size
            }

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Recolors every tab on each selection. With position 1 selected, tab 0 gets
                    // text_light and tab 1 gets white.
                    for (i in 0 until tabLayout.tabCount) {
                        tabLayout.getTabAt(i)?.customView?.let { tabCustomView ->
                            LayoutAlbumModeTabBinding.bind(tabCustomView).apply {
                                if (position == i) {
                                    tvMode.setTextColor(ContextCompat.getColor(this@CameraAlbumCategoryActivity, R.color.white))
                                } else {
                                    tvMode.setTextColor(ContextCompat.getColor(this@CameraAlbumCategoryActivity, R.color.text_light))
                                }
                            }
                        }
                    }
                }
            })

            // attach runs after the adapter is set, so tabs are generated from mTabs.size.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                LayoutAlbumModeTabBinding.inflate(LayoutInflater.from(this@CameraAlbumCategoryActivity)).apply {
                    // The first tab's icon is INVISIBLE, so it keeps its space in the layout.
                    ivMode.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                    val entry = mTabs[position]
                    // A positive resource id takes precedence, and otherwise the literal title
                    // string is shown.
                    if (entry.titleResId > 0) {
                        tvMode.setText(entry.titleResId)
                    } else {
                        tvMode.text = entry.title
                    }
                    tab.customView = root
                }
            }.attach()
        }
    }
}
