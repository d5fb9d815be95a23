/*
 * Wraps the Google Play Billing client in one shared instance that connects when needed, starts
 * one-time product purchases, consumes finished ones and fills sale packets with store prices.
 * Most public methods first await connectBillingClient, which gives true only when setup returns
 * response code 0. Purchase results come through the listener registered on the lazily built
 * client and are handed once to the callback stored by launchPurchaseFlow. startSync runs a
 * guarded pass that queries owned purchases, consumes the purchased ones, sends their tokens to
 * the netdev store service, polls the order and posts a user event.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.dalterex.app.core.fw.msg.UserEBusMsg
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.netdev.model.PayTokenParams
import com.dalterex.app.core.modules.netdev.model.SalePacket
import com.dalterex.app.core.modules.netdev.service.NetdevService
import com.dalterex.libs.comnutils.utils.Logger
import com.dalterex.libs.comnutils.utils.PropertyReader
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import util.conditional.launchInBackground
import util.conditional.launchInUi
import kotlin.coroutines.resume

class GoogleBillingClient private constructor(context: Context) {

    companion object {
        private const val TAG = "GoogleBillingClient"

        /**
         * Built on first access from the SDK context, so DalterexSDK.context must be ready before
         * instance is first read.
         */
        val instance: GoogleBillingClient by lazy { GoogleBillingClient(DalterexSDK.context) }
    }

    /**
     * The lambda runs only on first use, after all property initializers, so purchasesListener
     * declared below is already set when the builder reads it.
     */
    private val billingClientLazy: Lazy<BillingClient> = lazy {
        BillingClient.newBuilder(context)
            .setListener(purchasesListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    private val billingClient: BillingClient by billingClientLazy

    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }
    /**
     * Set only when the purchase screen opens and cleared after one delivery or on disconnect, so
     * each result reaches at most one callback.
     */
    private var purchaseCallback: PurchaseCallback? = null
    /**
     * Keeps startSync passes from overlapping; it is reset on each path that ends a pass.
     */
    private var syncing: Boolean = false

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        Logger.logDebug(TAG, "1、purchases = $billingResult => $purchases")
        // Failures and cancellations are delivered too; the callback is then dropped so later
        // updates with no pending flow reach no one.
        purchaseCallback?.onResult(billingResult, purchases)
        purchaseCallback = null
    }

    suspend fun launchPurchaseFlow(
        activity: Activity,
        oid: String,
        code: String,
        params: ProductDetails,
        callback: PurchaseCallback
    ): Int {
        val connectResult = connectBillingClient()
        if (!connectResult) {
            // Returns 5 when the connection cannot be set up; no purchase screen is shown.
            return 5
        }
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(params).build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(PropertyReader.encode(oid))
            .setObfuscatedProfileId(PropertyReader.encode(code))
            .build()
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        Logger.logDebug(TAG, "launchBillingFlow = $billingResult")
        // Code 0 only means the purchase screen opened; the outcome arrives later through
        // onPurchasesUpdated, so the callback is stored here. Any other code returns 4.
        return if (billingResult.responseCode == 0) {
            purchaseCallback = callback
            0
        } else {
            4
        }
    }

    suspend fun consumePurchase(purchase: Purchase): Boolean {
        // Only purchase state 1 (purchased) is consumed; pending purchases return false with no
        // call. No connection is made here, so an earlier call must have connected.
        if (purchase.purchaseState != 1) {
            return false
        }
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val consumeResult = billingClient.consumePurchase(consumeParams)
        Logger.logDebug(TAG, "2、consumeResult = $consumeResult")
        // Consuming lets the one-time product be bought again; true only for response code 0.
        return consumeResult.billingResult.responseCode == 0
    }

    suspend fun queryProductDetails(saleList: List<SalePacket>): List<SalePacket> {
        if (saleList.isEmpty()) {
            return emptyList()
        }
        val connectResult = connectBillingClient()
        if (!connectResult) {
            return emptyList()
        }
        val needQueryList = ArrayList<SalePacket>()
        for (sale in saleList) {
            if (sale.googleProductDetail == null) {
                needQueryList.add(sale)
            }
        }
        // Sales without a Google code map to an empty string and are dropped, so no blank product
        // id is queried.
        val productIds = needQueryList.map {
            val code = it.extend?.google?.code ?: ""
            code
        }.filter { it.isNotEmpty() }
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
        }
        // If every sale already has details, nothing is left to query and an empty list is
        // returned.
        if (productList.isNullOrEmpty()) {
            Logger.logError(TAG, "need Query Google QueryProduct empty")
            return emptyList()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)
        Logger.logDebug(TAG, "queryProductDetails = ${productDetailsResult.billingResult}")
        Logger.logDebug(TAG, "productDetailsList = ${productDetailsResult.productDetailsList}")
        if (productDetailsResult.billingResult.responseCode == 0) {
            val productList = productDetailsResult.productDetailsList
            if (!productList.isNullOrEmpty()) {
                for (sale in saleList) {
                    val saleCode = sale.extend?.google?.code ?: ""
                    // Each sale is matched by product id; a sale with no match gets null details
                    // and keeps its old name and price.
                    val productDetail = productDetailsResult.productDetailsList?.find { it.productId == saleCode }
                    sale.googleProductDetail = productDetail
                    if (productDetail != null) {
                        sale.name = productDetail.name
                    }
                    productDetail?.oneTimePurchaseOfferDetails?.let {
                        sale.setFormattedPrice(it.formattedPrice)
                        // Prices come in micros, so 4990000 becomes a price of 4.99.
                        sale.price = it.priceAmountMicros / 1000000.0
                        // With discount 50, cost is 4990000 / 0.5 / 1000000 = 9.98; with no
                        // discount cost equals price.
                        sale.cost = if (sale.discount > 0) {
                            it.priceAmountMicros / (sale.discount / 100.0) / 1000000
                        } else {
                            sale.price
                        }
                    }
                }
                // The input list is returned with its elements changed in place; a failed or empty
                // query returns an empty list.
                return saleList
            }
        }
        return emptyList()
    }

    /**
     * Starts a connection on each call and suspends until setup finishes, then resumes with true
     * for code 0 and false otherwise.
     */
    private suspend fun connectBillingClient(): Boolean = suspendCancellableCoroutine { cont ->
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.logDebug(TAG, "onBillingSetupFinished $billingResult")
                // A coroutine that was cancelled or already resumed is skipped, since resuming it
                // again would throw.
                if (!cont.isActive) {
                    return
                }
                if (billingResult.responseCode == 0) {
                    cont.resume(true)
                } else {
                    cont.resume(false)
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.logDebug(TAG, "onBillingServiceDisconnected")
                // A disconnect drops any pending purchase callback, so the result of a flow
                // started earlier reaches no one.
                purchaseCallback = null
            }
        })
    }

    private fun onQueryPurchasesResult(
        netdevService: NetdevService?,
        accountService: AccountService?,
        username: String,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        Logger.logDebug(TAG, "syncPurchases = $billingResult => $purchases")
        // A failed or empty query ends the pass right away by clearing syncing.
        if (billingResult.responseCode == 0 && purchases.isNotEmpty()) {
            launchInBackground {
                var oid = ""
                for (purchase in purchases) {
                    val purchaseOid = PropertyReader.decode(
                        purchase.accountIdentifiers?.obfuscatedAccountId ?: ""
                    )
                    // Only purchased items are consumed and reported; oid keeps the order id of
                    // the last such purchase, and only that order is polled.
                    if (purchase.purchaseState == 1) {
                        consumePurchase(purchase)
                        oid = purchaseOid
                        netdevService?.storeNao?.putPaymentToken(
                            PayTokenParams().apply {
                                channel = "google"
                                serviceOrderId = oid
                                purchaseToken = purchase.purchaseToken
                                tradeId = purchase.orderId
                            }
                        )
                    }
                }
                if (oid.isNotEmpty()) {
                    var time = 1
                    // 1. 查询第三方，确认是否是成功
                    delay(2000)
                    while (true) {
                        // After a first two-second wait, the order is checked at most five times,
                        // two seconds apart, stopping early on status 11 or higher or payment
                        // status 1.
                        val userOrder = netdevService!!.storeNao.checkOrderStatus(oid)
                        if (userOrder != null && userOrder.status >= 11) {
                            break
                        }
                        if (userOrder?.userPayment?.status == 1) {
                            break
                        }
                        time++
                        if (time >= 6) {
                            break
                        }
                        delay(2000)
                    }
                    // 2. 是否升级成功与购买是否有关，无关，一律查询订阅信息
                    accountService?.userNao?.funcQuerySubmit(username)
                    // 3. 更新 UI，界面视情况处理
                    EventBus.getDefault().post(
                        UserEBusMsg(
                            327940,
                            username
                        )
                    )
                }
                // The guard is cleared only after polling and posting, so a startSync made
                // meanwhile returns at once.
                syncing = false
            }
        } else {
            syncing = false
        }
    }

    private suspend fun syncPurchases(username: String) {
        // An exit before the query is sent must clear syncing itself, or startSync would stay
        // blocked.
        val connectResult = connectBillingClient()
        if (!connectResult) {
            syncing = false
            Logger.logDebug(TAG, "syncPurchases connect failed")
            return
        }
        val netdevService = DalterexSDK.getModule(NetdevService::class.java)
        val accountService = DalterexSDK.getModule(AccountService::class.java)
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // The query answers on a callback, so this method returns before purchases are handled.
        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            onQueryPurchasesResult(netdevService, accountService, username, billingResult, purchases)
        }
    }

    fun startSync(userName: String) {
        // The flag is set before the coroutine starts, so a second call made right away already
        // sees it.
        if (syncing) {
            return
        }
        syncing = true
        launchInUi {
            syncPurchases(userName)
        }
    }
}
