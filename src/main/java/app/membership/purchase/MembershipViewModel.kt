/*
 * Backs the membership purchase screen: it loads and filters sale packets, tracks the chosen
 * packet, starts payments and polls an order's status until it is paid or polling gives up.
 * refreshVipState fetches packets on an IO coroutine when forced or when the shared cache is
 * empty, then publishes the list, the purchase flag and the selection on the UI thread. buyPackage
 * hands a packet to PaymentHelper, whose callback either starts polling at once or leaves the
 * pending order in currentOrder for recheckOrderStatus to pick up later. When polling ends, it
 * refreshes the user, reports the outcome on vipStatusLiveData and forces a new packet fetch.
 */
package app.membership.purchase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bootstrap.AppBootstrap
import app.pay.PayUtils
import billing.PaymentHelper
import com.dalterex.libs.comnutils.utils.ViewUtils
import com.dalterex.app.core.modules.account.model.User
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.AppInfo
import com.dalterex.app.core.modules.netdev.model.SalePacket
import com.dalterex.app.core.modules.netdev.model.UserOrder
import com.dalterex.app.core.modules.netdev.service.NetdevService
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.modvip.R
import com.dalterex.modvip.membership.data.EquityDescBean
import ar.pridelia.CarDetUtils
import app.pay.callback.PayCallback
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import util.conditional.launchInUi
import app.viewmodel2.BaseViewModel
import toast.ToastUtils

class MembershipViewModel : BaseViewModel() {
    /**
     * Services and the helper are created on first use, so building the view model does not touch
     * the SDK modules.
     */
    private val accountService by lazy { DalterexSDK.getModule(AccountService::class.java) }
    private val netdevService by lazy { DalterexSDK.getModule(NetdevService::class.java) }
    private val paymentHelper by lazy { PaymentHelper() }
    /**
     * Holds the order between onOrderReady and the next payment callback; any other callback,
     * recheckOrderStatus or a new buyPackage clears it, so at most one pending order is tracked.
     */
    var currentOrder: UserOrder? = null
    /**
     * Only one polling flow may run; startOrderPolling cancels the previous one before storing the
     * new job here.
     */
    private var pollingJob: Job? = null

    val vipStatusLiveData by lazy { MutableLiveData<Boolean>() }
    val userLiveData by lazy { MutableLiveData<User?>() }
    val purchaseEnabledLiveData by lazy { MutableLiveData<Boolean>() }
    val dialogLiveData by lazy { MutableLiveData<Boolean>() }
    val selectedPacketLiveData by lazy { MutableLiveData<SalePacket?>() }
    val salePacketListLiveData by lazy { MutableLiveData<List<SalePacket>>() }

    /**
     * A value of -1 means nothing is chosen yet; the first packet load then selects the last
     * packet.
     */
    var selectedIndex: Int = -1

    private fun cancelPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun isLogon2() = accountService.isLogon

    private fun containsPromoPacket(packets: List<SalePacket>): Boolean {
        // A packet with a null promo never matches; only promo types 3 and 4 count.
        return packets.any { it.promo?.type == 3 || it.promo?.type == 4 }
    }

    fun isVip(): Boolean {
        // The logon check short-circuits, so the user object is read only while logged in.
        return isLogon2() && accountService.user.isVIPMemberShip
    }

    private fun isPermanentVip(): Boolean {
        return isLogon2() && accountService.user.isVIPPermanentMemberShip
    }

