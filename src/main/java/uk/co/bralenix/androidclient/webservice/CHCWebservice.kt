/*
 * Declares the Retrofit routes the app uses to reach its backend: sessions, members, messaging,
 * favourites, lists, consent, jobs, documents, opportunities, schools, privacy and email settings,
 * webinars and login links. Retrofit builds the implementation of the interface at runtime. Each
 * method only returns an unexecuted Call, which the caller runs with execute or enqueue. Replies
 * either decode into typed classes, such as the CHCWebservice*Response wrappers declared
 * alongside, or arrive as a raw ResponseBody for the caller to parse. Routes typed Void keep only
 * the status.
 */
package uk.co.bralenix.androidclient.webservice

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import uk.co.bralenix.androidclient.model.CHCRateStats

@JvmSuppressWildcards
interface CHCWebservice {
  // User session related routes

  @FormUrlEncoded
  @POST("/session")
  fun login(@FieldMap fields: Map<String, String>): Call<CHCWebserviceLoginResponse>

  /**
   * The JSON body is posted to the list's profiles relationship. listId is percent-encoded into
   * the path, so a slash in it becomes %2F rather than a new segment.
   */
  @POST("/api/v2/lists/{list_id}/relationships/profiles")
  fun addMemberToList(@Path("list_id") listId: String, @Body json: JsonObject): Call<ResponseBody>

  @POST("/api/v2/lists")
  fun createList(@Body json: JsonObject): Call<ResponseBody>

  @GET("/api/v2/lists/{list_id}/profiles")
  fun getMemberListProfiles(@Path("list_id") listId: String): Call<ResponseBody>

  @GET("/api/v2/lists")
  fun getMemberLists(): Call<ResponseBody>

  /**
   * This plain DELETE carries no body, unlike removeMemberFromList just below.
   */
  @DELETE("/api/v2/lists/{list_id}")
  fun deleteList(@Path("list_id") listId: String): Call<ResponseBody>

  @HTTP(hasBody = true, method = "DELETE", path = "/api/v2/lists/{list_id}/relationships/profiles")
  fun removeMemberFromList(@Path("list_id") listId: String, @Body json: JsonObject): Call<ResponseBody>

  /**
   * Sends a multipart form with one part named friend_id. The configured request converter turns
   * the Int into that part's body.
   */
  @Multipart
  @POST("/favourite")
  fun addToFavourites(@Part("friend_id") memberId: Int): Call<CHCWebserviceAddFavouritesResponse>

  /**
   * A DELETE here takes no body, so the favourite to drop is named in the query string, with each
   * map entry becoming one query parameter.
   */
  @DELETE("/favourite")
  fun removeFromFavourites(@QueryMap fields: Map<String, Any>): Call<CHCWebserviceRemoveFavouritesResponse>

