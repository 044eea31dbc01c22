package uk.co.bralenix.androidclient.viewModels.base

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import uk.co.bralenix.androidclient.webservice.CHCEmailCheckCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCRegistrationTypesCallback
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback
import uk.co.bralenix.androidclient.webservice.CHCServicesCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * Base of the app's view models: the webservice and the requests that many screens share.
 */
open class CHCBaseViewModel : ViewModel(), Observable {

    @JvmField
    val webserviceManager = CHCWebserviceManager

    fun getWebserviceManager() = webserviceManager

    fun getLoggedInMember(callback: CHCMemberCallback) = webserviceManager.getLoggedInMember(callback)

    fun getServices(callback: CHCServicesCallback) = webserviceManager.getServices(callback)

    fun checkEmailAddress(email: String?, callback: CHCEmailCheckCallback) = webserviceManager.checkEmailAddress(email, callback)

    // search

    fun getTags(service: String, includeBabysitting: Boolean, callback: CHCServiceTagsCallback) =
        webserviceManager.getTags(service, includeBabysitting, callback)

    // profile

    fun getRegistrationTypes(callback: CHCRegistrationTypesCallback) = webserviceManager.getRegistrationTypes(callback)

    // data binding: the bindings observe the view model itself

    private val propertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.remove(callback)
    }
}
