package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.fragments.school.CHCSchoolFragment.CHCSchoolServiceType
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

/**
 * The school shown on the school profile and the provider's drop-off / pick-up switches.
 */
class CHCSchoolViewModel : CHCBaseViewModel() {

    var school: CHCSchool? = null

    fun toggleServices(type: CHCSchoolServiceType, checked: Boolean, callback: CHCGenericCallback) {
        val slug = school?.slug ?: return
        val path = when (type) {
            CHCSchoolServiceType.DROP_OFF -> "drop-offs"
            CHCSchoolServiceType.PICK_UP -> "pick-ups"
        }
        webserviceManager.toggleSchoolServices(slug, path, checked.toString(), callback)
    }

    /**
     * The providers doing drop-offs, then those doing only pick-ups, each once.
     */
    fun mergedProviders(): MutableList<CHCMember> {
        val services = school?.providerServices ?: return mutableListOf()
        return (services.linkedDropOffMembers + services.linkedPickUpMembers).distinctBy { it.remoteId }.toMutableList()
    }
}
