/*
 * Lets the user scan for Bluetooth LE devices and connect to one, driven by a BtSearchViewModel
 * whose LiveData the screen observes. A scan starts on every resume, and the scan button either
 * asks the system to enable Bluetooth (state 0) or retries (state 2). Found devices fill a list
 * whose connect buttons hand the chosen BleDevice to the view model. When the status reaches 5,
 * the screen returns RESULT_OK to its caller and closes, and destroying it stops the scan.
 */
package com.dalterex.app.device.bt.search

import app.activityresult.IntentLauncher
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.dalterex.app.R
import com.dalterex.app.databinding.ActivityBtSearchBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.xiaojinzi.component.anno.RouterAnno
import app.ble.connect.BtSearchViewModel
import app.sysutil.GlideImageLoader
import toast.ToastUtils

@RouterAnno(host = "app", path = "bt_search")
class BtSearchActivity : AbsViewBindingActivity<ActivityBtSearchBinding>() {

    /**
     * Assigned in initTitleBar; onButtonClick relies on it being set before the first click in
     * state 0.
     */
    lateinit var startActivityLauncher: IntentLauncher
    private val viewModel: BtSearchViewModel by viewModels()
    private val adapter: DeviceAdapter by lazy { DeviceAdapter() }

    override fun initTitleBar() {
        super.initTitleBar()
        startActivityLauncher = IntentLauncher(this)
        val binding = this.binding
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        val binding = this.binding
        binding.scanButton.setOnClickListener { onButtonClick(it) }
        viewModel.loadingLiveData.observe(this) { isSearching ->
            if (isSearching) showWaitDialog(10) else dismissProgressDialog()
        }
        viewModel.bluetoothDevices.observe(this) {
            // The elvis binds before ==, so a null status compares as -1 and the list is dropped;
            // device lists that arrive outside the scanning state never reach the adapter.
            if (viewModel.statusLiveData.value ?: -1 == 1) adapter.setList(it)
        }
        // Status codes: 0 idle, 1 scanning, 2 scan stopped, 4 and 5 connection results
        viewModel.statusLiveData.observe(this) {
            // Any status not listed here, including null, leaves the views unchanged.
            when (it) {
                0 -> {
                    binding.deviceList.visibility = View.GONE
                    binding.scanButton.visibility = View.VISIBLE
                    binding.scanButton.setText(R.string.dalterex_bt_scan_button_text_idle)
                    binding.statusText.setText(R.string.dalterex_bt_scan_state_idle)
                    binding.hintText.setText(R.string.dalterex_bt_scan_hit_idle)
                    GlideImageLoader.loadObject(this@BtSearchActivity, R.drawable.start_idle, binding.clearIcon)
                }
                1 -> {
                    binding.deviceList.visibility = View.VISIBLE
                    binding.scanButton.visibility = View.GONE
                    // The button is hidden while scanning, so its label is cleared rather than
                    // left showing the idle or retry text.
                    binding.scanButton.text = ""
                    binding.statusText.setText(R.string.dalterex_bt_scan_state_scan)
                    binding.hintText.setText(R.string.dalterex_bt_scan_hit_scan)
                    GlideImageLoader.loadObjectAllCache(this@BtSearchActivity, R.drawable.start_scan, binding.clearIcon)
                }
                2 -> {
                    binding.deviceList.visibility = View.GONE
                    binding.scanButton.visibility = View.VISIBLE
                    binding.scanButton.setText(R.string.dalterex_bt_scan_button_text_retry)
                    binding.statusText.setText(R.string.dalterex_bt_scan_state_retry)
                    binding.hintText.setText(R.string.dalterex_bt_scan_hit_scan)
                    GlideImageLoader.loadObject(this@BtSearchActivity, R.drawable.start_error, binding.clearIcon)
                }
                4 -> ToastUtils.toast(R.string.dalterex_bt_scan_connected)
                5 -> {
                    ToastUtils.toast(R.string.dalterex_home_success)
                    // Sets RESULT_OK before finishing so the launching screen receives it.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * The status value picks the action: 0 routes through the system enable-Bluetooth prompt, 2
     * rescans directly, and 1, null (-1) or any other value does nothing.
     */
    private fun onButtonClick(view: View) = when (viewModel.statusLiveData.value ?: -1) {
        0 -> startActivityLauncher.startForResult(
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
            ::onEnableResult
        )
        2 -> viewModel.startSearch()
        else -> {}
    }

    private fun onEnableResult(resultCode: Int, data: Intent?) {
        // A declined or cancelled prompt leaves the status at 0, so the idle button stays
        // available for another try.
        if (resultCode == RESULT_OK) viewModel.startSearch()
    }

    override fun onDestroy() {
        // Stops the scan before the base class tears down.
        viewModel.stopBleScan()
        super.onDestroy()
    }

    /**
     * Inner so that row clicks can reach the activity's onItemClick and view model.
     */
    inner class DeviceAdapter : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.item_bt_search) {
        override fun convert(holder: BaseViewHolder, item: BleDevice) {
            bindItem(holder, item)
        }

        private fun bindItem(holder: BaseViewHolder, item: BleDevice) {
            holder.setText(R.id.title, item.name)
            holder.setText(R.id.address, item.mac)
            // Binding a row replaces any listener left on the holder, so a recycled row connects
            // to its current device.
            holder.getView<View>(R.id.connect_btn).setOnClickListener { onItemClick(it, item) }
        }
    }

    override fun getTitleText(): String = getString(R.string.dalterex_bt_search_activity_name)

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first launch.
        viewModel.startSearch()
    }

    private fun onItemClick(view: View, item: BleDevice) = viewModel.connectBleDevice(item)
}
