/*
 * Shows an album's files in a pager of tabs: an "all" tab, then one tab for each position number
 * passed in the launch intent. Each page is an AlbumFileListByPositionFragment built from the file
 * type and its position. checkArguments reads the extras, and initViews builds the tab list that
 * backs the pager adapter, the tab titles and the two header buttons. Each fragment reports its
 * selection state and file count through AlbumStateListener, and the activity switches its header
 * between browse and edit mode in response. The screen closes on one camera message id received
 * through EventBus.
 */
package com.dalterex.app.device.custom.xc

import app.exit.ExitAppManager
import app.sysutil.PermissionUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.databinding.ActivityAlbumFilePositionBinding
import com.dalterex.app.databinding.LayoutAlbumPositionTabBinding
import com.dalterex.app.ui.activity.LocalAlbumActivity
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import span.SpannableHelper
import span.TextStyleConfig
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import java.text.MessageFormat

/**
 * 图片视频列表页（按位置分类）
 */
class AlbumFileListByPositionActivity : AbsViewBindingActivity<ActivityAlbumFilePositionBinding>(), AlbumFragment.AlbumStateListener {

    companion object {
        const val LAUNCHER_FILE_TYPE = "FILE_TYPE"
        const val LAUNCHER_POSITION = "POSITION"
        const val LAUNCHER_POSITION_LIST = "POSITION_LIST"

        /**
         * Each value in positionList becomes one extra tab after the "all" tab.
         */
        fun start(context: Context, type: Int, positionList: ArrayList<Int>) {
            val starter = Intent(context, AlbumFileListByPositionActivity::class.java)
                .apply {
                    putExtra(LAUNCHER_FILE_TYPE, type)
                    putIntegerArrayListExtra(LAUNCHER_POSITION_LIST, positionList)
                }
            context.startActivity(starter)
        }
    }

    /**
     * Read from the launch extras and defaults to 0; it picks the title in getTitleText and is
     * passed to every page fragment.
     */
    private var fileType: Int = 0
    private var toolbarIcon: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Filled once in checkArguments; an empty or missing list leaves only the "all" tab.
     */
    private var positionList: ArrayList<Int> = arrayListOf()

    /**
     * Index i holds the title and fragment of pager page i; createFragment overwrites entries, so
     * a lookup by currentItem finds the fragment the pager made.
     */
    private val tabs = arrayListOf<FragmentCommonTab>()

    /**
     * Asks for storage permission, opens the local album if it is granted, and clears the base
     * activity's initial-grant flag if it is refused.
     */
    private fun openLocalAlbum() {
        PermissionUtils.requestStoragePermission(this, { launchLocalAlbum() }, { resetPermissionGrant() })
    }

    private fun launchLocalAlbum() {
        val intent = Intent(this@AlbumFileListByPositionActivity, LocalAlbumActivity::class.java).apply {
            if (fileType == 3) {
                fileType = 0
            }
            // LocalAlbumActivity receives the file type under index_tab, with type 3 sent as 0.
            putExtra("index_tab", fileType)
        }
        startActivity(intent)
    }

    private fun resetPermissionGrant() {
        BaseActivity.isInitGrantStoragePermission = false
    }

    /**
     * Called by the clickable retry text; the clicked string is ignored and the permission request
     * starts again.
     */
    private fun onRetryPermission(it: String) {
        openLocalAlbum()
    }


    override fun checkArguments(bundle: Bundle?): Boolean {
        // A null bundle gives type 0, and a missing list adds nothing.
        this.fileType = bundle?.getInt(LAUNCHER_FILE_TYPE, 0) ?: 0
        this.positionList.addAll(bundle?.getIntegerArrayList(LAUNCHER_POSITION_LIST) ?: emptyList())
        return super.checkArguments(bundle)
    }

