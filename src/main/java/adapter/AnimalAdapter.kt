/*
 * Binds each candidate's name and confidence percentage into a row, highlighting the row of the
 * selected candidate; setSelectedAnimal moves the mark and redraws every row.
 */
package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.databinding.ItemAnimalSimilarBinding

/**
 * Candidate animals of one recognition result: name and confidence; the candidate whose details
 * are shown is marked selected.
 */
class AnimalAdapter :
    BaseQuickAdapter<RecognizeResult.AnimaInfo, BaseViewHolder>(R.layout.item_animal_similar) {

    private var selectedAnimal: RecognizeResult.AnimaInfo? = null

    fun setSelectedAnimal(info: RecognizeResult.AnimaInfo) {
        selectedAnimal = info
        // All rows are rebound, so the old mark clears and the new one shows wherever they sit in
        // the list.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RecognizeResult.AnimaInfo) {
        val binding = ItemAnimalSimilarBinding.bind(holder.itemView)
        binding.titleText.text = item.animaName
        binding.detailText.text = "${item.confidence}%"
        // Identity decides the mark: only the very object passed to setSelectedAnimal is
        // highlighted, not another candidate holding equal data.
        binding.contentLayout.isSelected = item === selectedAnimal
    }
}
