/*
 * Builds a grid of tire views for a vehicle layout picked by the first device's useType, and shows
 * a countdown loading dialog driven by view-model LiveData. showDevices chooses rows through
 * buildRowsForUseType, waits for a positive width, then calls layoutTires. layoutTires either
 * rebinds the existing tire views or rebuilds weighted rows of tires and spacers in contentLayout.
 * bindViewModel must run before any tires are laid out, because layoutTires reads the lateinit
 * viewModel.
 */
package com.dalterex.app.custom.spedal.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.SpedalLayoutTireCarViewBinding
import com.dalterex.base.widget.BaseCustomView
import ui.dialog.LoadingDialog
import util.conditional.DensityUtil
import app.ble.connect.BtSearchViewModel

class SpedalTireCarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Weights are LinearLayout weights inside one row, so only their ratio counts: Spacer 1, Tire
     * 2, Spacer 1 gives the tire half the row width.
     */
    sealed class Cell {
        abstract val weight: Float

        data class Spacer(override val weight: Float) : Cell()
        data class Tire(override val weight: Float) : Cell()
    }

    /**
     * A row with small set to true gets 0.8 of the normal row height in layoutTires.
     */
    data class Row(
        val cells: List<Cell>,
        val small: Boolean
    )

    override fun getLayoutId(): Int = R.layout.spedal_layout_tire_car_view

    private lateinit var viewModel: BtSearchViewModel
    private var devices: List<Device>? = null
    private var dialog: LoadingDialog? = null

    private val tireViews = mutableListOf<SpedalAloneTireView>()

    /**
     * Binds lazily to child 0 on first access, so that child must already exist.
     */
    private val binding by lazy { SpedalLayoutTireCarViewBinding.bind(getChildAt(0)) }

    // -------- 行结构定义 --------
    // 每一行的 sealed Cell，顺序固定，安装位也按顺序绑定

    fun spacerTireSpacer(): Row = Row(
        listOf(
            Cell.Spacer(1f),
            Cell.Tire(2f),
            Cell.Spacer(1f),
        ), small = false
    )

    fun tireSpacerTireLarge(): Row = Row(
        listOf(
            Cell.Tire(4f),
            Cell.Spacer(2f),
            Cell.Tire(4f),
        ), small = true
    )

    fun spacerTireSpacerTireSpacerLarge(): Row = Row(
        listOf(
            Cell.Spacer(1f),
            Cell.Tire(6f),
            Cell.Spacer(1f),
            Cell.Tire(6f),
            Cell.Spacer(1f),
        ), small = true
    )

    fun tireTire(): Row = Row(
        listOf(
            Cell.Tire(1f),
            Cell.Tire(1f),
        ), small = false
    )

    /**
     * This row holds a single tire in the middle 4/10 of the width, with equal spacers on each
     * side.
     */
    fun tireTireSpacerSpacerSpacerSpacerLarge(): Row = Row(
        listOf(
            Cell.Spacer(3f),
            Cell.Tire(4f),
            Cell.Spacer(3f),
        ), small = true
    )

    // ---------------------------------------------------------

    fun showDevices(devs: List<Device>) {
        devices = devs

        // Clearing tireViews here means the next non-empty call rebuilds the rows instead of
        // reusing them.
        if (devs.isEmpty()) {
            binding.contentLayout.removeAllViews()
            binding.titleText.isGone = true
            tireViews.clear()
            return
        }

        binding.titleText.isVisible = true
        val firstDev = devs.first()
        binding.titleText.text = firstDev.deviceName

        // An unknown useType gives no rows, so layoutTires clears the content and only the title
        // stays.
        val rows = buildRowsForUseType(firstDev.useType)

        // 确保宽度已经测量完（不然 width/height 都是 0）
        if (width > 0) {
            layoutTires(rows, devs)
        } else {
            // Each call that finds a zero width registers its own listener, and that listener
            // captures that call's rows and devs.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes that still report zero width are skipped, so the listener is
                    // removed only once a usable width exists.
                    if (width <= 0) return
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    layoutTires(rows, devs)
                }
            })
        }
    }

    // 根据 useType 构造行结构
    fun buildRowsForUseType(useType: Int): List<Row> = when (useType) {
        // Rows run top to bottom, and tires are counted across all of them. For useType 15 that is
        // 2+2+1, giving five tires with indexes 0–4.
        15 -> listOf(tireTire(), tireTire(), tireTireSpacerSpacerSpacerSpacerLarge())
        14 -> listOf(
            tireTire(),
            tireSpacerTireLarge(),
            spacerTireSpacerTireSpacerLarge(),
            tireSpacerTireLarge(),
            spacerTireSpacerTireSpacerLarge(),
        )
        13 -> listOf(tireTire(), tireTire(), tireTire())
        12 -> listOf(tireTire(), tireTire(), tireTire())
        11 -> listOf(tireTire(), spacerTireSpacer())
        10 -> listOf(spacerTireSpacer(), tireTire())
        8 -> listOf(tireTire(), tireTire())
        7 -> listOf(spacerTireSpacer(), spacerTireSpacer())
        else -> emptyList()
    }

    /**
     * Must be called before showDevices reaches layoutTires, or the lateinit viewModel throws.
     */
    fun bindViewModel(vm: BtSearchViewModel) {
        viewModel = vm
        observeViewModel()
    }

    // 资源 id > 0 时显示带 60 秒倒计时的加载框，否则关闭加载框
    private fun observeViewModel() {
        // With no lifecycle owner at this moment, nothing is observed and there is no retry.
        findViewTreeLifecycleOwner()?.let { owner ->
            viewModel.loadingTipLiveData.observe(owner) { resId ->
                if (resId > 0) {
                    if (!isAttachedToWindow) return@observe
                    // Only one dialog shows at a time; positive ids that arrive while it is open
                    // are ignored.
                    if (!(dialog?.isShowing ?: false)) {
                        val loadingText = context.getString(resId)
                        // The first text already ends in 60s, matching where the countdown starts.
                        val loadingDialog = LoadingDialog.create(context, "$loadingText" + "60s", true)
                        loadingDialog.showLoading()
                        loadingDialog.setCancelable(true)
                        loadingDialog.setCanceledOnTouchOutside(true)
                        // Dismissal by any route writes -1 back, so the observer then sees a
                        // non-positive id, and the placeholder group is cleared.
                        loadingDialog.setOnDismissListener {
                            viewModel.loadingTipLiveData.value = -1
                            viewModel.setPlaceHolderGroup(null)
                        }
                        // The view's context must be an Activity, or this cast throws.
                        loadingDialog.showWithCountdown(context as Activity, 60, 1000L) { seconds ->
                            loadingDialog.setMessage("$loadingText${seconds}s")
                        }
                        dialog = loadingDialog
                    }
                } else {
                    // A zero or negative id closes an open dialog.
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                }
            }
        }
    }

    // 是否已经与当前设备绑定，用于决定是否复用或重建
    fun anyViewBound(views: List<SpedalAloneTireView>, devs: List<Device>): Boolean {
        // 简单策略：只要任意一个已绑定device
        if (views.isEmpty()) return false
        // Returns true at the first view whose bound device id equals the id of any device;
        // devices with a null id never match.
        for (v in views) {
            for (d in devs) {
                if (d.id == null) continue
                if (d.id == v.boundDevice?.id) return true
            }
        }
        return false
    }

    /**
     * 根据行结构和设备列表构建轮胎 View
     */
    fun layoutTires(rows: List<Row>, devs: List<Device>) {

        // 复用（仅更新数据，不移除）
        if (anyViewBound(tireViews, devs)) {
            // The reuse path ignores rows, so the existing layout stays even if the useType has
            // changed.
            tireViews.forEach { tire ->
                val dev = devs.firstOrNull { it.installPosition == tire.tireIndex }
                tire.bindViewModel(viewModel)
                tire.updateDevices(dev,devs)
            }
            return
        }

        // 重新布局：先移除旧容器再重建
        binding.contentLayout.removeAllViews()
        tireViews.clear()

        // Width is read again here, so a call while width is still zero lays out nothing.
        val totalWidth = width
        if (totalWidth <= 0 || rows.isEmpty()) return

        // 普通行高度 = width/2 + 50dp
        val bigRowHeight = totalWidth / 2 + DensityUtil.dpToPx(50f)
        // 小行高度为普通行的 0.8 倍
        val smallRowHeight = (bigRowHeight * 0.8f).toInt()

        // The index carries across rows, so the first tire of a row continues from the last tire
        // of the row above.
        var tireIndex = 0

        for (row in rows) {
            val rowHeight = if (row.small) smallRowHeight else bigRowHeight

            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    rowHeight
                )
            }

            row.cells.forEach { cell ->
                val lp = LinearLayout.LayoutParams(
                    0,
                    rowHeight,
                    cell.weight
                )

                when (cell) {
                    is Cell.Tire -> {
                        val tire = SpedalAloneTireView(context)
                        tire.tireIndex = tireIndex
                        // Uses the running index, so a device shows only if its installPosition
                        // falls within 0 to (tire count − 1).
                        val dev = devs.firstOrNull { it.installPosition == tireIndex }
                        tire.bindViewModel(viewModel)
                        tire.updateDevices(dev,devs)

                        rowLayout.addView(tire, lp)
                        tireViews.add(tire)
                        // 安装位顺序递增
                        tireIndex++
                    }

                    is Cell.Spacer -> {
                        // The spacer only takes up its weighted share of the width and draws
                        // nothing.
                        val spacer = Space(context).apply {
                            visibility = INVISIBLE
                        }
                        rowLayout.addView(spacer, lp)
                    }
                }
            }

            binding.contentLayout.addView(rowLayout)
        }
    }
}
