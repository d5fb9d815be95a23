/*
 * Supplies a list of TextStyle entries, starting with twelve built-in drawables. When intent info
 * is set, it tries to replace them with entries parsed from the type-12 link record's JSON
 * content. Each parsed entry joins a host with one of its names and takes the order value at the
 * same index. The entries are sorted by LinkComparator before they replace the defaults.
 */
package app.imageedit

import app.overlay2.TextStyle
import com.dalterex.app.core.modules.base.model.VideoEditIntentInfo
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.libs.comnutils.utils.JsonListUtils
import app.viewmodel2.BaseViewModel
import com.dalterex.app.R

class LinkViewModel : BaseViewModel() {

    val iconResIds : MutableList<TextStyle> = mutableListOf(
        TextStyle(R.drawable.edit_code_1),
        TextStyle(R.drawable.edit_code_2),
        TextStyle(R.drawable.edit_code_3),
        TextStyle(R.drawable.edit_code_4),
        TextStyle(R.drawable.edit_code_5),
        TextStyle(R.drawable.edit_code_6),
        TextStyle(R.drawable.edit_code_7),
        TextStyle(R.drawable.edit_code_8),
        TextStyle(R.drawable.edit_code_9),
        TextStyle(R.drawable.edit_code_10),
        TextStyle(R.drawable.edit_code_11),
        TextStyle(R.drawable.edit_code_12),
    )

    private var intentInfo : VideoEditIntentInfo? = null

    fun setIntentInfo(intentInfo : VideoEditIntentInfo) {
        this.intentInfo = intentInfo
        loadLinkItems()
    }

    private fun loadLinkItems() {
        val rspLink = RspLinks.getLinkByType(12)
        // A missing record or content is passed as an empty string; if no array comes back, the
        // defaults stay.
        val jsonArray = JsonListUtils.toJsonArray(rspLink?.content ?: "")
        if (jsonArray == null) {
            return
        }
        val linkItems = mutableListOf<TextStyle>()
        for (i in 0 until jsonArray.length()) {
            val jsonObj = jsonArray.optJSONObject(i)
            if (jsonObj == null) {
                continue
            }
            val host = jsonObj.optString("host") ?: continue
            val nameArray = jsonObj.optJSONArray("name") ?: continue
            val orderArray = jsonObj.optJSONArray("order") ?: continue
            // Names and orders are paired by index. If the order array is shorter, optInt gives 0,
            // so names [a, b] with order [3] give orders 3 and 0.
            for (j in 0 until nameArray.length()) {
                linkItems.add(TextStyle(host + nameArray.optString(j), orderArray.optInt(j)))
            }
        }

        // The defaults are kept unless at least one entry was parsed; the public list is changed
        // in place rather than replaced.
        if (linkItems.isNotEmpty()) {
            if (linkItems.size > 1) {
                linkItems.sortWith(LinkComparator())
            }
            iconResIds.clear()
            iconResIds.addAll(linkItems)
        }
    }

    /**
     * Sorts ascending by textSize. sortWith is stable, so equal values keep their parse order.
     */
    class LinkComparator: Comparator<TextStyle> {
        override fun compare(first: TextStyle, second: TextStyle): Int {
            return compareValues(first.textSize, second.textSize)
        }
    }
}
