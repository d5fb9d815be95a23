/*
 * Bottom sheet for choosing where an overlay sits among six fixed slots, and whether it is shown.
 * setSelectPosition seeds selectedItem and the header mode, and onCreate reads both once to build
 * the list and the show and hide buttons. Each slot change and each show or hide change is
 * reported at once to selectAction with the live list item. Confirm reports the current choice
 * again, and cancel only dismisses. When both the tapped item and selectedItem answer true to
 * isVerticalPosition(), the reported item takes selectedItem's position.
 */
package com.dalterex.app.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import callback.CheckTrackAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.R
import com.dalterex.app.databinding.PopupBottomPipPositionSelectBinding
import com.dalterex.libs.comnutils.utils.ScreenUtils
import app.media2.TextOverlay
import util.conditional.DensityUtil
import util.conditional.applyBottomInsetPadding

/**
 * Bottom sheet offering six overlay positions plus show and hide buttons; selections are reported
 * immediately, and confirm reports the current selection again.
 */
@SuppressLint("ViewConstructor")
class PipPositionSelectPopup(context: Context) : BottomPopupView(context) {

    private val binding by lazy { PopupBottomPipPositionSelectBinding.bind(popupImplView) }
    private val adapter = PipPositionAdapter()
    /**
     * Read only in onCreate, so changing it later has no effect on the visible header.
     */
    private var showTypeLayout = false

    /**
     * Default choice when setSelectPosition gets null. It is also the reference for the
     * vertical-position override in every handler.
     */
    private var selectedItem = TextOverlay(1)

