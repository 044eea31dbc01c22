package uk.co.bralenix.androidclient.viewModels.base

import androidx.lifecycle.ViewModel
import uk.co.bralenix.androidclient.webservice.CHCEmailCheckCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback
import uk.co.bralenix.androidclient.webservice.CHCServicesCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * Base of the app's view models: the webservice and the requests that many screens share.
 */
open class CHCBaseViewModel : ViewModel() {

    @JvmField
    val webserviceManager = CHCWebserviceManager

    fun getWebserviceManager() = webserviceManager

    fun getLoggedInMember(callback: CHCMemberCallback) = webserviceManager.getLoggedInMember(callback)

    fun getServices(callback: CHCServicesCallback) = webserviceManager.getServices(callback)

    fun checkEmailAddress(email: String?, callback: CHCEmailCheckCallback) = webserviceManager.checkEmailAddress(email, callback)

    // search

    fun getTags(service: String, includeBabysitting: Boolean, callback: CHCServiceTagsCallback) =
        webserviceManager.getTags(service, includeBabysitting, callback)
}
