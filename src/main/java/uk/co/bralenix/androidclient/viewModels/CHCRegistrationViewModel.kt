package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCLoginCallback

/**
 * View model for registration process
 */
class CHCRegistrationViewModel : CHCBaseViewModel() {

    /**
     * Auth API call used in registration process, to log in the user whose registration
     * details were provided.
     *
     * @param parameters POST parameter builder
     */
    fun login(parameters : CHCLoginParameters, callback: CHCLoginCallback) {
        // The callback is passed straight through, so this view model keeps no state from the
        // login response.
        webserviceManager.login(parameters, callback)
    }
}
