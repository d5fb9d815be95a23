package app.membership.purchase

import com.dalterex.modvip.membership.data.EquityDescBean

/**
 * The catalogue of VIP benefits that the membership screens filter and show. The first commit
 * holds none of its entries (no titles, texts or art for them), so it lists none.
 */
object PropertyReader {
    fun equityDescs(): List<EquityDescBean> = emptyList()
}