    val visibleEquities: ArrayList<EquityDescBean>
        get() {
            ViewUtils.isFastClick(1000)
            // Each feature flag is read once into a local before the loop instead of on every
            // equity.
            val featureConfig = app.bootstrap.AppBootstrap.getInstance().moduleManager.featureConfig

            val supportTimeline = featureConfig.isTimelineEnabled
            val supportPanDrive = featureConfig.isPanEnabled
            val supportGps = featureConfig.isGpsEnabled
            val supportRate = featureConfig.isRateEnabled
            val supportZoom = featureConfig.isZoomEnabled
            val supportAiEdit = featureConfig.isAiEditEnabled
            val supportMap = featureConfig.isMapEnabled
            val supportMasterWatermark = featureConfig.isMasterWatermarkEnabled
            val supportDownloadClip = featureConfig.isDownloadClipEnabled
            val supportVideoTemplate = featureConfig.isVideoTemplateEnabled
            val supportAiRecognize = featureConfig.isAiRecognitionEnabled

            val result = ArrayList<EquityDescBean>()
            for (equityDescBean in PropertyReader.equityDescs()) {
                // The plate logo is gated by CarDetUtils rather than the feature config, pan and
                // drive share one flag, and any logo not listed here is always kept.
                val contain = when (equityDescBean.logoName) {
                    "vip_plate.png" -> CarDetUtils.isSupportPlateDet
                    "vip_timeline.png" -> supportTimeline
                    "vip_pan.png", "vip_drive.png" -> supportPanDrive
                    "vip_gps.png" -> supportGps
                    "vip_rate.png" -> supportRate
                    "vip_zoom.png" -> supportZoom
                    "vip_ai_edit.png" -> supportAiEdit
                    "vip_map.png" -> supportMap
                    "vip_master_watermark.png" -> supportMasterWatermark
                    "vip_download_clip.png" -> supportDownloadClip
                    "vip_video_template.png" -> supportVideoTemplate
                    "vip_ai_recognize.png" -> supportAiRecognize
                    else -> true
                }
                if (contain) {
                    result.add(equityDescBean)
                }
            }
            // Each access builds a new list and counts as a click for the fast-click check, so read
            // it once per use.
            return ArrayList(result)
        }

    fun refreshVipState(forceRefresh: Boolean = false) {
        // This gives a provisional value before the fetch completes: && binds tighter than ||, so
        // it reads as (domestic and permanent VIP) or (overseas and VIP).
        purchaseEnabledLiveData.value = (!AppInfo.isOverseas() && isPermanentVip())
                || AppInfo.isOverseas() && isVip()
        launchIO {
            // Starts as true, so when the cache is already filled and no request is made, the list
            // is treated as non-empty rather than as a successful empty response.
            var isHttpOperationFail = true
            if (forceRefresh || netdevService.cacheSalePacket.isEmpty()) {
                val salePackets = netdevService.storeNao
                    .getPackageList(2, JSONObject().apply {
                        put("vipver", 6)
                        put("clitype", "android")
                    })
                if (salePackets != null) {
                    isHttpOperationFail = false
                    netdevService.updateCacheSalePacket(salePackets)
                }
            }
            // Filtering always runs on the cache, whether it was just refreshed or reused.
            val temp = paymentHelper.filterPackets(netdevService.cacheSalePacket)
            // LiveData.value must be set on the main thread, which is why these updates move back
            // to the UI.
            launchInUi {
                salePacketListLiveData.value = temp
                // Purchase is enabled when a successful fetch left the cache empty, or for an
                // overseas VIP when no packet has promo type 3 or 4.
                purchaseEnabledLiveData.value = (netdevService.cacheSalePacket.isEmpty() && !isHttpOperationFail)
                        || AppInfo.isOverseas() && isVip() && !containsPromoPacket(temp)
                if (selectedIndex < 0) {
                    // With three packets the last one, index 2, is chosen; with an empty list this
                    // stays -1 and updateSelectedPacket publishes null.
                    selectedIndex = temp.size - 1
                }
                updateSelectedPacket(selectedIndex)
            }
        }
    }

    fun updateUserLiveData() {
        // postValue allows calls from any thread, which the polling flow relies on; null is
        // published when logged out.
        userLiveData.postValue(if (accountService.isLogon) accountService.user else null)
    }

    fun recheckOrderStatus() {
        if (currentOrder == null) {
            return
        }

        launch {
            // After the one-second wait currentOrder is read again, because a payment callback may
            // have cleared it meanwhile.
            delay(1000)
            val order = currentOrder ?: return@launch
            // Cleared before polling so a second recheck cannot poll the same order again.
            currentOrder = null
            if (!isLogon2()) {
                Logger.logError(className, "recheckOrderStatus：no login")
                return@launch
            }
            // Only the "wx" and "ali" channels are polled; other orders are dropped silently.
            if (order.userPayment.channel == "wx" || order.userPayment.channel == "ali") {
                Logger.logDebug(className, "recheckOrderStatus：orderId = ${order.orderid}")
                startOrderPolling(accountService.user, order.orderid)
            }
        }
    }