    private var selectAction: CheckTrackAction<TextOverlay>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_pip_position_select
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }

    override fun getPopupHeight(): Int {
        return DensityUtil.dp2px(280)
    }

    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()
        initRecyclerView()
        // The header layout and textFirst are exclusive: exactly one of them is visible.
        binding.topLayout.visibility = if (showTypeLayout) View.VISIBLE else View.GONE
        binding.textFirst.visibility = if (!showTypeLayout) View.VISIBLE else View.GONE

        binding.textSecond.setText(R.string.not_display)

        // Button highlight starts from the seeded enabled flag; later it follows the list item
        // edited by the show and hide handlers.
        updateButtonStyles(binding, selectedItem.isEnabled)

        binding.roundTextFirst.setOnClickListener { view: View ->
            onEnableClicked(binding, view)
        }

        binding.roundTextSecond.setOnClickListener { view: View -> onDisableClicked(binding, view) }

        binding.imageFirst.setOnClickListener { view: View ->
            onConfirmClicked(view)
        }
        binding.imageSecond.setOnClickListener { view: View ->
            onCancelClicked(view)
        }

    }

    /**
     * Horizontal single-row list; fixed size is set because the six items never change the list's
     * own size.
     */
    private fun initRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        adapter.setList(buildItems(selectedItem))

        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClicked(view, position)
        }
    }

    /**
     * Builds six items, indexes 0 to 2 along the top row and 3 to 5 along the bottom. Each takes
     * the seeded enabled flag and starts unselected.
     */
    private fun buildItems(selectOverlay: TextOverlay): List<TextOverlay> {
        val isEnabled = selectOverlay.isEnabled

        return arrayListOf(
            TextOverlay(
                0,
                R.drawable.ic_position_top_left,
                context.getString(R.string.pip_position_top_left),
                isEnabled,
                false
            ),
            TextOverlay(
                1,
                R.drawable.ic_position_top_select,
                context.getString(R.string.pip_position_top_center),
                isEnabled,
                false
            ),
            TextOverlay(
                2,
                R.drawable.ic_position_top_right,
                context.getString(R.string.pip_position_top_right),
                isEnabled,
                false
            ),
            TextOverlay(
                3,
                R.drawable.ic_position_bottom_left,
                context.getString(R.string.pip_position_bottom_left), isEnabled, false
            ),
            TextOverlay(
                4,
                R.drawable.ic_position_bottom_select,
                context.getString(R.string.pip_position_bottom_center), isEnabled, false
            ),
            TextOverlay(
                5,
                R.drawable.ic_position_bottom_right,
                context.getString(R.string.pip_position_bottom_right),
                isEnabled,
                false
            )
        ).onEach {
            // Selected if the position matches, or if both this item and the seed are vertical
            // positions, so more than one item can come out selected.
            it.isSelected =
                selectOverlay.position == it.position || it.isVerticalPosition() && selectOverlay.isVerticalPosition()
        }
    }

    fun setSelectAction(action: CheckTrackAction<TextOverlay>) {
        selectAction = action
    }

    /**
     * Must be called before onCreate to have any effect on the list and header. With null, the
     * default item is kept but its isEnabled is set to showTypeLayout.
     */
    fun setSelectPosition(selectOverlay: TextOverlay?, showTypeLayout: Boolean) {
        selectOverlay?.let { selectedItem = it } ?: run {
            selectedItem.isEnabled = showTypeLayout
        }
        this.showTypeLayout = showTypeLayout
    }


    private fun onItemClicked(view: View, position: Int) {
        val adapterData: List<TextOverlay> = adapter.data
        // If no item is selected the tap is ignored entirely, including the highlight change.
        val old = adapterData.firstOrNull { it.isSelected } ?: return
        val newSelect = adapterData[position]

        // Selection is exclusive after a tap: only the tapped index stays selected.
        adapterData.forEachIndexed { index, overlay ->
            overlay.isSelected = index == position
        }
        adapter.notifyDataSetChanged()

        // Re-tapping the current slot refreshes the view but reports nothing.
        if (old.position == newSelect.position) return

        if (newSelect.isVerticalPosition() && selectedItem.isVerticalPosition()) {
            newSelect.position = selectedItem.position
        }
        // Carries the show or hide state over. Example: old item at index 0 enabled, tap index 2,
        // and index 2 is reported with isEnabled true.
        newSelect.isEnabled = old.isEnabled

        selectAction?.invoke(newSelect)

    }

    private fun onEnableClicked(
        binding: PopupBottomPipPositionSelectBinding, view: View?
    ) {
        val selectItem =
            adapter.data.firstOrNull { it.isSelected } ?: return
        // Returning when the flag is already set avoids reporting the same state twice.
        if (selectItem.isEnabled) return

        selectItem.isEnabled = true
        if (selectItem.isVerticalPosition() && selectedItem.isVerticalPosition()) {
            selectItem.position = selectedItem.position
        }
        selectAction?.invoke(selectItem)

        // Styles follow the item just changed, so the highlighted button always matches what was
        // last reported.
        updateButtonStyles(binding, selectItem.isEnabled)
    }

    private fun onDisableClicked(
        binding: PopupBottomPipPositionSelectBinding, view: View?
    ) {
        val selectItem =
            adapter.data.firstOrNull { it.isSelected } ?: return
        // Mirror of onEnableClicked: only a change from shown to hidden is reported.
        if (!selectItem.isEnabled) return

        selectItem.isEnabled = false
        if (selectItem.isVerticalPosition() && selectedItem.isVerticalPosition()) {
            selectItem.position = selectedItem.position
        }
        selectAction?.invoke(selectItem)

        updateButtonStyles(binding, selectItem.isEnabled)
    }


    private fun updateButtonStyles(
        binding: PopupBottomPipPositionSelectBinding, isShow: Boolean
    ) {
        // True highlights roundTextFirst (show) in blue with white text and greys roundTextSecond;
        // false does the reverse.
        if (isShow) {
            binding.roundTextFirst.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.blue
                )
            )
            binding.roundTextFirst.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )

            binding.roundTextSecond.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.btn_default_normal
                )
            )
            binding.roundTextSecond.setTextColor(
                ContextCompat.getColor(context, R.color.text_descr_color)
            )
        } else {
            binding.roundTextSecond.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.blue
                )
            )
            binding.roundTextSecond.setTextColor(
                ContextCompat.getColor(context, R.color.white)
            )

            binding.roundTextFirst.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.btn_default_normal
                )
            )
            binding.roundTextFirst.setTextColor(
                ContextCompat.getColor(context, R.color.text_descr_color)
            )
        }
    }

    /**
     * Reports the currently selected item, falling back to selectedItem when none is selected.
     */
    private fun onConfirmClicked(view: View?) {
        dismiss()
        // With the list built in onCreate some item is normally selected, so the fallback applies
        // only if none is.
        val confirmItem = adapter.data.firstOrNull { it.isSelected } ?: selectedItem
        if (confirmItem.isVerticalPosition() && selectedItem.isVerticalPosition()) {
            confirmItem.position = selectedItem.position
        }
        selectAction?.invoke(confirmItem)
    }

    private fun onCancelClicked(view: View?) {
        // Reports nothing, but changes already sent by taps are not undone.
        dismiss()
    }


    class PipPositionAdapter : BaseQuickAdapter<TextOverlay, BaseViewHolder>(
        R.layout.item_ueditor_position
    ) {

        override fun convert(holder: BaseViewHolder, item: TextOverlay) {
            convertItem(holder, item)
        }

        private fun convertItem(holder: BaseViewHolder, item: TextOverlay) {
            holder.setText(R.id.tv_position_item, item.text)
            holder.setTextColor(
                R.id.tv_position_item, ContextCompat.getColor(
                    context, if (item.isSelected) R.color.white else R.color.text_descr_color
                )
            )

            // The item's index field is used as the drawable resource id for the icon.
            holder.setImageResource(R.id.iv_position_item, item.index)
            // Selected items get a white background and unselected ones description_color,
            // matching the white and grey label text above.
            holder.setBackgroundColor(
                R.id.iv_position_item, ContextCompat.getColor(
                    context, if (item.isSelected) R.color.white else R.color.description_color
                )
            )
        }
    }

}
