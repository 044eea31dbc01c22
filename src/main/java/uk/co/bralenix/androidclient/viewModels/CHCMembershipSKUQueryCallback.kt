package uk.co.bralenix.androidclient.viewModels

import com.android.billingclient.api.SkuDetailsResult

/**
 * Receives the gold membership products found in the billing library.
 */
interface CHCMembershipSKUQueryCallback {
    /**
     * Called with the billing query's result; its billing result carries the response code, so a
     * failed query arrives here too.
     */
    fun onSuccess(result: SkuDetailsResult)

    /**
     * Called when the products could not be queried at all.
     */
    fun onFailure()
}
