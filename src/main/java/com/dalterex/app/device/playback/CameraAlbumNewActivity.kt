/*
 * Hosts camera playback in a ViewPager2 that always has an album tab and, when hideTimeRuler is
 * false, a second time-ruler tab. checkArguments sets hideTimeRuler from OemUtils.isFeatureReady
 * for the connected device, and initViews reads it to build the tabs. Back presses, TF-card event
 * bus messages and the view model's LiveData all lead into the shared album fragment and view
 * model. resetRulerAndReload is the common path for these. When the view model reports that
 * playback has stopped, the activity finishes. EventBus registration in initListeners is undone in
 * onDestroy, and the ExitAppManager entry added in onResume is removed there too.
 */
package com.dalterex.app.device.playback

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.config.OemUtils
import app.exit.ExitAppManager
import app.popup3.PopupLauncher
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.custom.gkugo.FiveGWifiGuidePopup
import com.dalterex.app.databinding.ActivityCameraAlbumBinding
import com.dalterex.app.databinding.LayoutAlbumModeTabBinding
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.app.ui.activity.fragment.CameraAlbumFragment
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

class CameraAlbumNewActivity: AbsViewBindingActivity<ActivityCameraAlbumBinding>() {

    /**
     * Scoped to this activity. It supplies the wait-dialog count, the playing state and the
     * connected device.
     */
    private val viewModel by viewModels<CameraPlaybackViewModel>()
    /**
     * Lazy, so the tab list, the listeners and the back handler all share one instance.
     */
    private val albumFragment by lazy { CameraAlbumFragment() }
    /**
     * Stays null when hideTimeRuler is true, which is why callers use a safe call on it.
     */
    var timeRulerFragment: CameraPlaybackTimeRulerFragment? = null
    var hideTimeRuler = true

    @JvmName("albumFragment") fun getAlbumFragment(): CameraAlbumFragment {
        return albumFragment
    }

    @JvmName("viewModel") private fun getViewModel(): CameraPlaybackViewModel {
        return viewModel
    }

    /**
     * Stops the album fragment's loading and the view model's playback. It starts no new load
     * itself.
     */
    fun reloadData() {
        getAlbumFragment().stopLoading()
        getViewModel().stopPlayback()
    }

    /**
     * The player is released first. reloadData is then launched on the main dispatcher in
     * lifecycleScope, so it is cancelled if the activity is destroyed first.
     */
    private fun resetRulerAndReload() {
        timeRulerFragment?.releasePlayer()
        lifecycleScope.launch(Dispatchers.Main) {
            reloadData()
        }
    }

