package sale

import app.pay.PayUtils
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.netdev.service.NetdevService
import org.json.JSONObject
import util.conditional.launchInBackground

/**
 * Loads the VIP packets on sale (with their promotions) into NetdevService's cache, where the
 * membership pages read them.
 */
class SaleManager {
    private var loadedFor: String? = null

    /** In the background; again only for another user or when the cache was emptied. */
    fun loadSalePacket(username: String) {
        val netdevService = DalterexSDK.getModule(NetdevService::class.java) ?: return
        if (username == loadedFor && netdevService.cacheSalePacket.isNotEmpty()) {
            return
        }
        launchInBackground {
            val packets = netdevService.storeNao.getPackageList(2, JSONObject().apply {
                put("vipver", PayUtils.VIP_VERSION)
                put("clitype", "android")
            })
            if (packets != null) {
                netdevService.updateCacheSalePacket(packets)
                loadedFor = username
            }
        }
    }
}
