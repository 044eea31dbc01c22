/*
 * Runs gold membership in-app purchases through Google Play Billing and reports each outcome to
 * membershipUpgradeCallback. querySkuDetails gets product ids from the webservice, queries the
 * billing client for their details and always hands the result to the caller's onSuccess.
 * Purchases arrive either through the billing client's update listener or through
 * purchasesResponseListener. Each one goes to handlePurchase in its own coroutine, so several
 * purchases are handled concurrently. handlePurchase registers the purchase with the server, and
 * only after the server accepts it is the purchase consumed and the upgrade reported. While
 * membershipUpgradeCallback is null, outcomes are silently dropped.
 */
package uk.co.bralenix.androidclient.viewModels

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCGoldMembershipPurchaseCallback
import uk.co.bralenix.androidclient.webservice.CHCGoldMembershipSkuIdentifiersCallback

class CHCGoldMembershipViewModel : CHCBaseViewModel() {
    var membershipUpgradeCallback: CHCMembershipUpgradeCallback? = null

    /**
     * These built-in product ids are used whenever the server returns no ids, fails or returns an
     * error.
     */
    private val TWO_WEEK = "uk.co.bralenix.androidclient.inapp.2week.new"
    private val ONE_MONTH = "uk.co.bralenix.androidclient.inapp.1month.new"

    fun sendCorporateMembershipLink(callback: CHCGenericCallback) {
        webserviceManager.sendCorporateMembershipLink(callback)
    }

    /**
     * An OK response with a null purchase list falls through to the final else branch, so it is
     * reported as a pre-purchase failure.
     */
    val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                viewModelScope.launch {
                    handlePurchase(purchase)
                }            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            membershipUpgradeCallback?.accountUpgradeFailedUserCanceled()
        } else {
            // Handle any other error codes.
            membershipUpgradeCallback?.accountUpgradeFailedPrePurchase()
        }
    }

    /**
     * This maps a purchases query the same way as the update listener. Because the list here is
     * non-null, an OK response with an empty list does nothing and reports nothing.
     */
    val purchasesResponseListener = PurchasesResponseListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                for (purchase in purchases) {
                    viewModelScope.launch {
                        handlePurchase(purchase)
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                membershipUpgradeCallback?.accountUpgradeFailedUserCanceled()
            }
            else -> {
                membershipUpgradeCallback?.accountUpgradeFailedPrePurchase()
            }
        }
    }

    /**
     * This initializer runs after purchasesUpdatedListener, because property initializers run in
     * declaration order, so the listener is already set when it is passed to setListener.
     */
    var billingClient: BillingClient = BillingClient.newBuilder(CHCApplication.appContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

    /**
     * None of the three webservice outcomes reports failure to the caller. Each ends in
     * callback.onSuccess with whatever querySkuDetails returns.
     */
    suspend fun querySkuDetails(callback: CHCMembershipSKUQueryCallback) {
        webserviceManager.getSkuIds(object: CHCGoldMembershipSkuIdentifiersCallback {
            override fun onSuccess(result: ArrayList<String>?) {
                viewModelScope.launch {
                    var skuList = ArrayList<String>()
                    // For example, if the server returns null or an empty list, the query uses
                    // exactly the two built-in ids TWO_WEEK and ONE_MONTH. A non-empty result is
                    // used as given, with no defaults added.
                    if (!result.isNullOrEmpty()) {
                        skuList = result
                    } else {
                        skuList.add(TWO_WEEK)
                        skuList.add(ONE_MONTH)
                    }

                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                    // The billing query runs on the IO dispatcher, and the coroutine then resumes
                    // in viewModelScope before calling back.
                    val skuDetailsResult = withContext(Dispatchers.IO) {
                        billingClient.querySkuDetails(params.build())
                    }

                    callback.onSuccess(skuDetailsResult)
                }
            }

            // A transport failure falls back to the two built-in ids, just like an empty server
            // result.
            override fun onFailure(t: Throwable?) {
                viewModelScope.launch {
                    val skuList = ArrayList<String>();
                    skuList.add(TWO_WEEK)
                    skuList.add(ONE_MONTH)

                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                    val skuDetailsResult = withContext(Dispatchers.IO) {
                        billingClient.querySkuDetails(params.build())
                    }

                    callback.onSuccess(skuDetailsResult)
                }
            }

            // A server error code is ignored, and the built-in ids are queried instead.
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                viewModelScope.launch {
                    val skuList = ArrayList<String>();
                    skuList.add(TWO_WEEK)
                    skuList.add(ONE_MONTH)

                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)

                    val skuDetailsResult = withContext(Dispatchers.IO) {
                        billingClient.querySkuDetails(params.build())
                    }

                    callback.onSuccess(skuDetailsResult)
                }
            }
        })
    }

    /**
     * A PENDING purchase is sent to the server just like a PURCHASED one. Any other state is
     * reported as a pre-purchase failure, with no server call.
     */
    private suspend fun handlePurchase(purchase: Purchase) {
        // Get state of purchase
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED || purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            val originalJson = purchase.originalJson
            // The double-bang operator throws if there is no current user or its remoteId is null,
            // so a signed-in user is required before a purchase is handled.
            val memberId = CHCSessionManager.getInstance().currentUser?.remoteId!!.toInt()
            val signature = purchase.signature

            webserviceManager.updateGoldMembership(
                originalJson,
                memberId,
                signature,
                object : CHCGoldMembershipPurchaseCallback {
                    override fun onSuccess(result: ArrayList<Any>) {
                        // Consumption happens only after the server has accepted the purchase, so
                        // a purchase the server rejects stays unconsumed with the billing client.
                        viewModelScope.launch {
                            val consumeParams = ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()

                            val result = withContext(Dispatchers.IO) {
                                billingClient.consumePurchase(consumeParams)
                            }

                            membershipUpgradeCallback?.accountUpgraded()
                        }
                    }

                    // Server-side failures pass the purchase itself back, together with the
                    // throwable's message, which may be null.
                    override fun onFailure(t: Throwable?) {
                        membershipUpgradeCallback?.accountUpgradeFailedPostPurchase(purchase, t?.message)
                    }

                    // The error code is dropped, and only the server message goes to the callback.
                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                        membershipUpgradeCallback?.accountUpgradeFailedPostPurchase(purchase, message)
                    }
                })
        } else {
            membershipUpgradeCallback?.accountUpgradeFailedPrePurchase()
        }
    }
}
