/*
 * Puts every backend request of the app behind one singleton. Each public method builds the
 * request's fields, queries or JSON:API body, hands it to a Retrofit implementation of
 * [CHCWebservice] that is built on first use, and turns the answer into calls on a typed callback.
 * Every request passes through the private send extension, which splits answers into 2xx, error
 * statuses and transport failures; for error statuses it reads the message and the upgrade flag
 * from the error body. JSON:API answers are parsed with CHCMorpheus and filtered to the expected
 * model type. The client is rebuilt whenever the effective base URL changes, and callbacks are
 * delivered on the main thread.
 */
package uk.co.bralenix.androidclient.webservice

import android.net.Uri
import at.rags.morpheus.JsonApiObject
import at.rags.morpheus.Resource
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCBabysittingJobPerk
import uk.co.bralenix.androidclient.model.CHCCertificate
import uk.co.bralenix.androidclient.model.CHCConsent
import uk.co.bralenix.androidclient.model.CHCDocumentAccessRequest
import uk.co.bralenix.androidclient.model.CHCDocumentAccessRequestMember
import uk.co.bralenix.androidclient.model.CHCDocumentSharingRequest
import uk.co.bralenix.androidclient.model.CHCDocumentUploadParameters
import uk.co.bralenix.androidclient.model.CHCList
import uk.co.bralenix.androidclient.model.CHCLoginParameters
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCOpportunity
import uk.co.bralenix.androidclient.model.CHCPrivacySettings
import uk.co.bralenix.androidclient.model.CHCRate
import uk.co.bralenix.androidclient.model.CHCUserRegistrationParameters
import uk.co.bralenix.androidclient.model.CHCProfilesRequestParameters
import uk.co.bralenix.androidclient.model.CHCRoadblock
import uk.co.bralenix.androidclient.model.CHCSchoolSearchParameters
import uk.co.bralenix.androidclient.model.CHCWebinar
import uk.co.bralenix.androidclient.model.morpheus.CHCMorpheus

/**
 * The app's one way to its backend: builds the Retrofit client of [CHCWebservice] and turns each
 * answer into a callback.
 */
object CHCWebserviceManager {

    /**
     * The backend's base URL: the webservice_base_url setting, unless set before a call.
     */
    var baseUrl: String? = null

    /**
     * The URL that service was built for. It is compared on every access, so a changed baseUrl or
     * URL setting rebuilds the client instead of reusing one aimed at the old host.
     */
    private var builtFor: String? = null
    /**
     * The cached Retrofit implementation; it stays null until the first request reads webservice.
     */
    private var service: CHCWebservice? = null

