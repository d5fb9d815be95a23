/*
 * Bottom sheet that lists sticker styles in one horizontal row and lets the user pick one. The
 * caller supplies the styles and an optional preselected style through the with* methods. onCreate
 * reads both once to fill StickStyleAdapter and mark the highlighted item. Each tap records the
 * style, moves the highlight and reports to selectListener. Confirm sends the recorded style,
 * which may be null, to confirmAction; cancel calls cancelAction, and both then dismiss.
 */
package com.dalterex.app.widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import callback.CheckTrackAction
import callback.VoidCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csdn.roundview.RoundFrameLayout
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.R
import com.dalterex.app.databinding.PopupBottomVideoStickSelectBinding
import com.dalterex.libs.comnutils.utils.ScreenUtils
import decoration.SpaceItemDecoration
import app.sysutil.GlideImageLoader
import util.conditional.DensityUtil
import util.conditional.applyBottomInsetPadding
import app.overlay2.TextStyle

@SuppressLint("ViewConstructor")
class VideoStickSelectPopup
    (context: Context) : BottomPopupView(context) {

    private val binding by lazy { PopupBottomVideoStickSelectBinding.bind(popupImplView) }
    private val adapter by lazy { StickStyleAdapter() }
    // Own list filled by withStyles; it is handed to the adapter only in onCreate.
    private val styles: ArrayList<TextStyle> = arrayListOf()

    // Stays null until a style is seeded or tapped, and confirm passes it on as is.
    private var selectedStyle: TextStyle? = null

    private var selectListener: CheckTrackAction<TextStyle>? = null

    private var confirmAction: CheckTrackAction<TextStyle>? = null

    private var cancelAction: VoidCallback? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_video_stick_select
    }

    private fun onConfirmClicked(view: View) {
        // Unlike the other handlers, the callback runs before dismiss, while the sheet is still
        // showing.
        confirmAction?.invoke(selectedStyle)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        cancelAction?.invoke()
        dismiss()
    }

    // Every tap reports, even a repeat tap on the already highlighted style.
    private fun onStyleItemClicked(view: View, position: Int) {
        val style = adapter.data[position]
        selectedStyle = style
        adapter.setSelectedStyle(style)
        selectListener?.invoke(style)
    }

    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()

        binding.editBottomPanel.panelText.text = context.getString(R.string.ueditor_sticker)
        // Styles and the seeded selection are read here only, so with* calls made after onCreate
        // do not change the list or highlight.
        adapter.setList(styles)
        adapter.setSelectedStyle(selectedStyle)
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0, 0, DensityUtil.dp2px(12)
            )
        )
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        binding.editBottomPanel.rightIcon.setOnClickListener { view: View ->
            onConfirmClicked(
                view
            )
        }
        binding.editBottomPanel.leftIcon.setOnClickListener { view: View ->
            onCancelClicked(
                view
            )
        }

        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onStyleItemClicked(view, position)
        }

    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth(context)
    }

    fun withCancelAction(cancelAction: VoidCallback?): VideoStickSelectPopup {
        this.cancelAction = cancelAction
        return this
    }

    fun withConfirmAction(confirmAction: CheckTrackAction<TextStyle>): VideoStickSelectPopup {
        this.confirmAction = confirmAction
        return this
    }

    fun withSelectListener(selectListener: CheckTrackAction<TextStyle>?): VideoStickSelectPopup {
        this.selectListener = selectListener
        return this
    }

    // Clears, then copies the elements into this popup's list, so later changes to the caller's
    // list are not seen; calling it twice replaces rather than appends.
    fun withStyles(styles: List<TextStyle>): VideoStickSelectPopup {
        this.styles.clear()
        this.styles.addAll(styles)
        return this
    }

    // Also drives the initial highlight, which matches by equality with the list items.
    fun withSelectedStyle(selectedStyle: TextStyle?): VideoStickSelectPopup {
        this.selectedStyle = selectedStyle
        return this
    }

    class StickStyleAdapter : BaseQuickAdapter<TextStyle, BaseViewHolder>(
        R.layout.item_ueditor_style_img_new
    ) {
        /**
         * The style drawn with a white border; every other item gets btn_default_normal.
         */
        private var selectedStyle: TextStyle? = null
        override fun convert(holder: BaseViewHolder, item: TextStyle) {
            convertItem(holder, item)
        }

        private fun convertItem(holder: BaseViewHolder, item: TextStyle) {
            // A positive kind is loaded as a resource, otherwise the text source is used.
            if (item.kind <= 0) {
                GlideImageLoader.loadObjectAllCache(context, item.text, holder.getView<ImageView>(R.id.iv_img))
            } else {
                GlideImageLoader.loadObjectAllCache(
                    context,
                    item.kind,
                    holder.getView<ImageView>(R.id.iv_img)
                )
            }
            // The labels show only for the exact lowercase subtitles "new" and "vip"; any other
            // value hides both.
            holder.setVisible(R.id.tv_free, "new" == item.subtitleText)
            holder.setVisible(R.id.tv_vip, "vip" == item.subtitleText)

            val frameLayout = holder.getView<RoundFrameLayout>(R.id.fl_content)
            frameLayout.setStrokeColor(
                ContextCompat.getColor(
                    context,
                    if (item == selectedStyle) R.color.white else R.color.btn_default_normal
                )
            )
        }

        fun setSelectedStyle(selectedStyle: TextStyle?) {
            this.selectedStyle = selectedStyle
            // Rebinds every row, because both the old and the new highlighted item need to be
            // redrawn.
            notifyDataSetChanged()
        }
    }
}
