package uk.co.bralenix.androidclient.viewModels

import com.android.billingclient.api.Purchase

/**
 * Follows a gold membership purchase from the billing flow to the webservice.
 */
interface CHCMembershipUpgradeCallback {
    /**
     * Called when the webservice has recorded the purchase and the account is upgraded.
     */
    fun accountUpgraded()

    /**
     * Called when the products to buy could not be loaded.
     */
    fun failedToLoadProducts()

    /**
     * Called when the purchase failed before anything was paid.
     */
    fun accountUpgradeFailedPrePurchase()

    /**
     * Called when the purchase went through but the webservice did not record it, with its
     * message or null.
     */
    fun accountUpgradeFailedPostPurchase(purchase: Purchase, message: String?)

    /**
     * Called when the user cancelled the purchase.
     */
    fun accountUpgradeFailedUserCanceled()
}
