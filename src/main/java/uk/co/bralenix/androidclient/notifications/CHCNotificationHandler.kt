/*
 * Routes a screen opened from a notification to a member profile or a conversation, based on its
 * intent extras. For each ID present, it shows a progress animation, fetches the item through
 * CHCWebserviceManager, and in every callback dismisses the animation before navigating or showing
 * a dialog. Before navigating, it stores the result in the activity's sharedObjectViewModel so the
 * destination can read it. Each handled extra is removed from the intent, so calling this again
 * does not repeat that request.
 */
package uk.co.bralenix.androidclient.notifications

import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

class CHCNotificationHandler {
	companion object
	{
		/**
		 * Function used to handle notification arguments, if there is a 'MemberID' or
		 * 'ConversationID' in the bundle, route the user to their profile or Conversation
		 * @param[activity] activity instance to execute navigation
		**/
		fun handleNotification(activity:CHCBaseNavigationActivity) {
			var extras = activity.intent.extras
			if (extras != null) {
				if (extras.get("MemberID") != null) {
					CHCAnimatedProgressAnimation.show(activity)
					// The extra must be a String of digits: "42" gives 42, a non-String value
					// throws ClassCastException, and "abc" throws NumberFormatException.
					val id = extras.get("MemberID") as String
					CHCWebserviceManager.getMember(id.toInt(), object :
						CHCMemberCallback {
						override fun onSuccess(result: CHCMember) {
							CHCAnimatedProgressAnimation.dismiss()
							// A null hidden flag counts as visible; in this branch MemberID stays
							// in the intent.
							if (result.hidden == true) {
								CHCDialogUtils.showDialog(
									message = activity.getString(R.string.profile_section_hidden_profile),
									context = activity
								)
							} else {
								activity.sharedObjectViewModel.sharedMember = result
								activity.mNavController.navigate(R.id.navigation_profile)
								activity.intent.removeExtra("MemberID")
							}
						}
						
						// A failure with no message falls back to the unavailable-profile text.
						override fun onFailure(t: Throwable?) {
							CHCAnimatedProgressAnimation.dismiss()
							CHCDialogUtils.showDialog(message = t?.message ?: activity.getString(R.string.unavailable_profile_explanation), context = activity)
							activity.intent.removeExtra("MemberID")
						}
						
						override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
							CHCAnimatedProgressAnimation.dismiss()
							CHCDialogUtils.showDialog(message = message ?: activity.getString(R.string.unavailable_profile_explanation), context = activity)
							activity.intent.removeExtra("MemberID")
						}
					})
				}
				// Not an else branch: with both IDs present, two requests run at once and each
				// callback dismisses the shared animation.
				if (extras.get("ConversationID") != null) {
					CHCAnimatedProgressAnimation.show(activity)
					val id = extras.get("ConversationID") as String
					CHCWebserviceManager.getConversation(
						id.toInt(), null, null, object :
							CHCConversationCallback {
							override fun onSuccess(result: CHCConversation?) {
								CHCAnimatedProgressAnimation.dismiss()
								// For a null result, the animation is dismissed but nothing is
								// shown and ConversationID stays in the intent.
								result?.let {
									activity.sharedObjectViewModel.sharedConversation = it
									// Clears any earlier babysitting job so the conversation
									// screen receives only this conversation.
									activity.sharedObjectViewModel.sharedBabysittingJob = null
									activity.mNavController.navigate(R.id.navigation_conversation)
									activity.intent.removeExtra("ConversationID")
								}
							}
							
							override fun onFailure(t: Throwable?) {
								CHCAnimatedProgressAnimation.dismiss()
								// Conversation failures reuse the same unavailable-profile
								// fallback text.
								CHCDialogUtils.showDialog(message = t?.message ?: activity.getString(R.string.unavailable_profile_explanation), context = activity)
								activity.intent.removeExtra("ConversationID")
							}
							
							override fun onError(
								code: Int,
								message: String?,
								resolvableByUpgrade: Boolean
							) {
								CHCAnimatedProgressAnimation.dismiss()
								CHCDialogUtils.showDialog(message = message ?: activity.getString(R.string.unavailable_profile_explanation), context = activity)
								activity.intent.removeExtra("ConversationID")
							}
						})
				}
			}
		}
	}
}
