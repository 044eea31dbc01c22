package uk.co.bralenix.androidclient.viewModels

import at.rags.morpheus.JsonApiObject
import at.rags.morpheus.Logger
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import uk.co.bralenix.androidclient.model.CHCOpportunity
import uk.co.bralenix.androidclient.model.morpheus.CHCMorpheus
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.webservice.CHCOpportunitiesCallback

class CHCOpportunitiesViewModel : CHCMultipleProfilesViewModel() {

    /**
     * Starts empty, and every successful fetch replaces it.
     */
    var opportunities: ArrayList<CHCOpportunity>? = arrayListOf()

    fun getOpportunities(offset: Int, callback: CHCOpportunitiesCallback) {
        webserviceManager.getOpportunities(offset, object : CHCOpportunitiesCallback {
            /**
             * Called if the request succeeded with a valid response
             *
             * @param result Array list of CHCOpportunity given in the response
             */
            override fun onSuccess(result: ArrayList<CHCOpportunity>) {
                // This replaces the list rather than appending to it, so fetching a later offset
                // overwrites the page held before.
                opportunities = result
                callback.onSuccess(result)
            }

            /**
             * Called if the request failed at a low level
             *
             * @param t    [Throwable] of the failing exception
             */
            override fun onFailure(t: Throwable) {
                // Failures and errors are passed on unchanged and leave opportunities as it was.
                callback.onFailure(t)
            }

            /**
             * Called if the request succeeded, but the webservice responded with an error message
             *
             * @param code      Response code
             * @param message   Message returned from the webservice
             * @param resolvableByUpgrade Whether the error can be resolved by app upgrade
             */
            override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                callback.onError(code, message, resolvableByUpgrade)
            }
        })
    }

    /**
     * Builds a JSON:API body carrying only the id and wasUseful flag. Returns null if
     * serialisation yields null or throws CloneNotSupportedException.
     */
    fun opportunityUsefulnessJson(id: String, wasUseful: Boolean): JsonObject? {
        try {
            val opportunity = CHCOpportunity()
            opportunity.id = id
            opportunity.wasUseful = wasUseful

            // Transform this opportunity into a JSON object so that it can be transmitted to the server
            val morpheus = CHCMorpheus()
            val apiObj = JsonApiObject()
            apiObj.resource = opportunity

            var json = morpheus.createJson(apiObj, false)
            // The result can be null, and that case is handled by the check below.
            json = CHCStringUtils.removeNullAndEmptyElementsFromJson(json)

            if (json != null) {
                Logger.debug(json)
                // Gson's asJsonObject throws if the parsed top-level element is not an object.
                return GsonBuilder().create().fromJson(json, JsonElement::class.java).asJsonObject
            }
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        return null
    }
}
