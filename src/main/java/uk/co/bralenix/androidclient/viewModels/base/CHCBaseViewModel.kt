/*
 * Gives the app's view models one base that extends ViewModel and implements the data-binding
 * Observable interface. Each request method passes its arguments and callback straight on to the
 * CHCWebserviceManager object, so the answer reaches the caller's callback without passing through
 * this class. The three methods that take a nullable member id report a null id as an onFailure
 * carrying IllegalArgumentException, and then make no request. The binding callbacks are kept in a
 * private PropertyChangeRegistry.
 */
package uk.co.bralenix.androidclient.viewModels.base

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import uk.co.bralenix.androidclient.webservice.CHCAddFavouriteCallback
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCEmailCheckCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCPostcodeDataCallback
import uk.co.bralenix.androidclient.webservice.CHCRegistrationTypesCallback
import uk.co.bralenix.androidclient.webservice.CHCMembersObjectCallback
import uk.co.bralenix.androidclient.webservice.CHCRemoveFavouriteCallback
import uk.co.bralenix.androidclient.webservice.CHCSchoolCallback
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

    fun getPostcodeData(postcode: String, callback: CHCPostcodeDataCallback) = webserviceManager.getPostcodeData(postcode, callback)

    // data binding: the bindings observe the view model itself

    private val propertyChangeRegistry = PropertyChangeRegistry()

    /**
     * Registration only; this class itself never notifies the callbacks in the registry.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        propertyChangeRegistry.remove(callback)
    }

    // members

    fun getMember(id: Int, callback: CHCMemberCallback) = webserviceManager.getMember(id, callback)

    fun addProfileView(memberId: Int, callback: CHCGenericCallback) = webserviceManager.addProfileView(memberId, callback)

    fun getSchool(slug: String, callback: CHCSchoolCallback) = webserviceManager.getSchool(slug, callback)

    /**
     * eTag is passed through unchanged; CHCConversationCallback allows a null conversation, for
     * example when it has not changed.
     */
    fun getConversation(memberId: Int, jobId: String?, eTag: String?, callback: CHCConversationCallback) =
        webserviceManager.getConversation(memberId, jobId, eTag, callback)

    /**
     * A member without a remote id can't be favourited: the callback hears of it as a failure.
     */
    fun addMemberToFavourites(memberId: Int?, callback: CHCAddFavouriteCallback) =
        memberId?.let { webserviceManager.addToFavourites(it, callback) } ?: callback.onFailure(IllegalArgumentException("No member id"))

    /**
     * Same null handling as addMemberToFavourites: with no id, the callback gets onFailure and
     * removeFromFavourites is never called.
     */
    fun removeMemberFromFavourites(memberId: Int?, callback: CHCRemoveFavouriteCallback) =
        memberId?.let { webserviceManager.removeFromFavourites(it, callback) } ?: callback.onFailure(IllegalArgumentException("No member id"))

    fun blockMember(memberId: Int, callback: CHCGenericCallback) = webserviceManager.blockMember(memberId, callback)

    /**
     * Unlike blockMember, which takes a non-null id, this one takes a nullable id and fails
     * through the callback when it is null.
     */
    fun unblockMember(memberId: Int?, callback: CHCMembersObjectCallback) =
        memberId?.let { webserviceManager.unblockMember(it, callback) } ?: callback.onFailure(IllegalArgumentException("No member id"))
}
