package adapter

import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl
import com.dalterex.modeditor.R
import com.dalterex.modeditor.databinding.ItemWatermarkDataTplBinding

/**
 * Template strip of the watermark master: each cell shows the template's cover, its "new" or
 * "vip" tag, and is marked selected when it is the chosen template.
 */
class WatermarkStyleAdapter :
    BaseQuickAdapter<WaterMarkStyleTpl, BaseViewHolder>(R.layout.item_watermark_data_tpl) {

    private var selectedTpl: WaterMarkStyleTpl? = null

    fun setSelectedTpl(tpl: WaterMarkStyleTpl) {
        selectedTpl = tpl
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: WaterMarkStyleTpl) {
        val binding = ItemWatermarkDataTplBinding.bind(holder.itemView)
        binding.ivTplImg.setImageResource(item.coverDrawableId)
        binding.ivNew.isVisible = item.tplTag == WaterMarkStyleTpl.TPL_TYPE_NEW
        binding.ivVip.isVisible = item.tplTag == WaterMarkStyleTpl.TPL_TYPE_VIP
        binding.rootLayout.isSelected = item == selectedTpl
    }
}
