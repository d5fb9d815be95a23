package billing

import android.content.Context
import app.pay.AliPayment
import app.pay.PayUtils
import app.pay.WechatPayment
import app.pay.callback.PayCallback
import com.dalterex.app.core.modules.netdev.model.SalePacket

/**
 * The membership screens' way into payment: picks the packets open for sale and starts the order
 * and payment of one packet by the chosen pay way (0 WeChat Pay, 1 Alipay).
 */
class PaymentHelper {

    /** Only packets whose status is enabled are offered. */
    fun filterPackets(packets: List<SalePacket>): List<SalePacket> {
        return packets.filter { it.status == SalePacket.STATUS_ENABLE }
    }

    fun startPayment(context: Context, payWay: Int, salePacket: SalePacket, callback: PayCallback) {
        val handler = when (payWay) {
            0 -> WechatPayment(context, PayUtils.buildOrderJson("wx", salePacket)).also {
                // The WeChat response is routed back to this payment through PayUtils.wechatPay.
                PayUtils.wechatPay = it
            }
            1 -> AliPayment(context, PayUtils.buildOrderJson("ali", salePacket))
            else -> {
                // No other pay way has a payment here: reported like an order that could not be made.
                callback.onFailure(2)
                return
            }
        }
        PayUtils.startPayment(handler, callback)
    }
}
