package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * Receives the store's answer to a launched purchase flow, once.
 */
fun interface PurchaseCallback {
    fun onResult(billingResult: BillingResult, purchases: List<Purchase>?)
}
