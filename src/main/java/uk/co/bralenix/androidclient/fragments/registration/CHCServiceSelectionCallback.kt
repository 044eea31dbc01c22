package uk.co.bralenix.androidclient.fragments.registration

/**
 * Receives the service a provider picked in [CHCOnboardingRegistrationProviderServicesFragment].
 */
interface CHCServiceSelectionCallback {
    /**
     * Called with the title of the service picked, and whether babysitting is offered besides it.
     */
    fun onServiceSelectedSuccess(selection: String, includesBabysitting: Boolean)
}
