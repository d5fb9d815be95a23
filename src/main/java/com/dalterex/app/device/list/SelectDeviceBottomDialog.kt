/*
 * Offers a bottom sheet for choosing which kind of device to connect, with one row per
 * DeviceSelectorTab. The tab list is built lazily from the app mode and handed to DeviceTabAdapter
 * in initData, after initView attaches the adapter to the RecyclerView. Tapping a row dismisses
 * the sheet and passes its tab to onSelected. The confirm button only dismisses.
 */
package com.dalterex.app.device.list

import callback.CheckTrackAction
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.bootstrap.AppBootstrap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.app.databinding.DialogBottomSelectDeviceBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.dialogs.BottomFragmentDialog
import app.config.OemUtils
import app.platform.HtmlColorUtil
import app.platform.SysViewUtil
import app.sysutil.DeviceTabConfig
import app.sysutil.GlideImageLoader

class SelectDeviceBottomDialog(activity: BaseActivity, val onSelected: CheckTrackAction<DeviceSelectorTab>) :
    BottomFragmentDialog(activity, R.layout.dialog_bottom_select_device) {

    /**
     * The binding is created lazily from contentView, so it must not be read before the dialog
     * content exists.
     */
    private val binding: DialogBottomSelectDeviceBinding by lazy {
        DialogBottomSelectDeviceBinding.bind(contentView)
    }

    class DeviceTabAdapter :
        BaseQuickAdapter<DeviceSelectorTab, BaseViewHolder>(R.layout.item_select_device_tab) {

        /**
         * Binds one tab row: the title, an optional icon with a border background, an optional
         * note, and an open action that is shown only under the conditions checked below.
         */
        override fun convert(holder: BaseViewHolder, item: DeviceSelectorTab) {

            val action = holder.getView<View>(2131297074)
            val noteView = holder.getView<TextView>(R.id.tv_note)
            val imageView = holder.getView<ImageView>(R.id.iv_image)
            val content = holder.getView<ViewGroup>(R.id.fl_content)

            holder.setText(R.id.tv_title, item.title)

            GlideImageLoader.loadObject(
                context,
                item.iconResId,
                imageView
            )
            // A tab with iconResId 0, such as the type 5 tab outside papago mode, hides the icon
            // and clears the content background.
            imageView.visibility = if (item.iconResId <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }

            content.setBackgroundResource(
                if (item.iconResId <= 0) {
                    0
                } else {
                    R.drawable.border_tab_start_select
                }
            )

            noteView.text = item.subTitle
            noteView.visibility = if (item.subTitle.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val link = RspLinks.getLinkByType(102)
            // When link type 102 is missing, url and openAction are both empty, so the condition
            // below always hides the action.
            val url = if (link != null) link.url else ""

            val openAction = if (link != null) link.content else ""

            // The action appears only when the app mode handler is enabled, the tab's deviceType
            // is 5, and both link strings are non-empty.
            if (AppBootstrap.getInstance().moduleManager.appModeHandler.isEnabled() && item.deviceType == 5
                && !HtmlColorUtil.isEmpty(url)
                && !HtmlColorUtil.isEmpty(openAction)
            ) {
                holder.setText(R.id.tv_open, item.note)
                action.visibility = View.VISIBLE
                action.setOnClickListener {
                    // The adapter's context is cast to Activity here, which assumes the list is
                    // hosted directly in one.
                    SysViewUtil.openWithFallback(context as Activity, openAction, url)
                }
            } else {
                // Rows are recycled, so this branch has to hide the action and clear its text in
                // case a previous binding showed them.
                action.visibility = View.GONE
                holder.setText(R.id.tv_open, "")
            }
        }
    }

    private val adapter by lazy {
        DeviceTabAdapter()
    }

    /**
     * JvmName exposes the getter to Java callers as adapter().
     */
    @JvmName("adapter") fun getAdapter() = adapter

    /**
     * The camera tab always comes first. Terunsoul mode adds a type 9 tab with guide steps. Spedal
     * mode adds type 10 only when isPapagoOrSpedal is true. Every other mode adds a type 5 tab,
     * with an icon only in papago mode, and then type 7 when isPapagoOrSpedal is true.
     */
    private val tabs: List<DeviceSelectorTab> by lazy {
        val tabList = mutableListOf<DeviceSelectorTab>()

        tabList.add(
            DeviceTabConfig.buildCameraTab(context)
        )

        if (OemUtils.isAppMode(AppMode.terunsoul)) {
            tabList.add(
                DeviceSelectorTab.Builder()
                    .iconResId(R.drawable.img_dc_terunsoul)
                    .title(getString(2131821268))
                    .deviceType(9)
                    .guideTitle(R.string.common_text_help)
                    .guideStepTitle(R.string.text_device_wifi_connect_cable)
                    .guideStepContent(R.string.text_device_wifi_connect_cable_content)
                    .guideStepImage(R.drawable.img_dc_image)
                    .build()
            )
        } else {
            if (OemUtils.isAppMode(AppMode.spedal)) {
                if (OemUtils.isPapagoOrSpedal()) {
                    tabList.add(
                        DeviceSelectorTab.Builder()
                            .iconResId(R.drawable.ic_select_wifi)
                            .title(getString(2131821348))
                            .deviceType(10)
                            .build()
                    )
                }
            } else {
                tabList.add(
                    DeviceSelectorTab.Builder()
                        .iconResId(
                            if (OemUtils.isAppMode(AppMode.papago)) {
                                R.drawable.ic_dc_papago_1_180
                            } else {
                                0
                            }
                        )
                        .title(getString(R.string.text_connect_wifi_multi_gear))
                        .deviceType(5)
                        .build()
                )

                if (OemUtils.isPapagoOrSpedal()) {
                    tabList.add(
                        DeviceSelectorTab.Builder()
                            .iconResId(R.drawable.ic_select_wifi)
                            .title(getString(2131821348))
                            .deviceType(7)
                            .build()
                    )
                }
            }
        }
        tabList
    }

    @JvmName("tabs") fun getTabs() = tabs

    override fun initView() {
        binding.deviceList.apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified so that the dialog's adapter is used rather than the RecyclerView's own
            // adapter property.
            adapter = this@SelectDeviceBottomDialog.getAdapter()
        }
        binding.confirmButton.setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        dismiss()
        // The row is looked up after dismiss from adapter data, which holds the tabs set in
        // initData, so the cast below matches.
        val item = adapter.data.get(position)

        onSelected.invoke(item as DeviceSelectorTab)
    }

    override fun initData() {
        // This first access to tabs builds the lazy list, so the list reflects the app mode at
        // that moment.
        getAdapter().setList(getTabs())
        getAdapter().setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }
}
