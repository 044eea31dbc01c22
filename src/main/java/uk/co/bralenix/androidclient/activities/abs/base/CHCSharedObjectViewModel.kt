/*
 * Carries objects between screens through plain nullable fields: one side assigns a field and
 * another reads it, as the conversation wrapper activity does when it sets sharedConversation.
 * Every field starts as null and nothing here clears it. As a ViewModel, its values last as long
 * as its owning scope rather than one view instance.
 */
package uk.co.bralenix.androidclient.activities.abs.base

import androidx.lifecycle.ViewModel
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters
import uk.co.bralenix.androidclient.model.CHCReview
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.viewModels.CHCDocumentsViewModel
import uk.co.bralenix.androidclient.viewModels.CHCWebinarsViewModel

class CHCSharedObjectViewModel  : ViewModel(){

    var sharedSearchRequestParameters: CHCProfilesRequestParameters?=null
    var sharedMember: CHCMember?=null
    var sharedDocumentViewingMember: CHCMember?=null
    var sharedDocumentSharingMember: CHCMember?=null
    var sharedConversation: CHCConversation?=null
    var sharedBabysittingJob: CHCBabysittingJob?=null
    var sharedList: CHCList?=null
    var sharedSchool: CHCSchool?=null
    var sharedReview: CHCReview?=null
    var documentsViewModel: CHCDocumentsViewModel?=null
    var webinarsViewModel: CHCWebinarsViewModel?=null

}
