/*
 * Shows AI templates in a list with two layouts. ColumnTypeProvider picks each item's type from
 * its funcCode, the init block maps each type to its layout, and convert fills the same views in
 * either layout.
 */
package app.skin.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.skin.model.AiTemplateInfo
import com.dalterex.modeditor.R
import app.sysutil.GlideImageLoader

class TemplateCardAdapter :
    BaseDelegateMultiAdapter<AiTemplateInfo, BaseViewHolder>(null) {

    companion object {
        const val TYPE_ONE_COLUMN = 1
        const val TYPE_TOW_COLUMN = 2
    }

    init {
        // The delegate is set first because the next line reads it back to register the types, and
        // it would be null otherwise.
        setMultiTypeDelegate(ColumnTypeProvider())
        getMultiTypeDelegate()?.run {
            addItemType(
                TYPE_ONE_COLUMN,
                R.layout.item_ai_dash_board
            )?.addItemType(
                TYPE_TOW_COLUMN,
                R.layout.item_magic_sky
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: AiTemplateInfo) {
        holder.run {
            // Both layouts need iv_cover, tv_desc and the two status views, because convert binds
            // them whatever the item type.
            val coverImage = getView<ImageView>(R.id.iv_cover)
            // A light grey colour fills the cover until the image loads.
            GlideImageLoader.loadWithColorPlaceholder(
                context,
                item.defCover,
                Color.parseColor("#F7F7F7"),
                coverImage
            )
            setText(R.id.tv_desc, item.title)
            // Tag 1 shows only the left badge and tag 2 only the right one; any other tag hides
            // both.
            setVisible(R.id.iv_left_top_status, item.tag == 1)
            setVisible(R.id.iv_right_top_status, item.tag == 2)
        }
    }

    private class ColumnTypeProvider : BaseMultiTypeDelegate<AiTemplateInfo>() {
        override fun getItemType(data: List<AiTemplateInfo>, position: Int): Int {
            val item = data[position]
            // Only a funcCode exactly equal to "dashboard" gets the one-column layout, and every
            // other value gets the second layout.
            return if (item.funcCode == "dashboard") {
                TYPE_ONE_COLUMN
            } else {
                TYPE_TOW_COLUMN
            }
        }
    }

}
