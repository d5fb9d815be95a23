/*
 * Gives ViewPager2 one fragment per template group, and replaceTabs swaps the whole list. Item ids
 * come from each group's code, so a page keeps its fragment when the list is replaced.
 */
package app.skin.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import navigation.AiTemplateActions

class TemplateTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val items = ArrayList<AiTemplateInfoGroup>()

    fun replaceTabs(commonTab: List<AiTemplateInfoGroup>) {
        items.clear()
        items.addAll(commonTab)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return AiTemplateActions.createFragment(items[position])!!
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        val code = items[position].code
        if (code.isNullOrEmpty())
            // FragmentStateAdapter's default is the position, so a group at position 3 with an
            // empty code gets id 3.
            return super.getItemId(position)
        return items[position].code.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        // Builds ids the same way as getItemId, so fragments of groups that were removed are
        // dropped.
        return items.indices.any { getItemId(it) == itemId }
    }


}
