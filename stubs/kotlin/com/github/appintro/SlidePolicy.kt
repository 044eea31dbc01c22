/* Stand-in for the AppIntro library (com.github.appintro), which no registry serves: the members the app calls, written from its callers. */
package com.github.appintro

/**
 * A slide that may refuse to be left forward.
 */
interface SlidePolicy {
    fun isPolicyRespected(): Boolean
    fun onUserIllegallyRequestedNextPage()
}