    fun updateSelectedPacket(position: Int) {
        // The raw position is stored even when it is out of range, while the published packet
        // falls back to the first one, so selectedIndex and the shown packet can differ.
        selectedIndex = position
        val packets = salePacketListLiveData.value ?: emptyList()
        val packet = if (position in packets.indices) {
            packets[position]
        } else {
            packets.firstOrNull()
        }
        selectedPacketLiveData.value = packet
    }

    private fun showUninstallDialog(payWay: Int) {
        // Only pay ways 0 and 1 raise the dialog; others only clear the order.
        if (payWay == 0 || payWay == 1)
            dialogLiveData.postValue(true)
    }

    override fun onCleared() {
        super.onCleared()
        cancelPolling()
        // Clears the shared PayUtils payment reference so it does not outlive this view model.
        PayUtils.wechatPay = null
    }

    fun buyPackage(context: Context, payWay: Int, salePacket: SalePacket) {
        if (!isLogon2()) {
            Logger.logError(className, "buyPackage：no login")
            return
        }

        // Clears any stale order so recheckOrderStatus cannot poll a previous purchase.
        currentOrder = null
        paymentHelper.startPayment(context, payWay, salePacket, object : PayCallback {
            override fun onOrderReady(order: UserOrder) {
                currentOrder = order
            }
            override fun onSuccess(order: UserOrder) {
                currentOrder = null
                startOrderPolling(accountService.user, order.orderid)
            }
            override fun onPayFinished() {
                currentOrder = null
                showLoading()
            }
            override fun onFailure(errorCode: Int) {
                currentOrder = null
                hideLoading()
                this@MembershipViewModel.showUninstallDialog(payWay)
                if (errorCode == 1) {
                    // Any pay way other than 0 or 2 formats the message with an empty name.
                    val payType = when (payWay) {
                        0 -> "\u5fae\u4fe1"
                        2 -> "Google Play"
                        else -> ""
                    }
                    ToastUtils.show(MessageFormat.format(context.getString(R.string.comm_msg_uninstalled), payType))
                }
            }
            override fun onCancel() {
                currentOrder = null
                this@MembershipViewModel.showUninstallDialog(payWay)
            }
        })
    }

    private fun startOrderPolling(user: User, orderId: String) {
        showLoading()
        cancelPolling()
        // Checks the order every 2 seconds, giving up after five checks
        pollingJob = flow<Boolean> {
            var times = 1
            delay(2000L)
            while (true) {
                val userOrder = netdevService.storeNao.checkOrderStatus(orderId)
                // Either a status of 11 or more, or a payment status of 1, counts as paid; a null
                // response just waits for the next attempt.
                if (userOrder != null && userOrder.status >= 11) {
                    emit(true)
                    break
                } else if (userOrder != null && userOrder.userPayment != null && userOrder.userPayment.status == 1) {
                    emit(true)
                    break
                } else if (++times >= 6) {
                    emit(false)
                    break
                }
                delay(2000L)
            }
        }.onEach {
            // This first onEach runs under flowOn on Dispatchers.Default, together with the
            // network checks above it.
            accountService.userNao.funcQuerySubmit(user.username)
        }.flowOn(Dispatchers.Default).onEach {
            // This onEach runs after flowOn, in viewModelScope, and because the flow emits once
            // and breaks, it runs exactly once per poll.
            updateUserLiveData()
            // Reposting the same packet makes observers redraw it with the updated user state.
            selectedPacketLiveData.postValue(selectedPacketLiveData.value)
            // true means paid; false means all five checks ran out without a paid status.
            vipStatusLiveData.postValue(it)
            refreshVipState(true)
            hideLoading()
        }.launchIn(viewModelScope)
    }
}
