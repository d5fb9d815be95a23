package adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.databinding.ItemAnimalTitleDetailBinding

/**
 * Details of a recognised animal, one (title, text) row each; the first row also carries the
 * confidence, as the copied result text does.
 */
class DetailAdapter :
    BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_animal_title_detail) {

    private var confidence: String = ""

    fun setConfidence(confidence: String) {
        this.confidence = confidence
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
        val binding = ItemAnimalTitleDetailBinding.bind(holder.itemView)
        binding.titleText.text = item.first
        binding.detailText.text = item.second
        if (holder.layoutPosition - headerLayoutCount == 0) {
            binding.extraText.visibility = View.VISIBLE
            binding.extraText.text = context.getString(R.string.string_confidence_value) + ": " + confidence + "%"
        } else {
            binding.extraText.visibility = View.GONE
        }
    }
}