    /**
     * Runs only when restoring from saved state. It removes the BaseFragment instances the
     * FragmentManager brought back, so they do not sit beside the fresh tab fragments built in
     * initViews. commitAllowingStateLoss avoids the exception a plain commit throws after state
     * has been saved.
     */
    private fun removeStaleFragments() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val fragments = fm.fragments
        for (f in fragments) {
            if (f is BaseFragment) ft.remove(f)
        }
        ft.commitAllowingStateLoss()
        LogUtils.logDebug(tag, "removeRestoreAllFragment")
    }

    /**
     * Landscape counts as full screen, so the title bar and tabs are hidden and the background is
     * black. Back in portrait, the tabs reappear only if the time ruler is shown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isFullScreen = isLandscape()
        binding.titleBar.root.isVisible = !isFullScreen
        binding.tabLayout.isVisible = !isFullScreen && !hideTimeRuler
        if (isFullScreen) {
            binding.contentLayout.setBackgroundColor(
                ContextCompat.getColor(this, R.color.color_bg_black)
            )
        } else {
            binding.contentLayout.setBackgroundResource(R.drawable.vd_global_page_bg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) removeStaleFragments()
    }

    /**
     * Undoes addActivity from onResume and register from initListeners.
     */
    override fun onDestroy() {
        ExitAppManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        when (message.msgId) {
            // Message id 263426 shows a toast and closes the activity with no further checks.
            263426 -> {
                showToast(R.string.tip_please_insert_tfcard)
                finish()
            }
            589832 -> {
                // Ignores the message when no device is connected.
                val device = getViewModel().getConnectedDevice() ?: return
                if (device.status.isTFUnPlugin()) {
                    showTip(R.string.camera_toast_tfunplug)
                    resetRulerAndReload()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ExitAppManager.getInstance().addActivity(this)
    }

    override fun getTitleText(): String = getString(R.string.camera_album)

    override fun checkArguments(param: Bundle?): Boolean {
        try {
            // If the device ready check throws, hideTimeRuler keeps its default of true, so only
            // the album tab is built.
            hideTimeRuler = !OemUtils.isFeatureReady(getViewModel().getConnectedDevice())
        } catch (ex: Throwable) {
            LogUtils.logErrorException(tag, ex)
        }
        return super.checkArguments(param)
    }

    override fun initData() {
        super.initData()
        initListeners()
        onEnterView()
    }

    /**
     * Call this only once per instance, because EventBus throws if the same subscriber is
     * registered twice.
     */
    private fun initListeners() {
        EventBus.getDefault().register(this)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Landscape back presses only leave full screen. In portrait the album fragment
            // handles the press first, and the ruler is reset only when it returns false. This
            // callback never calls finish itself.
            override fun handleOnBackPressed() {
                if (isLandscape()) {
                    exitFullscreen()
                } else if (!getAlbumFragment().onBackPressed()) {
                    resetRulerAndReload()
                }
            }
        })

        getAlbumFragment().setStateListener(object : AlbumFragment.AlbumStateListener {
            override fun onSelectionChanged(selecting: Boolean, selectAll: Boolean, indicatorFlags: Int) {
                // With a single tab the activity leaves its header alone. With two tabs, selection
                // mode hides the tabs, the title bar and emptyText.
                if (!hideTimeRuler) {
                    binding.emptyText.isVisible = !selecting
                    binding.titleBar.root.isVisible = !selecting
                    binding.tabLayout.isVisible = !selecting
                }
            }
            override fun onFileCountChanged(fileCount: Int) {
                if (!hideTimeRuler) {
                    // Example: 5 files with page 1 (time ruler) showing keeps emptyText hidden. It
                    // shows only with files present and page 0 current.
                    binding.emptyText.isVisible = fileCount > 0 && binding.viewPager.currentItem == 0
                }
            }
        })
        binding.emptyText.setOnClickListener {
            getAlbumFragment().toggleSelectionMode()
        }

        // A positive count shows the wait dialog with that count, and zero or less hides it.
        getViewModel().vmStatus.observe(this) { count: Int ->
            if (count > 0) showWaitDialog(count) else hideWaitDialog()
        }
        // Any false value closes the activity. For device type 11, thumbnail fetching is stopped
        // and the preview activity is opened first.
        getViewModel().isPlaying.observe(this) { isPlaying: Boolean ->
            if (!isPlaying) {
                if (getViewModel().isDeviceTypeConnected(11)) {
                    W18DVToolApi.stopGetThumbs()
                    startActivity(Intent(this@CameraAlbumNewActivity, TutkCameraPreviewActivity::class.java))
                }
                finish()
            }
        }
    }

    override fun initViews() {
        super.initViews()

        binding.tabLayout.isVisible = !hideTimeRuler
        // The album fragment shows its own tab bar only when the activity's tab layout is hidden.
        getAlbumFragment().setTabBarVisible(hideTimeRuler)
        // The album is always page 0, and the time ruler, when present, is page 1.
        val tabs = mutableListOf(FragmentCommonTab(R.string.kind_album, getAlbumFragment().init(this)))
        if (!hideTimeRuler) {
            timeRulerFragment = CameraPlaybackTimeRulerFragment()
            tabs.add(FragmentCommonTab(R.string.kind_timeruler, timeRulerFragment!!.init(this)))
        }

        // Both pages stay alive, and switching happens only through the tabs. Pager state is not
        // saved, which goes with the fragment cleanup in removeStaleFragments.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.isSaveEnabled = false
        // Returns the instances built above rather than creating new fragments, so every position
        // keeps its shared reference.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return tabs[position].fragment
            }
            override fun getItemCount(): Int {
                return tabs.size
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Example: selecting position 1 colours tab 1 with color_btn_selected and tab 0
                // with the unselected colour. Tabs without a custom view are skipped.
                getAlbumFragment().refreshCurrentLayout()
                val count = binding.tabLayout.tabCount
                for (i in 0 until count) {
                    val tab = binding.tabLayout.getTabAt(i)?.customView ?: continue
                    val tabBinding = LayoutAlbumModeTabBinding.bind(tab)
                    if (position == i) {
                        tabBinding.tvMode.setTextColor(
                            ContextCompat.getColor(
                                this@CameraAlbumNewActivity, R.color.color_btn_selected
                            )
                        )
                    } else {
                        tabBinding.tvMode.setTextColor(
                            ContextCompat.getColor(
                                this@CameraAlbumNewActivity, R.color.color_btn_selector_unselect
                            )
                        )
                    }
                }
            }
        })

        // Each tab gets a custom view. The icon is invisible on tab 0, so the layout keeps its
        // space, and a positive titleResId is used in preference to the plain title string.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val layoutBinding = LayoutAlbumModeTabBinding.inflate(LayoutInflater.from(this))
            layoutBinding.ivMode.isInvisible = position == 0
            val item = tabs[position]
            if (item.titleResId > 0) {
                layoutBinding.tvMode.setText(item.titleResId)
            } else {
                layoutBinding.tvMode.text = item.title
            }
            tab.setCustomView(layoutBinding.root)
        }.attach()

        showFiveGGuideIfNeeded()
    }

    private fun onEnterView() {
        getViewModel().enterPlayback()
    }

    /**
     * Acts only in gkugo mode with a non-null setting table. Entry 470 must exist, be visible and
     * have selectedIndex 0, and FiveGWifiGuidePopup.shouldShow must also return true.
     */
    fun showFiveGGuideIfNeeded() {
        if (OemUtils.isAppMode(AppMode.gkugo)) {
            val camera = DalterexSDK.settingTable?.getAllItems()
            camera?.let {
                val item = it[470]
                if (item != null && item.isVisible && item.selectedIndex == 0) {
                    if (FiveGWifiGuidePopup.shouldShow()) {
                        PopupLauncher.showFiveGWifiGuide(this)
                    }
                }
            }
        }
    }
}
