package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.modules.recognize.model.RecognizeResult
import com.dalterex.app.databinding.ItemAnimalImgBinding

/**
 * Strip of recognition results on the recognition screens: each cell shows the result's cover crop,
 * and the result shown above is marked selected.
 */
class ResultAdapter :
    BaseQuickAdapter<RecognizeResult, BaseViewHolder>(R.layout.item_animal_img) {

    private var selectedResult: RecognizeResult? = null

    fun setSelectedResult(result: RecognizeResult) {
        selectedResult = result
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: RecognizeResult) {
        val binding = ItemAnimalImgBinding.bind(holder.itemView)
        binding.image.setImageBitmap(item.coverBitmap)
        binding.contentLayout.isSelected = item === selectedResult
    }
}
