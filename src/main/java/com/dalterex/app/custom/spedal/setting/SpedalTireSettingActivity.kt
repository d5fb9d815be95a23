/*
 * Builds a tire-pressure settings screen from a map of SettingItem objects supplied by
 * TireAlarmViewModel, with one ConfigTableView row per visible item kept in viewsByKey under the
 * item's key. initViews sets up two observers: a full item map rebuilds every row, while a single
 * changed key refreshes only that row from the SettingItem stored in its tag. initData asks the
 * view model to reload. User input goes back to the view model through switches, action rows,
 * threshold seek bars, option dialogs and a confirmed factory reset.
 */
package com.dalterex.app.custom.spedal.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.dalterex.app.R
import com.dalterex.app.databinding.ActivityTireSettingSpedalBinding
import com.dalterex.base.widget.dialogs.BottomSelectDialog
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.widget.config.ConfigTableView
import com.dalterex.libs.comnutils.utils.DensityUtils
import app.detect.SettingItem
import app.sysutil.DialogFactory
import app.tire.TireAlarmViewModel

class SpedalTireSettingActivity : AbsViewBindingActivity<ActivityTireSettingSpedalBinding>() {
    private val settingViewModel by viewModels<TireAlarmViewModel>()
    /**
     * Holds the rows from the latest render only, so updateItemView ignores keys of hidden items
     * or of items not yet rendered.
     */
    private val viewsByKey = mutableMapOf<String, ConfigTableView>()
    private val onRowClickListener = View.OnClickListener { onItemClick(it) }
    /**
     * Sends the checked state the row holds at click time, found through the SettingItem in the
     * view's tag.
     */
    private val onSwitchClickListener = View.OnClickListener {
        val item = it.tag as? SettingItem ?: return@OnClickListener
        settingViewModel.onAlarmToggled(item.key, (it as ConfigTableView).isChecked)
    }
    /**
     * Action rows always report true for their key, whatever the row currently shows.
     */
    private val onActionClickListener = View.OnClickListener {
        val item = it.tag as? SettingItem ?: return@OnClickListener
        settingViewModel.onAlarmToggled(item.key, true)
    }

    override fun getTitleText(): String = getString(R.string.tpms)

    override fun initViews() {
        super.initViews()
        settingViewModel.itemsLiveData.observe(this) { settings ->
            renderSettings(settings)
        }
        settingViewModel.changedKeyLiveData.observe(this) { key ->
            updateItemView(key)
        }
    }

    override fun initData() {
        super.initData()
        settingViewModel.reload()
    }