    /**
     * Synchronized, so that two threads reaching the first request together cannot both build a
     * client and leave builtFor and service out of step. Each access reads the URL again: a set
     * baseUrl wins, otherwise the string resource is used. Example: with baseUrl null, the first
     * call builds for the resource URL. Setting baseUrl to another URL makes the next access
     * rebuild, and setting it back to null rebuilds for the resource again.
     */
    private val webservice: CHCWebservice
        @Synchronized get() {
            val url = baseUrl ?: CHCApplication.appContext.getString(R.string.webservice_base_url)
            // A rebuild also makes a new OkHttpClient, so the cookie interceptors and the
            // authenticator are created afresh for each base URL. A Call already created from the
            // old service keeps using that service.
            if (service == null || builtFor != url) {
                val context = CHCApplication.appContext
                // Network interceptors, so a request retried after reauthentication carries the new cookie
                val client = OkHttpClient.Builder()
                    .addNetworkInterceptor(SendSavedCookiesInterceptor(context))
                    .addNetworkInterceptor(SaveReceivedCookiesInterceptor(context))
                    .authenticator(CHCTokenRefreshAuthenticator())
                    .build()
                // Retrofit rejects a base URL whose path does not end in '/', so both sources of
                // url must keep that form. The main-thread callback executor means every callback
                // below may touch views directly. The date format reads timestamps with an ISO
                // 8601 zone suffix such as Z.
                service = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create()))
                    .build()
                    .create(CHCWebservice::class.java)
                // This is recorded only after create returns, so a build that throws leaves
                // builtFor unchanged and the next access tries again.
                builtFor = url
            }
            // Non-null here, because it was either just assigned or already set when the check
            // above skipped the rebuild.
            return service!!
        }

    /**
     * Sends the call; a 2xx answer goes to [success], any other to [error] with the server's
     * message, and no answer at all to [failure].
     */
    private fun <T> Call<T>.send(error: (Int, String?, Boolean) -> Unit, failure: (Throwable) -> Unit, success: (T?) -> Unit) {
        // Retrofit runs the exchange in the background and, through the executor set above,
        // delivers onResponse or onFailure on the main thread. Each path below ends in one of
        // success, error or failure.
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful covers statuses 200–299. body() is null for such an answer with no
                // content, for example a 204, so every success lambda must accept T?.
                if (response.isSuccessful) return success(response.body())
                var message: String? = null
                var resolvableByUpgrade = false
                try {
                    // A null or unreadable error body, or one that is not a JSON object, throws
                    // here. string() also consumes and closes the error body. In these cases
                    // control lands in the catch, leaving message null and the flag false.
                    val body = JsonParser.parseString(response.errorBody()?.string()).asJsonObject
                    // JSON:API errors, or the legacy {"message", "resolvableByUpgrade"}
                    val details = body.getAsJsonArray("errors")?.get(0)?.asJsonObject ?: body
                    // detail wins over message. A value that is not a string, such as an object,
                    // makes asString throw, which also drops to the catch.
                    message = details.get("detail")?.asString ?: details.get("message")?.asString
                    // The flag is read from meta when meta exists, and from details itself
                    // otherwise. If this line throws after message was set, the message is kept
                    // and the flag stays false.
                    resolvableByUpgrade = (details.getAsJsonObject("meta") ?: details).get("resolvableByUpgrade")?.asBoolean ?: false
                } catch (e: Exception) {
                    // no readable body: the status alone
                }
                // Reached for every status outside 200–299, including 304, which getConversation
                // turns into a success.
                error(response.code(), message, resolvableByUpgrade)
            }

            // Transport errors, timeouts, cancellation and exceptions thrown while Gson converts a
            // 2xx body all arrive here, never at error.
            override fun onFailure(call: Call<T>, t: Throwable) = failure(t)
        })
    }

    /**
     * The entries whose value is set: the fields or queries a request sends.
     */
    private fun <T : Any> present(vararg entries: Pair<String, T?>): HashMap<String, T> =
        entries.filter { it.second != null }.associateTo(HashMap()) { it.first to it.second!! }

    fun login(parameters: CHCLoginParameters, callback: CHCLoginCallback) {
        // Only the credentials that are set go out, so one method serves whichever combination of
        // email and password, refresh token, or otlid and otlv the parameters carry. Example:
        // email and password set with the rest null sends two fields.
        val fields = present(
            "email" to parameters.email, "password" to parameters.password, "refresh_token" to parameters.refreshToken,
            "otlid" to parameters.otlid, "otlv" to parameters.otlv
        )
        // The callback gets only the refresh token from the answer, and gets null when the body or
        // the field is missing.
        webservice.login(fields).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.refreshToken) }
    }

    /**
     * Asks for a one-time login link to be emailed; the answer carries no message.
     */
    fun requestLoginLink(email: String, callback: CHCGenericCallback) {
        // addProperty writes {"email": ...} into the body. The success body is ignored, so the
        // callback always gets null.
        webservice.requestLoginLink(JsonObject().apply { addProperty("email", email) })
            .send(callback::onError, callback::onFailure) { callback.onSuccess(null) }
    }

    fun forgotPassword(email: String, callback: CHCGenericCallback) {
        // The callback gets the answer's rsp, or null when the body is empty.
        webservice.forgotPassword(mapOf("email" to email)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // support

    fun getSupportResponseTime(callback: CHCSupportResponseTimeCallback) {
        // The response time is read from the answer's meta, not from rsp as in most calls here.
        webservice.getSupportResponseTime().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.meta) }
    }

    fun sendSupportRequest(email: String?, message: String, callback: CHCSupportCallback) {
        // A null email is left out of the request, while message is always sent.
        webservice.sendSupportRequest(present("email" to email, "message" to message))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun sendCorporateMembershipLink(callback: CHCGenericCallback) {
        // Like requestLoginLink, a success carries no message, so the callback gets null.
        webservice.corporateMembershipLink().send(callback::onError, callback::onFailure) { callback.onSuccess(null) }
    }

    fun getSkuIds(callback: CHCGoldMembershipSkuIdentifiersCallback) {
        webservice.getSkuIds().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Hands a store purchase to the server, which checks its signature before upgrading the member.
     */
    fun updateGoldMembership(originalJson: String, memberId: Int, signature: String, callback: CHCGoldMembershipPurchaseCallback) {
        // The purchase JSON is sent as the unchanged string given, next to its signature. A
        // missing rsp becomes an empty list, so this callback never gets null.
        webservice.updateGoldMembership(memberId, mapOf("purchase" to originalJson, "signature" to signature))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp ?: ArrayList()) }
    }

    /**
     * What the server knows of an email address: account state and any corporate entitlement.
     */
    fun checkEmailAddress(email: String?, callback: CHCEmailCheckCallback) {
        // A null email is written as a JSON null property, not left out.
        webservice.checkEmailAddress(JsonObject().apply { addProperty("email", email) }).send(callback::onError, callback::onFailure) {
            // A success whose body or data is missing is reported through onFailure with an
            // IllegalStateException, so onSuccess always gets a value.
            it?.data?.let(callback::onSuccess) ?: callback.onFailure(IllegalStateException("No email check in the answer"))
        }
    }

    // opportunities

    /**
     * The signed-in provider's opportunities from the offset: a JSON:API document of opportunities
     * with their profiles.
     */
    fun getOpportunities(offset: Int, callback: CHCOpportunitiesCallback) {
        // The answer stays a raw ResponseBody, because JSON:API documents are parsed here with
        // CHCMorpheus rather than by the Gson converter.
        webservice.getMyOpportunities(offset).send(callback::onError, callback::onFailure) { body ->
            val opportunities = try {
                // use reads the body once and then closes it. filterIsInstance keeps only
                // CHCOpportunity resources, whatever else the document lists.
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCOpportunity>() }
            } catch (e: Exception) {
                // A parse error goes to onFailure, not onError, because the status was 2xx.
                // return@send ends the lambda, so onSuccess is not also called.
                return@send callback.onFailure(e)
            }
            // A null body, or a document without a resource list, gives an empty list, never null.
            callback.onSuccess(ArrayList(opportunities ?: emptyList()))
        }
    }

    fun getOpportunity(id: String, callback: CHCOpportunityCallback) {
        // include=profile asks, in JSON:API terms, for the opportunity's profile to be embedded in
        // the same document.
        webservice.getOpportunity(id, mapOf("include" to "profile")).send(callback::onError, callback::onFailure) { body ->
            opportunityFrom(body, callback)
        }
    }

    /**
     * Sends the JSON:API document of the opportunity with its new wasUseful; the answer is the
     * opportunity as the server now holds it.
     */
    fun setOpportunityUsefulness(id: String, json: JsonObject, callback: CHCOpportunityCallback) {
        webservice.setOpportunityUsefulness(id, json).send(callback::onError, callback::onFailure) { body ->
            opportunityFrom(body, callback)
        }
    }

    /**
     * Shared by the single-opportunity calls. A missing body, or a primary resource of another
     * type, gives onSuccess(null), while a parse exception gives onFailure.
     */
    private fun opportunityFrom(body: ResponseBody?, callback: CHCOpportunityCallback) {
        val opportunity = try {
            // The safe cast yields null rather than throwing when the resource is not an
            // opportunity.
            body?.use { CHCMorpheus().parse(it.string()).resource as? CHCOpportunity }
        } catch (e: Exception) {
            return callback.onFailure(e)
        }
        callback.onSuccess(opportunity)
    }

    fun getServices(callback: CHCServicesCallback) {
        // The callback gets rsp as it is, null included.
        webservice.getServices().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getLoggedInMember(callback: CHCMemberCallback) {
        webservice.getLoggedInMember().send(callback::onError, callback::onFailure) {
            // As with the email check, a success without a member becomes a failure, so onSuccess
            // always gets a member.
            it?.rsp?.let(callback::onSuccess) ?: callback.onFailure(IllegalStateException("No member in the answer"))
        }
    }

    // search

    /**
     * Members offering the service within the radius of the postcode; only the filters that are
     * set are sent, availability as availability[day][slot] = 1|0.
     */
    fun searchRequest(parameters: CHCProfilesRequestParameters, callback: CHCMembersSearchCallback) {
        // present<Any> is used because the filters mix types. Each filter becomes an entry only
        // when it is non-null. Example: radius 10 and limit 20 with the rest null give just those
        // two entries.
        val queries = present<Any>(
            "radius" to parameters.radius, "gender" to parameters.gender, "age_from" to parameters.ageFrom,
            "age_to" to parameters.ageTo, "limit" to parameters.limit, "offset" to parameters.offset, "sort" to parameters.sort,
            "smoker" to parameters.smoker, "keywords" to parameters.keywords, "tags" to parameters.tags
        )
        // Works on the same queries map, which the request on the next line then reads, so this
        // call must stay between present and the request.
        CHCWebserviceRequestUtils.requestFormattedDetailedAvailability(parameters.availability, queries)
        // service and postcode must be set. The !! throws a NullPointerException on the caller's
        // thread before anything is sent. The callback's second argument is always null here.
        webservice.profileSearchRequest(parameters.service!!, parameters.postcode!!, queries)
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data, null) }
    }

    /**
     * Babysitting jobs posted within the radius of the postcode: a JSON:API document of jobs.
     */
    fun babysittingJobsRequest(parameters: CHCProfilesRequestParameters, callback: CHCBabysittingJobSearchCallback) {
        // No page[offset]: the offset counts the members held, so each page of them comes with the search's jobs afresh
        val queries = present<Any>(
            "filter[postcode]" to parameters.postcode, "filter[radius]" to parameters.radius, "filter[tags]" to parameters.tags,
            "page[limit]" to parameters.limit, "sort" to parameters.sort
        )
        // The answer is a JSON:API document, parsed the same way as the opportunities.
        webservice.babysittingJobsRequest(queries).send(callback::onError, callback::onFailure) { body ->
            val jobs = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCBabysittingJob>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // Unlike getOpportunities, a missing body or resource list reaches the callback as
            // null rather than as an empty list.
            callback.onSuccess(jobs?.let { ArrayList(it) })
        }
    }

    fun schoolSearchRequest(parameters: CHCSchoolSearchParameters, callback: CHCSchoolSearchCallback) {
        // The numbers are turned into strings, so present infers String for the whole map. The
        // postcode travels separately from these entries.
        val queries = present("radius" to parameters.radius?.toString(), "limit" to parameters.limit?.toString(),
            "offset" to parameters.offset?.toString(), "sort" to parameters.sort)
        webservice.schoolSearchRequest(parameters.postcode, queries).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data) }
    }

    /**
     * The tags of a service, with the babysitting tags too when [includeBabysitting]; onCompletion
     * follows every outcome.
     */
    fun getTags(service: String, includeBabysitting: Boolean, callback: CHCServiceTagsCallback) {
        // include_babysitting is sent as 1 or 0. Each of the three branches calls onCompletion
        // after its outcome callback, so onCompletion always comes last, once per request.
        webservice.getServiceTags(service, mapOf("include_babysitting" to if (includeBabysitting) 1 else 0)).send(
            { code, message, resolvableByUpgrade -> callback.onError(code, message, resolvableByUpgrade); callback.onCompletion() },
            { callback.onFailure(it); callback.onCompletion() }
        ) { callback.onSuccess(it?.rsp?.data); callback.onCompletion() }
    }

    // registration

    fun registerNewUser(parameters: CHCUserRegistrationParameters, callback: CHCGenericCallback) {
        // Every field whose value is null is dropped. marketingConsent is converted with toString
        // first, so it is sent even when other fields are left out.
        val fields = present(
            "screen_name" to parameters.screenName, "password" to parameters.password, "account_type" to parameters.accountType,
            "postcode" to parameters.postcode, "email" to parameters.email, "service_offerings" to parameters.serviceOfferings,
            "first_name" to parameters.firstName, "last_name" to parameters.lastName, "dob" to parameters.dob,
            "terms_consent_key" to parameters.termsConsentKey, "terms_consent_version" to parameters.termsConsentVersion,
            "marketing_consent_key" to parameters.marketingConsentKey, "marketing_consent_version" to parameters.marketingConsentVersion,
            "marketing_consent" to parameters.marketingConsent.toString()
        )
        // The callback gets the answer's rsp, or null for an empty body.
        webservice.registerNewUser(fields).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getTermsConsentInfo(callback: CHCConsentCallback) {
        webservice.getTermsConsentInfo().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getMarketingConsentInfo(callback: CHCConsentCallback) {
        webservice.getMarketingConsentInfo().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Registers this device's messaging token for the member; the callback gets no message.
     */
    fun registerPushNotificationToken(memberId: Int, token: String, callback: CHCGenericCallback) {
        // platform is always android. The same endpoint serves updatePushNotificationSettings,
        // which adds setting keys to this map.
        webservice.registerPushNotificationToken(memberId, token, mapOf("platform" to "android"))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(null) }
    }

    // messaging

    /**
     * A page of the member's conversations, or of the archived ones, from the offset.
     */
    fun getConversations(offset: Int, isShowingArchive: Boolean, callback: CHCConversationsCallback) {
        // Both endpoints give answers of the same shape, so one success lambda passes on the page
        // and the server's total.
        val call = if (isShowingArchive) webservice.getArchivedConversations(offset) else webservice.getConversations(offset)
        call.send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data, it?.rsp?.total) }
    }

    fun sendMessage(memberId: Int, message: String, jobId: String?, callback: CHCGenericCallback) {
        // babysitterJobId is sent only when jobId is non-null.
        webservice.sendMessage(memberId, present("message" to message, "babysitterJobId" to jobId))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Tells the member that the user is writing to them.
     */
    fun sendMessageTypingNotification(memberId: Int, callback: CHCGenericCallback) {
        // This method only ever sends typing as 1.
        webservice.sendMessageTypingNotification(mapOf("recipient_id" to memberId, "typing" to 1))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun archiveConversation(memberId: Int, callback: CHCGenericCallback) {
        // The conversation is named by the other member's id alone. The same holds for restoring
        // and reporting below.
        webservice.archiveConversation(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun restoreConversation(memberId: Int, callback: CHCGenericCallback) {
        webservice.restoreConversation(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun reportConversation(memberId: Int, callback: CHCGenericCallback) {
        webservice.reportConversation(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // roadblocks

    /**
     * What the signed-in member must do before carrying on: a JSON:API document of roadblocks.
     */
    fun getRoadblocks(callback: CHCRoadblocksCallback) {
        // The answer is a JSON:API document, parsed here like the opportunities.
        webservice.getRoadblocks().send(callback::onError, callback::onFailure) { body ->
            val roadblocks = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCRoadblock>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // A missing body or resource list reaches the callback as null.
            callback.onSuccess(roadblocks?.let { ArrayList(it) })
        }
    }

    /**
     * Puts the roadblock off once; the callback gets no message.
     */
    fun skipRoadblock(id: String, callback: CHCGenericCallback) {
        // The body is closed unread, because the callback gets no message. An unclosed OkHttp
        // ResponseBody would hold on to its connection.
        webservice.skipRoadblock(id).send(callback::onError, callback::onFailure) { it?.close(); callback.onSuccess(null) }
    }

    /**
     * Records the member's consent to this version of the terms and conditions.
     */
    fun optInTermsAndConditions(consent: CHCConsent, callback: CHCGenericCallback) {
        // The body is {"processingPlan": {"id": ..., "version": ...}}. Missing attributes give a
        // JSON null version rather than a missing key.
        val json = JsonObject()
        json.add("processingPlan", JsonObject().apply {
            addProperty("id", consent.id)
            addProperty("version", consent.attributes?.version)
        })
        webservice.optInTermsAndConditions(json).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // profile and reviews

    /**
     * The edited fields of the signed-in member; fields without a value are not sent.
     */
    fun updateProfile(fields: Map<String, Any?>, callback: CHCGenericCallback) {
        // present drops null values, and the spread turns the map's entries into the Pair varargs
        // that present takes. Example: {"bio": "Hi", "phone": null} sends only bio.
        webservice.updateProfile(present(*fields.toList().toTypedArray())).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun uploadFile(uri: Uri, callback: CHCGenericCallback) {
        val resolver = CHCApplication.appContext.contentResolver
        // The whole file is read into memory on the calling thread before the request. A null
        // stream from the resolver reports onFailure and sends nothing.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return callback.onFailure(IllegalStateException("Unreadable file"))
        // An unknown MIME type is sent as image/jpeg.
        val body = RequestBody.create(MediaType.parse(resolver.getType(uri) ?: "image/jpeg"), bytes)
        // The part is named image, with the URI's last path segment as the filename, or "image"
        // when there is none.
        webservice.uploadPhoto(MultipartBody.Part.createFormData("image", uri.lastPathSegment ?: "image", body))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun updateRates(rates: List<CHCRate>, callback: CHCGenericCallback) {
        // Each rate becomes a map of only its set fields, and the list goes under "rates".
        // Example: a rate with service, amount and period but no min or max sends three keys.
        val list = rates.map { present("service" to it.service, "amount" to it.amount, "period" to it.period, "type" to it.type, "min" to it.min, "max" to it.max) }
        webservice.updateRates(mapOf("rates" to list)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Only the settings that are given are sent, each as {"enabled": Boolean}.
     */
    fun updatePrivacySettings(settings: CHCPrivacySettings, callback: CHCGenericCallback) {
        val body = HashMap<String, HashMap<String, Boolean>>()
        // Example: hideMyProfile enabled=true and the others null give {"hide_my_profile":
        // {"enabled": true}}. A setting that is present but whose enabled is null is left out too.
        listOf(
            "hide_my_profile" to settings.hideMyProfile, "hide_my_profile_from_search_engines" to settings.hideMyProfileFromSearchEngines,
            "hide_my_registration_logos" to settings.hideRegistrationLogos, "hide_my_registration_inspection_report_links" to settings.hideInspectionReportLinks
        ).forEach { (key, setting) -> setting?.enabled?.let { body[key] = hashMapOf("enabled" to it) } }
        webservice.updatePrivacySettings(body).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun updateDetailedAvailability(availability: HashMap<String, Any>, callback: CHCGenericCallback) {
        // Gson serialises the nested maps and lists into a JsonObject tree, which is sent as the
        // body.
        webservice.updateDetailedAvailability(Gson().toJsonTree(availability).asJsonObject).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun updateDetailedRequirements(requirements: HashMap<String, Any>, callback: CHCGenericCallback) {
        webservice.updateDetailedRequirements(Gson().toJsonTree(requirements).asJsonObject).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getRegistrationTypes(callback: CHCRegistrationTypesCallback) {
        // A missing data becomes an empty list, matching the non-null List the callback declares.
        // onCompletion ends each outcome.
        webservice.getRegistrationTypes().send(
            { code, message, upgrade -> callback.onError(code, message, upgrade); callback.onCompletion() },
            { callback.onFailure(it); callback.onCompletion() }
        ) { callback.onSuccess(it?.data ?: ArrayList()); callback.onCompletion() }
    }

    fun getPostcodeData(postcode: String, callback: CHCPostcodeDataCallback) {
        webservice.getPostcodeData(postcode).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.data) }
    }

    fun getPrivileges(callback: CHCPrivilegesCallback) {
        // Unlike the registration types, a missing data reaches onSuccess as null, which this
        // callback allows.
        webservice.getPrivileges().send(
            { code, message, upgrade -> callback.onError(code, message, upgrade); callback.onCompletion() },
            { callback.onFailure(it); callback.onCompletion() }
        ) { callback.onSuccess(it?.data); callback.onCompletion() }
    }

    fun getMemberReviews(memberId: Int, callback: CHCReviewsCallback) {
        webservice.getMemberReviews(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun respondToReview(memberId: Int, reviewId: Int, response: String, callback: CHCGenericCallback) {
        webservice.respondToReview(memberId, reviewId, JsonObject().apply { addProperty("response", response) })
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun submitReview(parameters: HashMap<String, Any>, callback: CHCReviewPostingCallback) {
        webservice.submitReview(parameters).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * The school's slug travels in the path.
     */
    fun submitSchoolReview(parameters: HashMap<String, Any>, callback: CHCReviewPostingCallback) {
        // Taking "slug" away from the map returns a new map, so the caller's parameters keep the
        // slug.
        webservice.submitSchoolReview(parameters["slug"].toString(), parameters - "slug").send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // members and member actions

    /**
     * The lists of members a screen asks for (who likes me, and the profile views both ways).
     */
    enum class ProfilesRequestType {
        WHO_LIKES_ME,
        INCOMING_VIEWS,
        OUTGOING_VIEWS
    }

    fun profilesRequest(type: ProfilesRequestType, callback: CHCMembersCallback) {
        webservice.getProfileLikes().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp, false) }
    }

    fun profileViewsRequest(type: ProfilesRequestType, callback: CHCProfileViewsCallback) {
        // OUTGOING_VIEWS reads outgoing views, and any other type reads incoming views. Both
        // answers carry a page and a total, passed on side by side.
        val call = if (type == ProfilesRequestType.OUTGOING_VIEWS) webservice.getProfileOutgoingViews() else webservice.getProfileIncomingViews()
        call.send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data, it?.rsp?.total) }
    }

    fun getFavourites(callback: CHCMembersCallback) {
        webservice.getFavourites().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp, false) }
    }

    fun getBlockedMembers(callback: CHCMembersCallback) {
        webservice.getBlockedMembers().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp, true) }
    }

    // babysitting jobs

    /**
     * The member's own jobs of one type (posted, interested or alerted).
     */
    fun babysittingJobs(type: String, callback: CHCBabysittingJobSearchCallback) {
        // Uses the same endpoint as the job search, with only filter[type]. Here a missing list
        // becomes empty rather than null.
        webservice.babysittingJobsRequest(mapOf("filter[type]" to type)).send(callback::onError, callback::onFailure) { body ->
            val jobs = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCBabysittingJob>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            callback.onSuccess(ArrayList(jobs ?: emptyList()))
        }
    }

    /**
     * The job as a JSON:API document: what the member sets of it, and its perks.
     */
    private fun babysittingJobJson(job: CHCBabysittingJob) = JsonObject().apply {
        add("data", JsonObject().apply {
            addProperty("type", "babysitterjobs")
            // An empty id means the job has none yet, so the POST body of a new job carries no id,
            // while an update keeps its id.
            if (job.id != "") addProperty("id", job.id)
            add("attributes", JsonObject().apply {
                addProperty("start", job.jobStart)
                addProperty("end", job.jobEnd)
                addProperty("postcode", job.postcode)
                // rate is {"amount": ...} when the job has an amount. Otherwise it is a JSON null,
                // because JsonObject.add stores a null as JsonNull.
                add("rate", job.jobRate?.amount?.let { amount -> JsonObject().apply { addProperty("amount", amount) } })
                // A missing count and missing ages default to 0 and an empty array, so these keys
                // are always present.
                addProperty("numberOfChildren", job.numberOfChildren ?: 0)
                add("childrensAges", Gson().toJsonTree(job.childrensAges ?: emptyList<Int>()))
            })
            add("relationships", JsonObject().apply {
                add("perks", JsonObject().apply {
                    // Perks become a JSON:API to-many linkage of type and id pairs, and no perks
                    // give an empty data array. Example: two perks give
                    // [{"type":"babysitter-job-perks","id":...}, {...}].
                    add("data", Gson().toJsonTree(job.perks.orEmpty().map { mapOf("type" to "babysitter-job-perks", "id" to it.id) }))
                })
            })
        })
    }

    fun postBabysittingJob(job: CHCBabysittingJob, callback: CHCGenericCallback) {
        webservice.babysittingJobPost(babysittingJobJson(job)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun updateBabysittingJob(job: CHCBabysittingJob, callback: CHCGenericCallback) {
        // The id goes in the path and, when it is not empty, in the document too.
        webservice.babysittingJobUpdate(job.id, babysittingJobJson(job)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun updateBabysittingJobStatus(jobId: String, status: String, callback: CHCGenericCallback) {
        webservice.babysittingJobStatusUpdate(jobId, status).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun babysittingJobAverageRate(postcode: String, callback: CHCBabysittingJobsAverageRateCallback) {
        // The parsed body goes straight to onSuccess, null included, with no reshaping.
        webservice.babysittingJobAverageRateRequest(postcode).send(callback::onError, callback::onFailure, callback::onSuccess)
    }

    fun babysittingJobPerks(callback: CHCBabysittingJobsPerksCallback) {
        webservice.babysittingJobsPerksRequest().send(callback::onError, callback::onFailure) { body ->
            val perks = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCBabysittingJobPerk>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // A missing body or resource list reaches the callback as null.
            callback.onSuccess(perks?.let { ArrayList(it) })
        }
    }

    fun getInterestedMembersForJob(jobId: String, callback: CHCBabysittingJobsInterestedMembersCallback) {
        webservice.getInterestedMembersForJob(jobId).send(callback::onError, callback::onFailure) { body ->
            val members = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCMember>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // As with the perks, a missing list is passed on as null.
            callback.onSuccess(members?.let { ArrayList(it) })
        }
    }

    /**
     * Whether the member may message the other member (about the job); the answer's number, if any.
     */
    fun checkMessageSendingCapability(memberId: Int, jobId: String?, callback: CHCMessagingCapabilityCallback) {
        // Example: a plain message sends only recipient_id, and a job message adds
        // babysitter_job_id.
        webservice.checkMessageSendingCapability(present<Any>("recipient_id" to memberId, "babysitter_job_id" to jobId))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.toIntOrNull()) }
    }

    fun getMember(id: Int, callback: CHCMemberCallback) {
        webservice.getMember(id).send(callback::onError, callback::onFailure) {
            // A success without a member is turned into a failure, as in getLoggedInMember.
            it?.rsp?.let(callback::onSuccess) ?: callback.onFailure(IllegalStateException("No member in the answer"))
        }
    }

    fun addProfileView(memberId: Int, callback: CHCGenericCallback) {
        webservice.addProfileView(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getSchool(slug: String, callback: CHCSchoolCallback) {
        webservice.getSchool(slug).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun toggleSchoolServices(slug: String, type: String, checked: String, callback: CHCGenericCallback) {
        webservice.toggleSchoolServices(slug, type, checked).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * The conversation with the member; an unchanged one (304 to the eTag sent) gives null.
     */
    fun getConversation(memberId: Int, jobId: String?, eTag: String?, callback: CHCConversationCallback) {
        // A null eTag is sent as an empty string. Retrofit counts 304 as unsuccessful, so it
        // arrives at the error lambda, which is where the 304 check must live.
        webservice.getConversation(eTag ?: "", memberId, jobId).send({ code, message, resolvableByUpgrade ->
            if (code == 304) callback.onSuccess(null) else callback.onError(code, message, resolvableByUpgrade)
        }, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun addToFavourites(memberId: Int, callback: CHCAddFavouriteCallback) {
        webservice.addToFavourites(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun removeFromFavourites(memberId: Int, callback: CHCRemoveFavouriteCallback) {
        webservice.removeFromFavourites(mapOf("friend_id" to memberId)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun blockMember(memberId: Int, callback: CHCGenericCallback) {
        // The id is wrapped in a one-element list, while unblockMember sends a bare id under
        // user_ids.
        webservice.blockMember(listOf(memberId)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * The members still blocked come back.
     */
    fun unblockMember(memberId: Int, callback: CHCMembersObjectCallback) {
        webservice.unblockMember(mapOf("user_ids" to memberId)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun checkCallCapability(memberId: Int, callback: CHCGenericCallback) {
        webservice.checkCallCapability(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun checkEmailCapability(memberId: Int, callback: CHCGenericCallback) {
        webservice.checkEmailCapability(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun requestReview(memberId: Int, callback: CHCGenericCallback) {
        webservice.requestReview(memberId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun reportMember(memberId: Int, reason: String, callback: CHCGenericCallback) {
        webservice.reportMember(memberId, mapOf("reason" to reason)).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // member lists (JSON:API)

    /**
     * The user's lists, with the members on each.
     */
    fun getMemberLists(callback: (ArrayList<CHCList>?, Throwable?) -> Unit) {
        // This uses a plain lambda instead of a callback interface, and exactly one of its two
        // arguments is non-null. An error answer becomes an Exception with the server's message,
        // or "Error <code>" when there is none, and the upgrade flag is dropped.
        webservice.getMemberLists().send({ code, message, _ -> callback(null, Exception(message ?: "Error $code")) }, { callback(null, it) }) { body ->
            val lists = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCList>() }
            } catch (e: Exception) {
                return@send callback(null, e)
            }
            // A missing body or resource list gives an empty list, never null.
            callback(ArrayList(lists ?: emptyList()), null)
        }
    }

    /**
     * The same one-profile linkage as memberLinkage, used here for the list membership calls.
     */
    private fun profileLinkage(memberId: Int) = JsonObject().apply {
        add("data", JsonArray().apply { add(JsonObject().apply { addProperty("type", "profiles"); addProperty("id", memberId.toString()) }) })
    }

    fun createList(title: String, callback: CHCGenericCallback) {
        val json = JsonObject().apply {
            // A JSON:API create document with no id: {"data": {"type": "lists", "attributes":
            // {"title": ...}}}.
            add("data", JsonObject().apply { addProperty("type", "lists"); add("attributes", JsonObject().apply { addProperty("title", title) }) })
        }
        // The body is closed unread, because the callback gets no message.
        webservice.createList(json).send(callback::onError, callback::onFailure) { it?.close(); callback.onSuccess(null) }
    }

    fun deleteList(listId: String, callback: CHCGenericCallback) {
        webservice.deleteList(listId).send(callback::onError, callback::onFailure) { it?.close(); callback.onSuccess(null) }
    }

    /**
     * The members on one list.
     */
    fun getMemberListProfiles(listId: String, callback: (ArrayList<CHCMember>?, Throwable?) -> Unit) {
        // Same error and failure handling as getMemberLists: one argument set, the other null.
        webservice.getMemberListProfiles(listId).send({ code, message, _ -> callback(null, Exception(message ?: "Error $code")) }, { callback(null, it) }) { body ->
            val members = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCMember>() }
            } catch (e: Exception) {
                return@send callback(null, e)
            }
            // Members come back as an empty list, never null, on a 2xx answer.
            callback(ArrayList(members ?: emptyList()), null)
        }
    }

    fun addMemberToList(listId: String, memberId: Int, callback: CHCGenericCallback) {
        // The linkage names the one profile to add. Removal below sends the same linkage.
        webservice.addMemberToList(listId, profileLinkage(memberId)).send(callback::onError, callback::onFailure) { it?.close(); callback.onSuccess(null) }
    }

    fun removeMemberFromList(listId: String, memberId: Int, callback: CHCGenericCallback) {
        webservice.removeMemberFromList(listId, profileLinkage(memberId)).send(callback::onError, callback::onFailure) { it?.close(); callback.onSuccess(null) }
    }

    // settings

    fun getEmailNotificationSettings(callback: CHCEmailNotificationSettingsCallback) {
        webservice.getEmailNotificationSettings().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Each setting goes as {"<key>": {"enabled": Boolean}}.
     */
    fun updateEmailSettings(settings: Map<String, Boolean>, callback: CHCGenericCallback) {
        // Example: {"news": true} becomes {"news": {"enabled": true}}. Every entry is sent, false
        // ones included.
        val body = settings.mapValuesTo(HashMap()) { hashMapOf("enabled" to it.value) }
        webservice.updateEmailSettings(body).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun getPrivacySettings(callback: CHCPrivacySettingsCallback) {
        webservice.getPrivacySettings().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * The member's consents to marketing e-mails that are not withdrawn (none: opted out).
     */
    fun getMarketingEmailSettings(callback: CHCMarketingEmailSettingsCallback) {
        // The callback gets consentReceipts, not rsp.
        webservice.getMarketingEmailSettings().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.consentReceipts) }
    }

    /**
     * Consents to this version of the marketing e-mails plan.
     */
    fun optInMarketingEmails(consent: CHCConsent, callback: CHCGenericCallback) {
        val json = JsonObject()
        json.add("processingPlan", JsonObject().apply {
            addProperty("id", consent.id)
            addProperty("version", consent.attributes?.version)
        })
        // The body has the same processingPlan shape as the terms opt-in.
        webservice.optInMarketingEmails(json).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Withdraws the consent of this receipt.
     */
    fun optOutMarketingEmails(receiptId: String, callback: CHCGenericCallback) {
        webservice.optOutMarketingEmails(receiptId, JsonObject().apply { addProperty("hasBeenWithdrawn", true) })
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * Registers this device's token again with the push settings to change (none: only reads
     * them); the callback gets the device's settings.
     */
    fun updatePushNotificationSettings(memberId: Int, token: String, settings: Map<String, Boolean>, callback: CHCPushNotificationSettingsCallback) {
        // Adding the pair to the map returns a new map, so the caller's settings are not changed.
        // A platform key already in settings is overwritten by android.
        webservice.registerPushNotificationToken(memberId, token, settings + ("platform" to "android"))
            .send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    // documents

    fun getDocuments(callback: CHCDocumentsCallback) {
        // The documents come from rsp.data, null when the body is empty.
        webservice.getDocuments().send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data) }
    }

    fun getDocumentsFromInvitation(invitationId: String, callback: CHCDocumentsCallback) {
        webservice.getDocumentsFromInvitation(invitationId).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp?.data) }
    }

    /**
     * onCompletion follows every outcome.
     */
    fun getDocumentTypes(callback: CHCDocumentTypesCallback) {
        webservice.getDocumentTypes().send(
            { code, message, upgrade -> callback.onError(code, message, upgrade); callback.onCompletion() },
            { callback.onFailure(it); callback.onCompletion() }
        ) { callback.onSuccess(it?.rsp?.data); callback.onCompletion() }
    }

    /**
     * The document's file as it was uploaded.
     */
    fun getDocumentData(id: String, callback: CHCDocumentDataCallback) {
        // bytes() reads the whole file into memory and closes the body afterwards.
        webservice.getDocumentData(id).send(callback::onError, callback::onFailure) { body -> callback.onSuccess(body?.use { it.bytes() }) }
    }

    /**
     * A multipart body: the file, then each metadata entry as a field.
     */
    fun uploadDocument(parameters: CHCDocumentUploadParameters, callback: CHCDocumentUploadCallback) {
        // The file part comes first, under the field name file, with the given filename and MIME
        // type.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", parameters.fileName, RequestBody.create(parameters.mimeType, parameters.file))
        // Each metadata value is added with toString, so numbers and booleans are sent as their
        // text.
        parameters.metadata.forEach { (key, value) -> body.addFormDataPart(key, value.toString()) }
        webservice.uploadDocument(body.build()).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    fun shareDocuments(request: CHCDocumentSharingRequest, callback: CHCGenericCallback) {
        // Gson serialises the request object field by field, and its field names become the JSON
        // keys.
        webservice.shareDocuments(Gson().toJsonTree(request).asJsonObject).send(callback::onError, callback::onFailure) { callback.onSuccess(it?.rsp) }
    }

    /**
     * A JSON:API document-access-requests resource from the sender to the recipient.
     */
    fun requestDocumentAccess(senderId: Int, recipientId: Int, callback: CHCGenericCallback) {
        // Each member gets its id both as the constructor value and, through the cast, as the
        // Morpheus Resource id.
        val member = { id: Int -> CHCDocumentAccessRequestMember(id).apply { (this as Resource).id = id.toString() } }
        val apiObject = JsonApiObject()
        apiObject.resource = CHCDocumentAccessRequest(recipient = member(recipientId), sender = member(senderId))
        // CHCMorpheus serialises the resource to a JSON string, which is parsed again into a
        // JsonObject for the request body.
        val json = JsonParser.parseString(CHCMorpheus().createJson(apiObject, false)).asJsonObject
        // The answer is not read, so the callback always gets null.
        webservice.requestDocumentAccess(json).send(callback::onError, callback::onFailure) { callback.onSuccess(null) }
    }
    // certificates and webinars

    /**
     * The member's certificates, with their webinars and handouts: a JSON:API document.
     */
    fun getCertificates(callback: CHCCertificatesCallback) {
        webservice.getCertificates().send(callback::onError, callback::onFailure) { body ->
            val certificates = try {
                body?.use { CHCMorpheus().parse(it.string()).resources?.filterIsInstance<CHCCertificate>() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // A missing body or resource list reaches the callback as null.
            callback.onSuccess(certificates?.let { ArrayList(it) })
        }
    }

    /**
     * The bytes of a file download: a certificate as "jpg" or "pdf", a handout.
     */
    private fun Call<ResponseBody>.download(callback: CHCDocumentDataCallback) =
        send(callback::onError, callback::onFailure) { body ->
            val bytes = try {
                // Unlike getDocumentData, a failure while reading the bytes is caught here and
                // reported through onFailure.
                body?.use { it.bytes() }
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            callback.onSuccess(bytes)
        }

    /**
     * extension picks the file format, for example "pdf". Both downloads share the download path
     * above.
     */
    fun downloadCertificate(id: String, extension: String, callback: CHCDocumentDataCallback) =
        webservice.downloadCertificate(id, extension).download(callback)

    fun getWebinarHandoutFileData(handoutId: String, callback: CHCDocumentDataCallback) =
        webservice.getWebinarHandoutFileData(handoutId).download(callback)

    /**
     * Every webinar, past and future, with presenter, attendees and handouts.
     */
    fun getWebinars(callback: CHCWebinarsCallback) = webservice.getWebinars().webinars(callback)

    /**
     * The signed-in member becomes an attendee of the webinar; the callback gets the webinar as it now is.
     */
    fun reserveWebinarPlace(webinarId: String, memberId: Int, callback: CHCWebinarsCallback) =
        webservice.reserveWebinarPlace(webinarId, memberLinkage(memberId)).webinars(callback)

    /**
     * The signed-in member watched the webinar, which awards its certificate.
     */
    fun markWebinarAttended(webinarId: String, memberId: Int, callback: CHCWebinarsCallback) =
        webservice.markWebinarAttended(webinarId, memberLinkage(memberId)).webinars(callback)

    /**
     * A JSON:API to-many linkage of one member: {"data": [{"type": "profiles", "id": ...}]}.
     */
    private fun memberLinkage(memberId: Int) = JsonObject().apply {
        add("data", JsonArray().apply { add(JsonObject().apply { addProperty("type", "profiles"); addProperty("id", memberId.toString()) }) })
    }

    /**
     * A JSON:API document of one webinar or a list: the callback gets the webinars.
     */
    private fun Call<ResponseBody>.webinars(callback: CHCWebinarsCallback) =
        send(callback::onError, callback::onFailure) { body ->
            val webinars = try {
                // A document's primary data is either a list (resources) or a single resource, and
                // both become a list. reserveWebinarPlace and markWebinarAttended therefore get a
                // one-item list. Example: a single-webinar document gives [webinar], and an empty
                // body gives null.
                body?.use { CHCMorpheus().parse(it.string()) }?.let { doc -> doc.resources ?: listOfNotNull(doc.resource) }?.filterIsInstance<CHCWebinar>()
            } catch (e: Exception) {
                return@send callback.onFailure(e)
            }
            // Any resources that are not webinars have already been filtered out, so the list may
            // be empty but is never mixed.
            callback.onSuccess(webinars?.let { ArrayList(it) })
        }
}
