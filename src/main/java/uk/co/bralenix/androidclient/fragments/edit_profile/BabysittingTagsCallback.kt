package uk.co.bralenix.androidclient.fragments.edit_profile

import uk.co.bralenix.androidclient.model.CHCTag
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback

/**
 * Shows the tag chips again once babysitting is offered or withdrawn, the babysitting tags
 * included or left out.
 */
class BabysittingTagsCallback(private val fragment: CHCEditProfileFragment) : CHCServiceTagsCallback {
    override fun onSuccess(result: ArrayList<CHCTag>?) {
        fragment.renderProfileTags()
    }

    override fun onFailure(t: Throwable?) {
        CHCDialogUtils.showDialog(null, t?.message, null, fragment.context, null)
    }

    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
        CHCDialogUtils.showDialog(null, message, null, fragment.context, null)
    }

    override fun onCompletion() {}
}