  /**
   * This POST has no parameters besides the path, so Retrofit sends an empty request body and the
   * member id is the only input.
   */
  @POST("/user/{member_id}/addview")
  fun addProfileView(@Path("member_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  /**
   * Shares the /messages/drafts route with checkMessageSendingCapability. The two differ only in
   * the form fields callers put in the map.
   */
  @FormUrlEncoded
  @POST("/messages/drafts")
  fun sendMessageTypingNotification(@FieldMap fields: Map<String, Any>): Call<CHCWebserviceGenericResponse>

  /**
   * If-None-Match carries the eTag from an earlier reply, so the server may answer 304 Not
   * Modified when nothing changed. Retrofit treats 304 as unsuccessful, so body() is then null. A
   * null jobId drops the babysitterJobId query parameter entirely.
   */
  @GET("/user/conversations/{member_id}")
  fun getConversation(@Header("If-None-Match") eTag: String, @Path("member_id") memberId: Int, @Query("babysitterJobId") jobId: String?): Call<CHCWebserviceConversationResponse>

  /**
   * offset pages through the results; the active list below takes the same parameter and reply
   * type.
   */
  @GET("/user/conversations/archived")
  fun getArchivedConversations(@Query("offset") offset: Int): Call<CHCWebserviceConversationsResponse>

  @GET("/user/conversations")
  fun getConversations(@Query("offset") offset: Int): Call<CHCWebserviceConversationsResponse>

  /**
   * In this form-encoded send, the fields become the request body while the recipient comes from
   * the path.
   */
  @FormUrlEncoded
  @POST("/user/conversations/{member_id}")
  fun sendMessage(@Path("member_id") memberId: Int, @FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  /**
   * The Int passed fills the {conversation_id} segment. Archive and restore below bind the same
   * way, each as a body-less POST.
   */
  @POST("/user/conversations/{conversation_id}/spam")
  fun reportConversation(@Path("conversation_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  @POST("/user/conversations/{conversation_id}/archive")
  fun archiveConversation(@Path("conversation_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  @POST("/user/conversations/{conversation_id}/restore")
  fun restoreConversation(@Path("conversation_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  @FormUrlEncoded
  @POST("/messages/drafts")
  fun checkMessageSendingCapability(@FieldMap fields: Map<String, Any>): Call<CHCWebserviceGenericResponse>

  @POST("/user/{user_id}/email")
  fun checkEmailCapability(@Path("user_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  @POST("/user/{user_id}/call")
  fun checkCallCapability(@Path("user_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  @GET("/api/v2/user/happiness-report")
  fun getHappinessRating(): Call<CHCWebserviceHappinessRatingResponse>

  @Multipart
  @POST("/user/blocked_users")
  fun blockMember(@Part("user_ids") memberIds: List<Int>): Call<CHCWebserviceGenericResponse>

  /**
   * Mirrors removeFromFavourites, with the targets in query parameters of a DELETE, but the reply
   * decodes as CHCWebserviceMembersResponse.
   */
  @DELETE("/user/blocked_users")
  fun unblockMember(@QueryMap fields: Map<String, Any>): Call<CHCWebserviceMembersResponse>

  @POST("/user/{user_id}/review-requests")
  fun requestReview(@Path("user_id") memberId: Int): Call<CHCWebserviceGenericResponse>

  /**
   * The order of the annotations does not matter. This is a form POST with the report fields in
   * the body and the member in the path.
   */
  @POST("/user/{user_id}/reports")
  @FormUrlEncoded
  fun reportMember(@Path("user_id") memberId: Int, @FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  /**
   * The include=reviews query is fixed in the route string and sent on every call. Retrofit allows
   * a static query there as long as it holds no {} replacement.
   */
  @GET("/user/me?include=reviews")
  fun getLoggedInMember(): Call<CHCWebserviceMemberResponse>

  /**
   * Uses the same static query as getLoggedInMember, for any member id.
   */
  @GET("/user/{member_id}?include=reviews")
  fun getMember(@Path("member_id") memberId: Int): Call<CHCWebserviceMemberResponse>

  @GET("/user/{member_id}/reviews")
  fun getMemberReviews(@Path("member_id") memberId: Int): Call<CHCWebserviceReviewsResponse>

  @FormUrlEncoded
  @POST("/user/reset_password")
  fun forgotPassword(@FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  /**
   * Fetches the latest version of one named processing plan. The reply's data key lands in
   * CHCWebserviceConsentResponse.rsp.
   */
  @GET("/privacy/processing-plans/terms_android/latest")
  fun getTermsConsentInfo(): Call<CHCWebserviceConsentResponse>

  @GET("/privacy/processing-plans/marketing_emails/latest")
  fun getMarketingConsentInfo(): Call<CHCWebserviceConsentResponse>

  /**
   * The filters are fixed in the route string, so this only ever asks for marketing_emails
   * receipts that have not been withdrawn.
   */
  @GET("/api/v2/privacy/consent-receipts?filter[processingPlan][id]=marketing_emails&filter[hasBeenWithdrawn]=false")
  fun getMarketingEmailSettings(): Call<CHCWebserviceMarketingEmailSettingsResponse>

  /**
   * Uses the same endpoint as optInMarketingEmails. Which consent is recorded depends only on the
   * JSON body the caller builds.
   */
  @POST("/api/v2/privacy/consent-receipts")
  fun optInTermsAndConditions(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  @POST("/api/v2/privacy/consent-receipts")
  fun optInMarketingEmails(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  /**
   * A PATCH on one receipt under the collection that the two opt-in routes post to; {id} selects
   * the receipt.
   */
  @PATCH("/api/v2/privacy/consent-receipts/{id}")
  fun optOutMarketingEmails(@Path("id") id: String, @Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  /**
   * Path values are percent-encoded, so the postcode AB1 2CD is sent as
   * /api/v2/postcodes/AB1%202CD.
   */
  @GET("/api/v2/postcodes/{postcode}")
  fun getPostcodeData(@Path("postcode") postcode: String): Call<CHCWebservicePostcodeDataResponse>

  @FormUrlEncoded
  @POST("/user")
  fun registerNewUser(@FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  @FormUrlEncoded
  @POST("/user/reopen-account")
  fun reopenAccount(@FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  /**
   * A body-less POST. Void makes Retrofit discard any reply body, so callers judge the outcome by
   * the status code alone.
   */
  @POST("/api/v2/user/email-confirmations")
  fun corporateMembershipLink(): Call<Void>

  /**
   * A PUT with form fields. The values are typed Any, so each is converted to a string before
   * being form-encoded.
   */
  @FormUrlEncoded
  @PUT("/user")
  fun updateProfile(@FieldMap fields: Map<String, Any>): Call<CHCWebserviceGenericResponse>

  /**
   * Takes a prebuilt JsonObject, so the caller decides the whole shape of the body; the
   * availability route below works the same way.
   */
  @POST("/user/requirements")
  fun updateDetailedRequirements(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  @POST("/user/availability")
  fun updateDetailedAvailability(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  /**
   * The nested map, which holds a list of row maps per key, is handed whole to the body converter
   * rather than flattened into form strings.
   */
  @POST("/user/rates")
  fun updateRates(@Body fields: Map<String, List<Map<String, Any>>>): Call<CHCWebserviceGenericResponse>

  /**
   * Two values share the last segment: id 9 with extension pdf gives
   * /api/v2/user/certificates/9/download.pdf. The file comes back as a raw ResponseBody.
   */
  @GET("/api/v2/user/certificates/{webinar_id}/download.{extension}")
  fun downloadCertificate(@Path("webinar_id") id: String, @Path("extension") extension: String): Call<ResponseBody>

  @Multipart
  @POST("/user/photo")
  fun uploadPhoto(@Part image: MultipartBody.Part): Call<CHCWebserviceGenericResponse>

  /**
   * The token becomes a percent-encoded path segment, so a / or % inside it is escaped rather than
   * read as URL structure.
   */
  @PUT("/user/{memberId}/devices/{token}")
  fun registerPushNotificationToken(@Path("memberId") memberId: Int, @Path("token") token: String, @Body fields: Map<String, Any>): Call<CHCWebservicePushNotificationRegistrationResponse>

  @FormUrlEncoded
  @POST("/helpdesk/tickets")
  fun sendSupportRequest(@FieldMap fields: Map<String, String>): Call<CHCWebserviceGenericResponse>

  @FormUrlEncoded
  @POST("/review")
  fun submitReview(@FieldMap fields: Map<String, Any>): Call<CHCWebserviceGenericResponse>

  /**
   * This path has no leading slash, so Retrofit resolves it against the base URL's own path, while
   * slash-prefixed routes resolve from the host root. The two agree only when the base URL has no
   * path. The roadblock, school-review, privacy-update and privileges routes do the same.
   */
  @POST("user/{member_id}/reviews/{review_id}/responses")
  fun respondToReview(@Path("member_id") memberId: Int, @Path("review_id") reviewId: Int, @Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  @GET("/flags")
  fun getFlags(): Call<CHCWebserviceFlagsResponse>

  @GET("/favourites")
  fun getFavourites(): Call<CHCWebserviceProfilesResponse>

  @GET("/user/favouritedby")
  fun getProfileLikes(): Call<CHCWebserviceProfilesResponse>

  @GET("/user/profiles/who-have-viewed-me")
  fun getProfileIncomingViews(): Call<CHCWebserviceProfileViewsResponse>

  @GET("/user/profiles/who-i-have-viewed")
  fun getProfileOutgoingViews(): Call<CHCWebserviceProfileViewsResponse>

  @GET("/user/blocked_users")
  fun getBlockedMembers(): Call<CHCWebserviceProfilesResponse>

  /**
   * The query values are Ints, and each map entry becomes one query parameter.
   */
  @GET("/{service}/servicetags")
  fun getServiceTags(@Path("service") service: String, @QueryMap queries: Map<String, Int>): Call<CHCServiceTagsResponse>

  /**
   * service and postcode both go into the path, while the remaining search filters travel in the
   * query map.
   */
  @GET("/user/{service}/{postcode}")
  fun profileSearchRequest(@Path("service") service: String, @Path("postcode") postcode: String, @QueryMap queries: Map<String, Any>): Call<CHCWebserviceProfilesSearchResponse>

  @GET("/services")
  fun getServices(): Call<CHCWebserviceServicesResponse>

  /**
   * platform=android is fixed in the route string.
   */
  @GET("/payments/plans/product-ids?platform=android")
  fun getSkuIds(): Call<CHCWebserviceGoldMembershipSkuIdsResponse>

  /**
   * A form POST: the fields form the body, and the member id goes in the path.
   */
  @FormUrlEncoded
  @POST("/user/{memberId}/androidpayments")
  fun updateGoldMembership(@Path("memberId") memberId: Int, @FieldMap fields: Map<String, Any>): Call<CHCWebserviceGoldMembershipResponse>

  @POST("api/v2/user/roadblocks/{roadblock_id}/skips")
  fun skipRoadblock(@Path("roadblock_id") id: String): Call<ResponseBody>

  @GET("api/v2/user/roadblocks")
  fun getRoadblocks(): Call<ResponseBody>


  // Job related routes

  @POST("/api/v2/jobs/babysitter-jobs")
  fun babysittingJobPost(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  /**
   * Job filters arrive as a query map, and the reply is left raw for the caller to parse.
   */
  @GET("/api/v2/jobs/babysitter-jobs")
  fun babysittingJobsRequest(@QueryMap fields: Map<String, Any>): Call<ResponseBody>

  @PATCH("/api/v2/jobs/babysitter-jobs/{jobId}")
  fun babysittingJobUpdate(@Path("jobId") jobId: String, @Body job: JsonObject): Call<CHCWebserviceGenericResponse>

  /**
   * The status is a path segment: jobId 42 with status s gives /api/v2/jobs/babysitter-jobs/42/s,
   * sent with an empty body.
   */
  @POST("/api/v2/jobs/babysitter-jobs/{jobId}/{status}")
  fun babysittingJobStatusUpdate(@Path("jobId") jobId: String, @Path("status") status: String): Call<CHCWebserviceGenericResponse>

  /**
   * Decodes straight to CHCRateStats, not to CHCWebserviceAverageJobRatesResponse, so the reply's
   * top level must itself match CHCRateStats.
   */
  @GET("/api/v2/stats/postcodes/{postcode}/average-rates")
  fun babysittingJobAverageRateRequest(@Path("postcode") postcode: String): Call<CHCRateStats>

  @GET("/api/v2/jobs/babysitter-jobs/perks")
  fun babysittingJobsPerksRequest(): Call<ResponseBody>

  /**
   * With a Void reply, only the status code shows whether the interest was recorded.
   */
  @POST("/api/v2/jobs/babysitter-jobs/{jobId}/relationships/interested-users")
  fun showInterestInBabysittingJob(@Path("jobId") jobId: String, @Body json: JsonObject): Call<Void>

  @GET("/api/v2/jobs/babysitter-jobs/{jobId}/interested-users")
  fun getInterestedMembersForJob(@Path("jobId") jobId: String): Call<ResponseBody>


  // Document related routes

  @POST("/api/v2/email-addresses/checks")
  fun checkEmailAddress(@Body json: JsonObject): Call<CHCWebserviceEmailCheckResponse>

  @POST("/documents/invitations/sent")
  fun shareDocuments(@Body json: JsonObject): Call<CHCWebserviceGenericResponse>

  @POST("/api/v2/documents/access-requests")
  fun requestDocumentAccess(@Body json: JsonObject): Call<Void>

  @GET("/documents/{document-id}")
  fun getDocument(@Path("document-id") id: String): Call<CHCWebserviceDocumentResponse>

  @GET("/documents/types")
  fun getDocumentTypes(): Call<CHCWebserviceDocumentTypesResponse>

  @GET("/documents/invitations/{invitation-id}")
  fun getDocumentsFromInvitation(@Path("invitation-id") id: String): Call<CHCWebserviceDocumentsResponse>

  @GET("/documents")
  fun getDocuments(): Call<CHCWebserviceDocumentsResponse>

  /**
   * The document bytes come back unparsed as a ResponseBody.
   */
  @GET("/documents/{document-id}/raw")
  fun getDocumentData(@Path("document-id") id: String): Call<ResponseBody>

  /**
   * The RequestBody is sent as it is, with its own content type.
   */
  @POST("/documents")
  fun uploadDocument(@Body documentData: RequestBody): Call<CHCWebserviceGenericResponse>

  @GET("/api/v2/documents/registrations/types")
  fun getRegistrationTypes(): Call<CHCWebserviceRegistrationTypesResponse>


  // Opportunities Webservice routes

  @GET("/api/v2/opportunities")
  fun getMyOpportunities(@Query("page[offset]") offset: Int): Call<ResponseBody>

  @HTTP(hasBody = true, method = "PATCH", path = "/api/v2/opportunities/{opportunity_id}")
  fun setOpportunityUsefulness(@Path("opportunity_id") id: String, @Body json: JsonObject): Call<ResponseBody>

  /**
   * Extra query options for the single opportunity come from the map.
   */
  @GET("/api/v2/opportunities/{opportunity_id}")
  fun getOpportunity(@Path("opportunity_id") id: String, @QueryMap fields: Map<String, Any>): Call<ResponseBody>


  // Common Webservice routes

  @GET("/api/v2/helpdesk")
  fun getSupportResponseTime(): Call<CHCResponseTimeResponse>


  // Schools related routes

  @FormUrlEncoded
  @POST("/schools/{slug}/reviews")
  fun submitSchoolReview(@Path("slug") slug: String, @FieldMap fields: Map<String, Any>): Call<CHCWebserviceGenericResponse>

  /**
   * Three path values build the route: slug a, type b and checked true give /schools/a/b/true, as
   * a body-less POST.
   */
  @POST("/schools/{slug}/{type}/{checked}")
  fun toggleSchoolServices(@Path("slug") slug: String, @Path("type") type: String, @Path("checked") checked: String): Call<CHCWebserviceGenericResponse>

  @GET("/schools/{school_id}")
  fun getSchool(@Path("school_id") id: String): Call<CHCWebserviceSchoolResponse>

  /**
   * The search filters are sent as a String-valued query map.
   */
  @GET("/schools/search-by-postcode/{postcode}")
  fun schoolSearchRequest(@Path("postcode") postcode: String, @QueryMap queries: Map<String, String>): Call<CHCWebserviceSchoolSearchResponse>

  @GET("schools/{school_id}/reviews")
  fun getSchoolReviews(@Path("school_id") id: String): Call<CHCWebserviceReviewsResponse>


  // Privacy Settings Webservice

  @GET("/user/privacy/settings")
  fun getPrivacySettings(): Call<CHCWebservicePrivacySettingsResponse>

  /**
   * The body maps outer keys to inner maps of Boolean flags, for example {a: {b: true}}, and goes
   * whole to the body converter.
   */
  @POST("user/privacy/settings")
  fun updatePrivacySettings(@Body privacySettings: HashMap<String, HashMap<String, Boolean>>): Call<CHCWebserviceGenericResponse>

  @GET("/user/email-notifications")
  fun getEmailNotificationSettings(): Call<CHCWebserviceEmailNotificationSettingsResponse>

  /**
   * Uses the same nested map shape as updatePrivacySettings.
   */
  @POST("/user/email-notifications")
  fun updateEmailSettings(@Body emailSettings: HashMap<String, HashMap<String, Boolean>>): Call<CHCWebserviceGenericResponse>

  @GET("api/v2/user/privileges")
  fun getPrivileges(): Call<CHCWebservicePrivilegesResponse>


  // Webinar Webservices

  @GET("/api/v2/cms/webinars")
  fun getWebinars(): Call<ResponseBody>

  @GET("/api/v2/cms/webinars/{webinar_id}")
  fun getWebinar(@Path("webinar_id") webinarId: String): Call<ResponseBody>

  @POST("/api/v2/cms/webinars/{webinar_id}/relationships/attendees")
  fun reserveWebinarPlace(@Path("webinar_id") webinarId: String, @Body json: JsonElement?): Call<ResponseBody>

  /**
   * As in downloadCertificate, extension pdf yields .../certificates/download.pdf.
   */
  @GET("/api/v2/cms/webinars/{webinar_id}/certificates/download.{extension}")
  fun getWebinarFileData(@Path("webinar_id") webinarId: String, @Path("extension") extension: String): Call<ResponseBody>

  @GET("/api/v2/cms/files/{handout_id}/download")
  fun getWebinarHandoutFileData(@Path("handout_id") handoutId: String): Call<ResponseBody>

  @GET("/api/v2/user/certificates")
  fun getCertificates(): Call<ResponseBody>

  @POST("/api/v2/cms/webinars/{webinar_id}/relationships/attendees")
  fun markWebinarAttendees(@Path("webinar_id") webinarId: String, @Body json: JsonElement?): Call<ResponseBody>

  /**
   * Posts to the attended relationship, not the attendees one used by the two routes above.
   */
  @POST("/api/v2/cms/webinars/{webinar_id}/relationships/attended")
  fun markWebinarAttended(@Path("webinar_id") webinarId: String, @Body json: JsonElement?): Call<ResponseBody>


  // Password Security

  @GET("/range/{hash}")
  fun checkPasswordExposure(@Path("hash") hash: String): Call<String>

  /**
   * The JSON body is prebuilt by the caller, and the Void reply means any response body is
   * dropped.
   */
  @POST("/api/v2/user/one-time-login-tokens")
  fun requestLoginLink(@Body json: JsonObject): Call<Void>
}