    /**
     * Drops all old rows and clears viewsByKey before rebuilding, so no stale row survives a new
     * map; rows are added in the map's iteration order.
     */
    private fun renderSettings(settings: Map<Int, SettingItem>) {
        val configGroup = binding.vzTpmsSetting
        val nextIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_to_last)
        configGroup.removeAllViews()
        viewsByKey.clear()
        for (item in settings.values) {
            if (!item.isVisible) continue
            val view = ConfigTableView(this)
            // A groupId of -1 means there is no string resource, so the item's iconName is shown
            // instead.
            view.setName(if (item.groupId != -1) getString(item.groupId) else item.iconName)
            view.setBackgroundResource(R.drawable.bg_direction_flat)
            val itemType = item.resolveType()
            view.setType(itemType)
            // Rows default to wrap-content height; only seek bar rows replace this with a fixed
            // 84dp height.
            var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // 0: option list, 1: switch, 4: seek bar, 10: action row
            when (itemType) {
                0 -> {
                    view.setNextIcon(nextIcon)
                    val values = item.values
                    val selectedIndex = item.selectedIndex
                    // An index outside values leaves the row's text unset rather than failing.
                    if (values != null && selectedIndex >= 0 && selectedIndex < values.size) {
                        view.setText(values[selectedIndex])
                    }
                    view.setOnClickListener(onRowClickListener)
                }

                1 -> {
                    view.setChecked(item.selectedIndex == 1)
                    view.setOnClickListener(onSwitchClickListener)
                }

                4 -> {
                    val seekbarHeight = DensityUtils.dpToPx(this, 84f)
                    params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, seekbarHeight)
                    val values = item.values ?: emptyArray<String>()
                    val labels = item.labels ?: emptyArray<String>()
                    // The range comes from labels, not values: 5 labels give 0..4, and a
                    // selectedIndex of 7 is clamped to 4, while an empty labels array gives max 0.
                    val max = (labels.size - 1).coerceAtLeast(0)
                    view.seekBar.setMax(max)
                    val progress = item.selectedIndex.coerceIn(0, max)
                    view.seekBar.setProgress(progress)
                    val selectedIndex = item.selectedIndex
                    if (values.isNotEmpty() && selectedIndex >= 0 && selectedIndex < values.size) {
                        view.setText(values[selectedIndex])
                    }
                    view.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        // Updates the shown text live while dragging, without telling the view
                        // model.
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            val values = item.values
                            if (values != null && progress >= 0 && progress < values.size) {
                                view.setText(values[progress])
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                        }

                        // Only on release is the new index written into the item and sent through
                        // adjustThreshold, so one drag makes one call.
                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            item.selectedIndex = seekBar.getProgress()
                            settingViewModel.adjustThreshold(item.key, seekBar.getProgress())
                        }
                    })
                }

                10 -> {
                    view.setText(item.text)
                    view.setOnClickListener(onActionClickListener)
                }
            }
            // The tag links the row to its item; every click listener and updateItemView read the
            // item from here.
            view.setTag(item)
            viewsByKey.put(item.key, view)
            configGroup.addView(view, params)
        }
    }

    /**
     * Reads the SettingItem stored in the row's tag rather than fresh data, so the row shows
     * whatever that same object holds now; action rows (type 10) are not refreshed.
     */
    private fun updateItemView(key: String) {
        val view = viewsByKey[key] ?: return
        val item = view.getTag() as? SettingItem ?: return
        when (item.resolveType()) {
            0 -> {
                val values = item.values
                val selectedIndex = item.selectedIndex
                if (values != null && selectedIndex >= 0 && selectedIndex < values.size) {
                    view.setText(values[selectedIndex])
                }
            }

            1 -> view.setChecked(item.selectedIndex == 1)
            4 -> {
                val labels = item.labels ?: emptyArray<String>()
                val values = item.values ?: emptyArray<String>()
                val max: Int = (labels.size - 1).coerceAtLeast(0)
                view.seekBar.setMax(max)
                // Unlike renderSettings, the text here uses the clamped progress, so an index
                // above the range shows the last value.
                val progress = item.selectedIndex.coerceIn(0, max)
                view.seekBar.setProgress(progress)
                if (values.isNotEmpty() && progress >= 0 && progress < values.size) {
                    view.setText(values[progress])
                }
            }
        }
    }

    private fun onItemClick(v: View) {
        val item = v.getTag() as? SettingItem ?: return
        // The factory reset row opens a confirmation instead of an option list.
        if ("restore_factory" == item.key) {
            showRestoreFactoryConfirmDialog()
        } else {
            // Rows without values open no dialog.
            val options = item.values ?: return
            val dialog =
                BottomSelectDialog(this, { dialog, _, position ->
                    dialog.dismiss()
                    // Only the chosen position is sent; the item itself is left for the view model
                    // to update and report back through changedKeyLiveData.
                    settingViewModel.selectTireValue(item.key, position)
                }, item.selectedIndex, options.toList())
            dialog.showFromActivity(this)
        }
    }

    private fun showRestoreFactoryConfirmDialog() {
        val dialog = DialogFactory.createTwoButtonDialog(
            this,
            getString(R.string.tpms_restore_factory_confirm_text),
            "tire_restore_factory"
        )
        dialog.setFirstButtonText(getString(R.string.common_cancel))
        dialog.setSecondButtonText(getString(R.string.common_confirm))
        // The reset runs only from the second (confirm) button; the cancel button gets no listener
        // here.
        dialog.setSecondButtonListener { v ->
            dialog.dismiss()
            settingViewModel.resetSettings()
        }
        dialog.showOn(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SpedalTireSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