    override fun initData() {
        super.initData()

        // Paired with the unregister in onDestroy; without it onReceiveCameraMsg is never
        // delivered.
        EventBus.getDefault().register(this)

        // Connects each fragment already held in tabs to this activity's listener methods; pages
        // made later by the adapter get the listener in createFragment.
        tabs.forEach {
            val fragment = it.fragment
            if (fragment is AlbumFileListByPositionFragment) {
                fragment.setListener(this)
            }
        }

        // textGPS toggles select-all on the current page's fragment, and textMap ends that
        // fragment's selection mode.
        binding.textGPS.setOnClickListener { onSelectClicked(binding, it) }
        binding.textMap.setOnClickListener { onSelectAllClicked(binding, it) }
    }

    override fun initViews() {
        super.initViews()

        // Title
        toolbarIcon = binding.titleBar.root.findViewById(R.id.iv_common_back)
        titleView = binding.titleBar.root.findViewById(R.id.tv_common_title)

        // Label
        val subContent = getString(R.string.permission_write_storage_description)
        val modules = arrayOf(getString(R.string.try_again))
        // Makes the retry string inside the storage description clickable and underlined in the
        // theme color, so a tap requests permission again.
        SpannableHelper.setClickableText(
            binding.textNull,
            subContent,
            TextStyleConfig.Builder()
                .setColor(ContextCompat.getColor(this, R.color.component_theme_color))
                .setUnderline(true)
                .setOnClickListener { onRetryPermission(it as String) }
                .build(),
            *modules
        )


        // List. A page the pager had when the screen was made again (a turn, a restored process)
        // is taken back from the fragment manager under the pager's tag, so the tab holds it.
        tabs += FragmentCommonTab(R.string.title_all, supportFragmentManager.findFragmentByTag("f0") ?: AlbumFileListByPositionFragment.newInstance(fileType, 0))
        // Tags follow page indexes: with positionList [2, 5], the "all" tab takes f0, position 2
        // takes f1 and position 5 takes f2, because tabs.size before each add equals the new
        // page's index. Positions 2 to 11 each map to their own title resource, and any other
        // value maps to a shared fallback title.
        for (position in positionList) {
            val tabTitle = when (position) {
                2 -> 2131821079
                3 -> 2131821076
                4 -> 2131821083
                5 -> 2131821073
                6 -> 2131821078
                7 -> 2131821077
                8 -> 2131821081
                9 -> 2131821082
                10 -> 2131821075
                11 -> 2131821080
                else -> 2131821074
            }
            tabs += FragmentCommonTab(tabTitle, supportFragmentManager.findFragmentByTag("f${tabs.size}") ?: AlbumFileListByPositionFragment.newInstance(fileType, position))
        }

        // Keeps one page on each side alive; pages outside that range are dropped and later
        // rebuilt through createFragment.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Returns a new fragment with the tab's arguments each time, as a page that left the
            // offscreen range is made again, and puts it in the tab with its listener, so the
            // calls from the select buttons reach the fragment the pager shows.
            override fun createFragment(position: Int): Fragment = AlbumFileListByPositionFragment().apply {
                arguments = tabs[position].fragment.arguments
                setListener(this@AlbumFileListByPositionActivity)
                tabs[position] = FragmentCommonTab(tabs[position].titleResId, this)
            }

            override fun getItemCount(): Int = tabs.size
        }

        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(binding, this))

        // The mediator calls bindTab for each page to give its tab a custom view, which
        // PageChangeCallback then restyles.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            bindTab(tab, position)
        }.attach()
    }

    /**
     * On each page change it restyles every tab's custom view. The selected tab gets white text on
     * the primary color with corner radius 8, and the others get dark text on a light background
     * with radius 0. Tabs without a custom view are skipped.
     */
    class PageChangeCallback(private val binding: ActivityAlbumFilePositionBinding, private val activity: AlbumFileListByPositionActivity) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            for (i in 0 until binding.tabs.tabCount) {
                val tabAt = binding.tabs.getTabAt(i)
                if (tabAt != null) {
                    val customView = tabAt.customView
                    if (customView != null) {
                        val tab = LayoutAlbumPositionTabBinding.bind(customView)
                        if (position == i) {
                            tab.tvPosition.setTextColor(ContextCompat.getColor(activity, R.color.cl_ffffff))
                            tab.layoutAlbumPosition.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_theme_primary))
                            tab.layoutAlbumPosition.setRadius(8f)
                        } else {
                            tab.tvPosition.setTextColor(ContextCompat.getColor(activity, R.color.cl_242430))
                            tab.layoutAlbumPosition.setBackgroundColor(ContextCompat.getColor(activity, R.color.cl_f2f3f6))
                            tab.layoutAlbumPosition.setRadius(0f)
                        }
                    }
                }
            }
        }
    }

    private fun bindTab(tab: TabLayout.Tab, i: Int) {
        // Inflates a new tab layout with no parent on each call and sets the tab's title resource.
        val layout = LayoutAlbumPositionTabBinding.inflate(LayoutInflater.from(this))
        layout.tvPosition.setText(tabs[i].titleResId)
        tab.customView = layout.root
    }

    private fun onSelectClicked(binding: ActivityAlbumFilePositionBinding, view: View) {
        // getOrNull returns null for an index outside tabs, so the click then does nothing.
        val tab = tabs.getOrNull(binding.viewPager.currentItem)
        (tab?.fragment as? AlbumFileListByPositionFragment)?.toggleSelectAll()
    }

    private fun onSelectAllClicked(binding: ActivityAlbumFilePositionBinding, view: View) {
        val tab = tabs.getOrNull(binding.viewPager.currentItem)
        (tab?.fragment as? AlbumFileListByPositionFragment)?.exitSelection()
    }

    /**
     * In edit mode the title shows the selected count and textGPS becomes cancel. textMap offers
     * select-none when everything is selected and select-all otherwise. The tabs are hidden and
     * swiping is turned off, so the selection stays on one page. Leaving edit mode restores the
     * type title and the browse controls.
     */
    override fun onSelectionChanged(isEditing: Boolean, isAllSelected: Boolean, count: Int) {
        val binding = binding
        if (isEditing) {
            titleView?.text = MessageFormat.format(getString(R.string.selected_item_file_count), count)
            binding.textGPS.setText(R.string.cancel)
            binding.textMap.setText(if (isAllSelected) R.string.select_none else R.string.select_all)
            toolbarIcon?.visibility = View.INVISIBLE
            binding.textMap.visibility = View.VISIBLE
            binding.tabs.visibility = View.GONE
            binding.textNull.visibility = View.GONE
            binding.viewPager.isUserInputEnabled = false
        } else {
            titleView?.text = getTitleText()
            binding.textGPS.setText(R.string.select)
            toolbarIcon?.visibility = View.VISIBLE
            binding.textMap.visibility = View.GONE
            binding.tabs.visibility = View.VISIBLE
            binding.textNull.visibility = View.VISIBLE
            binding.viewPager.isUserInputEnabled = true
        }
    }

    override fun onFileCountChanged(count: Int) {
        // Hides the select button on a page with no files, so selection can't start on an empty
        // list.
        binding.textGPS.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        val tab = tabs.getOrNull(binding.viewPager.currentItem)
        // The current fragment handles the back press first; the activity closes only when the
        // fragment returns false or no such fragment is found.
        val consumedByFragment = (tab?.fragment as? AlbumFileListByPositionFragment)?.onBackPressed() ?: false
        if (consumedByFragment) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        ExitAppManager.getInstance().removeActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        // Only this id is acted on: a remote-camera-disconnect toast is shown and the screen
        // closes, and all other messages are ignored.
        if (message.msgId == 263426) {
            showToastRes(R.string.remote_camera_disconnect)
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        // Added on every resume and removed in onDestroy.
        ExitAppManager.getInstance().addActivity(this)
    }

    /**
     * Types 0 to 3 map to their titles, and any other type gives an empty title.
     */
    override fun getTitleText(): String = when (fileType) {
        0 -> getString(R.string.title_emergency_files)
        1 -> getString(R.string.title_normal_files)
        2 -> getString(R.string.video_album)
        3 -> getString(R.string.title_photos)
        else -> ""
    }

}
