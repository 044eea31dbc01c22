/*
 * Stores the application context in a companion field during onCreate, so reading appContext
 * before then throws UninitializedPropertyAccessException. The companion also declares constant
 * integer IDs.
 */
package uk.co.bralenix.androidclient

import android.app.Application
import android.content.Context

class CHCApplication : Application() {

    companion object {
        const val chipGroupID = 1000
        const val rateButtonId = 1004
        const val skuButtonId = 1005
        const val profileSectionId = 1010
        const val profileDialogViewId = 1011
        const val documentAccessButtonId = 1012

        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

}
