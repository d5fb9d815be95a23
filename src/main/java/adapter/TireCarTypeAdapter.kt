package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.ItemTireCarTypeSpedalBinding
import model.TireCarTypeItem

/**
 * Grid of vehicle types on the Spedal add-tire screen: each cell shows the type's icon and name.
 */
class TireCarTypeAdapter :
    BaseQuickAdapter<TireCarTypeItem, BaseViewHolder>(R.layout.item_tire_car_type_spedal) {

    override fun convert(holder: BaseViewHolder, item: TireCarTypeItem) {
        val binding = ItemTireCarTypeSpedalBinding.bind(holder.itemView)
        binding.iv.setImageResource(item.iconRes)
        binding.tv.setText(item.nameResId)
    }
}
